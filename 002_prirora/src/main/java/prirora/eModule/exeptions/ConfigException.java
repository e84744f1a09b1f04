/*
 * Checked exception whose only content is the message passed to it.
 */
package prirora.eModule.exeptions;

public class ConfigException extends Exception {

    public ConfigException(String massage) {
        super(massage);
    }

}
