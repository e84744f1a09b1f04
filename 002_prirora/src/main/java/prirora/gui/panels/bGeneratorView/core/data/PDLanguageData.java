/*
 * Collects the item lists that fill the Perfect template, together with the shared config data and
 * a skeleton built around this object. startNewModul resets that state: it empties all four lists,
 * blanks every config value and then has the view refresh its list picker. The getters return the
 * live lists, so callers fill and read them in place.
 */
package prirora.gui.panels.bGeneratorView.core.data;

import java.util.ArrayList;

import prirora.GlobalVariable;
import prirora.gui.panels.bGeneratorView.GeneratorViewObject;
import prirora.gui.panels.bGeneratorView.core.data.structures.BlockItem;
import prirora.gui.panels.bGeneratorView.core.data.structures.NameListItem;

public class PDLanguageData extends AbstractLanguageData {

    // Config file data storage - Includes and initialization
    private ConfigFileData configdata;
    // All Data used in Perfect Generator
    /**
     * Enums block
     */
    private ArrayList<NameListItem> enumClassesListBlock = new ArrayList<NameListItem>();
    /**
     * Variables data block
     */
    private ArrayList<NameListItem> varListBlocks = new ArrayList<NameListItem>();
    /**
     * Getters block
     */
    private ArrayList<BlockItem> gettersListBlock = new ArrayList<BlockItem>();
    /**
     * Interface block
     */
    private ArrayList<BlockItem> interfaceListBlock = new ArrayList<BlockItem>();
    /**
     * Predefined module skeleton
     */
    private PDLanguageSkeleton skeleton;

    /**
     * Constructor
     * @param configdata
     */
    public PDLanguageData(GeneratorViewObject gvo, ConfigFileData configdata) {
        // No project name is passed, so projectName stays null for this data.
        super(gvo, null);
        // saving arguments
        this.configdata = configdata;
        // Init skeleton
        skeleton = new PDLanguageSkeleton(this);
    }

    public void startNewModul() {
        enumClassesListBlock.clear();
        varListBlocks.clear();
        gettersListBlock.clear();
        interfaceListBlock.clear();
        configdata.clearConfig();
        gvo.refreshListPicker();
    }

    /**
     * The skeleton was built with a reference to this object in the constructor.
     */
    public void usePredefinedSceleton() {
        skeleton.create();
    }

    /**
     * Falls back to GlobalVariable.MODULE_NAME when the view gives null or an empty name, then
     * turns each space into an underscore, so "my test" becomes "my_test".
     */
    public String getMachineName() {
        String machineName = gvo.getModulName();
        machineName = machineName == null || machineName.length() == 0 ? GlobalVariable.MODULE_NAME : machineName;
        return machineName.replaceAll(" ", "_");
    }

    /**
     * Enums block
     */
    public ArrayList<NameListItem> getEnumClassesListBlock() {
        // Returns the list itself, not a copy.
        return enumClassesListBlock;
    }

    /**
     * Variables data block
     */
    public ArrayList<NameListItem> getVarListBlocks() {
        return varListBlocks;
    }

    /**
     * Getters block
     */
    public ArrayList<BlockItem> getGettersListBlock() {
        return gettersListBlock;
    }

    public ArrayList<BlockItem> getInterfaceListBlock() {
        return interfaceListBlock;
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
