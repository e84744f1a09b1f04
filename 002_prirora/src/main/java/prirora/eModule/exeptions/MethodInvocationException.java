/*
 * Checked exception that only passes its message to Exception.
 */
package prirora.eModule.exeptions;

public class MethodInvocationException extends Exception {

    public MethodInvocationException(String massage) {
        super(massage);
    }

}
