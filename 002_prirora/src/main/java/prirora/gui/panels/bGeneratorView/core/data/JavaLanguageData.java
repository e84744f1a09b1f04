package prirora.gui.panels.bGeneratorView.core.data;

import java.util.ArrayList;

import prirora.GlobalVariable;
import prirora.gui.panels.bGeneratorView.GeneratorViewObject;
import prirora.gui.panels.bGeneratorView.core.data.structures.BlockItem;
import prirora.gui.panels.bGeneratorView.core.data.structures.Data4;
import prirora.gui.panels.bGeneratorView.core.data.structures.Data5;
import prirora.gui.panels.bGeneratorView.core.data.structures.MethodBlock;
import prirora.gui.panels.bGeneratorView.core.data.structures.TypeVarStateItem;

/**
 * Holds the data for the Java template: enums, fields, constructor items, getters and wrapped
 * methods, plus the config data.
 */
public class JavaLanguageData extends AbstractLanguageData {

    // Config file data storage - Includes and initialization
    private ConfigFileData configdata;

    // Code Data for velocity are stored here
    // Basic data
    private ArrayList<BlockItem> enumsBlock = new ArrayList<BlockItem>();
    private ArrayList<TypeVarStateItem> variablesBlock = new ArrayList<TypeVarStateItem>();
    private ArrayList<Data4> constructorBlock = new ArrayList<Data4>();
    private ArrayList<Data5> gettersBlock = new ArrayList<Data5>();
    // Advanced data
    private ArrayList<MethodBlock> methodsBlock = new ArrayList<MethodBlock>();

    // Predefined module skeleton
    private JavaLanguageSkeleton skeleton;

    /**
     * Constructor
     * @param configdata
     */
    public JavaLanguageData(GeneratorViewObject gvo, ConfigFileData configdata) {
        // projectName stays null. getClassName reads the name from gvo.
        super(gvo, null);
        // saving arguments
        this.configdata = configdata;
        // Init skeleton
        skeleton = new JavaLanguageSkeleton(this);
    }

    /**
     * Resets like the other language data: it empties every list, blanks the config values and
     * refreshes the list picker.
     */
    public void startNewModul() {
        enumsBlock.clear();
        variablesBlock.clear();
        constructorBlock.clear();
        gettersBlock.clear();
        methodsBlock.clear();
        configdata.clearConfig();
        gvo.refreshListPicker();
    }

    public void usePredefinedSceleton(boolean parametric) {
        skeleton.create(parametric);
    }

    public String getClassName() {
        String machineName = gvo.getModulName();
        // Take class name and make First letter uppercase
        String res = machineName != null && machineName.length() != 0
                ? machineName.replaceAll(" ", "").replaceAll("_", "") : GlobalVariable.MODULE_NAME;
        // Spaces and underscores are removed and the first letter is uppercased, e.g. "my_test
        // modul" becomes "Mytestmodul". The fallback "Test_modul" is not stripped, and is also
        // taken when nothing is left of the name.
        if (res.length() == 0) res = GlobalVariable.MODULE_NAME;
        return Character.toUpperCase(res.charAt(0)) + res.substring(1);
    }

    public ArrayList<BlockItem> getEnumsBlock() {
        return enumsBlock;
    }

    public ArrayList<TypeVarStateItem> getVariablesBlock() {
        return variablesBlock;
    }

    public ArrayList<Data4> getConstructorBlock() {
        return constructorBlock;
    }

    public ArrayList<Data5> getGettersBlock() {
        return gettersBlock;
    }

    /**
     * Return List of all advanced methods like operation wrapping
     * @return
     */
    public ArrayList<MethodBlock> getMethodsBlock() {
        return methodsBlock;
    }

    public ConfigFileData getConfigdata() {
        return configdata;
    }

    public GeneratorViewObject getGvo() {
        return gvo;
    }
}
