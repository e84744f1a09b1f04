/*
 * Checked exception holding just the caller's message text; nothing else is stored.
 */
package prirora.eModule.exeptions;

public class CompatibilyException extends Exception {

    public CompatibilyException(String massage) {
        super(massage);
    }

}
