/*
 * Binds one configured operation of a mirrored element to a member of a module class, either a
 * reflected method or a field, and then calls or reads it. The constructor reads the element's
 * name property. An ignore mark, or a public or protected mark (which selects a field), decides
 * the member kind, and then the name, parameter marks and return mark are built and each parameter
 * position is mapped to an index code. initMethod must then be given the loaded class to resolve
 * the Method and check return types. Getter types run through invokeGetterMethod and other types
 * through invokeMethod; the paramObject table is shared with the caller.
 */
package prirora.eModule.elementsMirror;

import static prirora.eModule.EM_ConfigInit.buildName;
import static prirora.eModule.EM_ConfigInit.getMarkRegex;
import static prirora.eModule.EM_ConfigInit.getProperty;
import static prirora.eModule.EM_ConfigInit.getPropertyCode;
import static prirora.eModule.EM_ConfigInit.intClasses;
import static prirora.eModule.EM_ConfigInit.isAccesibleOpIdentForMethod;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

import prirora.core.TSLogger;
import prirora.core.simElements.TSSimpleIndexElem;
import prirora.eModule.EM_Config;
import prirora.eModule.EM_ConfigInit.ACCESIBLE_OPTION;
import prirora.eModule.EM_ConfigInit.METHOD_OPTION;
import prirora.eModule.EM_ConfigInit.METHOD_TYPE;
import prirora.eModule.EM_ConfigInit.PROPERTY_OPTION;
import prirora.eModule.EM_ConfigMark;
import prirora.eModule.exeptions.ConfigInterpreterExceprion;

public class EMESMethod {

    /**
     * Says whether the configured member is read as a field or called as a method; it stays null
     * for ignored members and when the name property is absent.
     */
    enum FoM_TYPE {
        FIELD_TYPE,
        METHOD_TYPE
    };
    private FoM_TYPE fomType;
    /**
     * Set when the name property contains the ignore mark; ignored members get no name or
     * parameters, and a non-getter call on them returns true at once.
     */
    private boolean isIgnoring;
    private METHOD_TYPE type;
    private EMESInterface emes;
    private Method method;
    private Field field;
    private EM_Config config;
    private String name;
    /**
     * Maps each parameter position to the index code of the element whose object fills that slot;
     * filled by initIndexOfMark in the order of parrams.
     */
    Hashtable<Integer, Integer> indexOfMark = new Hashtable<Integer, Integer>();
    /**
     * Table from element to object, shared with the caller: the value under this element is the
     * Field for field members, otherwise the argument objects looked up per element.
     */
    Hashtable<EMESInterface, Object> paramObject;
    /**
     * Parameter marks built from the PARAM property, in call order; null when no method parameters
     * were built.
     */
    private ArrayList<EM_ConfigMark> parrams;
    private Class[] parramClasses;
    /**
     * Getter arguments cached after their first successful validation, so later getter calls skip
     * rebuilding and checking them.
     */
    private Object[] objectParam;
    /**
     * Configured return mark; null means no return type was configured and return-type checks are
     * skipped.
     */
    private EM_ConfigMark out;

    /**
     * Required parameters are saved in {@link #parrams} (as classes), parameters used for execution are stored in {@link #objectParam}.
     *
     * @param type type of mirrored method
     * @param emes element that owns the method
     * @param config configuration the method properties are read from
     */
    public EMESMethod(METHOD_TYPE type, EMESInterface emes, EM_Config config, Hashtable<PROPERTY_OPTION, Class> supportedClasses, Hashtable<EMESInterface, Object> paramObject) throws ConfigInterpreterExceprion {
        this.type = type;
        this.emes = emes;
        this.config = config;
        this.paramObject = paramObject;

        //ignore entry elements
        if (emes instanceof EMStationElement && ((EMStationElement) emes).isEntry()) {
            // Entry station elements stop here, so name, member kind and marks stay unset and
            // indexOfMark stays empty.
            return;
        }

        // Ignoring is decided before the member kind because setFoMType leaves the kind unset for
        // ignored properties, and both feed the setters below.
        String propertyValue = getPropertyValue(METHOD_OPTION.NAME);
        PROPERTY_OPTION propOption = getPropertyOption(METHOD_OPTION.NAME);
        setIgnoring(propertyValue);
        setFoMType(propertyValue);
        //set method name
        if (propertyValue != null && propOption != null && emes != null) {
            // The name comes first, because parameters and return mark are only built for method
            // members once a name was found.
            setCorrectName(propertyValue, propOption, paramObject);
            //set correct method parameters;
            setCorrectParrams(supportedClasses);
            //set return type
            setCorrectOut(supportedClasses, propOption);

        }

        initIndexOfMark();
    }

