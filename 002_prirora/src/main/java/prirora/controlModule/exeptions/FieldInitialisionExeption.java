/*
 * Checked exception that carries only a message, handed to Exception.
 */
package prirora.controlModule.exeptions;

public class FieldInitialisionExeption extends Exception {

    public FieldInitialisionExeption(String massage) {
        super(massage);
    }
}
