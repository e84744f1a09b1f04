/*
 * Declares an empty public class with no members.
 */
package prirora.gui;

public class Static {

   
}
