/*
 * Checked exception storing nothing but the supplied message text.
 */
package prirora.eModule.exeptions;

public class NoConfigFileFoundException extends Exception {

    public NoConfigFileFoundException(String massage) {
        super(massage);
    }

}
