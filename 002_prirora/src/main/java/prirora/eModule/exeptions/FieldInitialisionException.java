/*
 * Checked exception built from a message string alone; it adds no state.
 */
package prirora.eModule.exeptions;

public class FieldInitialisionException extends Exception {

    public FieldInitialisionException(String massage) {
        super(massage);
    }

}
