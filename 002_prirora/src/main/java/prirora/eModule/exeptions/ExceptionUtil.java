/*
 * Static guards that throw a ConfigException or ConfigInterpreterExceprion only when the given
 * message is non-null and non-empty; a null or empty message makes them return normally.
 */
package prirora.eModule.exeptions;

public class ExceptionUtil {

    public static void thrownConfigExceptionIfMassageExist(String massage) throws ConfigException {

        if (massage != null && massage.length() != 0) {

            throw new ConfigException(massage);
        }

    }

    /**
     * The suffix is appended only when throwing, so a non-empty adding alone never causes an
     * exception.
     */
    public static void thrownConfigExceptionIfMassageExist(String massage, String adding) throws ConfigException {

        if (massage != null && massage.length() != 0) {

            throw new ConfigException(massage + adding);
        }

    }

    public static void thrownConfigInterpreterExceptionIfMassageExist(String massage) throws ConfigInterpreterExceprion {

        if (massage != null && massage.length() != 0) {

            throw new ConfigInterpreterExceprion(massage);
        }

    }

}
