package prirora.gui.panels.bGeneratorView.core.data;

import java.util.ArrayList;

import prirora.GlobalVariable;
import prirora.gui.panels.bGeneratorView.GeneratorViewObject;
import prirora.gui.panels.bGeneratorView.core.data.structures.BlockItem;
import prirora.gui.panels.bGeneratorView.core.data.structures.NameListItem;
import prirora.gui.panels.bGeneratorView.core.data.structures.TypeVarStateItem;

/**
 * Contains basic data collections that can be used to fill templates of
 * BMachine and BImplementation.
 */
public class BLanguageData extends AbstractLanguageData {

    // Config file data storage - Includes and initialization
    private ConfigFileData configdata;
    /**
     * Sets Block
     */
    private ArrayList<NameListItem> setsBlock = new ArrayList<NameListItem>();
    /**
     * Concrete varibales block
     */
    private ArrayList<NameListItem> concreteVarsBlock = new ArrayList<NameListItem>();
    /**
     * Abstract varibales block
     */
    private ArrayList<NameListItem> variablesBlock = new ArrayList<NameListItem>();
    /**
     * Invariant block
     */
    private ArrayList<TypeVarStateItem> invariantsBlock = new ArrayList<TypeVarStateItem>();
    /**
     * Initialisation block
     */
    private ArrayList<TypeVarStateItem> initializationsBlock = new ArrayList<TypeVarStateItem>();
    /**
     * Getters block
     */
    private ArrayList<BlockItem> gettersBlock = new ArrayList<BlockItem>();
    /**
     * Operations block
     */
    private ArrayList<BlockItem> operationsBlock = new ArrayList<BlockItem>();
    /**
     * Predefined module skeleton
     */
    private BLanguageSkeleton skeleton;

    /**
     * Constructor
     * @param configdata
     */
    public BLanguageData(GeneratorViewObject gvo, ConfigFileData configdata) {
        // projectName stays null. getMachineName reads the name from gvo.
        super(gvo, null);
        // saving arguments
        this.configdata = configdata;
        // Init skeleton
        skeleton = new BLanguageSkeleton(this);
    }

    /**
     * Empties every block, blanks the config values and refreshes the view's list picker so that
     * it shows the empty module.
     */
    public void startNewModul() {
        setsBlock.clear();
        concreteVarsBlock.clear();
        invariantsBlock.clear();
        variablesBlock.clear();
        initializationsBlock.clear();
        gettersBlock.clear();
        operationsBlock.clear();
        // clearConfig keeps every key and only empties its value, so the templates still find all
        // their variables.
        configdata.clearConfig();
        gvo.refreshListPicker();
    }

    public void usePredefinedSceleton(boolean isParametric) {
        // The isParametric flag is passed unchanged to the skeleton.
        skeleton.create(isParametric);
    }

    public String getMachineName() {
        String machineName = gvo.getModulName();
        // A null or empty name falls back to "Test_modul". Spaces become underscores, e.g. "my
        // machine" becomes "my_machine".
        machineName = machineName == null || machineName.length() == 0 ? GlobalVariable.MODULE_NAME : machineName;
        return machineName.replaceAll(" ", "_");
    }

    /**
     * Sets Block
     */
    public ArrayList<NameListItem> getSetsBlock() {
        // The getters return the live lists, so callers edit the module in place.
        return setsBlock;
    }

    /**
     * Concrete varibales block
     */
    public ArrayList<NameListItem> getConcreteVarsBlock() {
        return concreteVarsBlock;
    }

    /**
     * Invariant block
     */
    public ArrayList<TypeVarStateItem> getInvariantsBlock() {
        return invariantsBlock;
    }

    /**
     * Initialisation block
     */
    public ArrayList<TypeVarStateItem> getInitializationsBlock() {
        return initializationsBlock;
    }

    /**
     * Getters block
     */
    public ArrayList<BlockItem> getGettersBlock() {
        return gettersBlock;
    }

    /**
     * Abstract varibales block
     */
    public ArrayList<NameListItem> getVariablesBlock() {
        return variablesBlock;
    }

    public ArrayList<BlockItem> getOperationsBlock() {
        return operationsBlock;
    }

    /**
     * Return stored config data
     * @return
     */
    public ConfigFileData getConfigdata() {
        return configdata;
    }

    /**
     * Return reference to GeneratorViewObject
     * @return
     */
    public GeneratorViewObject getGvo() {
        return gvo;
    }
}
