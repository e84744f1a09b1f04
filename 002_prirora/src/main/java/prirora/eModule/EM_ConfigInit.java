/*
 * Holds static lookup tables that link config keys, template markers and element kinds, and fills
 * template markers for a given element. The static block runs at class load and fills the
 * property, marker-list, method-type and number-type tables. Marker regexes and the combined
 * findRegex exist only after initREGEX_ARRAY is called with a loaded EM_Config, so getMarkRegex,
 * createMarkRegex and buildName all depend on that call. getProperty goes through
 * typeOptionEmesProp from method type to slot to element kind, and getEmesType supplies the kind.
 * Every table is a static Hashtable shared by all callers, and Hashtable rejects null keys and
 * null values.
 */
package prirora.eModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

import prirora.core.simElements.interfaces.IStationElement;
import prirora.eModule.elementsMirror.EMESInterface;
import prirora.eModule.elementsMirror.EMElements;
import prirora.eModule.elementsMirror.EMEntryElement;
import prirora.eModule.elementsMirror.EMMicroSectionElement;
import prirora.eModule.elementsMirror.EMSignalElement;
import prirora.eModule.elementsMirror.EMStationElement;
import prirora.eModule.elementsMirror.EMSwitchElement;
import prirora.eModule.elementsMirror.EMTrain;

/**
 * Static configuration tables and name building helpers for event messages.
*/
public class EM_ConfigInit {

    /**
     * These are the markers a property template may contain. Their regexes live in
     * mark_regex_array, and which markers each property allows lives in accesible_option.
     */
    public enum ACCESIBLE_OPTION {

        NAME,
        NAME_ACT,
        NAME_NXT,
        NAME_PRE,
        NUMBER,
        DIRECTION,
        SHORTCUT,
        SHORTCUT_ACT,
        SHORTCUT_NXT,
        SHORTCUT_PRE,
        WEST_NORTH,
        EAST_SOUTH,
        TEXT,
        ENTRY_OUT,
        SIGNAL_OUT,
        SWITCH_OUT,
        SECTION_OUT,
        ENTRY_PARAM,
        SIGNAL_PARAM,
        SWITCH_PARAM,
        SECTION_PARAM,
        STATION_PARAM_1,
        STATION_PARAM_2,
        STATION_PARAM_3,
        TRAIN_PARAM,
        COMMAS,
        PUBLIC,
        PROTECTED,
        INT,
        BOOLEAN,
        IGNORE,
        UNNOWN_MARK
    }

    /**
     * Config entries a template can come from: state texts, index names, and name, parameter and
     * output patterns for getters, requests, section enter and leave, turn on and off, plus
     * shortcuts. initCODE_MANDATORY_PRECONDITION registers their key strings and links PARAM and
     * OUT entries to the NAME entry they need.
     */
    public enum PROPERTY_OPTION {

        MAIN_CLASS_NAME,
        ENTRY_STATE,
        SIGNAL_STATE,
        SWITCH_STATE,
        SECTION_STATE,
        ENTRY_STATE_GREEN,
        ENTRY_STATE_RED,
        SIGNAL_STATE_GREEN,
        SIGNAL_STATE_RED,
        SWITCH_STATE_OPEN,
        SWITCH_STATE_CLOSE,
        SECTION_STATE_FREE,
        SECTION_STATE_OCCUP,
        ENTRY_INDEX,
        SIGNAL_INDEX,
        SWITCH_INDEX,
        SECTION_INDEX,
        STATION_INDEX,
        TRAIN_INDEX,
        ENTRY_INDEX_NAME,
        ENTRY_STATION_INDEX_NAME,
        SIGNAL_INDEX_NAME,
        SWITCH_INDEX_NAME,
        SECTION_INDEX_NAME,
        STATION_INDEX_NAME,
        NULL_STATION_INDEX_NAME,
        TRAIN_INDEX_NAME,
        ENTRY_GETTER_NAME,
        SIGNAL_GETTER_NAME,
        SWITCH_GETTER_NAME,
        SECTION_GETTER_NAME,
        ENTRY_GETTER_PARAM,
        SIGNAL_GETTER_PARAM,
        SWITCH_GETTER_PARAM,
        SECTION_GETTER_PARAM,
        ENTRY_GETTER_OUT,
        SIGNAL_GETTER_OUT,
        SWITCH_GETTER_OUT,
        SECTION_GETTER_OUT,
        REQUEST_GREEN_NAME,
        REQUEST_DEPARTURE_STATION_NAME,
        REQUEST_DEPARTURE_ENTRY_NAME,
        REQUEST_GREEN_PARAM,
        REQUEST_DEPARTURE_STATION_PARAM,
        REQUEST_DEPARTURE_ENTRY_PARAM,
        TURN_SWITCH_OFF_NAME,
        TURN_SWITCH_ON_NAME,
        TURN_SIGNAL_OFF_NAME,
        TURN_SIGNAL_ON_NAME,
        TURN_SWITCH_OFF_PARAM,
        TURN_SWITCH_ON_PARAM,
        TURN_SIGNAL_OFF_PARAM,
        TURN_SIGNAL_ON_PARAM,
        SECTION_ENTER_NAME,
        SECTION_LEAVE_NAME,
        SECTION_ENTER_PARAM,
        SECTION_LEAVE_PARAM,
        SIGNAL_SHORTCUT,
        SWITCH_SHORTCUT,
        ENTRY_SHORTCUT
    }

    /**
     * Kinds of generated method. Through emesSelection each one maps to the single element kind it
     * serves. Through methodsInitParam each one maps to the marker that stands for that element's
     * own index in its parameter template.
     */
    public enum METHOD_TYPE {

        GETTER_SIGNAL,
        GETTER_SWITCH,
        GETTER_SECTION,
        GETTER_ENTRY,
        REQUEST_DEPARTURE_ENTRY,
        REQUEST_DEPARTURE_STATION,
        REQUEST_GREEN,
        SECTION_ENTER,
        SECTION_LEAVE,
        TURN_SIGNAL_ON,
        TURN_SWITCH_ON,
        TURN_SIGNAL_OFF,
        TURN_SWITCH_OFF;

        /**
         * True only for the four GETTER_ constants. Only these method types have an OUT slot in
         * typeOptionEmesProp.
         */
        public boolean isGetterType() {
            return (this == METHOD_TYPE.GETTER_ENTRY || this == METHOD_TYPE.GETTER_SECTION
                    || this == METHOD_TYPE.GETTER_SIGNAL || this == METHOD_TYPE.GETTER_SWITCH);
        }
    }

    /**
     * The three slots of a generated method: its name, its parameter list and, for getter types
     * only, its output.
     */
    public enum METHOD_OPTION {

        NAME,
        PARAM,
        OUT;
    }

    /**
     * Element kinds that getEmesType derives from an element object. DEFAULT_STATION and
     * ENTRY_STATION appear only when station subtypes are requested; every lookup in this class
     * passes false, so stations come out as STATION there.
     */
    public enum EMES_TYPE {

        SIGNAL,
        SWITCH,
        SECTION,
        ENTRY,
        STATION,
        DEFAULT_STATION,
        ENTRY_STATION,
        TRAIN;

        /**
         * The same four kinds that have a getter method type: GETTER_SIGNAL, GETTER_ENTRY,
         * GETTER_SECTION and GETTER_SWITCH.
         */
        public boolean getterSupporting() {
            return (this == EMES_TYPE.SIGNAL || this == EMES_TYPE.ENTRY 
                    || this == EMES_TYPE.SECTION || this == EMES_TYPE.SWITCH);
        }

