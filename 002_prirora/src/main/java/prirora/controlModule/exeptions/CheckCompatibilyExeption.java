/*
 * Checked exception that carries only a message, handed to Exception.
 */
package prirora.controlModule.exeptions;

public class CheckCompatibilyExeption extends Exception {

    public CheckCompatibilyExeption(String massage) {
        super(massage);
    }

}
