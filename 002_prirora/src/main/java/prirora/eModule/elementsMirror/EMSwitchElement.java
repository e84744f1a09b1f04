/*
 * Mirrors a switch simulation element, keeping its latest ISwitchElement state and treating
 * SWITCHED as positive.
 */
package prirora.eModule.elementsMirror;

import java.util.Hashtable;

import prirora.core.simElements.SimElements;
import prirora.core.simElements.interfaces.ISwitchElement;
import prirora.eModule.EM_Config;

public class EMSwitchElement extends EMElements {
    private ISwitchElement.STATE state;

    /**
     * Each construction overwrites the class-wide shortcut for all switch mirrors; null falls back
     * to W.
     */
    public EMSwitchElement(SimElements switchElem, EM_Config config, Hashtable<SimElements, EMESInterface> moduleTable, String newShortcut) {
        super(switchElem, config, moduleTable);
        setShortcut(newShortcut);
    }

    public ISwitchElement getSwitchElem() {
        return (ISwitchElement) super.getSimElem();
    }

    private static String DEFAULT_SHORTCUT = "W";
    private static String shortcut;

    public String getShortcut() {
        return shortcut != null ? shortcut : DEFAULT_SHORTCUT;
    }

    public static void setShortcut(String newShortcut) {
        shortcut = newShortcut;
    }

    /**
     * Non-switch enums and null leave the state unchanged. Before any state is set,
     * isPositiveState returns false.
     */
    public <E extends Enum> void setState(E state) {
        if (state instanceof ISwitchElement.STATE)
            this.state = (ISwitchElement.STATE) state;
    }

    public <E extends Enum> E getState() {
        return (E) this.state;
    }

    public boolean isPositiveState() {
        return this.state == ISwitchElement.STATE.SWITCHED;
    }

    /**
     * Uses the NONE constant only to obtain the class of the switch state enum.
     */
    public Class getStateClass() {
        return ISwitchElement.STATE.NONE.getClass();
    }
}