        /**
         * Same set as getterSupporting but without SECTION, so a section supports a getter while
         * this returns false for it.
         */
        public boolean outMassageSupporting() {
            return (this == EMES_TYPE.SIGNAL || this == EMES_TYPE.ENTRY || this == EMES_TYPE.SWITCH);
        }
    }
    /**
     * Property to the config key string it is read under, for example SIGNAL_INDEX to "sigIndex".
     */
    public final static Hashtable<PROPERTY_OPTION, String> properties_code_name = new Hashtable<PROPERTY_OPTION, String>();
    /**
     * Property to the ordered list of markers its template may contain. Order matters:
     * createMarkRegex builds its alternation in this order, and buildName applies its replacements
     * in this order.
     */
    public final static Hashtable<PROPERTY_OPTION, ArrayList<ACCESIBLE_OPTION>> accesible_option = new Hashtable<PROPERTY_OPTION, ArrayList<ACCESIBLE_OPTION>>();
    /**
     * Property to whether it must be present. It has an entry for each property registered in
     * initCODE_MANDATORY_PRECONDITION.
     */
    public final static Hashtable<PROPERTY_OPTION, Boolean> mandatory_option = new Hashtable<PROPERTY_OPTION, Boolean>();
    /**
     * Dependent property to the NAME property it needs, for example SIGNAL_GETTER_PARAM to
     * SIGNAL_GETTER_NAME. Only PARAM and OUT properties get entries here.
     */
    public final static Hashtable<PROPERTY_OPTION, PROPERTY_OPTION> sub_condition_property = new Hashtable<PROPERTY_OPTION, PROPERTY_OPTION>();
    /**
     * Marker to the regex that finds it in a template. It stays empty until initREGEX_ARRAY runs,
     * and a marker whose config value is missing gets no entry.
     */
    public final static Hashtable<ACCESIBLE_OPTION, String> mark_regex_array = new Hashtable<ACCESIBLE_OPTION, String>();
    /**
     * Method type, then slot, then element kind, to the property that holds the template. Getter
     * types have NAME, PARAM and OUT slots, and the other types have NAME and PARAM only. Each
     * innermost map holds one kind, the same kind emesSelection gives for that method type.
     */
    public final static Hashtable<METHOD_TYPE, Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>> typeOptionEmesProp = new Hashtable<METHOD_TYPE, Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>>();
    /**
     * Method type to the only element kind it applies to. filterEmesByMethodType keeps only
     * elements of this kind.
     */
    public final static Hashtable<METHOD_TYPE, EMES_TYPE> emesSelection = new Hashtable<METHOD_TYPE, EMES_TYPE>();
    /**
     * Method type to the marker that stands for the element's own index in its parameter template.
     * isAccesibleOpIdentForMethod reads it.
     */
    public final static Hashtable<METHOD_TYPE, ACCESIBLE_OPTION> methodsInitParam = new Hashtable<METHOD_TYPE, ACCESIBLE_OPTION>();
    /**
     * Boxed and primitive byte, short, int and long, plus Number. Char, float and double and their
     * wrappers are not included.
     */
    public final static Collection<Class> intClasses = new ArrayList<Class>();
    /**
     * Alternation of every regex in mark_regex_array, each in its own group. It is null until
     * initREGEX_ARRAY runs.
     */
    private static String findRegex;
    /**
     * Five texts that line up by position with defaultPosValueArray, for example "0" and "1" at
     * index 0 and "red" and "green" at index 2.
     */
    public static final String[] defaultNegValueArray = new String[]{"0", "close", "red", "none", "free"};
    public static final String[] defaultPosValueArray = new String[]{"1", "open", "green", "switched", "occup"};

    static {
        // Runs once at class load. These six init methods each write only their own tables and
        // read none, so their order among themselves does not change the result. The regex table
        // is built later by initREGEX_ARRAY because it needs config values.
        initCODE_MANDATORY_PRECONDITION();
        initACCESIBLE_OPTION();
        initTYPE_OPTION_EMES();
        initEMES_SELECTOR();
        initMETHOD_INIT_PARAM();
        initINT_CLASSES();
    }

    /**
     * A null op throws NullPointerException from the Hashtable, and an unregistered op returns
     * null. The plain getters below behave the same way, except getMethodAccesibleOption, which
     * checks for null first.
     */
    public static String getPropertyCode(PROPERTY_OPTION op) {
        return properties_code_name.get(op);
    }

    public static ArrayList<ACCESIBLE_OPTION> getMethodAccesibleOption(PROPERTY_OPTION op) {
        return (op != null) ? accesible_option.get(op) : null;
    }

    /**
     * Returns null for a property that was never registered, so a caller that unboxes the result
     * must handle null.
     */
    public static Boolean getMandatoryOption(PROPERTY_OPTION op) {
        return mandatory_option.get(op);
    }

    /**
     * Returns the NAME property that must be set for op to be used, or null for NAME properties
     * and other independent ones.
     */
    public static PROPERTY_OPTION getSubCondition(PROPERTY_OPTION op) {
        return sub_condition_property.get(op);
    }

    /**
     * Returns null before initREGEX_ARRAY has run, and afterwards for any marker whose config
     * value was absent.
     */
    public static String getMarkRegex(ACCESIBLE_OPTION op) {
        return mark_regex_array.get(op);
    }

    /**
     * Hashtable enumeration does not follow insertion order, so the order of the groups in this
     * string is not fixed.
     */
    public static String getFindRegex() {
        return findRegex;
    }

    /**
     * Stations come back as plain STATION here because subtypes are off. A kind missing from the
     * inner map returns null directly, for example a signal asked for under GETTER_ENTRY. A
     * missing level, such as OUT for REQUEST_GREEN, or a null kind for an unknown element makes
     * the chained lookup throw NullPointerException, which is caught and turned into null.
     */
    public static PROPERTY_OPTION getProperty(METHOD_TYPE methodType, METHOD_OPTION methodOption, EMESInterface emes) {
        EMES_TYPE emesType = getEmesType(emes, false);
        try {
            return getTypeOptionEmesProp(methodType, methodOption, emesType);
        } catch (NullPointerException ex) {
            return null;
        }
    }

    private static PROPERTY_OPTION getTypeOptionEmesProp(METHOD_TYPE methodType, METHOD_OPTION methodOption, EMES_TYPE emesType) {
        // Each get runs on the result of the one before, so a null at any level throws
        // NullPointerException at the next step.
        return typeOptionEmesProp.get(methodType).get(methodOption).get(emesType);
    }

    /**
     * The instanceof checks run in a fixed order, and an object matching several types takes the
     * first match. With entryStationTypeSupport true, a station is DEFAULT_STATION if its station
     * element is default, otherwise STATION or ENTRY_STATION depending on isEntry. With false,
     * every station is STATION. Null and unmatched objects give null.
     */
    public static EMES_TYPE getEmesType(EMESInterface emes, boolean entryStationTypeSupport) {
        if (emes instanceof EMEntryElement) {
            return EMES_TYPE.ENTRY;
        } else if (emes instanceof EMSignalElement) {
            return EMES_TYPE.SIGNAL;
        } else if (emes instanceof EMSwitchElement) {
            return EMES_TYPE.SWITCH;
        } else if (emes instanceof EMMicroSectionElement) {
            return EMES_TYPE.SECTION;
        } else {
            if (entryStationTypeSupport) {
                // The default check comes first, so a default station that is also an entry is
                // reported as DEFAULT_STATION.
                if ((emes instanceof EMStationElement)
                        && ((IStationElement) ((EMStationElement) emes).getStationElem()).isDefault()) {
                    return EMES_TYPE.DEFAULT_STATION;
                } else if (emes instanceof EMStationElement
                        && !((EMStationElement) emes).isEntry()) {
                    return EMES_TYPE.STATION;
                } else if ((emes instanceof EMStationElement) && ((EMStationElement) emes).isEntry()) {
                    return EMES_TYPE.ENTRY_STATION;
                }
            } else if (emes instanceof EMStationElement) {
                return EMES_TYPE.STATION;
            }
            // Only non-station objects get here, because both station paths above return for every
            // EMStationElement.
            if (emes instanceof EMTrain) {
                return EMES_TYPE.TRAIN;
            } else {
                return null;
            }
        }
    }

    /**
     * True when ao is the marker registered for the type's own element index. For example,
     * REQUEST_DEPARTURE_STATION with STATION_PARAM_1 gives true, while STATION_PARAM_2 or
     * TRAIN_PARAM give false. A null type throws from the Hashtable.
     */
    public static boolean isAccesibleOpIdentForMethod(METHOD_TYPE type, ACCESIBLE_OPTION ao) {
        return (methodsInitParam.get(type) == ao);
    }