    /**
     * Uses String.contains, so the mark is matched as a literal substring, not as a regular
     * expression.
     */
    private void setIgnoring(String propertyValue) {
        //marking method as ignored
        String ignoreMarkRegex = getMarkRegex(ACCESIBLE_OPTION.IGNORE);
        if (propertyValue != null && propertyValue.contains(ignoreMarkRegex)) {
            this.isIgnoring = true;
        }
    }

    private void setFoMType(String propertyValue) {
        String publicMarkRegex = getMarkRegex(ACCESIBLE_OPTION.PUBLIC);
        String protectedMarkRegex = getMarkRegex(ACCESIBLE_OPTION.PROTECTED);
        //determinate method of field
        if (!isIgnoring && propertyValue != null) {
            // A public or protected mark means the value names a field, read by reflection rather
            // than called.
            if (propertyValue.contains(publicMarkRegex) || propertyValue.contains(protectedMarkRegex)) {
                fomType = FoM_TYPE.FIELD_TYPE;
            } else {
                fomType = FoM_TYPE.METHOD_TYPE;
            }
        }
    }

    private void setCorrectName(String propertyValue, PROPERTY_OPTION propOption, Hashtable<EMESInterface, Object> paramObject) throws ConfigInterpreterExceprion {
        //set method name
        if (!isIgnoring && propertyValue != null) {
            if (fomType == FoM_TYPE.FIELD_TYPE) {
                //set field
                field = (Field) paramObject.get(emes);
                // Opening access lets readField read non-public fields of the module class.
                if (field != null && !field.isAccessible()) {
                    field.setAccessible(true);
                }
                // an element without a field of its name gets no member
                name = field != null ? field.getName() : null;
            } else {

                // Method names are built from the property value; a null name is accepted only for
                // section enter and section leave, which then get no method.
                name = buildName(propertyValue, propOption, this.emes);
                if (name == null && type != METHOD_TYPE.SECTION_ENTER && type != METHOD_TYPE.SECTION_LEAVE) {
                    throw new ConfigInterpreterExceprion("\t\terror during building name for property [" + getPropertyCode(propOption) + "] = \"" + propertyValue + "\"  input element " + emes.getName());
                }
            }
        }
    }

    private void setCorrectParrams(Hashtable<PROPERTY_OPTION, Class> supportedClasses) {
        //set correct method parameters;
        if (!isIgnoring && fomType == FoM_TYPE.METHOD_TYPE && name != null && !supportedClasses.isEmpty()) {
            // Parameter marks are parsed only for named methods with a non-empty table of
            // supported classes; parramClasses follows the order of parrams, so positions agree
            // with indexOfMark.
            parrams = config.buildClassesFromMarks(this.getPropertyOption(METHOD_OPTION.PARAM), supportedClasses);
            parramClasses = paramsToArray();
        }
    }

