/*
 * Builds a mirror of the simulation's elements for a loaded module class, checks that class
 * against the configuration by reflection, and then uses it to drive the simulation. readModule
 * wraps every simulation element in an EM wrapper, links wrappers into micro sections and groups
 * them by element type. validatingClass then resolves, for every method type and wrapper, the
 * module method or field to call, plus tables that turn module return values into simulation
 * states. invokeMethod and readInternalModulState use those tables to call the module and copy the
 * results back into wrappers and simulation elements. The calls must run in that order:
 * readModule, then validatingClass, then invocation, because each stage reads the tables the
 * previous one filled.
 */
package prirora.eModule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

import prirora.connection.ConnectionSource;
import prirora.core.Core;
import prirora.core.TSLogger;
import prirora.core.secion.TrackSection;
import prirora.core.simElements.SimDefaultElement;
import prirora.core.simElements.SimElements;
import prirora.core.simElements.TSSimpleIndexElem;
import prirora.core.simElements.interfaces.ISignalElement;
import prirora.core.simElements.interfaces.IStationElement;
import prirora.core.simElements.interfaces.ISwitchElement;
import prirora.core.simElements.interfaces.ITrain;
import prirora.core.simElements.simOR.OREndElement;
import prirora.core.simElements.simOR.ORStationElement;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDStationElement;
import prirora.eModule.elementsMirror.EMESInterface;
import prirora.eModule.elementsMirror.EMESMethod;
import prirora.eModule.elementsMirror.EMElements;
import prirora.eModule.elementsMirror.EMEndElement;
import prirora.eModule.elementsMirror.EMEntryElement;
import prirora.eModule.elementsMirror.EMMicroSection;
import prirora.eModule.elementsMirror.EMMicroSectionElement;
import prirora.eModule.elementsMirror.EMMicroSectionTable;
import prirora.eModule.elementsMirror.EMSignalElement;
import prirora.eModule.elementsMirror.EMStationElement;
import prirora.eModule.elementsMirror.EMSwitchElement;
import prirora.eModule.elementsMirror.EMTrain;
import prirora.eModule.exeptions.ConfigInterpreterExceprion;
import prirora.eModule.exeptions.ExceptionUtil;
import prirora.gui.GUI;

/**
 * All tables below are owned by one interpreter instance and are rebuilt in place by readModule
 * and validatingClass rather than replaced, so references handed out by the getters stay current.
 */
public class EM_ConfigInterpreter {

    private Core core;
    private EM_Config config;
    /**
     * Maps each simulation element to its wrapper. Keys include station direction halves and the
     * default station, and the same table is passed into every wrapper constructor.
     */
    private Hashtable<SimElements, EMESInterface> simEMESTable = new Hashtable<SimElements, EMESInterface>();
    /**
     * Reverse of simEMESTable, filled in the same steps so that a wrapper can be traced back to
     * the simulation element it mirrors.
     */
    private Hashtable<EMESInterface, SimElements> emesSIMTable = new Hashtable<EMESInterface, SimElements>();
    /**
     * Micro sections keyed by the pair of wrappers at their two ends; filled from the core's track
     * section list.
     */
    private EMMicroSectionTable mMicroSectionTable = new EMMicroSectionTable();
    /**
     * Wrappers grouped by element type. The SECTION list holds both direction elements of each
     * micro section, and no list is put for ENTRY_STATION.
     */
    private Hashtable<EM_ConfigInit.EMES_TYPE, ArrayList<EMESInterface>> allMElemMSectiontable =
            new Hashtable<EM_ConfigInit.EMES_TYPE, ArrayList<EMESInterface>>();
    /**
     * For each method type, the resolved module method per wrapper; cleared and refilled by every
     * validatingClass call.
     */
    private Hashtable<EM_ConfigInit.METHOD_TYPE, Hashtable<EMESInterface, EMESMethod>> typeEmesMethodHash =
            new Hashtable<EM_ConfigInit.METHOD_TYPE, Hashtable<EMESInterface, EMESMethod>>();
    // cache table for storing 'return values' representing value of 'enum on out' property
    private Hashtable<Class, Hashtable<Object, Object>> outObject = new Hashtable<Class, Hashtable<Object, Object>>();

    /**
     * Only the core's element table is read through this reference, in fillModuleElemTable.
     */
    public EM_ConfigInterpreter(Core core) {
        this.core = core;
    }

    /**
     * The three fill steps depend on each other in this order: wrappers must exist before micro
     * sections can look them up, and the per-type lists read both the micro section table and the
     * wrapper table.
     */
    public void readModule(EM_Config config) {
        this.config = config;
        GUI.getInstance().clearModulList();
        fillModuleElemTable();
        fillMicroSectionTable();
        fillAllMElemMSectiontable();
    }

    /**
     * Each step feeds the next: the support classes give the property classes and index objects,
     * and both are needed to register methods. mapOutTypes must also run before any later
     * readInternalModulState call. If a method type fails, the types registered before it stay in
     * the method table.
     */
    public void validatingClass(Class loadedClass) throws ConfigInterpreterExceprion {
        try {
            TSLogger.logMessage("\t\tverifying " + loadedClass.getSimpleName() + ".class ...");
            // Cleared first so that methods resolved for a previously validated class cannot
            // survive into this one.
            getTypeEmesMethodHash().clear();
            Hashtable<String, Class> supportClasses = mapAllSupportClasses(loadedClass);
            Hashtable<EM_ConfigInit.PROPERTY_OPTION, Class> usedClasses = mapUsedClasses(loadedClass, supportClasses);
            Hashtable<EMESInterface, Object> paramObject = mapParamObject(loadedClass, supportClasses);
            mapOutTypes(supportClasses);
            registerAllMethod(loadedClass, usedClasses, paramObject);
            TSLogger.logMessage("\t\tverification OK");
        } catch (ConfigInterpreterExceprion ex) {
            // The message is extended with the class name and rethrown as a new exception, so
            // callers see one combined report.
            throw new ConfigInterpreterExceprion(ex.getMessage() + "\n\t\tverification detected incompatibility errors " +
                    "in class " + loadedClass.getName() + ".class\n");
        }
    }

