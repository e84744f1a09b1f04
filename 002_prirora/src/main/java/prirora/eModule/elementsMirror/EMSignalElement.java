/*
 * Mirrors a signal simulation element, keeping its latest ISignalElement state and treating GREEN
 * as the positive state.
 */
package prirora.eModule.elementsMirror;

import java.util.Hashtable;

import prirora.core.simElements.SimElements;
import prirora.core.simElements.interfaces.ISignalElement;
import prirora.eModule.EM_Config;

public class EMSignalElement extends EMElements implements EMESInterface {
    private ISignalElement.STATE state;

    /**
     * The shortcut is static, so each construction replaces it for every signal mirror. Passing
     * null restores the default I.
     */
    public EMSignalElement(SimElements signalElem, EM_Config config, Hashtable<SimElements, EMESInterface> moduleTable, String newShortcut) {
        super(signalElem, config, moduleTable);
        setShortcut(newShortcut);
    }

    public ISignalElement getSignalElem() {
        return (ISignalElement) super.getSimElem();
    }

    private static String DEFAULT_SHORTCUT = "I";
    private static String shortcut;

    public String getShortcut() {
        return shortcut != null ? shortcut : DEFAULT_SHORTCUT;
    }

    public static void setShortcut(String newShortcut) {
        shortcut = newShortcut;
    }

    /**
     * Other enum types and null are ignored, so the previous state is kept.
     */
    public <E extends Enum> void setState(E state) {
        if (state instanceof ISignalElement.STATE)
            this.state = (ISignalElement.STATE) state;
    }

    /**
     * Unchecked cast: the caller's expected enum type is not verified.
     */
    public <E extends Enum> E getState() {
        return (E) this.state;
    }

    public boolean isPositiveState() {
        return this.state == ISignalElement.STATE.GREEN;
    }

    public Class getStateClass() {
        return ISignalElement.STATE.GREEN.getClass();
    }
}
