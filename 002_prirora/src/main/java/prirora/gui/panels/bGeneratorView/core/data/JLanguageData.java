/*
 * Declares an empty public class with no fields or methods.
 */
package prirora.gui.panels.bGeneratorView.core.data;

public class JLanguageData {
}
