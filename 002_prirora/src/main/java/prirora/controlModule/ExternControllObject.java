/*
 * Wraps an object created from an external module and calls its methods by reflection. The
 * constructor reads method-name templates and state names from the module's configuration
 * properties. invokeMethod runs a Method that was mapped beforehand. invokeSectionMethod builds a
 * method name at call time from two simulator elements, looks it up as a public no-argument method
 * and runs it. The identificate helpers turn a state string into an element state, checking the
 * configured names first and the built-in word lists second.
 */
package prirora.controlModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import prirora.controlModule.exeptions.FieldInitialisionExeption;
import prirora.controlModule.exeptions.MethodInvocationException;
import prirora.core.Core;
import prirora.core.LanguageSupport;
import prirora.core.TSLogger;
import prirora.core.simElements.interfaces.ISignalElement;
import prirora.core.simElements.interfaces.ISwitchElement;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDSimElements;
import prirora.core.simElements.simTD.TDSwitchElement;

/**
 * The ExternControllObject class takes the control of external object.
 * 
 */
public class ExternControllObject {

    private Core semHandler;
    private ExternModul eModul;
    private Object objekt;
    /**
     * Each of these holds what ModulExplorer.initState returns for one config property; the
     * identificate helpers test for null before comparing, so a missing name just falls through to
     * the word lists.
     */
    private String openState, closeState;
    private String redState, greenState;
    private String allowState, disAllowState;
    private String sectionEnterProp, sectionLeaveProp;
    /**
     * Fallback words, compared ignoring case, only after the configured names fail; the entry
     * close list also holds "RED" and "NONE", so those words mean DISALLOW for entries.
     */
    private static String[] sigStatsClose = {"RED", "CLOSE", "CERVENA"};
    private static String[] sigStatsOpen = {"GREEN", "OPEN", "ZELENA"};
    private static String[] swchStatsClose = {"NONE", "CLOSE", "ZAKLADNA"};
    private static String[] swchStatsOpen = {"SWITCHED", "OPEN", "VYHODENA"};
    private static String[] staStatsClose = {"NONE", "CLOSE", "ZAKLADNA", "RED", "DISALLOW"};
    private static String[] staStatsOpen = {"GREEN", "OPEN", "ALLOW"};

    /**
     * The class constructor.
     * 
     * @param objekt the <code>Object</code> - external object.
     * @param semHandler the <code>Core</code> - semantic handler.
     * @param eModul the <code>ExternModul</code> - external module.
     */
    public ExternControllObject(Object objekt, Core semHandler, ExternModul eModul) {
        super();
        this.semHandler = semHandler;
        this.eModul = eModul;
        this.objekt = objekt;
        // getConfigFile() must already be set on eModul; if it is null, each of these getProperty
        // calls throws NullPointerException.
        sectionEnterProp = ModulExplorer.initState(eModul.getConfigFile().getProperty("sectionEnter"));
        sectionLeaveProp = ModulExplorer.initState(eModul.getConfigFile().getProperty("sectionLeave"));
        openState = ModulExplorer.initState(eModul.getConfigFile().getProperty("switchOpenState"));
        closeState = ModulExplorer.initState(eModul.getConfigFile().getProperty("switchCloseState"));
        greenState = ModulExplorer.initState(eModul.getConfigFile().getProperty("signalGreenState"));
        redState = ModulExplorer.initState(eModul.getConfigFile().getProperty("signalRedState"));
        allowState = ModulExplorer.initState(eModul.getConfigFile().getProperty("entryOpenState"));
        disAllowState = ModulExplorer.initState(eModul.getConfigFile().getProperty("entryCloseState"));
    }