    private void setCorrectOut(Hashtable<PROPERTY_OPTION, Class> supportedClasses, PROPERTY_OPTION propOption) throws ConfigInterpreterExceprion {
        //set return type
        if (!isIgnoring) {
            String outText = getPropertyValue(METHOD_OPTION.OUT);
            if (fomType == FoM_TYPE.METHOD_TYPE && name != null && !supportedClasses.isEmpty()) {
                ArrayList<EM_ConfigMark> tmp = config.buildClassesFromMarks(this.getPropertyOption(METHOD_OPTION.OUT), supportedClasses);
                // More than one return mark is an error; exactly one becomes out, and none leaves
                // out null.
                if (tmp.size() > 1) {
                    throw new ConfigInterpreterExceprion("\t\twarrnng, in property [" + getPropertyCode(propOption) + "] are defined more then one return value. Used first found : " + tmp.get(0).getSimpleName());
                } else if (!tmp.isEmpty()) {
                    out = tmp.get(0);
                }
            } else if (outText != null) {
                //property might be defined with INT as return type
                String regex = getMarkRegex(ACCESIBLE_OPTION.INT);
                // Fields, and cases without supported classes, take the return type from the raw
                // OUT text: the INT mark is tested first, then BOOLEAN, otherwise out stays null.
                if (outText.contains(regex)) {
                    out = new EM_ConfigMark(ACCESIBLE_OPTION.INT, propOption, int.class, regex);
                } else {
                    //or also might be defined as boolean
                    regex = getMarkRegex(ACCESIBLE_OPTION.BOOLEAN);
                    if (outText.contains(regex)) {
                        out = new EM_ConfigMark(ACCESIBLE_OPTION.BOOLEAN, propOption, boolean.class, regex);
                    }
                }
            }
        }
    }

    /**
     * Maps position of each parameter to the index code of the element it is taken from.
     */
    private void initIndexOfMark() {
        // inc is the parameter position. Example: marks [identity mark, mark with element code 3]
        // give {0: IDENT code, 1: 3}.
        int inc = 0;

        if (parrams != null) {
            for (EM_ConfigMark cm : parrams) {

                // Marks that count as identity for this method type map to the IDENT code instead
                // of their own element code.
                if (isAccesibleOpIdentForMethod(type, cm.getAccesibleOption())) {
                    indexOfMark.put(inc, TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex());
                    inc++;
                } else {
                    int index = cm.getTypeElemCodeIndex();
                    indexOfMark.put(inc, index);
                    inc++;
                }
            }
        }
    }

    /**
     * Collects parameter classes in the order of parrams; no parameters give an empty array.
     */
    private Class[] paramsToArray() {

        if (parrams != null && !parrams.isEmpty()) {
            ArrayList<Class> classes = new ArrayList<Class>();
            for (EM_ConfigMark emcm : parrams) {
                classes.add(emcm.getClassType());
            }

            return classes.toArray(new Class[0]);
        }

        return new Class[0];
    }

    /**
     * Looks up the mirrored method in {@code loadedClass} and checks its return type (or the type of the mirrored field) against the configured return value.
     */
    public void initMethod(Class loadedClass) throws ConfigInterpreterExceprion {

        // Must run with the module class before any invocation, since it sets method. Field
        // members only get their type checked, because the field itself came from paramObject.
        try {
            //load correct method
            if (!isIgnoring && name != null) {
                if (fomType == FoM_TYPE.FIELD_TYPE) {
                    //field read from module
                    if (out != null && field != null && field.getType() != null && !compareClassType(field.getType())) {
                        throw new ConfigInterpreterExceprion("\t\tmethod return type and config's return type in property [" + getPropertyCode(getPropertyOption(METHOD_OPTION.OUT)) + "] are NOT equal.");
                    }
                } else if (name != null) {
                    // Class.getMethod finds public methods only, including inherited ones; a null
                    // parramClasses is treated as an empty array, so a no-argument method is
                    // looked up.
                    method = loadedClass.getMethod(name, parramClasses);
                    if (method != null && !method.isAccessible()) {
                        method.setAccessible(true);
                    }
                    // The return type is checked only when out is set, and a mismatch is thrown as
                    // a config error.
                    if (out != null && method != null && method.getReturnType() != null && !compareClassType(method.getReturnType())) {
                        throw new ConfigInterpreterExceprion("\t\tmethod return type and config's return type in property [" + getPropertyCode(getPropertyOption(METHOD_OPTION.OUT)) + "] are NOT equal.");
                    }
                }
            }
        } catch (NoSuchMethodException ex) {
            // Lookup failures are rethrown as config errors naming the element and the method
            // type.
            throw new ConfigInterpreterExceprion("\t\t(" + emes.getName() + ") " + type.toString().toLowerCase() + " method does NOT exist : " + ex.getMessage());
        } catch (SecurityException ex) {
            throw new ConfigInterpreterExceprion("\t\t(" + emes.getName() + ") " + type.toString().toLowerCase() + " method security exception : " + ex.getMessage());
        }
    }

