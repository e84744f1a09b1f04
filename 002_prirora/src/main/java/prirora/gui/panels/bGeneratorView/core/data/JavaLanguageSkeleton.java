/*
 * Fills a JavaLanguageData object with the skeleton of a generated Java control class for the
 * track layout, and records in its config data how that class's members are named and called.
 * create picks one of two builders. The non-parametric builder emits a separate getter and method
 * for each signal, entry, switch and section, with the element name built into the member name.
 * The parametric builder instead emits enums of the elements themselves and shared members that
 * take an element as a parameter. Both builders call startNewModul, read element and state lists
 * from jlData.gvo, add items to jlData's blocks, write matching name templates through updateProp,
 * and let the connection type from Core decide how entry-point members and properties are handled.
 */
package prirora.gui.panels.bGeneratorView.core.data;

import java.util.ArrayList;

import prirora.GlobalVariable;
import prirora.connection.ConnectionSource.CONNECTION_TYPE;
import prirora.core.Core;
import prirora.core.secion.TrackSection;
import prirora.core.simElements.SimElements;
import prirora.eModule.EM_ConfigInit.PROPERTY_OPTION;
import prirora.gui.panels.bGeneratorView.ListObject;
import prirora.gui.panels.bGeneratorView.core.data.structures.BlockItem;
import prirora.gui.panels.bGeneratorView.core.data.structures.Data4;
import prirora.gui.panels.bGeneratorView.core.data.structures.Data5;
import prirora.gui.panels.bGeneratorView.core.data.structures.MethodBlock;
import prirora.gui.panels.bGeneratorView.core.data.structures.NameListItem;
import prirora.gui.panels.bGeneratorView.core.data.structures.TypeNameBlock;
import prirora.gui.panels.bGeneratorView.core.data.structures.TypeVarStateItem;

public class JavaLanguageSkeleton {

	/**
	 * Target of every builder: both create paths write into its enum, variable, constructor,
	 * getter and method blocks and its config data, and read the layout's element and state lists
	 * through its gvo member.
	 */
	private JavaLanguageData jlData;
	
	/**
	 * Only stores the given data object; nothing is generated until create or one of the two
	 * builders is called.
	 */
	public JavaLanguageSkeleton(JavaLanguageData blData)
	{
		jlData = blData;
	}
	
	/**
	 * true selects createParametric and false selects createNotParametric; each builder begins
	 * with its own startNewModul call.
	 */
	public void create(boolean parametric)
	{
		if (parametric)
			createParametric();
		else
			createNotParametric();
	}
	