    /**
     * Produces blocks of the form "TYPE {\n\twrapper ->method\n}\n" for each method type,
     * concatenated; returns null when the table is empty.
     */
    private String emesMethodHashToString() {
        String s = null;
        Enumeration<EM_ConfigInit.METHOD_TYPE> e = getTypeEmesMethodHash().keys();
        while (e.hasMoreElements()) {
            EM_ConfigInit.METHOD_TYPE mt = e.nextElement();
            s = (s == null ? mt.toString() : s + mt.toString()) + " {\n";
            Enumeration<EMESInterface> e1 = getTypeEmesMethodHash().get(mt).keys();
            while (e1.hasMoreElements()) {
                EMESInterface emes = e1.nextElement();
                s = s + "\t" + emes.toString() + " ->" + getTypeEmesMethodHash().get(mt).get(emes).toString() + "\n";
            }
            s = s + "}\n";

        }
        return s;
    }

    /**
     * Resolves which support class each index or out-state property names. A property missing from
     * the config is simply left out of the result. An unknown name fails, and the message then
     * lists every available enum name.
     */
    private Hashtable<EM_ConfigInit.PROPERTY_OPTION, Class> mapUsedClasses(Class loadedClass,
                                                                           Hashtable<String, Class> supportedClasses)
            throws ConfigInterpreterExceprion {
        Hashtable<EM_ConfigInit.PROPERTY_OPTION, Class> ht = new Hashtable<EM_ConfigInit.PROPERTY_OPTION, Class>();
        try {
            addClassForProperty(EM_ConfigInit.PROPERTY_OPTION.ENTRY_INDEX, supportedClasses, ht);
            addClassForProperty(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_INDEX, supportedClasses, ht);
            addClassForProperty(EM_ConfigInit.PROPERTY_OPTION.SWITCH_INDEX, supportedClasses, ht);
            addClassForProperty(EM_ConfigInit.PROPERTY_OPTION.SECTION_INDEX, supportedClasses, ht);
            addClassForProperty(EM_ConfigInit.PROPERTY_OPTION.STATION_INDEX, supportedClasses, ht);
            addClassForProperty(EM_ConfigInit.PROPERTY_OPTION.TRAIN_INDEX, supportedClasses, ht);
            // out enum properties
            addClassForProperty(EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATE, supportedClasses, ht);
            addClassForProperty(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_STATE, supportedClasses, ht);
            addClassForProperty(EM_ConfigInit.PROPERTY_OPTION.SWITCH_STATE, supportedClasses, ht);
            addClassForProperty(EM_ConfigInit.PROPERTY_OPTION.SECTION_STATE, supportedClasses, ht);
            return ht;
        } catch (ConfigInterpreterExceprion ex) {
            String mas = " in " + loadedClass.getSimpleName()
                    + ".class\n\t\tlist of all found enums or supported classes "
                    + enumClassesToString(supportedClasses.keySet());
            throw new ConfigInterpreterExceprion(ex.getMessage() + mas);
        }
    }

    private void addClassForProperty(EM_ConfigInit.PROPERTY_OPTION op,
                                     Hashtable<String, Class> supportedClasses,
                                     Hashtable<EM_ConfigInit.PROPERTY_OPTION, Class> ht)
            throws ConfigInterpreterExceprion {
        // A null class means the property is absent from the config, so nothing is stored for it.
        Class clazz = findClassForProperty(op, supportedClasses);
        if (clazz != null) {
            ht.put(op, clazz);
        }
    }

    /**
     * Matches the property value case-sensitively against the support class keys. For example, a
     * value "SigIdx" returns the nested enum SigIdx when the loaded class declares one. Returns
     * null only when the property itself is unset.
     */
    private Class findClassForProperty(EM_ConfigInit.PROPERTY_OPTION op,
                                       Hashtable<String, Class> supportedClasses)
            throws ConfigInterpreterExceprion {
        String nameTable = config.getProperty(op);
        if (nameTable == null) {
            return null;
        }
        for (String type : supportedClasses.keySet()) {
            if (nameTable.equals(type)) {
                return supportedClasses.get(type);
            }
        }
        // enum class not found
        String massage = "\t\tinterpretation problem in config's property [" + EM_ConfigInit.getPropertyCode(op)
                + "] : enum with name \"" + nameTable.replaceAll("%", "") + "\" was not found";
        throw new ConfigInterpreterExceprion(massage);
    }

    /**
     * Joins the names without their percent signs into "{A, B}" form, or returns "-none" for an
     * empty set; the order follows the Hashtable key set and is unspecified.
     */
    private String enumClassesToString(Set<String> set) {
        String result = null;
        for (String tmp : set) {
            tmp = tmp.replaceAll("%", "");
            result = result == null ? tmp : result + ", " + tmp;
        }
        return result == null ? "-none" : "{" + result + "}";
    }

    /**
     * returns hashtable of supported classes found in class with name as 'mode' key for every supported classes
     * and enums found in parameter 'loadedClass'
     */
    private Hashtable<String, Class> mapAllSupportClasses(Class loadedClass) {
        // Integer and Boolean are always present, under the marker keys from mark_regex_array.
        // Nested enums are then added by simple name, and an enum whose simple name equals a
        // marker would replace that entry.
        Hashtable<String, Class> ht = new Hashtable<String, Class>();
        ht.put(EM_ConfigInit.mark_regex_array.get(EM_ConfigInit.ACCESIBLE_OPTION.INT), Integer.class);
        ht.put(EM_ConfigInit.mark_regex_array.get(EM_ConfigInit.ACCESIBLE_OPTION.BOOLEAN), Boolean.class);
        // getClasses returns only public member classes, so non-public nested enums are not found.
        for (Class c : loadedClass.getClasses()) {
            if (c.isEnum()) {
                ht.put(c.getSimpleName(), c);
            }
        }
        return ht;
    }

