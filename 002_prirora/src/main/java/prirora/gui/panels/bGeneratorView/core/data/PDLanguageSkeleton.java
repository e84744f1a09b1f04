/*
 * Fills a PDLanguageData object with the starting structure of a generated program, built from the
 * track data it exposes through its gvo field. create() first calls startNewModul, then adds
 * blocks in order: name lists for the signal and switch entity types, variable blocks for signals,
 * switches and sections, a getter block over all elements, and five interface event schemas. It
 * then sets the configuration properties for types, state values, index names, getters and event
 * names. getEnterSectionlist builds the per-section names the enter and leave schemas use. A
 * NotFoundListExeption stops create() partway; blocks and properties already added stay in pdData.
 */
package prirora.gui.panels.bGeneratorView.core.data;

import java.util.ArrayList;

import prirora.connection.ConnectionSource;
import prirora.core.Core;
import prirora.core.secion.TrackSection;
import prirora.eModule.EM_ConfigInit;
import prirora.gui.GUI;
import prirora.gui.panels.bGeneratorView.ListObject;
import prirora.gui.panels.bGeneratorView.core.data.structures.BlockItem;
import prirora.gui.panels.bGeneratorView.core.data.structures.NameListItem;
import prirora.gui.panels.bGeneratorView.exeptions.NotFoundListExeption;

/**
 * class used for generating base structure in P[rober Data Language]
 *
 */
public class PDLanguageSkeleton {
    /**
     * Target of every write in create(); set only by the constructor, so a null here makes
     * create() fail on its first call.
     */
    private PDLanguageData pdData = null;

    /**
     * Only stores the reference; nothing is built until create() runs.
     */
    public PDLanguageSkeleton(PDLanguageData pdData) {
        this.pdData = pdData;
    }

