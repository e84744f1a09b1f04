/*
 * Holds one shared set of translated UI strings, loaded from a classpath properties resource and
 * read by key through getString.
 */
package prirora.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Properties;

public class LanguageSupport {


    private static final Properties language = new Properties();

    public static void loadLanguage(String filePath) {

        // A missing resource gives a null stream, and its load throws NullPointerException, which
        // is printed like an I/O error. A repeat load adds keys and overwrites ones with the same
        // name.
        try (InputStream is = LanguageSupport.class.getResourceAsStream(filePath)) {
            language.load(is);
        } catch (MalformedURLException ex) {
            System.out.println("lang load error " + ex.getMessage());
        } catch (IOException ex) {
            System.out.println("lang load error " + ex.getMessage());
        } catch (NullPointerException ex) {
            System.out.println("lang load error " + ex.getMessage());
        }

    }

    public static String getString(String prop) {

        // Returns null for any key that was never loaded.
        return language.getProperty(prop);
    }
}
