package prirora.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.filechooser.FileFilter;

/**
 * Vytvorí fliter pre daní typ súboru pre výber pre DialogOpen
 * Trieda vytvara filter, ktorý  sa po priradení k DialogueOpen pýta typ sububru rozliší podľa prípony
 */
public class JFileFilter extends FileFilter {

    private String description; // popis

    /**
     * Stored without the leading dot. Matching adds it.
     */
    private ArrayList<String> suffixes = new ArrayList<>(); // prípony

    private String suffixJar = "jar";

    private String suffixClass = "class";

    /**
     * Kostruktor priamo danie prípony
     *
     * @param description popisná správa {*.jar *.txt}
     * @param suffixes prípony súborov
     */
    public JFileFilter(String description, String... suffixes) {
        this.description = description;
        this.suffixes.addAll(Arrays.asList(suffixes));
    }

    @Override
    public boolean accept(File f) { // prejde všetkým prponám ale to je iba zobrazenie nie rozlišovanie
        for (String s : suffixes) {
            if (f.getName().toLowerCase().endsWith("." + s)) {
                return true;
            }
        }

        return f.isDirectory(); // vráti či prijme adresár

    }

    /**
     * @return nastvaí popisnom správu
     */
    public String getDescription() {

        String res = null;
        for (String s : suffixes) {
            res = res == null ? "*." + s : res + ", *." + s;

        }

        return description + " (" + (res == null ? "" : res) + ")";

    }

}