    /**
     * For every wrapper in every type list, finds the enum constant or field that identifies it to
     * the module. This reads the per-type lists, so readModule must have run first. Wrappers
     * without a match are left out.
     */
    private Hashtable<EMESInterface, Object> mapParamObject(Class loadedClass,
                                                            Hashtable<String, Class> enumClasses) {
        Hashtable<EMESInterface, Object> ht = new Hashtable<EMESInterface, Object>();
        // iterate for all elements in module
        Enumeration e = allMElemMSectiontable.elements();
        while (e.hasMoreElements()) {
            ArrayList<EMESInterface> list = (ArrayList<EMESInterface>) e.nextElement();
            for (EMESInterface emes : list) {
                Object o = findIndexObject(loadedClass, enumClasses, emes);
                if (o != null) {
                    ht.put(emes, o);
                } else {
                    // Only signals, entries and switches log a missing index; the other element
                    // types quietly go without one.
                    if (emes instanceof EMSignalElement
                            || emes instanceof EMEntryElement
                            || emes instanceof EMSwitchElement) {
                        TSLogger.logMessage("\t\tElement " + emes.getName() + " hasn't index parameter.");
                    }
                }
            }
        }
        return ht;
    }

    /**
     * Picks the pair of properties that names the index enum and the index name for the wrapper's
     * type. ENTRY_STATION and DEFAULT_STATION share STATION_INDEX as their enum but use their own
     * name property. Types with no case here have no index object.
     */
    private Object findIndexObject(Class loadedClass, Hashtable<String, Class> enumClasses, EMESInterface emes) {
        EM_ConfigInit.PROPERTY_OPTION enum_index, enum_index_name;
        switch (EM_ConfigInit.getEmesType(emes, true)) {
            case ENTRY:
                enum_index = EM_ConfigInit.PROPERTY_OPTION.ENTRY_INDEX;
                enum_index_name = EM_ConfigInit.PROPERTY_OPTION.ENTRY_INDEX_NAME;
                return findIndexObject(loadedClass, enumClasses, emes, enum_index, enum_index_name);
            case SIGNAL:
                enum_index = EM_ConfigInit.PROPERTY_OPTION.SIGNAL_INDEX;
                enum_index_name = EM_ConfigInit.PROPERTY_OPTION.SIGNAL_INDEX_NAME;
                return findIndexObject(loadedClass, enumClasses, emes, enum_index, enum_index_name);
            case SWITCH:
                enum_index = EM_ConfigInit.PROPERTY_OPTION.SWITCH_INDEX;
                enum_index_name = EM_ConfigInit.PROPERTY_OPTION.SWITCH_INDEX_NAME;
                return findIndexObject(loadedClass, enumClasses, emes, enum_index, enum_index_name);
            case SECTION:
                enum_index = EM_ConfigInit.PROPERTY_OPTION.SECTION_INDEX;
                enum_index_name = EM_ConfigInit.PROPERTY_OPTION.SECTION_INDEX_NAME;
                return findIndexObject(loadedClass, enumClasses, emes, enum_index, enum_index_name);
            case TRAIN:
                enum_index = EM_ConfigInit.PROPERTY_OPTION.TRAIN_INDEX;
                enum_index_name = EM_ConfigInit.PROPERTY_OPTION.TRAIN_INDEX_NAME;
                return findIndexObject(loadedClass, enumClasses, emes, enum_index, enum_index_name);
            case STATION:
                enum_index = EM_ConfigInit.PROPERTY_OPTION.STATION_INDEX;
                enum_index_name = EM_ConfigInit.PROPERTY_OPTION.STATION_INDEX_NAME;
                return findIndexObject(loadedClass, enumClasses, emes, enum_index, enum_index_name);
            case ENTRY_STATION:
                enum_index = EM_ConfigInit.PROPERTY_OPTION.STATION_INDEX;
                enum_index_name = EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATION_INDEX_NAME;
                return findIndexObject(loadedClass, enumClasses, emes, enum_index, enum_index_name);
            case DEFAULT_STATION:
                enum_index = EM_ConfigInit.PROPERTY_OPTION.STATION_INDEX;
                enum_index_name = EM_ConfigInit.PROPERTY_OPTION.NULL_STATION_INDEX_NAME;
                return findIndexObject(loadedClass, enumClasses, emes, enum_index, enum_index_name);
            default:
                return null;
        }
    }

    private Object findIndexObject(Class loadedClass, Hashtable<String, Class> enumClasses, EMESInterface eme,
                                   EM_ConfigInit.PROPERTY_OPTION enum_index,
                                   EM_ConfigInit.PROPERTY_OPTION enum_index_name) {
        Class clazz;
        // define class (enum) for twin 'index_name' property
        if (enumClasses.isEmpty() || config.getProperty(enum_index) == null) {
            clazz = loadedClass;
        } else {
            // If the property names a class that is not in the support table, clazz is null and
            // the lookup below yields null.
            clazz = enumClasses.get(config.getProperty(enum_index));
        }
        // looking for enum object or field found in class
        String resultName = EM_ConfigInit.buildName(config.getProperty(enum_index_name), enum_index_name, eme);
        return findIndexObject(resultName, clazz);
    }