	/*
	 * Generates one getter and one method per element, with the element name in the method name.
	 */
	public void createNotParametric()
	{
		// startNewModul runs before the null check below, so a null signal list leaves a newly
		// started module with nothing added to it.
		jlData.startNewModul();
		
		String propSigList = GlobalVariable.LIST_PROP_SIGNAL_NAME;
		String propSwchList = GlobalVariable.LIST_PROP_SWITCH_NAME;
		String propSecList = GlobalVariable.LIST_PROP_SECTION_NAME;
		String getSig = "getSig";
		String getEntry = "getEntry";
		String getSwch = "getSwch";
		String getSec = "getSec";
		String reqGreen = "reqGreen";
		String reqDepartureEnter = "reqDepartureEntry";
		String enter = "enter";
		String leave = "leave";
		
		ArrayList newList = jlData.gvo.getSignalsList();
		// A null signal list stops generation before any enum, variable, getter, method or
		// property is written; an empty but non-null list carries on.
		if (newList == null)
			return;
		
		// One enum per state list, named by the GlobalVariable constants; the same names are
		// reused below as variable types and, wrapped in percent signs, as getter output tokens,
		// so they must stay in step.
		jlData.getEnumsBlock().add(new BlockItem(null, propSigList, 
				new NameListItem(null, null, jlData.gvo.getPropSignalsList())));
		jlData.getEnumsBlock().add(new BlockItem(null, propSwchList, 
				new NameListItem(null, null, jlData.gvo.getPropSwitchesList())));
		jlData.getEnumsBlock().add(new BlockItem(null, propSecList, 
				new NameListItem(null, null, jlData.gvo.getPropSectionsList())));
		
		// Each variable item pairs a state enum with the elements it covers and takes entry 0 of
		// the state list as its initial value; the config below writes that same entry 0 as the
		// RED, CLOSE and FREE state, so initial values and those properties always agree.
		jlData.getVariablesBlock().add(new TypeVarStateItem(propSigList, newList, 
				jlData.gvo.getPropSignalsList().get(0).toString()));
		jlData.getVariablesBlock().add(new TypeVarStateItem(propSwchList, jlData.gvo.getSwitchesList(), 
				jlData.gvo.getPropSwitchesList().get(0).toString()));
		jlData.getVariablesBlock().add(new TypeVarStateItem(propSecList, jlData.gvo.getSectionsList(), 
				jlData.gvo.getPropSectionsList().get(0).toString()));
			
		// Signal and entry getters share the signal state enum; only the getSig or getEntry prefix
		// tells them apart.
		for (Object elem : jlData.gvo.getOnlySignalList()) {
			String strElem = elem.toString();
			jlData.getGettersBlock().add(new Data5(propSigList, getSig, strElem, null, null));
		}
		
		for (Object elem : jlData.gvo.getOnlyEntryList()) {
			String strElem = elem.toString();
			jlData.getGettersBlock().add(new Data5(propSigList, getEntry, strElem, null, null));
		}
		
		for (Object elem : jlData.gvo.getSwitchesList()) {
			String strElem = elem.toString();
			jlData.getGettersBlock().add(new Data5(propSwchList, getSwch, strElem, null, null));
		}
		
		// Section list items are cast to ListObject and named by their wrapped object, whereas the
		// other three loops name the list item directly via toString.
		for (Object elem : jlData.gvo.getSectionsList()) {
			String strElem = ((ListObject)elem).getObject().toString();
			jlData.getGettersBlock().add(new Data5(propSecList, getSec, strElem, null, null));
		}
		
		// Names come from generetSimpleMethodsName, so a signal S1 yields reqGreen_S1, the same
		// shape that REQUEST_GREEN_NAME describes below as reqGreen_%name%.
		jlData.getMethodsBlock().add(new MethodBlock(
				"Method call when train reqired right from signal(sigArg) to enter in section.\n\t"
						+ "(staArg) represent station for routing specification", "Boolean", 
				generetSimpleMethodsName(reqGreen, jlData.gvo.getOnlySignalList())));
		
		// Entry-point request methods are generated only for a TD_SIM connection; other connection
		// types get no reqDepartureEntry members, and the matching properties are filled
		// differently below.
		if (Core.getInstance().getConnectionType() == CONNECTION_TYPE.TD_SIM)
			jlData.getMethodsBlock().add(new MethodBlock(
					"Method call when train reqired right from enrtyPoint(sigArg) to enter in section.\n\t"
							+ "(staArg) represent station for routing specification", "Boolean", 
					generetSimpleMethodsName(reqDepartureEnter, jlData.gvo.getOnlyEntryList())));
		
		// Each section gets four methods: enter and leave named in element order, then enter and
		// leave again with the two ends swapped by the true flag.
		jlData.getMethodsBlock().add(new MethodBlock(
				"Method call when train enter in section (secArg) form left side", "Boolean", 
				generetSectionMethodsName(enter, jlData.gvo.getSectionsList(), false)));
		
		jlData.getMethodsBlock().add(new MethodBlock(
				"Method call when train leave section (secArg), same for right side", "Boolean", 
				generetSectionMethodsName(leave, jlData.gvo.getSectionsList(), false)));
		
		jlData.getMethodsBlock().add(new MethodBlock(
				"Method call when train enter in section (secArg) form right side", "Boolean", 
				generetSectionMethodsName(enter, jlData.gvo.getSectionsList(), true)));
		
		jlData.getMethodsBlock().add(new MethodBlock(
				"Method call when train leave section (secArg), same for left side", "Boolean", 
				generetSectionMethodsName(leave, jlData.gvo.getSectionsList(), true)));

		/** CONFIG_DATA */
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.MAIN_CLASS_NAME, jlData.getClassName());
		// Entries and signals share one state enum, so ENTRY_STATE and SIGNAL_STATE receive the
		// same name.
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_STATE, propSigList);
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_STATE, propSigList);
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_STATE, propSwchList);
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_STATE, propSecList);
		/** Same as Declaration states in enumArray */
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_STATE_RED, jlData.gvo.getPropSignalsList().get(0).toString());
		// Entries 0 and 1 of each state list supply its two named states, so a state list with
		// fewer than two entries makes these get calls fail partway through the config.
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_STATE_GREEN, jlData.gvo.getPropSignalsList().get(1).toString());
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_STATE_RED, jlData.gvo.getPropSignalsList().get(0).toString());
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_STATE_GREEN, jlData.gvo.getPropSignalsList().get(1).toString());
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_STATE_CLOSE, jlData.gvo.getPropSwitchesList().get(0).toString());
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_STATE_OPEN, jlData.gvo.getPropSwitchesList().get(1).toString());
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_STATE_FREE, jlData.gvo.getPropSectionsList().get(0).toString());
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_STATE_OCCUP, jlData.gvo.getPropSectionsList().get(1).toString());
		
		// In this mode the elements have no enums, so every index property is the empty string
		// rather than an enum name.
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_INDEX, "");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_INDEX, "");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_INDEX, "");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_INDEX, "");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.STATION_INDEX, "");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.TRAIN_INDEX, "");
		
		if (Core.getInstance().getConnectionType() == CONNECTION_TYPE.TD_SIM) {
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_INDEX_NAME, "%name%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_STATION_INDEX_NAME, "");
		}
		else {
			// Outside TD_SIM no entry members exist, so both entry index properties get a fixed
			// text instead of a %name% template.
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_INDEX_NAME, "useless_in_OR_but_cant_be_empty");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_STATION_INDEX_NAME, "useless_in_OR_but_cant_be_empty");
		}
		
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_INDEX_NAME, "%name%");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_INDEX_NAME, "%name%");
		// Section names use a two-token template instead of %name%, in line with section members
		// being named after both end elements.
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_INDEX_NAME, "%west%_%east%");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.STATION_INDEX_NAME, "");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.NULL_STATION_INDEX_NAME, "");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.TRAIN_INDEX_NAME, "");
		/** GETTERS */
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_GETTER_NAME, getSig + "_%name%");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_GETTER_PARAM, "");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_GETTER_OUT, "%" + propSigList + "%");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_GETTER_NAME, getSwch + "_%name%");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_GETTER_PARAM, "");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_GETTER_OUT, "%" + propSwchList + "%");
		/** IF TD */
		if (Core.getInstance().getConnectionType() == CONNECTION_TYPE.TD_SIM) {
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_GETTER_NAME, getEntry + "_%name%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_GETTER_PARAM, "");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_GETTER_OUT, "%" + propSigList + "%");
		}
		else {
			// Outside TD_SIM no entry getters are generated above. The output is mandatory and
			// needs its name, so both are set; no entry ever uses them.
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_GETTER_NAME, getEntry + "_%name%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_GETTER_PARAM, "");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_GETTER_OUT, "%" + propSigList + "%");
		}
		
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_GETTER_NAME, getSec + "_%name%");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_GETTER_PARAM, "");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_GETTER_OUT, "%" + propSecList + "%");
		/** METHODS */
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_GREEN_NAME, reqGreen + "_%name%");
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_GREEN_PARAM, "");
		/** IF TD */
		if (Core.getInstance().getConnectionType() == CONNECTION_TYPE.TD_SIM) {
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_NAME, reqDepartureEnter + "_%name%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_PARAM, "");
		}
		else {
			// Without TD_SIM no reqDepartureEntry methods exist, so the name gets a fixed text and
			// the parameter stays empty.
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_NAME, "useless_in_OR_but_cant_be_empty");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_PARAM, "");
		}
		
			// No reqDeparture methods are generated in this mode, so the station departure name
			// holds the %ignore% token rather than a template.
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_NAME, "%ignore%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_PARAM, "");
			// The enter and leave templates have the shape of generetSectionMethodsName output:
			// prefix, two shortcuts run together, then the two element names, each after an
			// underscore.
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_ENTER_NAME, enter + "%shortcutAct%%shortcutNxt%_%nameAct%_%nameNxt%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_ENTER_PARAM, "");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_LEAVE_NAME, leave + "%shortcutPre%%shortcutAct%_%namePre%_%nameAct%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_LEAVE_PARAM, "");
	}
	
	/**
	 * Prefixes each element's wrapped object name with name and an underscore, keeping list order;
	 * an empty list gives an empty result, and reqGreen with S1 and S2 gives reqGreen_S1 and
	 * reqGreen_S2.
	 */
	private ArrayList<String> generetSimpleMethodsName(String name, ArrayList<ListObject> list)
	{
		ArrayList<String> methodsName = new ArrayList<>();
		for (ListObject lo : list)
			methodsName.add(name + "_" + lo.getObject().toString());
		return methodsName;
	}
	
	/*
	 * Builds names from the section's end elements; reverese swaps their order.
	 */
	private ArrayList<String> generetSectionMethodsName(String name, ArrayList<ListObject> list, boolean reverese)
	{
		// Every list item must wrap a TrackSection or the cast fails. With elem1 named A (shortcut
		// a) and elem2 named B (shortcut b), enter gives enterab_A_B, or enterba_B_A when reverese
		// is true.
		ArrayList<String> methodsName = new ArrayList<>();
		for (ListObject lo : list) {
			TrackSection ts = (TrackSection) lo.getObject();
			SimElements e1 = reverese ? ts.getElem2() : ts.getElem1(); 
			SimElements e2 = reverese ? ts.getElem1() : ts.getElem2(); 
			methodsName.add(name + e1.getShortcut() + e2.getShortcut() + "_" + e1.getName() + "_" + e2.getName());
		}
		return methodsName;
	}
	
	/*
	 * Generates shared getters and methods that take the element as a parameter.
	 */
	public void createParametric()
	{
		jlData.startNewModul();
		
		/** Constants */
		String propSigList = GlobalVariable.LIST_PROP_SIGNAL_NAME;
		String propSwchList = GlobalVariable.LIST_PROP_SWITCH_NAME;
		String propSecList = GlobalVariable.LIST_PROP_SECTION_NAME;
		// These literal names become enum names and, in %...% form, parameter tokens in the
		// properties below, so renaming one means changing it in both places.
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
		String reqDeparture = "reqDeparture";
		String enter = "enter";
		String leave = "leave";
		
		ArrayList newList = jlData.gvo.getSignalsList();
		if (newList == null)
			return;
		
		jlData.getEnumsBlock().add(new BlockItem(null, propSigList, 
				new NameListItem(null, null, jlData.gvo.getPropSignalsList())));
		// Unlike the non-parametric mode, the elements themselves become enums here, including
		// stations and trains, and these enums serve as parameter types for the generated getters
		// and methods.
		jlData.getEnumsBlock().add(new BlockItem(null, signalsList, 
				new NameListItem(null, null, newList)));
			
		jlData.getEnumsBlock().add(new BlockItem(null, propSwchList, 
				new NameListItem(null, null, jlData.gvo.getPropSwitchesList())));
		jlData.getEnumsBlock().add(new BlockItem(null, switchesList, 
				new NameListItem(null, null, jlData.gvo.getSwitchesList())));
		
		jlData.getEnumsBlock().add(new BlockItem(null, propSecList, 
				new NameListItem(null, null, jlData.gvo.getPropSectionsList())));
		jlData.getEnumsBlock().add(new BlockItem(null, sectionsList, 
				new NameListItem(null, null, jlData.gvo.getSectionsList())));
		
		jlData.getEnumsBlock().add(new BlockItem(null, stationsList, 
				new NameListItem(null, null, jlData.gvo.getStationsList())));
		
		jlData.getEnumsBlock().add(new BlockItem(null, trainsList, 
				new NameListItem(null, null, jlData.gvo.getTrainsList())));
		
		// Variable items carry a variable name instead of an element list; how many states each
		// holds is given in the constructor block.
		jlData.getVariablesBlock().add(new TypeVarStateItem(propSigList, signalsVar, 
				jlData.gvo.getPropSignalsList().get(0).toString()));
		jlData.getVariablesBlock().add(new TypeVarStateItem(propSwchList, switchesVar, 
				jlData.gvo.getPropSwitchesList().get(0).toString()));
		jlData.getVariablesBlock().add(new TypeVarStateItem(propSecList, sectionsVar, 
				jlData.gvo.getPropSectionsList().get(0).toString()));
	
		// Each constructor item lists variable, state enum, element count as text and initial
		// state; for example, 12 signals give "12" and entry 0 of the signal state list.
		jlData.getConstructorBlock().add(new Data4(signalsVar, propSigList, 
				Integer.toString(newList.size()), jlData.gvo.getPropSignalsList().get(0).toString()));
		jlData.getConstructorBlock().add(new Data4(switchesVar, propSwchList, 
				Integer.toString(jlData.gvo.getSwitchesList().size()), jlData.gvo.getPropSwitchesList().get(0).toString()));
		jlData.getConstructorBlock().add(new Data4(sectionsVar, propSecList, 
				Integer.toString(jlData.gvo.getSectionsList().size()), jlData.gvo.getPropSectionsList().get(0).toString()));
			
		// One getter per element kind with the element enum as parameter type, replacing the many
		// per-element getters of the other mode.
		jlData.getGettersBlock().add(new Data5(propSigList, getSig, signalsList, "newsig", signalsVar));
		jlData.getGettersBlock().add(new Data5(propSwchList, getSwch, switchesList, "newswch", switchesVar));
		jlData.getGettersBlock().add(new Data5(propSecList, getSec, sectionsList, "newsec", sectionsVar));
		
		// Direction is appended to the name as R or L, and leave gets a single method for both
		// sides, whereas the non-parametric mode generates two leave variants per section.
		jlData.getMethodsBlock().add(new MethodBlock(
				"Method call when train enter in section (secArg) form right side", "Boolean", 
				enter + "R", new TypeNameBlock(sectionsList, "secArg")));
		
		jlData.getMethodsBlock().add(new MethodBlock(
				"Method call when train enter in section (secArg) form left side", "Boolean", 
				enter + "L", new TypeNameBlock(sectionsList, "secArg")));
		
		jlData.getMethodsBlock().add(new MethodBlock(
				"Method call when train leave section (secArg), same for both side", "Boolean", 
				leave, new TypeNameBlock(sectionsList, "secArg")));
		
		// reqGreen takes a signal and a station, while both reqDeparture variants below take a
		// section and a station.
		jlData.getMethodsBlock().add(new MethodBlock(
				"Method call when train reqired right from signal(sigArg) to enter in section.\n\t"
				+ "(staArg) represent station for routing specification", "Boolean", 
				reqGreen, new TypeNameBlock(signalsList, "sigArg"), 
					new TypeNameBlock(stationsList, "staArg")));
		
		jlData.getMethodsBlock().add(new MethodBlock(
				"Method call when train reqired right from station(sigArg) to departure\n\t"
				+ "(only when train want leave from right side of station).", "Boolean", 
				reqDeparture + "R", new TypeNameBlock(sectionsList, "secArg"), 
				new TypeNameBlock(stationsList, "staArg")));
		
		jlData.getMethodsBlock().add(new MethodBlock(
				"Method call when train reqired right from station(sigArg) to departure\n\t"
				+ "(only when train want leave from left side of station).", "Boolean", 
				reqDeparture + "L", new TypeNameBlock(sectionsList, "secArg"), 
				new TypeNameBlock(stationsList, "staArg")));
		
		// As in the other mode, reqDepartureEntry exists only for TD_SIM; its parameter reuses the
		// SIGNALS enum because entries have no enum of their own here.
		if (Core.getInstance().getConnectionType() == CONNECTION_TYPE.TD_SIM)
			jlData.getMethodsBlock().add(new MethodBlock(
					"Method call when train reqired right from enrtyPoint(sigArg) to enter in section.\n\t"
					+ "(staArg) represent station for routing specification", "Boolean", 
					reqEnter, new TypeNameBlock(signalsList, "sigArg"), 
						new TypeNameBlock(stationsList, "staArg")));

		/** CONFIG_DATA */
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.MAIN_CLASS_NAME, jlData.getClassName());
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_STATE, propSigList);
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_STATE, propSigList);
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_STATE, propSwchList);
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_STATE, propSecList);
		/** Same as Declaration states in enumArray */
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_STATE_RED, jlData.gvo.getPropSignalsList().get(0).toString());
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_STATE_GREEN, jlData.gvo.getPropSignalsList().get(1).toString());
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_STATE_RED, jlData.gvo.getPropSignalsList().get(0).toString());
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_STATE_GREEN, jlData.gvo.getPropSignalsList().get(1).toString());
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_STATE_CLOSE, jlData.gvo.getPropSwitchesList().get(0).toString());
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_STATE_OPEN, jlData.gvo.getPropSwitchesList().get(1).toString());
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_STATE_FREE, jlData.gvo.getPropSectionsList().get(0).toString());
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_STATE_OCCUP, jlData.gvo.getPropSectionsList().get(1).toString());
		
		// Here the index properties name the element enums created above; entries point at SIGNALS
		// as well.
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_INDEX, signalsList);
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_INDEX, signalsList);
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_INDEX, switchesList);
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_INDEX, sectionsList);
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.STATION_INDEX, stationsList);
		jlData.getConfigdata().updateProp(PROPERTY_OPTION.TRAIN_INDEX, trainsList);
		
		
		if (Core.getInstance().getConnectionType() == CONNECTION_TYPE.TD_SIM) {
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_INDEX_NAME, "%name%");
			// For TD_SIM the entry station index template prefixes the name with S_.
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_STATION_INDEX_NAME, "S_%name%");
		}
		else {
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_INDEX_NAME, "useless_in_OR_but_cant_be_empty");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_STATION_INDEX_NAME, "useless_in_OR_but_cant_be_empty");
		}
		
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_INDEX_NAME, "%name%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_INDEX_NAME, "%name%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_INDEX_NAME, "%west%_%east%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.STATION_INDEX_NAME, "%name%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.NULL_STATION_INDEX_NAME, "NE");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.TRAIN_INDEX_NAME, "%name%");
			/** GETTERS */
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_GETTER_NAME, getSig);
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_GETTER_PARAM, "%" + signalsList + "%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SIGNAL_GETTER_OUT, "%" + propSigList + "%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_GETTER_NAME, getSwch);
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_GETTER_PARAM, "%" + switchesList + "%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SWITCH_GETTER_OUT, "%" + propSwchList + "%");
		
			// No entry getter item is generated in this mode, so the entry getter properties point
			// at getSig with the signal enum as parameter and the signal state as output.
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_GETTER_NAME, getSig);
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_GETTER_PARAM, "%" + signalsList + "%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.ENTRY_GETTER_OUT, "%" + propSigList + "%");
		
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_GETTER_NAME, getSec);
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_GETTER_PARAM, "%" + sectionsList + "%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_GETTER_OUT, "%" + propSecList + "%");
			/** METHODS */
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_GREEN_NAME, reqGreen);
			// The two tokens joined by ';' follow the parameter order of reqGreen declared above:
			// the signal enum first, then the station token.
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_GREEN_PARAM, "%" + signalsList + "%;%" + stationsList + ".f%");
			if (Core.getInstance().getConnectionType() == CONNECTION_TYPE.TD_SIM) {
				jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_NAME, reqEnter);
				jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_PARAM, "%" + signalsList + "%;%" + stationsList + ".f%");
			}
			else {
				jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_NAME, "useless_in_OR_but_cant_be_empty");
				jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_PARAM, "");
			}
		
			// The %direction% templates cover the R and L variants generated above,
			// reqDepartureR/L and enterR/enterL, whose parameters are again section then station.
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_NAME, reqDeparture + "%direction%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_PARAM, "%" + sectionsList + "%;%" + stationsList + ".f%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_ENTER_NAME, enter  + "%direction%");
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_ENTER_PARAM, "%" + sectionsList + "%");
			// leave has no direction token because this mode generates only one leave method,
			// taking a section.
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_LEAVE_NAME, leave);
			jlData.getConfigdata().updateProp(PROPERTY_OPTION.SECTION_LEAVE_PARAM, "%" + sectionsList + "%");
	}
	
	
}