    /**
     * Adds blocks to pdData's lists without checking what is already there, so a second call on
     * the same pdData adds a second copy unless startNewModul resets those lists.
     */
    public void create() {
        this.pdData.startNewModul();

        // One variable feeds both the "!enter"/"!leave" schema marks and the
        // SECTION_ENTER_NAME/SECTION_LEAVE_NAME templates below, so changing it renames both
        // together.
        String entityEnter = "enter";
        String entityLeave = "leave";
        String entityReqGreen = "reqGreen";
        String signalEntityName = "Signal";
        String switchEntityName = "Switch";
        String entityBoolean = "bool";

        // Names of the variable blocks; the getter block takes its name and type from
        // getterBlockname and getterType, and every interface schema uses "schema" as its type.
        String varBlockSignals = "signals";
        String varBlockSwitches = "switches";
        String varBlockSections = "sections";
        String getterBlockname = "getters";
        String getterType = "function";
        String getterSchemaBlockName = "schema";

        // Any gvo list lookup inside this block may throw NotFoundListExeption, which skips every
        // step after it.
        try {

            // Config Enumerations
            
            // Type - Signal
            ArrayList allSigPropertyList = this.pdData.gvo.getSignalsList();                // Get signals Property
            // A null signal list ends create() quietly, with no log message and with startNewModul
            // already done, so the module is left without the blocks below.
            if (allSigPropertyList == null) return;

            // all Signals - Switches - Sections in one list
            ArrayList allElemsList = this.pdData.gvo.getAllElemsList();
            // Checked before the first block is added, so a null here also leaves every block list
            // untouched.
            if (allElemsList == null) return;
            
            // Create entity Names class
            this.pdData.getEnumClassesListBlock().add(new NameListItem(null, signalEntityName, this.pdData.gvo.getPropSignalsList()));
            // Type - Switch
            this.pdData.getEnumClassesListBlock().add(new NameListItem(null, switchEntityName, this.pdData.gvo.getPropSwitchesList()));
                                    
            // Config variables
            
            // Variable - Signals
            this.pdData.getVarListBlocks().add(new NameListItem(varBlockSignals, signalEntityName, allSigPropertyList));
            // Variable - Switches
            this.pdData.getVarListBlocks().add(new NameListItem(varBlockSwitches, switchEntityName, this.pdData.gvo.getSwitchesList()));
            // Variable - Sections
            this.pdData.getVarListBlocks().add(new NameListItem(varBlockSections, entityBoolean,this.pdData.gvo.getSectionsList()));
            
            // Config getters
            
            // getter - all device
            this.pdData.getGettersListBlock().add(new BlockItem(getterBlockname, getterType, new NameListItem(null, null, allElemsList)));
            
            // Config interface - event schemas (not good name)
            
            // Section - enter left
            this.pdData.getInterfaceListBlock().add(new BlockItem("enter section from left -> right direction", getterSchemaBlockName, new NameListItem(null, "!"+entityEnter, getEnterSectionlist(false))));
            // Section - enter right
            this.pdData.getInterfaceListBlock().add(new BlockItem("enter section from right -> left direction", getterSchemaBlockName, new NameListItem(null, "!"+entityEnter, getEnterSectionlist(true))));
            // Section - leave left
            this.pdData.getInterfaceListBlock().add(new BlockItem("leave section from left side(left -> right direction)", getterSchemaBlockName, new NameListItem(null, "!"+entityLeave, getEnterSectionlist(false))));
            // Section - leave right
            this.pdData.getInterfaceListBlock().add(new BlockItem("leave section from right side(right -> left direction)", getterSchemaBlockName, new NameListItem(null, "!"+entityLeave, getEnterSectionlist(true))));
            // Signal - request Green
            this.pdData.getInterfaceListBlock().add(new BlockItem("request green signal", getterSchemaBlockName, new NameListItem(null, "!"+entityReqGreen+"_", allSigPropertyList)));

            // --- Config parameters 
            
            // Prober Config Data - MainProperty  
            // Main property
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.MAIN_CLASS_NAME, this.pdData.getMachineName());

                // Typy Property
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATE, "%int%");
            // Type placeholders such as "%int%" and "%boolean%" are written as markers in percent
            // signs rather than bare type names; sections are boolean while signals, switches and
            // entries use int.
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_STATE, "%int%");
            // Switch state values below are "0" for close and "1" for open, matching the int type
            // set here.
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_STATE, "%int%");
            // Section state is boolean, so the section values below are the strings "false" and
            // "true" and not digits.
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_STATE, "%boolean%");

                // Value Property 
            // type - Signal - Entry
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATE_RED, "0");
            // Entry signals use the same red "0" and green "1" pair as ordinary signals on the
            // next lines.
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATE_GREEN, "1");
            // type - Signal
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_STATE_RED, "0");
            // Red is "0" and green is "1"; these strings must fit the "%int%" type set for
            // SIGNAL_STATE above.
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_STATE_GREEN, "1");
            // type - Switch
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_STATE_CLOSE, "0");
            // Open is "1" and close is "0".
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_STATE_OPEN, "1");
            // type - Section
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_STATE_FREE, "false");
            // An occupied section is "true" and a free one is "false".
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_STATE_OCCUP, "true");

                // Index Property
            // index - Signal - Entry
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_INDEX, "");
            // index - Signal
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_INDEX, "");
            // index - Switch
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_INDEX, "");
            // index - Section
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_INDEX, "");
            // index - Station
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.STATION_INDEX, "");
            // index - Train
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.TRAIN_INDEX, "");
            
                // Index Name Property
            // index name - Signal - Entry
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_INDEX_NAME, "%name%");
            // index name - Signal - Entry  - Station - inicialisation
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATION_INDEX_NAME, "");
            // index name - Signal
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_INDEX_NAME, "%name%");
            // index name - Switch
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_INDEX_NAME, "%name%");
            // index name - Section
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_INDEX_NAME, "%west%_%east%");
            // index name - Station
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.STATION_INDEX_NAME, "");
            // index name - Station - NULL
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.NULL_STATION_INDEX_NAME, "");
            // index name - Train
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.TRAIN_INDEX_NAME, "");
            
                // Getter Property
            // type - signal
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_GETTER_NAME, "%public%");
            // Every getter parameter is set to an empty string; only the visibility mark and the
            // output type differ between element kinds.
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_GETTER_PARAM, "");
            // Signal, switch and entry getters return "%int%", while the section getter returns
            // "%boolean%" in line with the section state type.
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_GETTER_OUT, "%int%");
                // type - switch
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_GETTER_NAME, "%public%");
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_GETTER_PARAM, "");
            // Switch getters are "%public%" like signal and entry getters; only the section getter
            // below is "%protected%".
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_GETTER_OUT, "%int%");
                // type - entry
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_GETTER_NAME, "%public%");
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_GETTER_PARAM, "");
            // Entry getter output matches ENTRY_STATE, which is "%int%".
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_GETTER_OUT, "%int%");
                // type - section
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_GETTER_NAME, "%protected%");
            // Section getter is the only one marked "%protected%".
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_GETTER_PARAM, "");
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_GETTER_OUT, "%boolean%");
                
                // Request Green signal
            // type - entry
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_GREEN_NAME, entityReqGreen+"_%name%");
            // With "reqGreen" as the prefix, a signal named A gets the name "reqGreen_A"; this
            // matches the "!reqGreen_" mark used by the request-green schema over the signal list.
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_GREEN_PARAM, "");
                // Request Departure from entry
            // OpenRails: must not be empty, but not used in OpenRails
            if (Core.getInstance().getConnectionType() == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
                // For TD_SIM, departure from an entry uses the same "reqGreen_%name%" pattern as
                // the green request, so both events share one name per signal.
                this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_NAME, entityReqGreen+"_%name%");
                this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_PARAM, "");
            } else { // OpenRails
                // The name is mandatory, so it gets a placeholder; the parameter stays empty,
                // since a plain word is no allowed mark there.
                this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_NAME, "useless_in_OR_but_cant_be_empty");
                // The parameter is empty in both branches; only the name differs by connection
                // type.
                this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_PARAM, "");
            }
                // Request Departure from green signal
            // type - siganal
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_NAME, "%ignore%");
            // The station departure name is "%ignore%", and its parameter is left empty.
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_PARAM, "");

                // Enter section
            // type - section
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_ENTER_NAME, entityEnter+"%shortcutAct%%shortcutNxt%_%nameAct%_%nameNxt%");
            // After the "enter" prefix this template has the same shape as the entries from
            // getterEnterSectionlist, shortcut+shortcut_name_name, with the actual element first
            // and the next one second.
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_ENTER_PARAM, "");
            
                // Leave section
            // type - section
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_LEAVE_NAME, entityLeave+"%shortcutPre%%shortcutAct%_%namePre%_%nameAct%");
            // Leave events use the previous and actual elements, where enter events use the actual
            // and next ones.
            this.pdData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_LEAVE_PARAM, "");

        } catch (NotFoundListExeption ex) {
            // The message goes to the log only when simulator data is loaded; otherwise the
            // exception is dropped with no trace. The second argument, 1, is passed on unchanged.
            if (this.pdData.gvo.isSimulatorDataLoaded()) {
                GUI.getInstance().getLoger().notifyMassage(ex.getMessage(), 1);
            }
        }
    }
    
    /**
     * Collects one name per section in the order of gvo.getSectionsList(), skipping entries that
     * are not ListObjects wrapping a TrackSection, and returns an empty list if none qualify. The
     * enter and leave schemas for one direction both call it with the same flag, so they share the
     * same names.
     */
    private ArrayList<String> getEnterSectionlist(boolean inverted) throws NotFoundListExeption {
        ArrayList<String> result = new ArrayList<>();
        
        // vsetky sekcie
        for (Object obj : this.pdData.gvo.getSectionsList()) {                
            if (obj instanceof ListObject) {
                ListObject lo = (ListObject) obj;
                // The null test and the instanceof test both reject a missing object, so a null
                // entry is skipped rather than cast.
                if (lo.getObject() != null && lo.getObject() instanceof TrackSection) {
                    TrackSection ts = (TrackSection)lo.getObject();
                    
                    if (inverted) {
                        // Inverted swaps the two end elements: with elem1 shortcut "S", name "A"
                        // and elem2 shortcut "V", name "B", this gives "VS_B_A".
                        result.add(ts.getElem2().getShortcut()+ ts.getElem1().getShortcut() + "_" + ts.getElem2().getName()+ "_" +  ts.getElem1().getName());
                    } else {
                        // In the normal order the same section gives "SV_A_B".
                        result.add(ts.getElem1().getShortcut() + ts.getElem2().getShortcut() + "_" + ts.getElem1().getName()+ "_" +  ts.getElem2().getName());
                    }

                }
            }
        }
        // Also returned when the section list is empty, so that schema then gets no names.
        return result;
    }
}