    /**
     * Registers the config key of each property, whether it must be present, and which NAME
     * property a PARAM or OUT property depends on. Properties registered with the short overloads
     * get mandatory FALSE, so every property listed here has an entry in mandatory_option.
     */
    private static void initCODE_MANDATORY_PRECONDITION() {
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.MAIN_CLASS_NAME, "mainClassName");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.ENTRY_STATE, "entryState");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SIGNAL_STATE, "sigState");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SWITCH_STATE, "swchState");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SECTION_STATE, "sectionState");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.ENTRY_STATE_GREEN, "entryOpenState");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.ENTRY_STATE_RED, "entryCloseState");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SIGNAL_STATE_GREEN, "signalGreenState");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SIGNAL_STATE_RED, "signalRedState");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SWITCH_STATE_OPEN, "switchOpenState");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SWITCH_STATE_CLOSE, "switchCloseState");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SECTION_STATE_FREE, "sectionFreeState");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SECTION_STATE_OCCUP, "sectionOccupState");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.ENTRY_INDEX, "entryIndex");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SIGNAL_INDEX, "sigIndex");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SWITCH_INDEX, "swchIndex");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SECTION_INDEX, "sectionIndex");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.STATION_INDEX, "stationIndex");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.TRAIN_INDEX, "trainIndex");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.ENTRY_INDEX_NAME, "entryIndexName");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.ENTRY_STATION_INDEX_NAME, "entryIndexStationName");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SIGNAL_INDEX_NAME, "sigIndexName");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SWITCH_INDEX_NAME, "swchIndexName");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SECTION_INDEX_NAME, "sectionIndexName");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.STATION_INDEX_NAME, "stationIndexName");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.NULL_STATION_INDEX_NAME, "missingStationIndexName");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.TRAIN_INDEX_NAME, "trainIndexName");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.ENTRY_GETTER_NAME, "getEntryNames");
        // Registered as mandatory TRUE, while the other getter names stay optional.
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SIGNAL_GETTER_NAME, "getSignalNames", Boolean.TRUE);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SWITCH_GETTER_NAME, "getSwitchNames");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SECTION_GETTER_NAME, "getSectionNames");
        // The three-argument form with a property stores mandatory FALSE and makes this PARAM
        // depend on ENTRY_GETTER_NAME.
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.ENTRY_GETTER_PARAM, "getEntryParams", PROPERTY_OPTION.ENTRY_GETTER_NAME);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SIGNAL_GETTER_PARAM, "getSignalParams", PROPERTY_OPTION.SIGNAL_GETTER_NAME);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SWITCH_GETTER_PARAM, "getSwitchParams", PROPERTY_OPTION.SWITCH_GETTER_NAME);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SECTION_GETTER_PARAM, "getSectionParams", PROPERTY_OPTION.SECTION_GETTER_NAME);
        // The four-argument form makes the entry output mandatory while it still depends on
        // ENTRY_GETTER_NAME, which is itself optional.
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.ENTRY_GETTER_OUT, "getEntryOut", Boolean.TRUE, PROPERTY_OPTION.ENTRY_GETTER_NAME);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SIGNAL_GETTER_OUT, "getSignalOut", Boolean.TRUE, PROPERTY_OPTION.SIGNAL_GETTER_NAME);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SWITCH_GETTER_OUT, "getSwitchOut", PROPERTY_OPTION.SWITCH_GETTER_NAME);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SECTION_GETTER_OUT, "getSectionOut", PROPERTY_OPTION.SECTION_GETTER_NAME);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.ENTRY_SHORTCUT, "entryShortcut");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SIGNAL_SHORTCUT, "signalShortcut");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SWITCH_SHORTCUT, "switchShortcut");

        // The request-green name and the request-departure-entry name are mandatory, and the
        // request-departure-station name is not.
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.REQUEST_GREEN_NAME, "requestGreen", Boolean.TRUE);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_NAME, "requestDepartureStation");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_NAME, "requestDepartureEntry", Boolean.TRUE);

        putPropertyCodeMandatoryOption(PROPERTY_OPTION.REQUEST_GREEN_PARAM, "requestGreenParams", PROPERTY_OPTION.REQUEST_GREEN_NAME);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_PARAM, "requestDepartureStationParams", PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_NAME);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_PARAM, "requestDepartureEntryParams", PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_NAME);

        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SECTION_ENTER_NAME, "sectionEnter");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SECTION_LEAVE_NAME, "sectionLeave");

        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SECTION_ENTER_PARAM, "sectionEnterParams", PROPERTY_OPTION.SECTION_ENTER_NAME);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.SECTION_LEAVE_PARAM, "sectionLeaveParams", PROPERTY_OPTION.SECTION_LEAVE_NAME);

        putPropertyCodeMandatoryOption(PROPERTY_OPTION.TURN_SIGNAL_ON_NAME, "turnSignalOn");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.TURN_SIGNAL_OFF_NAME, "turnSignalOff");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.TURN_SWITCH_ON_NAME, "turnSwitchOn");
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.TURN_SWITCH_OFF_NAME, "turnSwitchOff");

        putPropertyCodeMandatoryOption(PROPERTY_OPTION.TURN_SIGNAL_ON_PARAM, "turnSignalOnParams", PROPERTY_OPTION.TURN_SIGNAL_ON_NAME);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.TURN_SIGNAL_OFF_PARAM, "turnSignalOffParams", PROPERTY_OPTION.TURN_SIGNAL_OFF_NAME);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.TURN_SWITCH_ON_PARAM, "turnSwitchOnParams", PROPERTY_OPTION.TURN_SWITCH_ON_NAME);
        putPropertyCodeMandatoryOption(PROPERTY_OPTION.TURN_SWITCH_OFF_PARAM, "turnSwitchOffParams", PROPERTY_OPTION.TURN_SWITCH_OFF_NAME);
    }

    /**
     * Each method type maps to one element kind, and several types can share a kind. For example,
     * GETTER_SECTION, SECTION_ENTER and SECTION_LEAVE all select SECTION.
     */
    private static void initEMES_SELECTOR() {
        emesSelection.put(METHOD_TYPE.GETTER_ENTRY, EMES_TYPE.ENTRY);
        emesSelection.put(METHOD_TYPE.GETTER_SIGNAL, EMES_TYPE.SIGNAL);
        emesSelection.put(METHOD_TYPE.GETTER_SWITCH, EMES_TYPE.SWITCH);
        emesSelection.put(METHOD_TYPE.GETTER_SECTION, EMES_TYPE.SECTION);
        emesSelection.put(METHOD_TYPE.REQUEST_DEPARTURE_ENTRY, EMES_TYPE.ENTRY);
        // Only STATION is used, never a station subtype. filterEmesByMethodType classifies
        // elements without subtypes, so default and entry stations also pass.
        emesSelection.put(METHOD_TYPE.REQUEST_DEPARTURE_STATION, EMES_TYPE.STATION);
        emesSelection.put(METHOD_TYPE.REQUEST_GREEN, EMES_TYPE.SIGNAL);
        emesSelection.put(METHOD_TYPE.SECTION_ENTER, EMES_TYPE.SECTION);
        emesSelection.put(METHOD_TYPE.SECTION_LEAVE, EMES_TYPE.SECTION);
        emesSelection.put(METHOD_TYPE.TURN_SIGNAL_ON, EMES_TYPE.SIGNAL);
        emesSelection.put(METHOD_TYPE.TURN_SIGNAL_OFF, EMES_TYPE.SIGNAL);
        emesSelection.put(METHOD_TYPE.TURN_SWITCH_ON, EMES_TYPE.SWITCH);
        emesSelection.put(METHOD_TYPE.TURN_SWITCH_OFF, EMES_TYPE.SWITCH);
    }

    /**
     * Primitive classes are listed separately because int.class and Integer.class are distinct
     * Class objects and would not match each other.
     */
    private static void initINT_CLASSES() {
        intClasses.add(Byte.class);
        intClasses.add(Short.class);
        intClasses.add(Integer.class);
        intClasses.add(Long.class);
        intClasses.add(Number.class);
        intClasses.add(byte.class);
        intClasses.add(int.class);
        intClasses.add(short.class);
        intClasses.add(long.class);
    }

    private static void initMETHOD_INIT_PARAM() {
        methodsInitParam.put(METHOD_TYPE.GETTER_ENTRY, ACCESIBLE_OPTION.ENTRY_PARAM);
        methodsInitParam.put(METHOD_TYPE.GETTER_SIGNAL, ACCESIBLE_OPTION.SIGNAL_PARAM);
        methodsInitParam.put(METHOD_TYPE.GETTER_SWITCH, ACCESIBLE_OPTION.SWITCH_PARAM);
        methodsInitParam.put(METHOD_TYPE.GETTER_SECTION, ACCESIBLE_OPTION.SECTION_PARAM);
        methodsInitParam.put(METHOD_TYPE.REQUEST_DEPARTURE_ENTRY, ACCESIBLE_OPTION.ENTRY_PARAM);
        // This type's parameter template can hold three station markers, and the plain "%index%"
        // form, STATION_PARAM_1, is the one registered as its own element.
        methodsInitParam.put(METHOD_TYPE.REQUEST_DEPARTURE_STATION, ACCESIBLE_OPTION.STATION_PARAM_1);
        methodsInitParam.put(METHOD_TYPE.REQUEST_GREEN, ACCESIBLE_OPTION.SIGNAL_PARAM);
        methodsInitParam.put(METHOD_TYPE.SECTION_ENTER, ACCESIBLE_OPTION.SECTION_PARAM);
        methodsInitParam.put(METHOD_TYPE.SECTION_LEAVE, ACCESIBLE_OPTION.SECTION_PARAM);
        methodsInitParam.put(METHOD_TYPE.TURN_SIGNAL_ON, ACCESIBLE_OPTION.SIGNAL_PARAM);
        methodsInitParam.put(METHOD_TYPE.TURN_SIGNAL_OFF, ACCESIBLE_OPTION.SIGNAL_PARAM);
        methodsInitParam.put(METHOD_TYPE.TURN_SWITCH_ON, ACCESIBLE_OPTION.SWITCH_PARAM);
        methodsInitParam.put(METHOD_TYPE.TURN_SWITCH_OFF, ACCESIBLE_OPTION.SWITCH_PARAM);
    }

    /**
     * Each call replaces any earlier list for that property. A list with TEXT also accepts a plain
     * identifier. The other markers decide which placeholders createMarkRegex recognises and which
     * ones buildName fills.
     */
    private static void initACCESIBLE_OPTION() {
        putMethodAccesibleOption(PROPERTY_OPTION.ENTRY_STATE, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.INT, ACCESIBLE_OPTION.BOOLEAN);
        putMethodAccesibleOption(PROPERTY_OPTION.SIGNAL_STATE, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.INT, ACCESIBLE_OPTION.BOOLEAN);
        putMethodAccesibleOption(PROPERTY_OPTION.SWITCH_STATE, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.INT, ACCESIBLE_OPTION.BOOLEAN);
        putMethodAccesibleOption(PROPERTY_OPTION.SECTION_STATE, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.INT, ACCESIBLE_OPTION.BOOLEAN);

        putMethodAccesibleOption(PROPERTY_OPTION.ENTRY_STATE_GREEN, ACCESIBLE_OPTION.TEXT);
        putMethodAccesibleOption(PROPERTY_OPTION.ENTRY_STATE_RED, ACCESIBLE_OPTION.TEXT);
        putMethodAccesibleOption(PROPERTY_OPTION.SIGNAL_STATE_GREEN, ACCESIBLE_OPTION.TEXT);
        putMethodAccesibleOption(PROPERTY_OPTION.SIGNAL_STATE_RED, ACCESIBLE_OPTION.TEXT);
        putMethodAccesibleOption(PROPERTY_OPTION.SWITCH_STATE_OPEN, ACCESIBLE_OPTION.TEXT);
        putMethodAccesibleOption(PROPERTY_OPTION.SWITCH_STATE_CLOSE, ACCESIBLE_OPTION.TEXT);
        putMethodAccesibleOption(PROPERTY_OPTION.SECTION_STATE_OCCUP, ACCESIBLE_OPTION.TEXT);
        putMethodAccesibleOption(PROPERTY_OPTION.SECTION_STATE_FREE, ACCESIBLE_OPTION.TEXT);

        putMethodAccesibleOption(PROPERTY_OPTION.ENTRY_INDEX, ACCESIBLE_OPTION.TEXT);
        putMethodAccesibleOption(PROPERTY_OPTION.SIGNAL_INDEX, ACCESIBLE_OPTION.TEXT);
        putMethodAccesibleOption(PROPERTY_OPTION.SWITCH_INDEX, ACCESIBLE_OPTION.TEXT);
        putMethodAccesibleOption(PROPERTY_OPTION.STATION_INDEX, ACCESIBLE_OPTION.TEXT);
        putMethodAccesibleOption(PROPERTY_OPTION.SECTION_INDEX, ACCESIBLE_OPTION.TEXT);
        putMethodAccesibleOption(PROPERTY_OPTION.TRAIN_INDEX, ACCESIBLE_OPTION.TEXT);

        // Index names may use the element's name, number and shortcut. NULL_STATION_INDEX_NAME,
        // below, takes plain text only.
        putMethodAccesibleOption(PROPERTY_OPTION.ENTRY_INDEX_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT);
        putMethodAccesibleOption(PROPERTY_OPTION.ENTRY_STATION_INDEX_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT);
        putMethodAccesibleOption(PROPERTY_OPTION.SIGNAL_INDEX_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT);
        putMethodAccesibleOption(PROPERTY_OPTION.SWITCH_INDEX_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT);
        putMethodAccesibleOption(PROPERTY_OPTION.STATION_INDEX_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT);
        putMethodAccesibleOption(PROPERTY_OPTION.NULL_STATION_INDEX_NAME, ACCESIBLE_OPTION.TEXT);
        // Section index names use WEST_NORTH and EAST_SOUTH, which buildName fills from the
        // section's west and east elements rather than from its own name.
        putMethodAccesibleOption(PROPERTY_OPTION.SECTION_INDEX_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.WEST_NORTH, ACCESIBLE_OPTION.EAST_SOUTH);
        putMethodAccesibleOption(PROPERTY_OPTION.TRAIN_INDEX_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER);

        // Getter names also accept the %public% and %protected% markers. buildName has no case for
        // these, so it leaves them in the text.
        putMethodAccesibleOption(PROPERTY_OPTION.ENTRY_GETTER_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT, ACCESIBLE_OPTION.PUBLIC, ACCESIBLE_OPTION.PROTECTED);
        putMethodAccesibleOption(PROPERTY_OPTION.SIGNAL_GETTER_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT, ACCESIBLE_OPTION.PUBLIC, ACCESIBLE_OPTION.PROTECTED);
        putMethodAccesibleOption(PROPERTY_OPTION.SWITCH_GETTER_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT, ACCESIBLE_OPTION.PUBLIC, ACCESIBLE_OPTION.PROTECTED);
        putMethodAccesibleOption(PROPERTY_OPTION.SECTION_GETTER_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT, ACCESIBLE_OPTION.PUBLIC, ACCESIBLE_OPTION.PROTECTED);

        putMethodAccesibleOption(PROPERTY_OPTION.ENTRY_GETTER_PARAM, ACCESIBLE_OPTION.ENTRY_PARAM, ACCESIBLE_OPTION.COMMAS);
        putMethodAccesibleOption(PROPERTY_OPTION.SIGNAL_GETTER_PARAM, ACCESIBLE_OPTION.SIGNAL_PARAM, ACCESIBLE_OPTION.COMMAS);
        putMethodAccesibleOption(PROPERTY_OPTION.SWITCH_GETTER_PARAM, ACCESIBLE_OPTION.SWITCH_PARAM, ACCESIBLE_OPTION.COMMAS);
        putMethodAccesibleOption(PROPERTY_OPTION.SECTION_GETTER_PARAM, ACCESIBLE_OPTION.SECTION_PARAM, ACCESIBLE_OPTION.COMMAS);

        // An output template allows the element's state marker plus %int% and %boolean%. If the
        // entry state value were configured as "st", createMarkRegex would give
        // "(%st%)|(%int%)|(%boolean%)".
        putMethodAccesibleOption(PROPERTY_OPTION.ENTRY_GETTER_OUT, ACCESIBLE_OPTION.ENTRY_OUT, ACCESIBLE_OPTION.INT, ACCESIBLE_OPTION.BOOLEAN);
        putMethodAccesibleOption(PROPERTY_OPTION.SIGNAL_GETTER_OUT, ACCESIBLE_OPTION.SIGNAL_OUT, ACCESIBLE_OPTION.INT, ACCESIBLE_OPTION.BOOLEAN);
        putMethodAccesibleOption(PROPERTY_OPTION.SWITCH_GETTER_OUT, ACCESIBLE_OPTION.SWITCH_OUT, ACCESIBLE_OPTION.INT, ACCESIBLE_OPTION.BOOLEAN);
        putMethodAccesibleOption(PROPERTY_OPTION.SECTION_GETTER_OUT, ACCESIBLE_OPTION.SECTION_OUT, ACCESIBLE_OPTION.INT, ACCESIBLE_OPTION.BOOLEAN);

        putMethodAccesibleOption(PROPERTY_OPTION.REQUEST_GREEN_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT);
        putMethodAccesibleOption(PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT);
        putMethodAccesibleOption(PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT, ACCESIBLE_OPTION.DIRECTION, ACCESIBLE_OPTION.IGNORE);

        // Request parameters may carry the element index, a station index in three forms, a train
        // index and separators.
        putMethodAccesibleOption(PROPERTY_OPTION.REQUEST_GREEN_PARAM, ACCESIBLE_OPTION.SIGNAL_PARAM, ACCESIBLE_OPTION.STATION_PARAM_3, ACCESIBLE_OPTION.STATION_PARAM_2, ACCESIBLE_OPTION.STATION_PARAM_1, ACCESIBLE_OPTION.TRAIN_PARAM, ACCESIBLE_OPTION.COMMAS);
        putMethodAccesibleOption(PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_PARAM, ACCESIBLE_OPTION.ENTRY_PARAM, ACCESIBLE_OPTION.STATION_PARAM_3, ACCESIBLE_OPTION.STATION_PARAM_2, ACCESIBLE_OPTION.STATION_PARAM_1, ACCESIBLE_OPTION.TRAIN_PARAM, ACCESIBLE_OPTION.COMMAS);
        putMethodAccesibleOption(PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_PARAM, ACCESIBLE_OPTION.SECTION_PARAM, ACCESIBLE_OPTION.STATION_PARAM_3, ACCESIBLE_OPTION.STATION_PARAM_2, ACCESIBLE_OPTION.STATION_PARAM_1, ACCESIBLE_OPTION.TRAIN_PARAM, ACCESIBLE_OPTION.COMMAS);

        // Entering a section supports the actual and next element names and shortcuts, and leaving
        // supports actual and previous instead. This matches buildName, which fills NXT markers
        // only for SECTION_ENTER_NAME and PRE markers only for SECTION_LEAVE_NAME.
        putMethodAccesibleOption(PROPERTY_OPTION.SECTION_ENTER_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT, ACCESIBLE_OPTION.DIRECTION, ACCESIBLE_OPTION.NAME_ACT, ACCESIBLE_OPTION.NAME_NXT, ACCESIBLE_OPTION.SHORTCUT_ACT, ACCESIBLE_OPTION.SHORTCUT_NXT);
        putMethodAccesibleOption(PROPERTY_OPTION.SECTION_LEAVE_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT, ACCESIBLE_OPTION.DIRECTION, ACCESIBLE_OPTION.NAME_ACT, ACCESIBLE_OPTION.NAME_PRE, ACCESIBLE_OPTION.SHORTCUT_ACT, ACCESIBLE_OPTION.SHORTCUT_PRE);
        putMethodAccesibleOption(PROPERTY_OPTION.SECTION_ENTER_PARAM, ACCESIBLE_OPTION.SECTION_PARAM, ACCESIBLE_OPTION.TRAIN_PARAM, ACCESIBLE_OPTION.COMMAS);
        putMethodAccesibleOption(PROPERTY_OPTION.SECTION_LEAVE_PARAM, ACCESIBLE_OPTION.SECTION_PARAM, ACCESIBLE_OPTION.TRAIN_PARAM, ACCESIBLE_OPTION.COMMAS);

        putMethodAccesibleOption(PROPERTY_OPTION.TURN_SIGNAL_ON_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT);
        putMethodAccesibleOption(PROPERTY_OPTION.TURN_SIGNAL_OFF_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT);
        putMethodAccesibleOption(PROPERTY_OPTION.TURN_SWITCH_ON_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT);
        putMethodAccesibleOption(PROPERTY_OPTION.TURN_SWITCH_OFF_NAME, ACCESIBLE_OPTION.TEXT, ACCESIBLE_OPTION.NAME, ACCESIBLE_OPTION.NUMBER, ACCESIBLE_OPTION.SHORTCUT);

        putMethodAccesibleOption(PROPERTY_OPTION.TURN_SIGNAL_ON_PARAM, ACCESIBLE_OPTION.SIGNAL_PARAM, ACCESIBLE_OPTION.COMMAS);
        putMethodAccesibleOption(PROPERTY_OPTION.TURN_SIGNAL_OFF_PARAM, ACCESIBLE_OPTION.SIGNAL_PARAM, ACCESIBLE_OPTION.COMMAS);
        putMethodAccesibleOption(PROPERTY_OPTION.TURN_SWITCH_ON_PARAM, ACCESIBLE_OPTION.SWITCH_PARAM, ACCESIBLE_OPTION.COMMAS);
        putMethodAccesibleOption(PROPERTY_OPTION.TURN_SWITCH_OFF_PARAM, ACCESIBLE_OPTION.SWITCH_PARAM, ACCESIBLE_OPTION.COMMAS);
    }

    /**
     * Builds the three-level table, with a fresh inner map for every slot. If one map were reused,
     * NAME and PARAM would share it and the later put would overwrite the earlier property.
     */
    private static void initTYPE_OPTION_EMES() {

        Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>> optEmesProp = new Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>();
        Hashtable<EMES_TYPE, PROPERTY_OPTION> emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        // ENTRY Getter
        emesProp.put(EMES_TYPE.ENTRY, PROPERTY_OPTION.ENTRY_GETTER_NAME);
        optEmesProp.put(METHOD_OPTION.NAME, emesProp);
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.ENTRY, PROPERTY_OPTION.ENTRY_GETTER_PARAM);
        optEmesProp.put(METHOD_OPTION.PARAM, emesProp);
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.ENTRY, PROPERTY_OPTION.ENTRY_GETTER_OUT);
        optEmesProp.put(METHOD_OPTION.OUT, emesProp);
        typeOptionEmesProp.put(METHOD_TYPE.GETTER_ENTRY, optEmesProp);

        //Signal Getter
        optEmesProp = new Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>();
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SIGNAL, PROPERTY_OPTION.SIGNAL_GETTER_NAME);
        optEmesProp.put(METHOD_OPTION.NAME, emesProp);
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SIGNAL, PROPERTY_OPTION.SIGNAL_GETTER_PARAM);
        optEmesProp.put(METHOD_OPTION.PARAM, emesProp);
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SIGNAL, PROPERTY_OPTION.SIGNAL_GETTER_OUT);
        optEmesProp.put(METHOD_OPTION.OUT, emesProp);
        typeOptionEmesProp.put(METHOD_TYPE.GETTER_SIGNAL, optEmesProp);

        //Switch Getter
        optEmesProp = new Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>();
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SWITCH, PROPERTY_OPTION.SWITCH_GETTER_NAME);
        optEmesProp.put(METHOD_OPTION.NAME, emesProp);
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SWITCH, PROPERTY_OPTION.SWITCH_GETTER_PARAM);
        optEmesProp.put(METHOD_OPTION.PARAM, emesProp);
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SWITCH, PROPERTY_OPTION.SWITCH_GETTER_OUT);
        optEmesProp.put(METHOD_OPTION.OUT, emesProp);
        typeOptionEmesProp.put(METHOD_TYPE.GETTER_SWITCH, optEmesProp);

        // SECTION Getter
        optEmesProp = new Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>();
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SECTION, PROPERTY_OPTION.SECTION_GETTER_NAME);
        optEmesProp.put(METHOD_OPTION.NAME, emesProp);
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SECTION, PROPERTY_OPTION.SECTION_GETTER_PARAM);
        optEmesProp.put(METHOD_OPTION.PARAM, emesProp);
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SECTION, PROPERTY_OPTION.SECTION_GETTER_OUT);
        optEmesProp.put(METHOD_OPTION.OUT, emesProp);
        typeOptionEmesProp.put(METHOD_TYPE.GETTER_SECTION, optEmesProp);

        // Request, section and turn method types get NAME and PARAM slots only, so an OUT lookup
        // for them returns null through getProperty.
        optEmesProp = new Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>();
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SIGNAL, PROPERTY_OPTION.REQUEST_GREEN_NAME);
        optEmesProp.put(METHOD_OPTION.NAME, emesProp);

        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SIGNAL, PROPERTY_OPTION.REQUEST_GREEN_PARAM);
        optEmesProp.put(METHOD_OPTION.PARAM, emesProp);
        typeOptionEmesProp.put(METHOD_TYPE.REQUEST_GREEN, optEmesProp);

        optEmesProp = new Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>();
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.STATION, PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_NAME);
        optEmesProp.put(METHOD_OPTION.NAME, emesProp);

        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.STATION, PROPERTY_OPTION.REQUEST_DEPARTURE_STATION_PARAM);
        optEmesProp.put(METHOD_OPTION.PARAM, emesProp);
        typeOptionEmesProp.put(METHOD_TYPE.REQUEST_DEPARTURE_STATION, optEmesProp);

        optEmesProp = new Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>();
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.ENTRY, PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_NAME);
        optEmesProp.put(METHOD_OPTION.NAME, emesProp);

        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.ENTRY, PROPERTY_OPTION.REQUEST_DEPARTURE_ENTRY_PARAM);
        optEmesProp.put(METHOD_OPTION.PARAM, emesProp);
        typeOptionEmesProp.put(METHOD_TYPE.REQUEST_DEPARTURE_ENTRY, optEmesProp);

        // SECTION Enter 
        optEmesProp = new Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>();
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SECTION, PROPERTY_OPTION.SECTION_ENTER_NAME);
        optEmesProp.put(METHOD_OPTION.NAME, emesProp);

        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SECTION, PROPERTY_OPTION.SECTION_ENTER_PARAM);
        optEmesProp.put(METHOD_OPTION.PARAM, emesProp);
        typeOptionEmesProp.put(METHOD_TYPE.SECTION_ENTER, optEmesProp);

        // SECTION LEAVE 
        optEmesProp = new Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>();
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SECTION, PROPERTY_OPTION.SECTION_LEAVE_NAME);
        optEmesProp.put(METHOD_OPTION.NAME, emesProp);

        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SECTION, PROPERTY_OPTION.SECTION_LEAVE_PARAM);
        optEmesProp.put(METHOD_OPTION.PARAM, emesProp);
        typeOptionEmesProp.put(METHOD_TYPE.SECTION_LEAVE, optEmesProp);


        // SIGNAL Turn Signal on 
        optEmesProp = new Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>();
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SIGNAL, PROPERTY_OPTION.TURN_SIGNAL_ON_NAME);
        optEmesProp.put(METHOD_OPTION.NAME, emesProp);

        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SIGNAL, PROPERTY_OPTION.TURN_SIGNAL_ON_PARAM);
        optEmesProp.put(METHOD_OPTION.PARAM, emesProp);
        typeOptionEmesProp.put(METHOD_TYPE.TURN_SIGNAL_ON, optEmesProp);

        // SWITCH Turn Switch on 

        optEmesProp = new Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>();
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SWITCH, PROPERTY_OPTION.TURN_SWITCH_ON_NAME);
        optEmesProp.put(METHOD_OPTION.NAME, emesProp);

        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SWITCH, PROPERTY_OPTION.TURN_SWITCH_ON_PARAM);
        optEmesProp.put(METHOD_OPTION.PARAM, emesProp);
        typeOptionEmesProp.put(METHOD_TYPE.TURN_SWITCH_ON, optEmesProp);

        // SIGNAL Turn Signal off 
        optEmesProp = new Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>();
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SIGNAL, PROPERTY_OPTION.TURN_SIGNAL_OFF_NAME);
        optEmesProp.put(METHOD_OPTION.NAME, emesProp);

        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SIGNAL, PROPERTY_OPTION.TURN_SIGNAL_OFF_PARAM);
        optEmesProp.put(METHOD_OPTION.PARAM, emesProp);
        typeOptionEmesProp.put(METHOD_TYPE.TURN_SIGNAL_OFF, optEmesProp);

        // SWITCH Turn Switch off 

        optEmesProp = new Hashtable<METHOD_OPTION, Hashtable<EMES_TYPE, PROPERTY_OPTION>>();
        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SWITCH, PROPERTY_OPTION.TURN_SWITCH_OFF_NAME);
        optEmesProp.put(METHOD_OPTION.NAME, emesProp);

        emesProp = new Hashtable<EMES_TYPE, PROPERTY_OPTION>();
        emesProp.put(EMES_TYPE.SWITCH, PROPERTY_OPTION.TURN_SWITCH_OFF_PARAM);
        optEmesProp.put(METHOD_OPTION.PARAM, emesProp);
        typeOptionEmesProp.put(METHOD_TYPE.TURN_SWITCH_OFF, optEmesProp);
    }

    /**
     * Must run after the config is loaded and before getMarkRegex, createMarkRegex or buildName
     * are used. Fixed markers carry their percent signs in the literal. Config-based markers get
     * their percent signs from before and after, so the configured value itself is used as regex
     * text.
     */
    public static void initREGEX_ARRAY(EM_Config config) {
        putRegexArray(ACCESIBLE_OPTION.PUBLIC, "", "", "%public%");
        putRegexArray(ACCESIBLE_OPTION.PROTECTED, "", "", "%protected%");
        putRegexArray(ACCESIBLE_OPTION.INT, "", "", "%int%");
        putRegexArray(ACCESIBLE_OPTION.BOOLEAN, "", "", "%boolean%");

        putRegexArray(ACCESIBLE_OPTION.NAME, "", "", "%name%");
        putRegexArray(ACCESIBLE_OPTION.NAME_ACT, "", "", "%nameAct%");
        putRegexArray(ACCESIBLE_OPTION.NAME_NXT, "", "", "%nameNxt%");
        putRegexArray(ACCESIBLE_OPTION.NAME_PRE, "", "", "%namePre%");
        putRegexArray(ACCESIBLE_OPTION.DIRECTION, "", "", "%direction%");
        putRegexArray(ACCESIBLE_OPTION.NUMBER, "", "", "%number%");
        putRegexArray(ACCESIBLE_OPTION.WEST_NORTH, "", "", "%west%");
        putRegexArray(ACCESIBLE_OPTION.EAST_SOUTH, "", "", "%east%");
        // TEXT matches a letter followed by word characters, for example "turnOn2". It has no
        // percent signs, so it matches plain identifiers.
        putRegexArray(ACCESIBLE_OPTION.TEXT, "", "", "\\p{Alpha}+\\w*");
        putRegexArray(ACCESIBLE_OPTION.SHORTCUT, "", "", "%shortcut%");
        putRegexArray(ACCESIBLE_OPTION.SHORTCUT_ACT, "", "", "%shortcutAct%");
        putRegexArray(ACCESIBLE_OPTION.SHORTCUT_NXT, "", "", "%shortcutNxt%");
        putRegexArray(ACCESIBLE_OPTION.SHORTCUT_PRE, "", "", "%shortcutPre%");
        putRegexArray(ACCESIBLE_OPTION.IGNORE, "", "", "%ignore%");
        putRegexArray(ACCESIBLE_OPTION.COMMAS, "", "", "[,;]");
        // Matches any %identifier%, for example "%foo%", whether or not it is one of the markers
        // listed here.
        putRegexArray(ACCESIBLE_OPTION.UNNOWN_MARK, "%", "%", "\\p{Alpha}+\\w*");

        // Output markers are built from the configured state name. If SIGNAL_STATE were "state",
        // SIGNAL_OUT would become "%state%". A missing config value leaves no entry for the
        // marker.
        putRegexArray(ACCESIBLE_OPTION.ENTRY_OUT, "%", "%", config.getProperty(PROPERTY_OPTION.ENTRY_STATE));
        putRegexArray(ACCESIBLE_OPTION.SIGNAL_OUT, "%", "%", config.getProperty(PROPERTY_OPTION.SIGNAL_STATE));
        putRegexArray(ACCESIBLE_OPTION.SWITCH_OUT, "%", "%", config.getProperty(PROPERTY_OPTION.SWITCH_STATE));
        putRegexArray(ACCESIBLE_OPTION.SECTION_OUT, "%", "%", config.getProperty(PROPERTY_OPTION.SECTION_STATE));

        putRegexArray(ACCESIBLE_OPTION.ENTRY_PARAM, "%", "%", config.getProperty(PROPERTY_OPTION.ENTRY_INDEX));
        putRegexArray(ACCESIBLE_OPTION.SIGNAL_PARAM, "%", "%", config.getProperty(PROPERTY_OPTION.SIGNAL_INDEX));
        putRegexArray(ACCESIBLE_OPTION.SWITCH_PARAM, "%", "%", config.getProperty(PROPERTY_OPTION.SWITCH_INDEX));
        putRegexArray(ACCESIBLE_OPTION.STATION_PARAM_1, "%", "%", config.getProperty(PROPERTY_OPTION.STATION_INDEX));
        // The "." in these suffixes is the regex any-character. With index "st", STATION_PARAM_2
        // matches "%st.f%" and also "%stXf%", and STATION_PARAM_3 matches "%st.12%" or any other
        // run of one or more digits.
        putRegexArray(ACCESIBLE_OPTION.STATION_PARAM_2, "%", ".f%", config.getProperty(PROPERTY_OPTION.STATION_INDEX));
        putRegexArray(ACCESIBLE_OPTION.STATION_PARAM_3, "%", ".\\d+%", config.getProperty(PROPERTY_OPTION.STATION_INDEX));
        putRegexArray(ACCESIBLE_OPTION.SECTION_PARAM, "%", "%", config.getProperty(PROPERTY_OPTION.SECTION_INDEX));
        putRegexArray(ACCESIBLE_OPTION.TRAIN_PARAM, "%", "%", config.getProperty(PROPERTY_OPTION.TRAIN_INDEX));
        // Joins every stored regex into findRegex as "(a)|(b)|...". Nothing clears findRegex
        // first, so a second call appends all the groups again to the existing string.
        Enumeration e = mark_regex_array.elements();
        while (e.hasMoreElements()) {
            String s = (String) e.nextElement();
            // The first group starts the string without a leading "|". Each later one is appended
            // as "|(" plus the regex plus ")".
            if (findRegex == null) {
                findRegex = "(" + s + ")";
            } else {
                findRegex = getFindRegex() + "|(" + s + ")";
            }

        }
    }

    /**
     * Maps a marker whose regex comes from config back to that config property, and all three
     * station forms share STATION_INDEX. Markers with fixed regexes give null. A null ao throws
     * NullPointerException when the switch runs.
     */
    public static PROPERTY_OPTION accesibleOptionToPropertyEnum(ACCESIBLE_OPTION ao) {
        switch (ao) {
            case ENTRY_OUT:
                return PROPERTY_OPTION.ENTRY_STATE;
            case SIGNAL_OUT:
                return PROPERTY_OPTION.SIGNAL_STATE;
            case SWITCH_OUT:
                return PROPERTY_OPTION.SWITCH_STATE;
            case SECTION_OUT:
                return PROPERTY_OPTION.SECTION_STATE;
            case ENTRY_PARAM:
                return PROPERTY_OPTION.ENTRY_INDEX;
            case SIGNAL_PARAM:
                return PROPERTY_OPTION.SIGNAL_INDEX;
            case SWITCH_PARAM:
                return PROPERTY_OPTION.SWITCH_INDEX;
            case SECTION_PARAM:
                return PROPERTY_OPTION.SECTION_INDEX;
            case STATION_PARAM_1:
                return PROPERTY_OPTION.STATION_INDEX;
            case STATION_PARAM_2:
                return PROPERTY_OPTION.STATION_INDEX;
            case STATION_PARAM_3:
                return PROPERTY_OPTION.STATION_INDEX;
            case TRAIN_PARAM:
                return PROPERTY_OPTION.TRAIN_INDEX;
            default:
                return null;
        }
    }

    /**
     * Builds an alternation of the regexes of the markers op allows, in list order. With signal
     * index "sig", SIGNAL_GETTER_PARAM gives "(%sig%)|([,;])". Returns null when op has no list or
     * none of its markers has a regex yet, and a null op throws from the Hashtable.
     */
    public static String createMarkRegex(PROPERTY_OPTION opt) {
        String result = null;
        ArrayList<ACCESIBLE_OPTION> list = accesible_option.get(opt);
        if (list != null) {
            for (ACCESIBLE_OPTION ao : list) {
                result = extendMarkRegex(ao, result);
            }
        }
        return result;
    }

    /**
     * A marker without a regex leaves result unchanged. Otherwise s is added as a new group unless
     * the text s followed by ")" already occurs. That check also skips s when it ends an earlier
     * group, so an equal regex is added once.
     */
    private static String extendMarkRegex(ACCESIBLE_OPTION aop, String result) {
        String s = mark_regex_array.get(aop);
        if (result != null && s != null) {
            if (!result.contains(s + ")")) {
                result += "|(" + s + ")";
            }
        }
        if (result == null && s != null) {
            result = "(" + s + ")";
        }
        return result;
    }

    /**
     * Returns each distinct element once, as the keys of a Hashtable, so the original order is
     * lost. A null element throws NullPointerException.
     */
    private static Enumeration uniqItem(Enumeration e) {
        Hashtable ht = new Hashtable();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            if (!ht.containsKey(o)) {
                ht.put(o, o);
            }
        }
        return ht.keys();
    }

    /**
     * Consumes the enumeration, and an empty one gives an empty list. Elements are classified
     * without station subtypes, so every station element passes for REQUEST_DEPARTURE_STATION,
     * while elements of unknown kind are dropped. A null mType throws from the Hashtable.
     */
    public static ArrayList<EMESInterface> filterEmesByMethodType(METHOD_TYPE mType, Enumeration<EMESInterface> e) {
        ArrayList<EMESInterface> list = new ArrayList<EMESInterface>();
        while (e.hasMoreElements()) {
            EMESInterface emes = e.nextElement();
            EMES_TYPE emesType = EM_ConfigInit.getEmesType(emes, false);
            EMES_TYPE allowedEmesType = EM_ConfigInit.emesSelection.get(mType);
            if ((emesType != null) && (allowedEmesType != null) && (emesType == allowedEmesType)) {
                list.add(emes);
            }
        }
        return list;
    }

    /**
     * Replaces, in list order, each marker that op allows in text with values taken from emes, and
     * returns the result. Markers without a case here, such as TEXT, PUBLIC, PROTECTED, IGNORE,
     * COMMAS and the parameter and output markers, stay as they are. Example: "turn%name%%number%"
     * for TURN_SIGNAL_ON_NAME on element "S" with number 3 becomes "turnS%number%", then "turnS3".
     */
    public static String buildName(String text, PROPERTY_OPTION op, EMESInterface emes) {
        ArrayList<ACCESIBLE_OPTION> list = EM_ConfigInit.accesible_option.get(op);
        // If the list, text or emes is null, text is returned unchanged. op must already be
        // non-null, because the Hashtable lookup above rejects a null key.
        if (list != null && text != null && emes != null && op != null) {
            for (ACCESIBLE_OPTION ao : list) {
                // Any exception is swallowed and leaves that marker unreplaced. Examples are a
                // null regex before initREGEX_ARRAY, a null name, or a name with "$" or "\" that
                // replaceAll treats as special in a replacement.
                try {
                    switch (ao) {
                        case NAME:
                            if (emes instanceof EMElements) {
                                text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), ((EMElements) emes).getName());
                            }
                            break;
                        case NAME_ACT:
                            if (emes instanceof EMMicroSectionElement) {
                                EMMicroSectionElement msece = (EMMicroSectionElement) emes;
                                // Entering left to right, the actual element is the west one and
                                // the next is the east one, and right to left swaps them. Leaving
                                // picks the opposite side for actual: leaving left to right gives
                                // actual east and previous west.
                                if (op == PROPERTY_OPTION.SECTION_ENTER_NAME) {
                                    if (msece.isLeftRightDirection()) {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getWestElement().getName());
                                    } else {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getEastElement().getName());
                                    }
                                } else if (op == PROPERTY_OPTION.SECTION_LEAVE_NAME) {
                                    if (msece.isLeftRightDirection()) {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getEastElement().getName());
                                    } else {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getWestElement().getName());
                                    }
                                }
                            }
                            break;
                        case NAME_NXT:
                            if (emes instanceof EMMicroSectionElement) {
                                EMMicroSectionElement msece = (EMMicroSectionElement) emes;
                                // Filled only for SECTION_ENTER_NAME. For any other op the marker
                                // stays in the text.
                                if (op == PROPERTY_OPTION.SECTION_ENTER_NAME) {
                                    if (msece.isLeftRightDirection()) {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getEastElement().getName());
                                    } else {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getWestElement().getName());
                                    }
                                }
                            }
                            break;
                        case NAME_PRE:
                            if (emes instanceof EMMicroSectionElement) {
                                EMMicroSectionElement msece = (EMMicroSectionElement) emes;
                                // Filled only for SECTION_LEAVE_NAME, taking the side opposite to
                                // the actual element used when leaving.
                                if (op == PROPERTY_OPTION.SECTION_LEAVE_NAME) {
                                    if (msece.isLeftRightDirection()) {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getWestElement().getName());
                                    } else {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getEastElement().getName());
                                    }
                                }
                            }
                            break;
                        case NUMBER:
                            if (emes instanceof EMElements) {
                                EMElements elem = (EMElements) emes;
                                // Integer.MAX_VALUE is replaced by an empty string, so "S%number%"
                                // becomes "S". Number 12 gives "S12".
                                text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), (elem.getNumber() == Integer.MAX_VALUE) ? "" : String.valueOf(elem.getNumber()));
                            }
                            break;
                        case SHORTCUT:
                            if (emes instanceof EMElements) {
                                EMElements elem = (EMElements) emes;
                                // Only plain EMElements values are used here, so this marker takes
                                // the element's own shortcut regardless of direction.
                                text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), ((EMElements) emes).getShortcut());
                            }
                            break;
                        case SHORTCUT_ACT:
                            if (emes instanceof EMMicroSectionElement) {
                                EMMicroSectionElement msece = (EMMicroSectionElement) emes;
                                // Uses the same side choice as NAME_ACT but inserts the
                                // neighbour's shortcut instead of its name.
                                if (op == PROPERTY_OPTION.SECTION_ENTER_NAME) {
                                    if (msece.isLeftRightDirection()) {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getWestElement().getShortcut());
                                    } else {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getEastElement().getShortcut());
                                    }
                                } else if (op == PROPERTY_OPTION.SECTION_LEAVE_NAME) {
                                    if (msece.isLeftRightDirection()) {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getEastElement().getShortcut());
                                    } else {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getWestElement().getShortcut());
                                    }
                                }
                            }
                            break;
                        case SHORTCUT_NXT:
                            if (emes instanceof EMMicroSectionElement) {
                                EMMicroSectionElement msece = (EMMicroSectionElement) emes;
                                if (op == PROPERTY_OPTION.SECTION_ENTER_NAME) {
                                    if (msece.isLeftRightDirection()) {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getEastElement().getShortcut());
                                    } else {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getWestElement().getShortcut());
                                    }
                                }
                            }
                            break;
                        case SHORTCUT_PRE:
                            if (emes instanceof EMMicroSectionElement) {
                                EMMicroSectionElement msece = (EMMicroSectionElement) emes;
                                if (op == PROPERTY_OPTION.SECTION_LEAVE_NAME) {
                                    if (msece.isLeftRightDirection()) {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getWestElement().getShortcut());
                                    } else {
                                        text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getEastElement().getShortcut());
                                    }
                                }
                            }
                            break;
                        case WEST_NORTH:
                            if (emes instanceof EMMicroSectionElement) {
                                EMMicroSectionElement msece = (EMMicroSectionElement) emes;
                                // The west and east elements are used regardless of direction,
                                // unlike the ACT, NXT and PRE markers.
                                text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getWestElement().getName());
                            }
                            break;
                        case EAST_SOUTH:
                            if (emes instanceof EMMicroSectionElement) {
                                EMMicroSectionElement msece = (EMMicroSectionElement) emes;
                                text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), msece.getEastElement().getName());
                            }
                            break;
                        case DIRECTION:
                            if (emes instanceof EMMicroSectionElement) {
                                EMMicroSectionElement msece = (EMMicroSectionElement) emes;
                                // A section gives "R" for LEFT_RIGHT and "L" otherwise. A station
                                // gives "L" when isDirectionWS is true and "R" otherwise, and it
                                // reads getSimElem rather than the getStationElem that getEmesType
                                // uses.
                                text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), (msece.getDir() == EMMicroSectionElement.DIRECTION.LEFT_RIGHT) ? "R" : "L");
                            } else if (emes instanceof EMStationElement) {
                                EMStationElement elem = (EMStationElement) emes;
                                text = text.replaceAll(EM_ConfigInit.getMarkRegex(ao), (((IStationElement) elem.getSimElem()).isDirectionWS()) ? "L" : "R");
                            }
                            break;
                    }
                } catch (Exception ex) {
                }
            }
        }
        return text;
    }

    /**
     * A null arg is skipped because Hashtable rejects null values. The marker then keeps any
     * earlier entry, or has none.
     */
    private static void putRegexArray(ACCESIBLE_OPTION op, String before, String after, String arg) {
        if (arg != null) {
            mark_regex_array.put(op, before + arg + after);
        }
    }

    /**
     * Copies the varargs into a new list. A call with no markers stores an empty list, for which
     * createMarkRegex returns null.
     */
    private static void putMethodAccesibleOption(PROPERTY_OPTION pOption, ACCESIBLE_OPTION... aOption) {
        ArrayList<ACCESIBLE_OPTION> alao = new ArrayList<ACCESIBLE_OPTION>();
        alao.addAll(Arrays.asList(aOption));
        accesible_option.put(pOption, alao);
    }

    /**
     * Each part is stored only when non-null, because Hashtable rejects null values. A null
     * subCondition leaves the property with no dependency.
     */
    private static void putPropertyCodeMandatoryOption(PROPERTY_OPTION op, String code, Boolean mandatory, PROPERTY_OPTION subCondition) {
        if (code != null) {
            properties_code_name.put(op, code);
        }
        if (mandatory != null) {
            mandatory_option.put(op, mandatory);
        }
        if (subCondition != null) {
            sub_condition_property.put(op, subCondition);
        }
    }

    /**
     * Registers an optional property with no dependency.
     */
    private static void putPropertyCodeMandatoryOption(PROPERTY_OPTION op, String code) {
        putPropertyCodeMandatoryOption(op, code, Boolean.FALSE, null);
    }

    /**
     * Registers with the given mandatory flag and no dependency.
     */
    private static void putPropertyCodeMandatoryOption(PROPERTY_OPTION op, String code, Boolean mandatory) {
        putPropertyCodeMandatoryOption(op, code, mandatory, null);
    }

    /**
     * Registers an optional property that depends on subCondition being set.
     */
    private static void putPropertyCodeMandatoryOption(PROPERTY_OPTION op, String code, PROPERTY_OPTION subCondition) {
        putPropertyCodeMandatoryOption(op, code, Boolean.FALSE, subCondition);
    }
}
