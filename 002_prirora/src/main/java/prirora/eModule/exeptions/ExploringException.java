/*
 * Checked exception carrying only a message, with no extra fields.
 */
package prirora.eModule.exeptions;

public class ExploringException extends Exception {

    public ExploringException(String massage) {
        super(massage);
    }

}
