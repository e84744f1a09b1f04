/*
 * Gathers the application-wide constants: name, version and HTML description text, paths taken
 * from the JVM working directory when the class is first loaded, template and script locations
 * under prirora/resorces, names for generated files, lists and tabs, build command strings, shared
 * file filters, and two mutable display flags. Everything is static, so any class reads these
 * values directly without an instance.
 */
package prirora;

import java.io.File;

import prirora.gui.JFileFilter;

public class GlobalVariable {
    public static final String APP_NAME = "PriroRa";
    public static final String APP_VERSION ="v. 1.24";
    public static final String APP_DESCRIPTION = "<html>External control application mamager and connector for <B>Train Director</B> and <B>Open Rails</B>";
    /**
     * Read once at class initialization, so later changes to user.dir are not reflected here or in
     * GEN_OUTPUT_PATH.
     */
    public static final String APP_PATH = System.getProperty("user.dir").toString();
    /**
     * The working directory plus "output", joined with the platform separator.
     */
    public static final String GEN_OUTPUT_PATH = new File(System.getProperty("user.dir").toString()).toString()+ File.separator + "output";
    public static final String GEN_DEFAULT_NAME = "Module";

    public static final String CONFIG_NAME = "config.properties";
    public static final String CONFIG_NAME_TMP = "tmp_config.properties";

    /**
     * Relative, slash-separated locations under prirora/resorces, the same folder that holds the
     * language file loaded in PriroRa's main.
     */
    public static final String B_MCH_TEMPLATE_PATH = "prirora/resorces/templates/BmchMethodTemplate.vm";
    public static final String B_IMP_TEMPLATE_PATH = "prirora/resorces/templates/BimpMethodTemplate.vm";
    public static final String PERFECT_TEMPLATE_PATH = "prirora/resorces/templates/PerfectTemplate.vm";
    public static final String JAVA_TEMPLATE_PATH = "prirora/resorces/templates/JavaTemplate.vm";
    public static final String CONFIG_TEMPLATE_PATH = "prirora/resorces/templates/ConfigTemplate.vm";

    public static final String NEW_SIG_ENT_LIST_NAME = "SigEntElems";
    public static final String NEW_ALL_ELEMS_LIST_NAME = "AllElems";

    public static final String TEXT_EDITOR = "notepad";
    /**
     * Each script appears twice: its bare file name, then its location under the resources folder.
     */
    public static final String JAVA_TO_CLASS_BAT = "JavaToClasses.bat";
    public static final String JAVA_TO_CLASS = "prirora/resorces/JavaToClasses.bat";
    public static final String CLASS_TO_JAR_BAT = "ClassesToJar.bat";
    public static final String CLASS_TO_JAR = "prirora/resorces/ClassesToJar.bat";

    public static final String JAR_NAME = "module.jar";

    public static final String GENERATOR_TAB_NAME = "Generator";

    public static final String MODULE_NAME = "Test_modul";

    public static final String LIST_PROP_SIGNAL_NAME = "PROP_SIGNAL";
    public static final String LIST_PROP_SWITCH_NAME = "PROP_SWITCH";
    public static final String LIST_PROP_SECTION_NAME = "PROP_SECTION";

    /**
     * Fixed command texts with Windows backslash separators and the literal names file.java and
     * test.jar.
     */
    public static final String CMD_TO_BUILD_CLASSES = "javac -d .\\ file.java";
    public static final String CMD_TO_CREATE_JAR = "jar cf test.jar .\\test";

    public final static JFileFilter CLASS_JAR_FILTER = new JFileFilter("JAVA MODUL", "jar","class");
    public final static JFileFilter JAVA_DIR_FILTER = new JFileFilter("JAVA FILE", "java","dir");
    public final static JFileFilter DIRECTORY_FILTER = new JFileFilter("Directories");


    public static final String JAVA_ERR_LOG_NAME = "javaPackError.txt";
    
    
    public static final String SCELETON_STATION_PREFIX = "S_" ;
    public static final String OR_NOT_EXIST_STATION = "ErrStaNE";

    /**
     * These are the only non-final fields here; both start true and any code can flip them at
     * runtime without synchronization.
     */
    public static boolean SHOW_ALLIASIS = true;
    public static boolean SHOW_LOGGER = true;
   
    
}
