/*
 * Checked exception that wraps a single message string and nothing more.
 */
package prirora.eModule.exeptions;

public class ConfigInterpreterExceprion extends Exception {

    public ConfigInterpreterExceprion(String massage) {
        super(massage);
    }

}