    /**
     * Method invokes for specified method weith param.
     *
     * @param method invoked method.
     * @param param invoked method parameter.
     * @return true if processing comands was successful or false otherwise.
     * @throws MethodInvocationException if failed method invocation.
     */
    public boolean invokeMethod(Method method, Object[] param) throws MethodInvocationException {
        // A null method returns false without invoking or logging anything.
        if (method != null) {
            TSLogger.setStartTime();
            try {
                // A null param array is accepted by reflection as no arguments, which is how the
                // mapped no-argument methods are called.
                method.invoke(getObject(), param);
                TSLogger.logMessage(LanguageSupport.getString("Logger.module.methodProcessingSuccesful") + " " + method.getName(), false, 0, true);
                return true;
            } catch (IllegalAccessException ex) {
                // Access, argument and security problems only yield false, while an exception
                // thrown inside the module's own method becomes a MethodInvocationException so the
                // caller can log it.
                return false;
            } catch (IllegalArgumentException ex) {
                return false;
            } catch (InvocationTargetException ex) {
                throw new MethodInvocationException(LanguageSupport.getString("methodInvocationWarning") + " " + method.getName());
            } catch (SecurityException ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * Method for critical method invocation.
     *
     * @param command the control command.
     * @param elem0 the <code>TDSimElements</code> simulator element.
     * @param elem1 the <code>TDSimElements</code> simulator element.
     * @throws MethodInvocationException if failed method invocation.
     */
    public void invokeSectionMethod(ExternModul.CONTROL_COMAND command, TDSimElements elem0, TDSimElements elem1) throws MethodInvocationException {
        Method m = null;
        String tmpSectionName = null;
        try {
            switch (command) {
                case SECTION_ENTER:
                    if (sectionEnterProp != null) {
                        // replaceAll treats its first argument as a regex and its replacement as a
                        // pattern, so a '$' or '\' in an element name changes the result; with
                        // template "%type1%%name1%_%type2%%name2%", signal S1 and switch W2 give
                        // "IS1_WW2".
                        tmpSectionName = sectionEnterProp.replaceAll("%type1%", getTypeByElem(elem0)).replaceAll("%name1%", elem0.getName());
                        // If getTypeByElem returns null (an element of another type, or a null
                        // element), replaceAll throws NullPointerException, which is not caught in
                        // this method.
                        tmpSectionName = tmpSectionName.replaceAll("%type2%", getTypeByElem(elem1)).replaceAll("%name2%", elem1.getName());
                        // A null parameter-type array makes getMethod look for a public method
                        // with no parameters, inherited ones included.
                        m = getObject().getClass().getMethod(tmpSectionName, (Class[]) null);
                    }
                    break;
                case SECTION_LEAVE:
                    if (sectionLeaveProp != null) {
                        // Leaving swaps the roles: elem1 fills the first placeholders and elem0
                        // the second, so the same pair yields a different name than on entering.
                        tmpSectionName = sectionLeaveProp.replaceAll("%type1%", getTypeByElem(elem1)).replaceAll("%name1%", elem1.getName());
                        tmpSectionName = tmpSectionName.replaceAll("%type2%", getTypeByElem(elem0)).replaceAll("%name2%", elem0.getName());
                        m = getObject().getClass().getMethod(tmpSectionName, (Class[]) null);
                    }
                    break;
            }
            // m stays null when the matching template property is null or the command is not a
            // section command; the message then ends with "null".
            if (m == null) {
                throw new MethodInvocationException(LanguageSupport.getString("methodExistenceWarning") + tmpSectionName);
            }
            TSLogger.setStartTime();
            m.invoke(getObject(), (Object[]) null);
            TSLogger.logMessage(LanguageSupport.getString("Logger.module.methodProcessingSuccesful") + " " + m.getName(), false, 0, true);
        } catch (IllegalAccessException ex) {
            // IllegalArgumentException and SecurityException from the lookup or call are caught
            // with no action, so the method returns normally in those cases.
            throw new MethodInvocationException(LanguageSupport.getString("methodAccessibleWarning") + tmpSectionName);
        } catch (IllegalArgumentException ex) {
        } catch (InvocationTargetException ex) {
            throw new MethodInvocationException(LanguageSupport.getString("methodInvocationWarning") + tmpSectionName);
        } catch (SecurityException ex) {
        } catch (NoSuchMethodException ex) {
            throw new MethodInvocationException(LanguageSupport.getString("methodExistenceWarning") + tmpSectionName);
        }
    }

    /**
     * Method for getting field from external object.
     *
     * @param changeAll true if set all fields or flase otherwise.
     * @return the module answer; always null here.
     * @throws FieldInitialisionExeption if unmapped object exist.
     */
    public synchronized ModulAnswer getFieldsValue(boolean changeAll) throws FieldInitialisionExeption {
        return null;
    }

    /**
     * Compares ignoring case, configured names first, so a configured close name of "OPEN" maps
     * "open" to NONE before the lists are checked; "vyhodena" matches the open list and gives
     * SWITCHED; an unmatched string gives null, and a null string throws NullPointerException.
     */
    private ISwitchElement.STATE swchIdentificate(String stats) {
        if (closeState != null && stats.equalsIgnoreCase(closeState)) {
            return ISwitchElement.STATE.NONE;
        } else if (openState != null && stats.equalsIgnoreCase(openState)) {
            return ISwitchElement.STATE.SWITCHED;
        }
        for (int i = 0; i < swchStatsClose.length; i++) {
            if (stats.equalsIgnoreCase(swchStatsClose[i])) {
                return ISwitchElement.STATE.NONE;
            }
        }
        for (int i = 0; i < swchStatsOpen.length; i++) {
            if (stats.equalsIgnoreCase(swchStatsOpen[i])) {
                return ISwitchElement.STATE.SWITCHED;
            }
        }
        return null;
    }

    /**
     * Same order as for switches: configured red or green name, then the close list (RED), then
     * the open list (GREEN); an unmatched string gives null.
     */
    private ISignalElement.STATE sigIdentificate(String stats) {
        if (redState != null && stats.equalsIgnoreCase(redState)) {
            return ISignalElement.STATE.RED;
        } else if (greenState != null && stats.equalsIgnoreCase(greenState)) {
            return ISignalElement.STATE.GREEN;
        }
        for (int i = 0; i < sigStatsClose.length; i++) {
            if (stats.equalsIgnoreCase(sigStatsClose[i])) {
                return ISignalElement.STATE.RED;
            }
        }
        for (int i = 0; i < sigStatsOpen.length; i++) {
            if (stats.equalsIgnoreCase(sigStatsOpen[i])) {
                return ISignalElement.STATE.GREEN;
            }
        }
        return null;
    }

    /**
     * The close list is searched before the open list, so "red" gives DISALLOW and "green" gives
     * ALLOW unless a configured name matches first.
     */
    private TDEntryElement.STATE staIdentificate(String stats) {
        if (allowState != null && stats.equalsIgnoreCase(allowState)) {
            return TDEntryElement.STATE.ALLOW;
        } else if (disAllowState != null && stats.equalsIgnoreCase(disAllowState)) {
            return TDEntryElement.STATE.DISALLOW;
        }
        for (int i = 0; i < staStatsClose.length; i++) {
            if (stats.equalsIgnoreCase(staStatsClose[i])) {
                return TDEntryElement.STATE.DISALLOW;
            }
        }
        for (int i = 0; i < staStatsOpen.length; i++) {
            if (stats.equalsIgnoreCase(staStatsOpen[i])) {
                return TDEntryElement.STATE.ALLOW;
            }
        }
        return null;
    }

    public Object getObject() {
        return objekt;
    }

    /**
     * Supplies the letter substituted for the %type1% and %type2% placeholders; a null or other
     * element gives null.
     */
    private static String getTypeByElem(TDSimElements lastObject) {
        if (lastObject instanceof TDSignalElement) {
            return "I";
        } else if (lastObject instanceof TDSwitchElement) {
            return "W";
        } else if (lastObject instanceof TDEntryElement) {
            return "N";
        } else {
            return null;
        }
    }
}
