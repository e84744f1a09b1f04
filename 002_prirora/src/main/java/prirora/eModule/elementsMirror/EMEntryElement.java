/*
 * Mirror of entry elements that stores a TDEntryElement.STATE and counts as positive only in
 * ALLOW. The shortcut is a static field, so each construction replaces the value used by every
 * entry mirror.
 */
package prirora.eModule.elementsMirror;

import java.util.Hashtable;

import prirora.core.simElements.SimElements;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.eModule.EM_Config;

public class EMEntryElement extends EMElements {

    /**
     * Null until a TDEntryElement.STATE is set.
     */
    private TDEntryElement.STATE state;

    private static String DEFAULT_SHORTCUT = "N";
    private static String shortcut;

    /**
     * Create mirror of entry element; given {@code shortcut} is set for all entry elements.
     */
    public EMEntryElement(SimElements switchElem, EM_Config config, Hashtable<SimElements, EMESInterface> moduleTable, String shortcut) {
        super(switchElem, config, moduleTable);
        // Passing null resets every entry mirror to the default N.
        setShortcut(shortcut);
    }

    public TDEntryElement getEntryElem() {
        return (TDEntryElement) super.getSimElem();
    }

    @Override
    public String getShortcut() {
        return shortcut != null ? shortcut : DEFAULT_SHORTCUT;
    }

    public static void setShortcut(String aShortcut) {
        EMEntryElement.shortcut = aShortcut;
    }

    @Override
    public <E extends Enum> void setState(E state) {
        // States of any other enum class are ignored and leave the current state unchanged.
        if (state instanceof TDEntryElement.STATE) {
            this.state = (TDEntryElement.STATE) state;
        }
    }

    @Override
    public <E extends Enum> E getState() {
        // Unchecked cast: the caller's type decides, and a type other than TDEntryElement.STATE
        // fails only where the result is used.
        return (E) state;
    }

    @Override
    public boolean isPositiveState() {
        return state == TDEntryElement.STATE.ALLOW;
    }

    @Override
    public Class getStateClass() {
        // The class of the ALLOW constant stands for the state class.
        return TDEntryElement.STATE.ALLOW.getClass();
    }
}