    /**
     * Compare class of the configured return value with given {@code returnedclazz}. Integer return values match any of the supported integer classes.
     *
     * @param returnedclazz class returned by the mirrored method or field
     * @return true when the classes match
     */
    private boolean compareClassType(Class returnedclazz) {
        // For an int or Integer out, any class in intClasses is accepted and out is rewritten to
        // that class, so later output shows the real type; for example out int with a return type
        // found in intClasses makes out take that class. Other types need exact equality.
        boolean retVal = false;
        if (out.getClassType().equals(Integer.class) || out.getClassType().equals(int.class)) {
            if (intClasses.contains(returnedclazz)) {
                out.setClass(returnedclazz);
                retVal = true;
            } else {
                retVal = false;
            }

        } else if (out.getClassType().equals(returnedclazz)) {
            retVal = true;
        } else {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Invoke mirrored method on eModule objects.
     */
    public Object invokeGetterMethod(Object instance) {
        // Only getter types run here. Field members are read directly, and method members take
        // their arguments from paramObject under this element, so no element table is passed.
        Object[] objs = null;

        if (instance != null && this.type.isGetterType()) {

            if (fomType == FoM_TYPE.FIELD_TYPE) {
                return readField(instance);
            } else {
                objs = buildObjectParams(null);
                return invokeMethod(instance, objs, true);
            }
        }

        return null;
    }

    /**
     * Invoke mirrored method on module'a instance
     */
    public Object invokeMethod(Object instance, Hashtable<Integer, EMESInterface> semesHash) {
        Object[] objs = null;
        // Only non-getter types run here; getter types and a null instance return null.
        if (instance != null && !this.type.isGetterType()) {
            //if method is set as ignored
            //just return true;
            if (isIgnoring) {
                // Boolean true is returned without calling the module.
                return true;
            }
            // Arguments are resolved through semesHash, keyed by the index codes in indexOfMark.
            objs = buildObjectParams(semesHash);
            return invokeMethod(instance, objs, false);
        }

        return null;
    }

    private Object invokeMethod(Object instance, Object[] objs, boolean isGetter) {
        try {
            // Arguments are validated first; a validation failure, like any reflection or module
            // exception, is logged and null is returned instead of thrown.
            this.validateObjs(objs);

            // Only non-getter calls are logged, as name(arguments).
            if (!isGetter) {
                TSLogger.logMessage("\t" + name + "(" + sendingObjectParamsToString(objs) + ")");
            }
            return this.method.invoke(instance, objs);

        } catch (ConfigInterpreterExceprion ex) {
            TSLogger.logMessage("\t\tIn method " + name + ": " + ex.getMessage());
        } catch (IllegalAccessException ex) {
            TSLogger.logMessage("\t\tIllegalAccessException occured during invocation module's method " + method.toString() + ((ex == null || ex.getMessage() == null) ? "" : ". massage : " + ex.getMessage()));
        } catch (IllegalArgumentException ex) {
            TSLogger.logMessage("\t\tIllegalArgumentException occured during invocation module's method " + method.toString() + ((ex == null || ex.getMessage() == null) ? "" : ". massage : " + ex.getMessage() + "\nsent parameters : " + sendingObjectParamsToString(objs)));
        } catch (InvocationTargetException ex) {
            TSLogger.logMessage("\t\tInnner exception occured during invocation module's method " + method.toString() + ((ex == null || ex.getMessage() == null) ? "" : ". sent parameters : " + sendingObjectParamsToString(objs)));
        } catch (Exception ex) {
            TSLogger.logMessage("\t\tInnner exception occured during invocation module's method " + method.toString() + ((ex == null || ex.getMessage() == null) ? "" : ". sent parameters : " + sendingObjectParamsToString(objs)));
        }

        return null;
    }

    private Object readField(Object instance) {
        try {
            // Errors while reading are logged and give null.
            return field.get(instance);
        } catch (IllegalAccessException ex) {
            TSLogger.logMessage(ex.getMessage());
        } catch (IllegalArgumentException ex) {
            TSLogger.logMessage(ex.getMessage());
        } catch (Exception ex) {
            TSLogger.logMessage("\t\tInnner exception occured during reading module's class property " + field.toString() + ". massage : " + ex.getMessage());
        }
        return null;
    }

    private String sendingObjectParamsToString(Object[] objs) {
        String result = null;
        // Joins arguments with commas; a null or empty array gives an empty string.
        if (objs == null || objs.length == 0) {
            return "";
        }
        for (Object o : objs) {
            // an element the module has no index constant for is sent as null
            result = result == null ? String.valueOf(o) : result + ", " + String.valueOf(o);
        }
        return result;
    }

    private Object[] buildObjectParams(Hashtable<Integer, EMESInterface> semesHash) {
        // Array length follows parrams, and indexOfMark has the same size, so the loop below fills
        // each slot.
        Object[] objs = new Object[parrams != null ? parrams.size() : 0];

        //getter: return params of previous run, or nothing when it has no params
        if (type.isGetterType() && (objectParam != null
                || objectParam == null && parrams == null)) {
            // A cached getter argument array is reused; with no parameters and no cache null is
            // returned, which Method.invoke accepts for a method taking no arguments.
            return objectParam;
        }

        // Every getter slot receives the object stored for this element; other slots take the
        // object of the element found in semesHash under the slot's index code. Example:
        // indexOfMark {0: IDENT code, 1: 3} fills slot 1 from the element stored under 3.
        for (Integer i = 0; i < indexOfMark.size(); i++) {
            if (type.isGetterType()) {
                if (paramObject.containsKey(emes)) {
                    objs[i] = paramObject.get(emes);
                } else {
                    objs[i] = paramObject.get(emes);
                }
            } else {
                objs[i] = paramObject.get(semesHash.get(indexOfMark.get(i)));
            }
        }

        return objs;
    }

    private void validateObjs(Object... objs) throws ConfigInterpreterExceprion {
        // i tracks the position, so each argument is compared with the declared class at the same
        // index.
        int i = 0;
        //getter params were already validated
        //just skip
        if (type.isGetterType() && objectParam != null) {
            return;
        }
        for (Object obj : objs) {
            // Exact class equality is required, so an instance of a subclass of the declared type
            // is rejected.
            if (!parramClasses[i].equals(obj.getClass())) {
                throw new ConfigInterpreterExceprion("\t\tparam at index [" + i + "] has incorect class type. Expected type \"" + parramClasses[i].getSimpleName() + "\", given \"" + obj.getClass().getSimpleName() + "\".");
            }

            i++;
        }

        //remember validated getter params for next runs
        if (type.isGetterType() && objectParam == null && parrams != null) {
            // Caching happens only after every argument passed, so a failed set is checked again
            // on the next call.
            objectParam = objs;
        }
    }

    /**
     * True once initMethod resolved a method.
     */
    public boolean methodFound() {
        return method != null;
    }

    public boolean fieldFound() {
        return field != null;
    }

    public boolean isIgnoring() {
        return isIgnoring;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        if (isIgnoring) {
            return "\t\tmethod is set as ignored.";
        } else {
            return (out != null ? out.getSimpleName() : "void") + " " + name + (fomType == FoM_TYPE.METHOD_TYPE ? "(" + classesToString() + ")" : "");
        }
    }

    /**
     * Collects the distinct non-null element codes of the parameters in first-seen order; for
     * example codes 3, 3, 5 give [3, 5].
     */
    public ArrayList<Integer> buildRequiredParamCode() {
        ArrayList<Integer> indexes = new ArrayList<Integer>();

        if (parrams != null) {
            for (EM_ConfigMark cm : parrams) {
                Integer index = cm.getTypeElemCodeIndex();

                if (index != null && !indexes.contains(index)) {
                    indexes.add(index);
                }
            }
        }
        return indexes;
    }

    public String requiredParamCodeToString(ArrayList<Integer> indexes) {
        String result = null;

        if (indexes == null) {
            return null;
        }

        // The identity code of this method type is left out of the text.
        int id = EM_ConfigMark.getIdenParamCodeFor(type).getCodeIndex();
        for (int index : indexes) {

            if (index == id) {
                continue;
            }

            String tmp;

            // Codes below 1 and Integer.MAX_VALUE print as their TS mark, other codes as numbers,
            // joined with colons; for example [2, 5] gives 2:5. Null is returned for null input or
            // when every code is skipped.
            if (index < 1
                    || index == Integer.MAX_VALUE) {
                tmp = TSSimpleIndexElem.INDEX_CODE.getCode(index).getTSMark();
            } else {
                tmp = String.valueOf(index);
            }

            result = result != null ? result + ":" + tmp : tmp;
        }

        return result;
    }

    /**
     * Builds the parameter list for toString: each simple class name is followed by the identity
     * mark in brackets or by the element code in brackets, where null, Integer.MAX_VALUE and
     * negative codes print as OTHER, STATION_EXIT and their own mark; for example an Integer
     * parameter with code 3 prints Integer[3].
     */
    private String classesToString() {
        String result = null;
        String tmp = "";

        if (parrams != null) {
            String tmp1;
            for (EM_ConfigMark cm : parrams) {
                boolean isIdent = isAccesibleOpIdentForMethod(type, cm.getAccesibleOption());
                tmp = isIdent ? "[" + TSSimpleIndexElem.INDEX_CODE.IDENT.getTSMark() + "]" : "";
                tmp1 = "";

                if (tmp.length() == 0) {
                    Integer val = cm.getTypeElemCodeIndex();
                    tmp1 = "[" + (val == null ? TSSimpleIndexElem.INDEX_CODE.OTHER.getTSMark()
                            : val == Integer.MAX_VALUE ? TSSimpleIndexElem.INDEX_CODE.STATION_EXIT.getTSMark()
                            : val < 0 ? TSSimpleIndexElem.INDEX_CODE.getCode(val).getTSMark() : val) + "]";
                }

                if (result != null) {
                    result = result + ", " + cm.getClassType().getSimpleName() + tmp + tmp1;
                } else {
                    result = cm.getClassType().getSimpleName() + tmp + tmp1;
                }
            }
        }

        return result == null ? "" : result;
    }

    /**
     * The property option depends on the method type, the method option and the element.
     */
    private PROPERTY_OPTION getPropertyOption(METHOD_OPTION methodOption) {
        return getProperty(type, methodOption, emes);
    }

    private String getPropertyValue(METHOD_OPTION methodOption) {
        // A NullPointerException during the lookup is treated as an absent property and gives
        // null.
        try {
            return config.getProperty(getPropertyOption(methodOption));
        } catch (NullPointerException ex) {
        }
        return null;
    }

    /**
     * @return the type
     */
    public METHOD_TYPE getType() {
        return type;
    }
}
