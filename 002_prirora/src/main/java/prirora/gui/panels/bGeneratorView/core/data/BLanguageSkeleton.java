/*
 * Fills a BLanguageData model with a generated machine skeleton for the current track layout, in
 * one of two shapes chosen by create. Each builder calls startNewModul and reads element and state
 * lists from blData.gvo. It then appends items to the sets, variables, invariants, initialization,
 * getters and operations blocks and writes naming and state keys into the config data. The
 * non-parametric shape spells out names for each element, using the two private name builders. The
 * parametric shape declares element sets and emits one operation per kind that takes the element
 * as a typed parameter. The config name templates repeat the shapes of the generated block names,
 * so a change to one side has to be made on the other too.
 */
package prirora.gui.panels.bGeneratorView.core.data;

import java.util.ArrayList;

import prirora.GlobalVariable;
import prirora.connection.ConnectionSource;
import prirora.core.Core;
import prirora.core.secion.TrackSection;
import prirora.core.simElements.SimElements;
import prirora.eModule.EM_ConfigInit;
import prirora.gui.panels.bGeneratorView.ListObject;
import prirora.gui.panels.bGeneratorView.core.data.structures.BlockItem;
import prirora.gui.panels.bGeneratorView.core.data.structures.NameListItem;
import prirora.gui.panels.bGeneratorView.core.data.structures.OpDefAssigItem;
import prirora.gui.panels.bGeneratorView.core.data.structures.TypeVarStateItem;

public class BLanguageSkeleton {

    /**
     * Shared model that both builders write into; its gvo field is the only source of element and
     * state lists read here. It is set once by the constructor and never replaced.
     */
    private BLanguageData blData = null;

    /**
     * Nothing is built on construction; blocks are filled only when create or one of the two
     * builders is called.
     */
    public BLanguageSkeleton(BLanguageData blData) {
       this.blData = blData;
    }

    /**
     * Dispatches to one of the two builders. Each of them begins with startNewModul and then
     * appends its whole skeleton, so calling this twice runs that sequence twice.
     */
    public void create(boolean parametric) {
        if (parametric)
            createParametric();
        else
            createNotParametric();
    }

