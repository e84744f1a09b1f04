/*
 * Checked exception that carries only a message, handed to Exception.
 */
package prirora.controlModule.exeptions;

public class NoConfigFileFoundExeption extends Exception {

    public NoConfigFileFoundExeption(String massage) {
        super(massage);
    }
}
