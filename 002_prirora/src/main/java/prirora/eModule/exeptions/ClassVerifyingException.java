/*
 * Checked exception that carries only a message and adds no behavior.
 */
package prirora.eModule.exeptions;

public class ClassVerifyingException extends Exception {

    public ClassVerifyingException(String massage) {
        super(massage);
    }

}
