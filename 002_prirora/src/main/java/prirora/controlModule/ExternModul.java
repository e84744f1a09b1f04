package prirora.controlModule;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Formatter;
import java.util.Hashtable;
import java.util.Properties;

import prirora.controlModule.exeptions.FieldInitialisionExeption;
import prirora.controlModule.exeptions.MethodInvocationException;
import prirora.core.Core;
import prirora.core.ExecuterUI;
import prirora.core.LanguageSupport;
import prirora.core.TSLogger;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDSimElements;
import prirora.core.simElements.simTD.TDSwitchElement;
import prirora.gui.GUI;

/**
 * The ExternModul class for loading external module.
 * 
 */
public class ExternModul {

    private Core td2jc;
    private Constructor modulConstructor;

    public enum CONTROL_COMAND {READ_FIELDS, READ_AND_SET_FIELDS, REQUEST_ENTER, REQUEST_GREEN, 
        SECTION_ENTER, SECTION_LEAVE, TURN_SWITCH_ON, TURN_SWITCH_OFF, TURN_SIGNAL_ON, TURN_SIGNAL_OFF
    };
    /**
     * Hashtable rejects null keys and values, so every mapping needs a non-null element and
     * method.
     */
    private Hashtable<TDSimElements, Method> fieldTable = new Hashtable<TDSimElements, Method>();
    private Hashtable<TDEntryElement, Method> requestEnterMethodTable = new Hashtable<TDEntryElement, Method>();
    private Hashtable<TDSignalElement, Method> requestGreenMethodTable = new Hashtable<TDSignalElement, Method>();
    private Hashtable<TDSwitchElement, Method> turnSwitchOffMethodTable = new Hashtable<TDSwitchElement, Method>();
    private Hashtable<TDSwitchElement, Method> turnSwitchOnMethodTable = new Hashtable<TDSwitchElement, Method>();
    private Hashtable<TDSignalElement, Method> turnSignalOnMethodTable = new Hashtable<TDSignalElement, Method>();
    private Hashtable<TDSignalElement, Method> turnSignalOffMethodTable = new Hashtable<TDSignalElement, Method>();
    private Properties configFile;
    private ExternControllObject controlModul;

    /**
     * The class constructor.
     *
     * @param td2jc the <code>Core</code> core object.
     */
    public ExternModul(Core td2jc) {
        this.td2jc = td2jc;
    }

    /**
     * Loads communication module.
     *
     * @param file the path to module jar file.
     * @return true if the module was loaded or false otherwise.
     */
    public boolean loadModul(File file) {
        // A module is refused before anything is cleared when the simulator has no names, so an
        // existing mapping survives this early return.
        if (td2jc.getNameTable().isEmpty()) {
            TSLogger.logMessageEnd(LanguageSupport.getString("Logger.module.compatibilityWarrning1"), true, 1);
            return false;
        }
        // Mappings from an earlier module are dropped before the new one is scanned.
        clearTables();
        TSLogger.setStartTime();
        Object control = scanModul(file);
        if (control != null) {
            TSLogger.logMessageEnd(LanguageSupport.getString("Logger.module.loadModuleSuccess"), false, true);
            // The controller is built only after a successful scan, because its constructor reads
            // getConfigFile().
            controlModul = new ExternControllObject(control, td2jc, this);
            td2jc.sendCommand(ExecuterUI.ACTION.CONTROLER_ATTACHED);
            return true;
        } else {
            TSLogger.logMessageEnd(LanguageSupport.getString("Logger.module.loadModuleFailure"), true, 0);
            // On failure all module state is reset and listeners are told the controller is
            // detached.
            clearExternModul();
            return false;
        }
    }

    /**
     * Method scans communication modul
     * @param file modul location
     * @return main modul object
     */
    private Object scanModul(File file) {
        try {
            Class mainModul = ModulExplorer.getMainModulClass(file, td2jc, this);
            if(mainModul == null){
                return null;
            }
            // The main class needs a public no-argument constructor. It is kept so restartModul
            // can build fresh instances.
            this.modulConstructor = mainModul.getConstructor();
            return modulConstructor.newInstance();
        } catch (InstantiationException ex) {
            // Every failure here is only printed and ends in null, which loadModul treats as a
            // failed load.
            System.out.println("" + ex.getMessage());
        } catch (IllegalAccessException ex) {
            System.out.println("" + ex.getMessage());
        } catch (IllegalArgumentException ex) {
            System.out.println("" + ex.getMessage());
        } catch (InvocationTargetException ex) {
            System.out.println("" + ex.getMessage());
        } catch (NoSuchMethodException ex) {
            System.out.println("" + ex.getMessage());
        }
        return null;
    }