    /**
     * Builds the skeleton with names for each element: variables hold per-element lists, and the
     * operation items carry one generated name per signal, entry point or section direction.
     */
    public void createNotParametric() {

        // Runs ahead of every block addition. If the signal list below turns out null, the method
        // still returns after this call, with none of the items below added.
        blData.startNewModul();

        String propSigList = GlobalVariable.LIST_PROP_SIGNAL_NAME;
        String propSwchList = GlobalVariable.LIST_PROP_SWITCH_NAME;
        String propSecList = GlobalVariable.LIST_PROP_SECTION_NAME;

        // Of these set-style names, only the signal, switch and section ones are used here, as the
        // type names of the invariants.
        String signalsList = "SIGNALS";
        String switchesList = "SWITCHES";
        String sectionsList = "SECTIONS";
        String stationsList = "STATIONS";
        String trainsList = "TRAINS";

        String signalsVar = "signals";
        String entryVar = "entry points";
        String switchesVar = "switches";
        String sectionsVar = "sections";

        // Name prefixes; the per-element names built below join a prefix, an underscore and the
        // element, e.g. reqGreen with a signal printing as S1 gives reqGreen_S1.
        String getSig = "getSig";
        String getEntry = "getEntry";
        String getSwch = "getSwch";
        String getSec = "getSec";
        String reqGreen = "reqGreen";
        String reqEnter = "reqDepartureEntry";
        String reqDeparture = "reqDepartureStation";
        String enter = "enter";
        String leave = "leave";

        // Only this list is tested for null; every other gvo list is used as returned.
        ArrayList newList = blData.gvo.getSignalsList();
        if (newList == null) {
            return;
        }

        //#####Sets Block#####
        blData.getSetsBlock().add(new NameListItem(null, propSigList, blData.gvo.getPropSignalsList()));
        // In this shape the sets block holds only the three state lists; no element sets are
        // declared, which is why the index keys in the config below are left empty.
        blData.getSetsBlock().add(new NameListItem(null, propSwchList, blData.gvo.getPropSwitchesList()));
        blData.getSetsBlock().add(new NameListItem(null, propSecList, blData.gvo.getPropSectionsList()));

        //#####Variables Block#####
        blData.getVariablesBlock().add(new NameListItem(entryVar, propSigList, blData.gvo.getOnlyEntryList()));
        // Each variable pairs a display name with a state set and a per-element list. Entry points
        // and plain signals come from separate element lists but share the signal state set.
        blData.getVariablesBlock().add(new NameListItem(signalsVar, propSigList, blData.gvo.getOnlySignalList()));
        blData.getVariablesBlock().add(new NameListItem(switchesVar, propSwchList, blData.gvo.getSwitchesList()));
        blData.getVariablesBlock().add(new NameListItem(sectionsVar, propSecList, blData.gvo.getSectionsList()));

        //#####Invariants Block#####
        blData.getInvariantsBlock().add(new TypeVarStateItem(signalsList, signalsVar, propSigList));
        // Ties each variable to its state set under a type name; the type names SIGNALS, SWITCHES
        // and SECTIONS are not declared as sets in this shape.
        blData.getInvariantsBlock().add(new TypeVarStateItem(switchesList, switchesVar, propSwchList));
        blData.getInvariantsBlock().add(new TypeVarStateItem(sectionsList, sectionsVar, propSecList));

        //#####Initailization Block#####
        blData.getInitializationsBlock().add(new TypeVarStateItem(null, blData.gvo.getOnlyEntryList() , blData.gvo.getPropSignalsList().get(0).toString()));
        // Index 0 of each state list is the initial state for every element of that kind. The
        // config below records that same index 0 as ENTRY/SIGNAL_STATE_RED, SWITCH_STATE_CLOSE and
        // SECTION_STATE_FREE. The config also reads index 1, so each state list needs at least two
        // entries or get throws IndexOutOfBoundsException.
        blData.getInitializationsBlock().add(new TypeVarStateItem(null, blData.gvo.getOnlySignalList(), blData.gvo.getPropSignalsList().get(0).toString()));
        blData.getInitializationsBlock().add(new TypeVarStateItem(null, blData.gvo.getSwitchesList(), blData.gvo.getPropSwitchesList().get(0).toString()));
        blData.getInitializationsBlock().add(new TypeVarStateItem(null, blData.gvo.getSectionsList(), blData.gvo.getPropSectionsList().get(0).toString()));

        //#####Getters Block#####
        ArrayList<prirora.gui.panels.bGeneratorView.core.data.structures.Block> getterBlock = new ArrayList<prirora.gui.panels.bGeneratorView.core.data.structures.Block>();
        // One getter item per element kind, built from its prefix and element list, all grouped
        // under a single BlockItem named getters.
        getterBlock.add(new OpDefAssigItem(getEntry, blData.gvo.getOnlyEntryList()));
        getterBlock.add(new OpDefAssigItem(getSig, blData.gvo.getOnlySignalList()));
        getterBlock.add(new OpDefAssigItem(getSwch, blData.gvo.getSwitchesList()));
        getterBlock.add(new OpDefAssigItem(getSec, blData.gvo.getSectionsList()));
        blData.getGettersBlock().add(new BlockItem("getters", null, getterBlock));

        //#####Operations Block#####
        blData.getOperationsBlock().add(new BlockItem("request DEPARTURE from ENTRY POINT", null, new TypeVarStateItem(null, generetSimpleMethodsName(reqEnter, blData.gvo.getOnlyEntryList()), null)));
        // Each operation BlockItem wraps a TypeVarStateItem whose second argument is a list of
        // names with one entry per element, so every signal gets its own reqGreen_<name>
        // operation.
        blData.getOperationsBlock().add(new BlockItem("request GREEN", null, new TypeVarStateItem(null, generetSimpleMethodsName(reqGreen, blData.gvo.getOnlySignalList()), null)));
        // Sections give four name lists: enter and leave, each built forward (false: elem1 then
        // elem2) and reversed (true: elem2 then elem1). For a section whose ends are named A and
        // B, forward enter gives enter<A shortcut><B shortcut>_A_B and reversed gives enter<B
        // shortcut><A shortcut>_B_A.
        blData.getOperationsBlock().add(new BlockItem("enter to track section from left -> right", null, new TypeVarStateItem(null, generetSectionMethodsName(enter, blData.gvo.getSectionsList(), false), null)));
        blData.getOperationsBlock().add(new BlockItem("leave track section from right", null, new TypeVarStateItem(null, generetSectionMethodsName(leave, blData.gvo.getSectionsList(), false), null)));
        blData.getOperationsBlock().add(new BlockItem("enter to track section from right -> left", null, new TypeVarStateItem(null, generetSectionMethodsName(enter, blData.gvo.getSectionsList(), true), null)));
        blData.getOperationsBlock().add(new BlockItem("leave track section from left", null, new TypeVarStateItem(null, generetSectionMethodsName(leave, blData.gvo.getSectionsList(), true), null)));

        //#####Config Data#####
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.MAIN_CLASS_NAME, blData.getMachineName());
        // Entry points and signals both use the signal state set, so their RED and GREEN values
        // below come from the same two list positions.
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATE, propSigList);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_STATE, propSigList);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_STATE, propSwchList);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_STATE, propSecList);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATE_RED, blData.gvo.getPropSignalsList().get(0).toString());
        // Index 1 of each state list supplies the second state in every pair: GREEN, OPEN and
        // OCCUP.
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATE_GREEN, blData.gvo.getPropSignalsList().get(1).toString());
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_STATE_RED, blData.gvo.getPropSignalsList().get(0).toString());
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_STATE_GREEN, blData.gvo.getPropSignalsList().get(1).toString());
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_STATE_CLOSE, blData.gvo.getPropSwitchesList().get(0).toString());
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_STATE_OPEN, blData.gvo.getPropSwitchesList().get(1).toString());
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_STATE_FREE, blData.gvo.getPropSectionsList().get(0).toString());
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_STATE_OCCUP, blData.gvo.getPropSectionsList().get(1).toString());
        // Index keys are empty because this shape declares no element sets to index over.
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_INDEX, "");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_INDEX, "");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_INDEX, "");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_INDEX, "");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.STATION_INDEX, "");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.TRAIN_INDEX, "");
        // Outside TD_SIM, these keys get a non-empty filler string.
        if (Core.getInstance().getConnectionType() == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
            // Under TD_SIM, entries are named by their bare element name, and no station index
            // name is given because this shape has no station set.
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_INDEX_NAME, "%name%");
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATION_INDEX_NAME, "");
        } else {
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_INDEX_NAME, "useless_in_OR_but_cant_be_empty");
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATION_INDEX_NAME, "useless_in_OR_but_cant_be_empty");
        }
        // Names are stored as templates with %...% markers rather than concrete element names.
        // Sections are named by their two end markers joined with an underscore.
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_INDEX_NAME, "%name%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_INDEX_NAME, "%name%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_INDEX_NAME, "%west%_%east%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.STATION_INDEX_NAME, "");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.NULL_STATION_INDEX_NAME, "");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.TRAIN_INDEX_NAME, "");
        // The getter name template has the same prefix_name shape as the per-element names, takes
        // no parameter, and its output is the signal state set's name wrapped in percent signs.
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_GETTER_NAME, getSig + "_" +"%name%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_GETTER_PARAM, "");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_GETTER_OUT, "%" + propSigList + "%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_GETTER_NAME, getSwch + "_" + "%name%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_GETTER_PARAM, "");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_GETTER_OUT, "%" + propSwchList + "%");
        if (Core.getInstance().getConnectionType() == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_GETTER_NAME, getEntry + "_" +"%name%");
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_GETTER_PARAM, "");
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_GETTER_OUT, "%" + propSigList + "%");
        } else {
            // the output is mandatory and needs its name, though no entry uses them
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_GETTER_NAME, getEntry + "_" +"%name%");
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_GETTER_PARAM, "");
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_GETTER_OUT, "%" + propSigList + "%");
        }
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_GETTER_NAME, getSec + "_" + "%name%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_GETTER_PARAM, "");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_GETTER_OUT, "%" + propSecList + "%");
        // reqGreen_%name% has the same shape as the names generetSimpleMethodsName builds for the
        // request GREEN operations.
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_GREEN_NAME, reqGreen+"_" + "%name%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_GREEN_PARAM, "");
        if (Core.getInstance().getConnectionType() == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
            // Under TD_SIM the entry departure request follows the prefix_name shape used for
            // reqGreen. Otherwise the name key gets the filler string while the parameter stays
            // empty.
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_NAME, reqEnter + "_" +"%name%");
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_PARAM, "");
        } else {
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_NAME, "useless_in_OR_but_cant_be_empty");
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_PARAM, "");
        }
        // No departure-from-station operation is generated in this shape, so its name key holds
        // the %ignore% marker.
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_NAME, "%ignore%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_PARAM, "");
        // These templates follow generetSectionMethodsName: prefix, both shortcuts, then both
        // names, each preceded by an underscore. Enter pairs the current element with the next
        // one; leave pairs the previous element with the current one.
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_ENTER_NAME, enter + "%shortcutAct%%shortcutNxt%_%nameAct%_%nameNxt%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_ENTER_PARAM, "");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_LEAVE_NAME, leave + "%shortcutPre%%shortcutAct%_%namePre%_%nameAct%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_LEAVE_PARAM, "");
    }

    /**
     * Builds one name per list element by joining the prefix, an underscore and the element
     * object's toString, keeping list order. For example, reqGreen with objects printing S1 and S2
     * gives [reqGreen_S1, reqGreen_S2]. An empty list yields an empty result, and a null list
     * throws NullPointerException at the loop.
     */
    private ArrayList<String> generetSimpleMethodsName(String name, ArrayList<ListObject> list) {
        ArrayList <String> methodsName = new ArrayList<String>();
        for (ListObject lo : list) {
            methodsName.add(name + "_" + lo.getObject().toString());
        }
        return methodsName;
    }

    /**
     * Like generetSimpleMethodsName, but every element's object must be a TrackSection, or the
     * cast throws ClassCastException. Each name is the prefix, both end shortcuts, then both end
     * names behind underscores. The flag swaps which end comes first: leave with ends A and B
     * gives leave<A shortcut><B shortcut>_A_B when false and leave<B shortcut><A shortcut>_B_A
     * when true.
     */
    private ArrayList<String> generetSectionMethodsName(String name, ArrayList<ListObject> list, boolean reverese) {
        ArrayList <String> methodsName = new ArrayList<String>();
        for (ListObject lo : list) {
            TrackSection ts = (TrackSection) lo.getObject();
            SimElements e1 = reverese ? ts.getElem2() : ts.getElem1();
            SimElements e2 = reverese ? ts.getElem1() : ts.getElem2();
            methodsName.add(name + e1.getShortcut() + e2.getShortcut() + "_" + e1.getName() + "_" + e2.getName());
        }
        return methodsName;
    }

    /**
     * Builds the skeleton over declared element sets: variables are functions over those sets, and
     * each getter or operation is a single definition whose element arrives as a parameter.
     */
    public void createParametric() {

        blData.startNewModul();

        String propSigList = GlobalVariable.LIST_PROP_SIGNAL_NAME;
        String propSwchList = GlobalVariable.LIST_PROP_SWITCH_NAME;
        String propSecList = GlobalVariable.LIST_PROP_SECTION_NAME;

        String signalsList = "SIGNALS";
        String switchesList = "SWITCHES";
        String sectionsList = "SECTIONS";
        String stationsList = "STATIONS";
        String trainsList = "TRAINS";

        String signalsVar = "signals";
        String switchesVar = "switches";
        String sectionsVar = "sections";

        String getSig = "getSig";
        String getSwch = "getSwch";
        String getSec = "getSec";
        String reqGreen = "reqGreen";
        String reqEnter = "reqDepartureEntry";
        String reqDeparture = "reqDepartureStation";
        String enter = "enter";
        String leave = "leave";

        ArrayList newList = blData.gvo.getSignalsList();
        if (newList == null) {
            return;
        }

        //#####Sets Block#####
        blData.getSetsBlock().add(new NameListItem(null, propSigList, blData.gvo.getPropSignalsList()));
        // Unlike the non-parametric shape, element lists become named sets here, so operations can
        // take an element as a typed parameter. newList is the signal list fetched above. No entry
        // set is declared; the config below indexes entries over SIGNALS.
        blData.getSetsBlock().add(new NameListItem(null, signalsList, newList));
        blData.getSetsBlock().add(new NameListItem(null, propSwchList, blData.gvo.getPropSwitchesList()));
        blData.getSetsBlock().add(new NameListItem(null, switchesList, blData.gvo.getSwitchesList()));
        blData.getSetsBlock().add(new NameListItem(null, propSecList, blData.gvo.getPropSectionsList()));
        blData.getSetsBlock().add(new NameListItem(null, sectionsList, blData.gvo.getSectionsList()));
        blData.getSetsBlock().add(new NameListItem(null, stationsList, blData.gvo.getStationsList()));
        blData.getSetsBlock().add(new NameListItem(null, trainsList, blData.gvo.getTrainsList()));

        //#####Concrete Variables Block#####
        blData.getConcreteVarsBlock().add(new NameListItem(null, signalsVar, null));
        blData.getConcreteVarsBlock().add(new NameListItem(null, switchesVar, null));
        blData.getConcreteVarsBlock().add(new NameListItem(null, sectionsVar, null));

        //#####Invariants Block#####
        blData.getInvariantsBlock().add(new TypeVarStateItem(signalsList, signalsVar, propSigList));
        blData.getInvariantsBlock().add(new TypeVarStateItem(switchesList, switchesVar, propSwchList));
        blData.getInvariantsBlock().add(new TypeVarStateItem(sectionsList, sectionsVar, propSecList));

        //#####Initailization Block#####
        blData.getInitializationsBlock().add(new TypeVarStateItem(signalsList, signalsVar, blData.gvo.getPropSignalsList().get(0).toString()));
        blData.getInitializationsBlock().add(new TypeVarStateItem(switchesList, switchesVar, blData.gvo.getPropSwitchesList().get(0).toString()));
        blData.getInitializationsBlock().add(new TypeVarStateItem(sectionsList, sectionsVar, blData.gvo.getPropSectionsList().get(0).toString()));

        //#####Getters Block#####
        ArrayList<prirora.gui.panels.bGeneratorView.core.data.structures.Block> getterBlock = new ArrayList<prirora.gui.panels.bGeneratorView.core.data.structures.Block>();
        // Each getter is a parameterized definition: the name with its parameter, a typing
        // constraint on that parameter, and the variable applied to it. For example,
        // getSig(newsig) with newsig:SIGNALS reads signals(newsig).
        getterBlock.add(new OpDefAssigItem(getSig + "(newsig)", "newsig:" + signalsList, signalsVar + "(newsig) "));
        getterBlock.add(new OpDefAssigItem(getSwch + "(newswch)", "newswch:" + switchesList, switchesVar + "(newswch) "));
        getterBlock.add(new OpDefAssigItem(getSec + "(newsec)", "newsec:" + sectionsList, sectionsVar + "(newsec) "));
        blData.getGettersBlock().add(new BlockItem("getters", null, getterBlock));

        //#####Operations Block#####
        blData.getOperationsBlock().add(new BlockItem("enter to track section from LEFT to RIGHT", null, new TypeVarStateItem(enter + "R(sec)", "sec:" + sectionsList, null)));
        blData.getOperationsBlock().add(new BlockItem("enter to track section from RIGHT to LEFT", null, new TypeVarStateItem(enter + "L(sec)", "sec:" + sectionsList, null)));
        blData.getOperationsBlock().add(new BlockItem("leave track section", null, new TypeVarStateItem(leave + "(sec)", "sec:" + sectionsList, null)));
        // Request operations take a second parameter typed by STATIONS. Their parameter order
        // matches the two-part PARAM templates in the config below.
        blData.getOperationsBlock().add(new BlockItem("request GREEN", null,new TypeVarStateItem(reqGreen + "(sig, sta)", "sig:" + signalsList + " & " + "sta:" + stationsList, null)));
        blData.getOperationsBlock().add(new BlockItem("request DEPARTURE from LEFT to RIGHT", null, new TypeVarStateItem(reqDeparture + "R(sec, sta)", "sec:" + sectionsList + " & " + "sta:" + stationsList, null)));
        blData.getOperationsBlock().add(new BlockItem("request DEPARTURE from RIGHT to LEFT", null, new TypeVarStateItem(reqDeparture + "L(sec, sta)", "sec:" + sectionsList + " & " + "sta:" + stationsList, null)));
        blData.getOperationsBlock().add(new BlockItem("request DEPARTURE from ENTRY POINT", null, new TypeVarStateItem(reqEnter + "(sig, sta)", "sig:" + signalsList + " & " + "sta:" + stationsList, null)));

        //#####Config Data#####
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.MAIN_CLASS_NAME, blData.getMachineName());
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATE, propSigList);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_STATE, propSigList);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_STATE, propSwchList);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_STATE, propSecList);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATE_RED, blData.gvo.getPropSignalsList().get(0).toString());
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATE_GREEN, blData.gvo.getPropSignalsList().get(1).toString());
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_STATE_RED, blData.gvo.getPropSignalsList().get(0).toString());
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_STATE_GREEN, blData.gvo.getPropSignalsList().get(1).toString());
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_STATE_CLOSE, blData.gvo.getPropSwitchesList().get(0).toString());
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_STATE_OPEN, blData.gvo.getPropSwitchesList().get(1).toString());
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_STATE_FREE, blData.gvo.getPropSectionsList().get(0).toString());
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_STATE_OCCUP, blData.gvo.getPropSectionsList().get(1).toString());
        // Index keys name the element sets declared above; entry points index over SIGNALS as
        // well.
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_INDEX, signalsList);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_INDEX, signalsList);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_INDEX, switchesList);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_INDEX, sectionsList);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.STATION_INDEX, stationsList);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.TRAIN_INDEX, trainsList);
        if (Core.getInstance().getConnectionType() == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_INDEX_NAME, "%name%");
            // Under TD_SIM, the entry station name is the element name prefixed with
            // GlobalVariable.SCELETON_STATION_PREFIX.
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATION_INDEX_NAME, GlobalVariable.SCELETON_STATION_PREFIX + "%name%");
        } else {
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_INDEX_NAME, "useless_in_OR_but_cant_be_empty");
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATION_INDEX_NAME, "useless_in_OR_but_cant_be_empty");
        }
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_INDEX_NAME, "%name%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_INDEX_NAME, "%name%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_INDEX_NAME, "%west%_%east%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.STATION_INDEX_NAME, "%name%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.NULL_STATION_INDEX_NAME, "NE");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.TRAIN_INDEX_NAME, "%name%");
        // Getter names are the bare prefixes because the parameter carries the element. The PARAM
        // template names the set the argument is drawn from.
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_GETTER_NAME, getSig);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_GETTER_PARAM, "%" + signalsList + "%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_GETTER_OUT, "%" + propSigList + "%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_GETTER_NAME, getSwch);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_GETTER_PARAM, "%" + switchesList + "%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SWITCH_GETTER_OUT, "%" + propSwchList + "%");
        // No separate entry getter is generated in this shape, so entries are read through getSig
        // over SIGNALS.
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_GETTER_NAME, getSig);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_GETTER_PARAM, "%" + signalsList + "%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.ENTRY_GETTER_OUT, "%" + propSigList + "%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_GETTER_NAME, getSec);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_GETTER_PARAM, "%" + sectionsList + "%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_GETTER_OUT, "%" + propSecList + "%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_GREEN_NAME, reqGreen);
        // Two parameters separated by a semicolon, in the same order as the operation's (sig, sta)
        // signature.
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_GREEN_PARAM, "%" + signalsList + "%" + ";%" + stationsList + ".f%");
        if (Core.getInstance().getConnectionType() == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_NAME, reqEnter);
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_PARAM, "%" + signalsList + "%" + ";%" + stationsList + ".f%");
        } else {
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_NAME, "useless_in_OR_but_cant_be_empty");
            blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_PARAM, "");
        }
        // The %direction% marker sits where the generated operation names carry their R or L
        // suffix, as in reqDepartureStationR/L and enterR/L.
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_NAME, reqDeparture + "%direction%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_PARAM, "%" + sectionsList + "%" + ";%" + stationsList + ".f%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_ENTER_NAME, enter + "%direction%");
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_ENTER_PARAM, "%" + sectionsList + "%");
        // Leave is a single operation with no direction suffix, so its name template is the bare
        // prefix and its only parameter is the section.
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_LEAVE_NAME, leave);
        blData.getConfigdata().updateProp(EM_ConfigInit.PROPERTY_OPTION.SECTION_LEAVE_PARAM, "%" + sectionsList + "%");
    }
}