    /**
     * Matches case-insensitively. For an enum it returns the constant, so "s1" finds constant S1;
     * otherwise it returns the declared Field object itself, not its value. It returns null when
     * the class or name is null or nothing matches.
     */
    private Object findIndexObject(String name, Class clazz) {
        if (clazz != null && name != null) {
            if (clazz.isEnum()) {
                for (Object o : clazz.getEnumConstants()) {
                    if (o.toString().equalsIgnoreCase(name)) {
                        return o;
                    }
                }
            } else {
                // getDeclaredFields covers fields of every visibility declared in this class, but
                // not inherited ones.
                for (Field field : clazz.getDeclaredFields()) {
                    if (field.getName().equalsIgnoreCase(name)) {
                        return field;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds one translation table for each of the four out-state kinds (entry, signal, switch,
     * section) and stores it under the class of that kind's simulation state. A table is stored
     * even when its state property is absent, in which case it is empty.
     */
    private void mapOutTypes(Hashtable<String, Class> enumClasses)
            throws ConfigInterpreterExceprion {
        EM_ConfigInit.PROPERTY_OPTION state, statePos, stateNeg;
        Object pos;
        Object neg;
        Hashtable<Object, Object> inerHt;
        // Entry ******************************************************
        state = EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATE;
        statePos = EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATE_GREEN;
        stateNeg = EM_ConfigInit.PROPERTY_OPTION.ENTRY_STATE_RED;
        pos = TDEntryElement.STATE.ALLOW;
        neg = TDEntryElement.STATE.DISALLOW;
        inerHt = new Hashtable<Object, Object>();
        registerOutObject(enumClasses, inerHt, state, statePos, stateNeg, pos, neg);
        // The key is the class of the positive state, which is the state class that
        // readInternalModulState later looks up through the wrapper.
        outObject.put(pos.getClass(), inerHt);
        // Signal ****************************************************
        state = EM_ConfigInit.PROPERTY_OPTION.SIGNAL_STATE;
        statePos = EM_ConfigInit.PROPERTY_OPTION.SIGNAL_STATE_GREEN;
        stateNeg = EM_ConfigInit.PROPERTY_OPTION.SIGNAL_STATE_RED;
        pos = ISignalElement.STATE.GREEN;
        neg = ISignalElement.STATE.RED;
        inerHt = new Hashtable<Object, Object>();
        registerOutObject(enumClasses, inerHt, state, statePos, stateNeg, pos, neg);
        outObject.put(pos.getClass(), inerHt);
        // Switch ****************************************************
        state = EM_ConfigInit.PROPERTY_OPTION.SWITCH_STATE;
        statePos = EM_ConfigInit.PROPERTY_OPTION.SWITCH_STATE_OPEN;
        stateNeg = EM_ConfigInit.PROPERTY_OPTION.SWITCH_STATE_CLOSE;
        pos = ISwitchElement.STATE.SWITCHED;
        neg = ISwitchElement.STATE.NONE;
        inerHt = new Hashtable<Object, Object>();
        registerOutObject(enumClasses, inerHt, state, statePos, stateNeg, pos, neg);
        outObject.put(pos.getClass(), inerHt);
        // Section ****************************************************
        state = EM_ConfigInit.PROPERTY_OPTION.SECTION_STATE;
        statePos = EM_ConfigInit.PROPERTY_OPTION.SECTION_STATE_OCCUP;
        stateNeg = EM_ConfigInit.PROPERTY_OPTION.SECTION_STATE_FREE;
        pos = EMMicroSection.STATE.OCCUP;
        neg = EMMicroSection.STATE.FREE;
        inerHt = new Hashtable<Object, Object>();
        registerOutObject(enumClasses, inerHt, state, statePos, stateNeg, pos, neg);
        outObject.put(pos.getClass(), inerHt);
    }

    /**
     * Fills inerHt with module value to simulation state pairs. For an enum, each constant is
     * classified, and any constant that cannot be classified aborts. For Integer, the two
     * configured values are parsed; for example, positive "1" and negative "0" give {1→GREEN,
     * 0→RED} for signals. For Boolean, Boolean.valueOf makes every text other than "true" (any
     * case) false, and when both values give the same key, the negative entry written second wins.
     */
    private void registerOutObject(Hashtable<String, Class> supportedClasses,
                                   Hashtable<Object, Object> inerHt,
                                   EM_ConfigInit.PROPERTY_OPTION stateProp,
                                   EM_ConfigInit.PROPERTY_OPTION posValProp,
                                   EM_ConfigInit.PROPERTY_OPTION negValProp,
                                   Object posValElemState,
                                   Object negValElemState)
            throws ConfigInterpreterExceprion {
        String stateClassName = config.getProperty(stateProp);
        String posConfigVal = config.getProperty(posValProp);
        String negConfigVal = config.getProperty(negValProp);
        try {
            // An unset state property leaves the table empty, so no module value will change that
            // element kind's state.
            if (stateClassName != null) {
                // inerpretation value representing positive value of state plugin object
                Class clazz = supportedClasses.get(stateClassName);
                if (clazz.isEnum()) {
                    for (Object o : supportedClasses.get(stateClassName).getEnumConstants()) {
                        Object enumVal = identifyStateObject(posValElemState, negValElemState, o, posConfigVal, negConfigVal);
                        inerHt.put(o, enumVal);
                    }
                } else if (clazz.equals(Integer.class)) {
                    inerHt.put(Integer.valueOf(posConfigVal), posValElemState);
                    inerHt.put(Integer.valueOf(negConfigVal), negValElemState);
                } else if (clazz.equals(Boolean.class)) {
                    inerHt.put(Boolean.valueOf(posConfigVal), posValElemState);
                    inerHt.put(Boolean.valueOf(negConfigVal), negValElemState);
                }
            }
        } catch (NumberFormatException ex) {
            // Integer.valueOf also throws NumberFormatException for a null text, so an unset
            // positive or negative value ends here as well.
            throw new ConfigInterpreterExceprion("\t\twrong format for value in property "
                    + stateProp + ". (int format required)");
        } catch (ConfigInterpreterExceprion ex) {
            // The enum class name is added so the message shows which state enum held the constant
            // that could not be classified.
            throw new ConfigInterpreterExceprion("\t\tin enum class "
                    + stateClassName + " " + ex.getMessage());
        }
    }

    /**
     * Classifies one enum constant by its toString text. An exact, case-sensitive match with the
     * configured positive value wins, then the configured negative value; only after that are the
     * default lists checked case-insensitively, positive first. For example, a constant "Green"
     * with configured positive "GREEN" fails the exact test and is classified only if a default
     * entry matches it.
     */
    private Object identifyStateObject(Object positiveVal, Object negativeVal, Object o,
                                       String configPosValue, String configNegValue) throws ConfigInterpreterExceprion {
        if (o != null) {
            String oValue = o.toString();
            if (configPosValue != null && oValue.equals(configPosValue)) {
                return positiveVal;
            } else if (configNegValue != null && oValue.equals(configNegValue)) {
                return negativeVal;
            } else {
                for (String s : EM_ConfigInit.defaultPosValueArray) {
                    if (oValue.equalsIgnoreCase(s)) {
                        return positiveVal;
                    }
                }
                for (String s : EM_ConfigInit.defaultNegValueArray) {
                    if (oValue.equalsIgnoreCase(s)) {
                        return negativeVal;
                    }
                }
            }
        }
        throw new ConfigInterpreterExceprion("return value " + o.toString() + " was not recognized");
    }

    /**
     * For every method type, builds an EMESMethod for each wrapper selected for that type and
     * resolves it against the loaded class. It keeps the method when a method or field was found
     * or the method is marked as ignoring. Errors are gathered across all wrappers of one type, so
     * the report lists all of them before the first failing type aborts the loop.
     */
    private void registerAllMethod(Class loadedClass,
                                   Hashtable<EM_ConfigInit.PROPERTY_OPTION, Class> enumClasses,
                                   Hashtable<EMESInterface, Object> paramObject) throws ConfigInterpreterExceprion {
        String exceptionMassage = null;
        for (EM_ConfigInit.METHOD_TYPE mt : EM_ConfigInit.METHOD_TYPE.values()) {
            Hashtable<EMESInterface, EMESMethod> emesMethodsHash = new Hashtable<EMESInterface, EMESMethod>();
            ArrayList<EMESInterface> filteredEmes = getAllMElemMSectiontable().get(EM_ConfigInit.emesSelection.get(mt));
            if (!filteredEmes.isEmpty()) {
                for (EMESInterface emes : filteredEmes) {
                    try {
                        EMESMethod emesMethod = new EMESMethod(mt, emes, config, enumClasses, paramObject);
                        emesMethod.initMethod(loadedClass);
                        // Wrappers with no match and no ignore flag are left out, so invocation
                        // finds no method for them and does nothing.
                        if (emesMethod.methodFound() || emesMethod.fieldFound() || emesMethod.isIgnoring()) {
                            emesMethodsHash.put(emes, emesMethod);
                            // Register found getter method into appropriate emes element (in only getter type)
                            if (mt.isGetterType()) {
                                // Getter methods are also installed on the wrapper itself, because
                                // readInternalModulState calls them through invokeGetterMethod.
                                emes.setGetterMethod(emesMethod);
                            }
                        }
                    } catch (ConfigInterpreterExceprion ex) {
                        exceptionMassage = (exceptionMassage == null) ? ex.getMessage()
                                : exceptionMassage + "\n" + ex.getMessage();
                    }
                }
            }
            // A message set here always throws, so exceptionMassage is still null at the start of
            // every later method type.
            ExceptionUtil.thrownConfigInterpreterExceptionIfMassageExist(exceptionMassage);
            // The type is stored only after its wrappers passed, so the table holds only types
            // checked without error.
            getTypeEmesMethodHash().put(mt, emesMethodsHash);
        }
    }

    /**
     * Creates wrappers from the core's element table and records them in both maps. The instanceof
     * checks are not exclusive: an element matching several interfaces gets one wrapper per match,
     * and a later put replaces the earlier forward entry for the same key.
     */
    private void fillModuleElemTable() {
        // The table is emptied first, so rereading a module drops wrappers of elements no longer
        // in the core.
        getmElemTable().clear();
        Enumeration<SimElements> e = core.getSimElemTable().elements();
        while (e.hasMoreElements()) {
            SimElements se = e.nextElement();
            if (se instanceof ISignalElement) {
                EMESInterface em1 = new EMSignalElement(se, config, getmElemTable(),
                        config.getProperty(EM_ConfigInit.PROPERTY_OPTION.SIGNAL_SHORTCUT));
                simEMESTable.put(se, em1);
                emesSIMTable.put(em1, se);
            }
            if (se instanceof ISwitchElement) {
                EMESInterface em1 = new EMSwitchElement(se, config, getmElemTable(),
                        config.getProperty(EM_ConfigInit.PROPERTY_OPTION.SWITCH_SHORTCUT));
                simEMESTable.put(se, em1);
                emesSIMTable.put(em1, se);
            }
            // An entry yields two wrappers: the entry itself and its station element, built with
            // the entry flag set and direction LEFT_RIGHT.
            if (se instanceof TDEntryElement) {
                EMESInterface em1 = new EMEntryElement((TDEntryElement) se, config, getmElemTable(),
                        config.getProperty(EM_ConfigInit.PROPERTY_OPTION.ENTRY_SHORTCUT));
                // adding wrapping elem for station elem from TDEntryElem
                EMESInterface em2 = new EMStationElement(((TDEntryElement) se).getStationElem(), config,
                        getmElemTable(), true, EMMicroSectionElement.DIRECTION.LEFT_RIGHT);
                simEMESTable.put(se, em1);
                emesSIMTable.put(em1, se);
                simEMESTable.put(((TDEntryElement) se).getStationElem(), em2);
                emesSIMTable.put(em2, ((TDEntryElement) se).getStationElem());

            }
            if (se instanceof OREndElement) {
                EMESInterface em1 = new EMEndElement((OREndElement) se, config, getmElemTable());
                simEMESTable.put(se, em1);
                emesSIMTable.put(em1, se);
            }
            // The station element itself is not a key; its west-east and east-west halves are
            // wrapped separately with LEFT_RIGHT and RIGHT_LEFT directions.
            if (se instanceof IStationElement) {
                EMESInterface em1 = new EMStationElement(((IStationElement) se).getStationWE(), config, getmElemTable(),
                        false, EMMicroSectionElement.DIRECTION.LEFT_RIGHT);
                EMESInterface em2 = new EMStationElement(((IStationElement) se).getStationEW(), config, getmElemTable(),
                        false, EMMicroSectionElement.DIRECTION.RIGHT_LEFT);
                simEMESTable.put(((IStationElement) se).getStationWE(), em1);
                simEMESTable.put(((IStationElement) se).getStationEW(), em2);
                emesSIMTable.put(em1, ((IStationElement) se).getStationWE());
                emesSIMTable.put(em2, ((IStationElement) se).getStationEW());
            }
            if (se instanceof ITrain) {
                EMESInterface em1 = new EMTrain(se, config, getmElemTable());
                simEMESTable.put(se, em1);
                emesSIMTable.put(em1, se);
            }
        }
        // default station element
        SimElements stationDefElem = null;
        // The default station depends on the connection type: the TD default station for TD_SIM,
        // otherwise the east-west half of the OR default station. It is always wrapped with the
        // entry flag set.
        if (Core.getInstance().getConnectionType() == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
            stationDefElem = SimDefaultElement.defaultTDStation;
        } else {
            stationDefElem = SimDefaultElement.defaultORStation.getStationEW();
        }
        EMESInterface em1 = new EMStationElement(stationDefElem, config, getmElemTable(),
                true, EMMicroSectionElement.DIRECTION.LEFT_RIGHT);
        simEMESTable.put(stationDefElem, em1);
        emesSIMTable.put(em1, stationDefElem);
    }

    /**
     * For each track section, looks up the wrappers of its two end elements and records the pair
     * as a micro section. A failure, such as an end element without a wrapper, is printed and only
     * that section is skipped.
     */
    private void fillMicroSectionTable() {
        getmMicroSectionTable().clear();
        for (TrackSection ts : Core.getInstance().getSectionList().getList()) {
            try {
                mMicroSectionTable.put((EMElements) simEMESTable.get(ts.getElem1()),
                        (EMElements) simEMESTable.get(ts.getElem2()), ts);
            } catch (Exception ex) {
                System.out.println("NullPointerException " + ex.getMessage());
            }
        }
    }

    /**
     * The SECTION list gets two entries per micro section, one for each direction, so three micro
     * sections give six entries. Every other type except ENTRY_STATION gets the wrappers whose
     * getEmesType(emes, false) equals it.
     */
    private void fillAllMElemMSectiontable() {
        // fill filtered list for SECTION from both directions of every micro section
        ArrayList<EMMicroSection> e1 = Collections.list(getmMicroSectionTable().getMicroSections());
        ArrayList<EMESInterface> list = new ArrayList<EMESInterface>();
        for (EMMicroSection e : e1) {
            list.add(e.getWestNorthSectionElem());
            list.add(e.getEastSouthSectionElem());
        }
        getAllMElemMSectiontable().put(EM_ConfigInit.EMES_TYPE.SECTION, list);
        // fill filtered lists for the other types except ENTRY_STATION
        for (EM_ConfigInit.EMES_TYPE et : EM_ConfigInit.EMES_TYPE.values()) {
            if (et != EM_ConfigInit.EMES_TYPE.SECTION && et != EM_ConfigInit.EMES_TYPE.ENTRY_STATION) {
                list = new ArrayList<EMESInterface>();
                Enumeration<EMESInterface> e2 = getmElemTable().elements();
                while (e2.hasMoreElements()) {
                    EMESInterface emes = e2.nextElement();
                    if (et == EM_ConfigInit.getEmesType(emes, false)) {
                        list.add(emes);
                    }
                }
                getAllMElemMSectiontable().put(et, list);
            }
        }
    }

    /**
     * Appends ".class" only when missing, so "Ctrl" gives "Ctrl.class" and "Ctrl.class" is
     * returned unchanged; the result is null when the property is unset.
     */
    public String getMainClassName() {
        String mcn = config.getProperty(EM_ConfigInit.PROPERTY_OPTION.MAIN_CLASS_NAME);
        return mcn == null ? null : (mcn.endsWith(".class")) ? mcn : mcn + ".class";
    }

    public EM_Config getConfig() {
        return config;
    }

    /**
     * Builds the initial parameter text for the departure request and green request method types.
     * Each wrapper with a resolved method and a parameter code contributes "<ident>,<param code>;"
     * and the pieces are concatenated in list order. It reads the method table, so validatingClass
     * must have run. Returns null when nothing was added.
     */
    public String buildTD_InitParamMassage() {
        String result = null;
        // filtering only 'request departure' method for elements
        for (EM_ConfigInit.METHOD_TYPE mt : EM_ConfigInit.METHOD_TYPE.values()) {
            if (mt == EM_ConfigInit.METHOD_TYPE.REQUEST_DEPARTURE_ENTRY
                    || mt == EM_ConfigInit.METHOD_TYPE.REQUEST_DEPARTURE_STATION
                    || mt == EM_ConfigInit.METHOD_TYPE.REQUEST_GREEN
                    ) {
                ArrayList<EMESInterface> filteredEmes = getAllMElemMSectiontable().get(EM_ConfigInit.emesSelection.get(mt));
                for (EMESInterface emes : filteredEmes) {
                    if (emes instanceof EMElements) {
                        EMElements elem = (EMElements) emes;
                        EMESMethod met = getTypeEmesMethodHash().get(mt).get(emes);
                        String tmp = met != null ? met.requiredParamCodeToString(met.buildRequiredParamCode()) : null;
                        // tmp stays null when no method was resolved for the wrapper or its
                        // parameter code is null, and such wrappers add nothing.
                        tmp = tmp == null ? null : elem.getSimElem().identToString(",") + "," + tmp + ";";
                        // filtering elements by type in this lines
                        if (elem instanceof EMStationElement) {
                            EMStationElement stElem = (EMStationElement) elem;
                            // skip entry stations and root stations not in WS direction
                            if (stElem.isEntry()
                                    || ((IStationElement) stElem.getStationElem()).isRoot()
                                    && !((IStationElement) stElem.getStationElem()).isDirectionWS()
                                    ) {
                                continue;
                            }
                        }
                        // Keeps result when tmp is null; otherwise it starts or extends the text.
                        result = tmp == null ? result : (result != null) ? result + tmp : tmp;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the live forward table itself, the same object as getModElemTable, so changes by the
     * caller affect the interpreter.
     */
    public Hashtable<SimElements, EMESInterface> getmElemTable() {
        return simEMESTable;
    }

    public EMMicroSectionTable getmMicroSectionTable() {
        return mMicroSectionTable;
    }

    public Hashtable<EM_ConfigInit.EMES_TYPE, ArrayList<EMESInterface>> getAllMElemMSectiontable() {
        return allMElemMSectiontable;
    }

    public Hashtable<EM_ConfigInit.METHOD_TYPE, Hashtable<EMESInterface, EMESMethod>> getTypeEmesMethodHash() {
        return typeEmesMethodHash;
    }

    // --------------------------------------- invoking methods structure -------------------------------------

    public String invokeMethod(Object instance,
                               EM_ConfigInit.METHOD_TYPE type,
                               Hashtable<Integer, TSSimpleIndexElem> siesHash) {
        Hashtable<Integer, EMESInterface> registeredEMES = registerToEMES(type, siesHash);
        EM_Answer answer = new EM_Answer();
        if (registeredEMES.get(TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex()) != null) {
            EMESInterface em = registeredEMES.get(TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex());
            if (em != null) {
                EMESMethod method = typeEmesMethodHash.get(type).get(em);
                if (method != null) {
                    Object returnedObject = method.invokeMethod(instance, registeredEMES);
                    // Every call is followed by a full state read, so state changes the module
                    // made while handling this call reach the simulation elements and the answer.
                    readInternalModulState(instance, answer, true);
                    // processing of returned value in REQUEST_DEPARTURE methods
                    if (method.getType() == EM_ConfigInit.METHOD_TYPE.REQUEST_DEPARTURE_STATION
                            && returnedObject != null) {
                        if (em instanceof EMElements
                                && ((EMElements) em).getSimElem() instanceof TDStationElement
                                ) {
                            answer.addAction(((TDStationElement) ((EMElements) em).getSimElem()),
                                    Boolean.valueOf(returnedObject.toString()));
                        }
                        if (em instanceof EMElements
                                && ((EMElements) em).getSimElem() instanceof ORStationElement
                                ) {
                            answer.addAction(((ORStationElement) ((EMElements) em).getSimElem()),
                                    Boolean.valueOf(returnedObject.toString()));
                        }
                    }
                }
            }
        }
        // The info text is only logged; the caller gets the answer's full toString.
        String tmp = answer.infoToString();
        if (tmp != null && tmp.length() != 0) {
            TSLogger.logMessage("\t\tresult [" + tmp + "]");
        }
        return answer.toString();
    }

    /**
     * Finds the wrapper a call targets when the index codes do not give one directly. For the
     * section method types it is the micro section's direction element from the SECTION_FROM
     * element towards the SECTION_TO element. For other types it is the wrapper of the IDENT
     * element. Any failure, such as a pair not in the micro section table, is logged and yields
     * null.
     */
    private EMESInterface findEMESIdent(EM_ConfigInit.METHOD_TYPE type,
                                        Hashtable<Integer, TSSimpleIndexElem> siesHash) {
        try {
            if (type == EM_ConfigInit.METHOD_TYPE.GETTER_SECTION
                    || type == EM_ConfigInit.METHOD_TYPE.SECTION_ENTER
                    || type == EM_ConfigInit.METHOD_TYPE.SECTION_LEAVE) {
                int id1 = TSSimpleIndexElem.INDEX_CODE.SECTION_FROM.getCodeIndex();
                int id2 = TSSimpleIndexElem.INDEX_CODE.SECTION_TO.getCodeIndex();
                if (siesHash.containsKey(id1) && siesHash.containsKey(id2)) {
                    SimElements se1 = siesHash.get(id1).getElem();
                    SimElements se2 = siesHash.get(id2).getElem();
                    if (se1 != null && se2 != null) {
                        EMElements em1 = (EMElements) simEMESTable.get(se1);
                        EMElements em2 = (EMElements) simEMESTable.get(se2);
                        return mMicroSectionTable.getMicroSection(em1, em2).
                                getSectionElemByDirection(em1, em2);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                int id1 = TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex();
                if (!siesHash.containsKey(id1)) {
                    return null;
                }
                SimElements se1 = siesHash.get(id1).getElem();
                if (se1 == null) {
                    return null;
                }
                return (EMElements) simEMESTable.get(se1);
            }
        } catch (Exception ex) {
            TSLogger.logMessage(ex.getMessage());
            return null;
        }
    }

    /**
     * Converts each index code's simulation element into a wrapper. For non-negative codes an
     * entry is replaced by its station, so the station wrapper is used. Root stations resolve to
     * their east-west half, and a code whose element has no wrapper is left out.
     */
    private Hashtable<Integer, EMESInterface> registerToEMES(EM_ConfigInit.METHOD_TYPE type,
                                                             Hashtable<Integer, TSSimpleIndexElem> siesHash) {
        Hashtable<Integer, EMESInterface> semesHash = new Hashtable<Integer, EMESInterface>();
        boolean reInitIdent = false;
        for (Integer index_code : siesHash.keySet()) {
            SimElements se1;
            if (index_code > -1) {
                se1 = siesHash.get(index_code).getElem();
                if (se1 instanceof TDEntryElement) {
                    se1 = ((TDEntryElement) se1).getStationElem();
                }
            } else {
                se1 = siesHash.get(index_code).getElem();
            }
            if (se1 != null) {
                EMESInterface em1;
                if (se1 instanceof IStationElement
                        && ((IStationElement) se1).isRoot()
                        ) {
                    IStationElement tmp = ((IStationElement) se1);
                    em1 = simEMESTable.get(tmp.getStationEW());
                    // Records that IDENT was resolved through a root station, so the section step
                    // below may move it to the other half.
                    reInitIdent = reInitIdent || index_code == TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex();
                } else {
                    em1 = simEMESTable.get(se1);
                }
                if (em1 != null) {
                    semesHash.put(index_code, em1);
                }
            }
        }
        // add IDENT if it is still missing
        if (semesHash.get(TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex()) == null) {
            semesHash.put(TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex(),
                    findEMESIdent(type, siesHash));
        }
        // add SECTION as record in MicrosectionTable
        if (semesHash.get(TSSimpleIndexElem.INDEX_CODE.SECTION_FROM.getCodeIndex()) != null
                && semesHash.get(TSSimpleIndexElem.INDEX_CODE.SECTION_TO.getCodeIndex()) != null
                && semesHash.get(TSSimpleIndexElem.INDEX_CODE.SECTION.getCodeIndex()) == null) {
            try {
                EMESInterface em1 = semesHash.get(TSSimpleIndexElem.INDEX_CODE.SECTION_FROM.getCodeIndex());
                EMESInterface em2 = semesHash.get(TSSimpleIndexElem.INDEX_CODE.SECTION_TO.getCodeIndex());
                EMMicroSectionElement emi = mMicroSectionTable.getMicroSection((EMElements) em1, (EMElements) em2).
                        getSectionElemByDirection((EMElements) em1, (EMElements) em2);
                // If the direction element's west element is the TO wrapper, a root-station IDENT
                // is switched from the east-west half to the west-east half to match the travel
                // direction.
                if (reInitIdent && emi.getWestElement().equals(em2)) {
                    semesHash.remove(TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex());
                    IStationElement tmp = (IStationElement) siesHash.get(TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex()).getElem();
                    semesHash.put(TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex(), simEMESTable.get(tmp.getStationWE()));
                }
                semesHash.put(TSSimpleIndexElem.INDEX_CODE.SECTION.getCodeIndex(), emi);
            } catch (Exception ex) {
            }
        }
        return semesHash;
    }



    /**
     * Calls each installed getter on every wrapper of the getter-supporting types and translates
     * the result through that state class's table. For out-message types, the new state is set on
     * the wrapper and, when setElemState is true and it differs from the simulation element's
     * state, also on the simulation element, which is then recorded in the answer. For example, a
     * returned constant mapped to GREEN on a signal that is currently RED sets GREEN and adds an
     * action. Other types only update the wrapper's state. The GUI lists are refreshed at the end.
     */
    public EM_Answer readInternalModulState(Object instance, EM_Answer answer, boolean setElemState) {
        for (EM_ConfigInit.EMES_TYPE type : allMElemMSectiontable.keySet()) {
            if (type.getterSupporting()) {
                for (EMESInterface emes : allMElemMSectiontable.get(type)) {
                    // invoking getter method of emes elem
                    Object returnObject = emes.invokeGetterMethod(instance);
                    if (emes.getStateClass() != null && returnObject != null) {
                        // Converted first so that integer-like values match the Integer keys that
                        // registerOutObject stored.
                        returnObject = processReturnedValue(returnObject);
                        // A value with no configured state (null) leaves that element as it is.
                        Object returnState = outObject.get(emes.getStateClass()).get(returnObject);
                        // --- emes elements that returnes reprezent state of simelement
                        if (type.outMassageSupporting()) {
                            EMElements eme = (EMElements) emes;
                            // set new EMES elem state
                            if (returnState != null && eme.getStateClass().equals(returnState.getClass())) {
                                eme.setState((Enum) returnState);
                                // register state for inner sim elem
                                Object elemState = eme.getSimElem().getState();
                                // if old value is different from new one -> add to answer state object
                                if (elemState != returnState && setElemState) {
                                    eme.getSimElem().setState((Enum) returnState);
                                    answer.addAction(eme.getSimElem());
                                }
                            }
                        } // --- emes elements that returns information about state of simelements in destribute section system
                        else {
                            // set new EMES side elem state
                            if (returnState != null && emes.getStateClass().equals(returnState.getClass())) {
                                emes.setState((Enum) returnState);
                            }
                        }
                    }
                }
            }
        }
        GUI.getInstance().refreshListsModel();
        return answer;
    }

    /**
     * A value whose class is in intClasses is converted through its text to Integer; for example,
     * a listed type holding 1 becomes Integer 1. Any other value is returned unchanged.
     */
    private Object processReturnedValue(Object returnedValue){
        Object retVal = returnedValue;
        if (EM_ConfigInit.intClasses.contains(returnedValue.getClass())) {
            retVal = Integer.valueOf(returnedValue.toString());
        }
        return retVal;
    }


    public Hashtable<SimElements, EMESInterface> getModElemTable() {
        return simEMESTable;
    }

    /**
     * Returns the micro section table's own Hashtable of micro sections.
     */
    public Hashtable<Integer, EMMicroSection> getSectionTable() {
        return mMicroSectionTable.getHashtable();
    }

    // inner class for storing inner object as parameter
    class OutStatePair {
        private final Object enumApl;
        private final Object value;

        public OutStatePair(Object aplEn, Object value) {
            this.enumApl = aplEn;
            this.value = value;
        }

        public Object getEnumApl() {
            return enumApl;
        }

        public Object getValue() {
            return value;
        }
    }
}