    /**
     * Method determines wheather a external module is loaded.
     *
     * @return true if a external module ínitialisation was successful or false otherwise.
     */
    public boolean isLoaded() {
        // Both the controller and the configuration are required. Neither alone counts as loaded.
        return controlModul != null && configFile != null;
    }

    /**
     * A method determines wheather a external module and simulator compatible.
     * @return true if a external module and simulator compatible or fasle otherwise
     */
    public boolean checkCompatibility() {
        boolean compatible = false;
        TSLogger.setStartTime();
        // Without a controller the module counts as incompatible. Only the detach action is sent
        // and no state is cleared.
        if (controlModul != null) {
            compatible = ModulExplorer.checkClass(controlModul.getObject().getClass());
        }
        if (!compatible) {
            td2jc.sendCommand(ExecuterUI.ACTION.CONTROLER_DISATTACHED);
            TSLogger.logMessageEnd(LanguageSupport.getString("Logger.module.incompatibileModuleInfo"), true, 2, true);
        } else {
            TSLogger.logMessageEnd(LanguageSupport.getString("Logger.module.compatibileModuleInfo"), true, 1, true);
        }
        return compatible;
    }

    /**
     * This method creates anew instance of a external modul class.
     * @return the response of modul
     */
    public String restartModul() {
        if (modulConstructor != null) {
            try {
                // The mapping tables are kept. Their Method objects belong to the class, so they
                // still apply to the new instance.
                Object control = modulConstructor.newInstance();
                controlModul = new ExternControllObject(control, td2jc, this);
                return proceedCommand(ExternModul.CONTROL_COMAND.READ_AND_SET_FIELDS, null);
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Method for proceeding a control comand.
     *
     * @param command the <code>CONTROL_COMAND</code> - comand type
     * @param element the <code>TDSimElements</code> simulator element.
     * @return the module answer or null if the command failed.
     */
    public String proceedCommand(CONTROL_COMAND command, TDSimElements element) {
        // Section commands need two elements, so this one-element form rejects them.
        if (command == CONTROL_COMAND.SECTION_ENTER || command == CONTROL_COMAND.SECTION_LEAVE) {
            return null;
        }
        return proceedCommand(command, element, null);
    }

    /**
     * Method for proceeding a control comand.
     *
     * @param command the <code>CONTROL_COMAND</code> - comand type
     * @param element the <code>TDSimElements</code> simulator element.
     * @param secondElement the <code>TDSimElements</code> simulator element.
     * @return the module answer or null if the command failed.
     */
    public String proceedCommand(CONTROL_COMAND command, TDSimElements element, TDSimElements secondElement) {
        try {
            Method method;
            // Nothing is attempted until both the controller and the configuration are present.
            if (!isLoaded()) {
                return null;
            }
            switch (command) {
                case READ_FIELDS:
                    GUI.getInstance().clearModulList();
                    return controlModul.getFieldsValue(false).toString();
                case READ_AND_SET_FIELDS:
                    GUI.getInstance().clearModulList();
                    return controlModul.getFieldsValue(true).toString();
                case TURN_SIGNAL_ON:
                    // Each command is skipped with null when its configuration property is absent,
                    // even if mappings exist.
                    if (ModulExplorer.getTurnSignalOnProp() == null) {
                        return null;
                    }
                    // Hashtable.get throws NullPointerException for a null element. That is caught
                    // below and logged.
                    method = turnSignalOnMethodTable.get(element);
                    if (method == null) {
                        throw new MethodInvocationException(LanguageSupport.getString("Logger.module.unmappedMetodWarning1") + " " + element.getName());
                    }
                    // The boolean result is not checked, so fields are read back even when the
                    // invocation reported false.
                    controlModul.invokeMethod(method, null);
                    GUI.getInstance().clearModulList();
                    return controlModul.getFieldsValue(true).toString();
                case TURN_SIGNAL_OFF:
                    if (ModulExplorer.getTurnSignalOffProp() == null) {
                        return null;
                    }
                    method = turnSignalOffMethodTable.get(element);
                    if (method == null) {
                        throw new MethodInvocationException(LanguageSupport.getString("Logger.module.unmappedMetodWarning1") + " " + element.getName());
                    }
                    controlModul.invokeMethod(method, null);
                    GUI.getInstance().clearModulList();
                    return controlModul.getFieldsValue(true).toString();
                case TURN_SWITCH_ON:
                    if (ModulExplorer.getTurnSwitchOnProp() == null) {
                        return null;
                    }
                    method = turnSwitchOnMethodTable.get(element);
                    if (method == null) {
                        throw new MethodInvocationException(LanguageSupport.getString("Logger.module.unmappedMetodWarning4") + " " + element.getName());
                    }
                    GUI.getInstance().clearModulList();
                    controlModul.invokeMethod(method, null);
                    return controlModul.getFieldsValue(true).toString();
                case TURN_SWITCH_OFF:
                    if (ModulExplorer.getTurnSwitchOffProp() == null) {
                        return null;
                    }
                    method = turnSwitchOffMethodTable.get(element);
                    if (method == null) {
                        throw new MethodInvocationException(LanguageSupport.getString("Logger.module.unmappedMetodWarning1") + " " + element.getName());
                    }
                    GUI.getInstance().clearModulList();
                    controlModul.invokeMethod(method, null);
                    return controlModul.getFieldsValue(true).toString();
                case REQUEST_ENTER:
                    if (ModulExplorer.getRequestEnterProp() == null) {
                        return null;
                    }
                    method = requestEnterMethodTable.get(element);
                    if (method == null) {
                        throw new MethodInvocationException(LanguageSupport.getString("Logger.module.unmappedMetodWarning6") + " " + element.getName());
                    }
                    GUI.getInstance().clearModulList();
                    controlModul.invokeMethod(method, null);
                    return controlModul.getFieldsValue(true).toString();
                case REQUEST_GREEN:
                    if (ModulExplorer.getRequestGreenProp() == null) {
                        return null;
                    }
                    method = requestGreenMethodTable.get(element);
                    if (method == null) {
                        throw new MethodInvocationException(LanguageSupport.getString("Logger.module.unmappedMetodWarning5") + " " + element.getName());
                    }
                    GUI.getInstance().clearModulList();
                    controlModul.invokeMethod(method, null);
                    return controlModul.getFieldsValue(true).toString();
                case SECTION_ENTER:
                    if(ModulExplorer.getSectionEnterProp() == null){
                        return null;
                    }
                    GUI.getInstance().clearModulList();
                    // The first element is the one being entered and the second the one being
                    // left, as invokeSectionMethod fills the name template.
                    controlModul.invokeSectionMethod(command, element, secondElement);
                    return controlModul.getFieldsValue(true).toString();
                case SECTION_LEAVE:
                    if(ModulExplorer.getSectionLeaveProp() == null){
                        return null;
                    }
                    controlModul.invokeSectionMethod(command, element, secondElement);
                    GUI.getInstance().clearModulList();
                    return controlModul.getFieldsValue(true).toString();
            }
        } catch (FieldInitialisionExeption ex)  {
            TSLogger.logMessageEnd(LanguageSupport.getString("Logger.module.FieldInitialisionExeption1") + " " + ex.getMessage(), true, 2);
        }catch(MethodInvocationException ex){
            TSLogger.logMessageEnd(LanguageSupport.getString("Logger.module.FieldInitialisionExeption2") + ex.getMessage(), true, 2);
        }catch(NullPointerException ex){
            TSLogger.logMessageEnd(LanguageSupport.getString("Logger.module.FieldInitialisionExeption2") + ex.getMessage(), true, 2);
        }
        return null;
    }

    /**
     * Clear external module.
     */
    public void clearExternModul() {
        // Resets everything loadModul set up and notifies listeners that the controller is
        // detached.
        clearTables();
        configFile = null;
        controlModul = null;
        modulConstructor = null;
        GUI.getInstance().setModulStatus(null);
        td2jc.sendCommand(ExecuterUI.ACTION.CONTROLER_DISATTACHED);
    }

    public Properties getConfigFile() {
        return configFile;
    }

    public void setConfigFile(Properties configFile) {
        this.configFile = configFile;
    }

    /**
     * Adds a mapping between element and get field method.
     *
     * @param key the simulator element that is mapped.
     * @param method the form <code>Method</code> that is mapped.
     */
    public void addGetFieldTable(TDSimElements key, Method method) {
        // A null method is ignored silently here, while the other add methods log a warning. A
        // second mapping for the same element replaces the first.
        if (method != null) {
            getGetFieldTable().put(key, method);
        }
    }

    /**
     * Adds a mapping between element and request for enter method.
     *
     * @param key the simulator element that is mapped.
     * @param method the form <code>Method</code> that is mapped.
     */
    public void addReqEnterMethod(TDEntryElement key, Method method) {
        // A null key throws NullPointerException from the Hashtable even when the method is
        // non-null.
        if (method != null) {
            requestEnterMethodTable.put(key, method);
        } else {
            TSLogger.logMessage(LanguageSupport.getString("Logger.module.mappingWarning1") + " " + key);
        }
    }

    /**
     * Adds a mapping between element and request for green method.
     *
     * @param key the simulator element that is mapped.
     * @param method the form <code>Method</code> that is mapped.
     */
    public void addReqGreenMethod(TDSignalElement key, Method method) {
        if (method != null) {
            requestGreenMethodTable.put(key, method);
        } else {
            TSLogger.logMessage(LanguageSupport.getString("Logger.module.mappingWarning2") + " " + key);
        }
    }

    /**
     * Adds a mapping between element and turn signal on.
     *
     * @param key the simulator element that is mapped.
     * @param method the form <code>Method</code> that is mapped.
     */
    public void addTurnSignalOnMethod(TDSignalElement key, Method method) {
        if (method != null) {
            turnSignalOnMethodTable.put(key, method);
        } else {
            TSLogger.logMessage(LanguageSupport.getString("Logger.module.mappingWarning3") + " " + key);
        }
    }

    /**
     * Adds a mapping between element and turn signal off.
     *
     * @param key the simulator element that is mapped.
     * @param method the form <code>Method</code> that is mapped.
     */
    public void addTurnSignalOffMethod(TDSignalElement key, Method method) {
        if (method != null) {
            turnSignalOffMethodTable.put(key, method);
        } else {
            TSLogger.logMessage(LanguageSupport.getString("Logger.module.mappingWarning4") + " " + key);
        }
    }

    /**
     * Adds a mapping between element and turn switch on.
     *
     * @param key the simulator element that is mapped.
     * @param method the form <code>Method</code> that is mapped.
     */
    public void addTurnSwitchOnMethod(TDSwitchElement key, Method method) {
        if (method != null) {
            turnSwitchOnMethodTable.put(key, method);
        } else {
            TSLogger.logMessage(LanguageSupport.getString("Logger.module.mappingWarning6") + " " + key);
        }
    }

    /**
     * Adds a mapping between element and turn switch off.
     *
     * @param key the simulator element that is mapped.
     * @param method the form <code>Method</code> that is mapped.
     */
    public void addTurnSwitchOffMethod(TDSwitchElement key, Method method) {
        if (method != null) {
            turnSwitchOffMethodTable.put(key, method);
        } else {
            TSLogger.logMessage(LanguageSupport.getString("Logger.module.mappingWarning5") + " " + key);
        }
    }

    /**
     * All mapping tables will be erased.
     */
    public void clearTables() {
        getGetFieldTable().clear();
        requestEnterMethodTable.clear();
        requestGreenMethodTable.clear();
        turnSignalOnMethodTable.clear();
        turnSignalOffMethodTable.clear();
        turnSwitchOnMethodTable.clear();
        turnSwitchOffMethodTable.clear();
    }

    public Hashtable<TDSimElements, Method> getGetFieldTable() {
        return fieldTable;
    }

    public String modulInfo() {
        Formatter f = new Formatter();
        f.format("  Getter Method : \n\n%s\n", mappedMethodToString(fieldTable));
        f.format("  Request Eneter Method : \n\n%s\n", mappedMethodToString(requestEnterMethodTable));
        f.format("  Request Green Method : \n\n%s\n", mappedMethodToString(requestGreenMethodTable));
        // Section methods are not listed because their names are built from the elements on each
        // call.
        f.format("  Section Enter Method : \n\n        run time generated\n\n");
        f.format("  Section Leave Method : \n\n        run time generated\n\n");
        f.format("  Turn Signal On Method : \n\n%s\n", mappedMethodToString(turnSignalOnMethodTable));
        f.format("  Turn Signal Off Method : \n\n%s\n", mappedMethodToString(turnSignalOffMethodTable));
        f.format("  Turn Switch On Method : \n\n%s\n", mappedMethodToString(turnSwitchOnMethodTable));
        f.format("  Turn Switch Off Method : \n\n%s\n", mappedMethodToString(turnSwitchOffMethodTable));
        return f.toString();
    }

    private String mappedMethodToString(Hashtable table) {
        // Hashtable enumeration order is not defined, so names may appear in any order.
        Enumeration e = table.elements();
        Formatter f = new Formatter();
        // An empty table is reported as "no methods" instead of an empty block.
        if (!e.hasMoreElements()) {
            return "        no methods\n";
        }
        while (e.hasMoreElements()) {
            Object  o = e.nextElement();
            Method m ;
            if(o instanceof Method && (m = (Method)o)!=null) {
                f.format("        %s\n", m.getName());
            }
        }
        return f.toString();
    }
}
