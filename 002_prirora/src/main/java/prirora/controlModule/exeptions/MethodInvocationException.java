/*
 * Checked exception that carries only a message, handed to Exception.
 */
package prirora.controlModule.exeptions;

public class MethodInvocationException extends Exception {

    public MethodInvocationException(String massage) {
        super(massage);
    }
}
