/*
 * Mirror of end elements that keeps no state, so setState is ignored, getState and getStateClass
 * return null and isPositiveState is false.
 */
package prirora.eModule.elementsMirror;

import java.util.Hashtable;

import prirora.core.simElements.SimElements;
import prirora.core.simElements.simOR.OREndElement;
import prirora.eModule.EM_Config;

/**
 * Mirror of end simulation element.
 */
public class EMEndElement extends EMElements {

    private static String DEFAULT_SHORTCUT = "D";
    /**
     * Static, so one value would be shared by every end mirror.
     */
    private static String shortcut;

    public EMEndElement(SimElements endElem, EM_Config config, Hashtable<SimElements, EMESInterface> moduleTable) {
        super(endElem, config, moduleTable);
    }

    public OREndElement getEndElem() {
        return (OREndElement) super.getSimElem();
    }

    @Override
    public String getShortcut() {
        // Falls back to D while the shared static shortcut is null.
        return shortcut != null ? shortcut : DEFAULT_SHORTCUT;
    }

    @Override
    public <E extends Enum> void setState(E state) {
        //not supported
    }

    @Override
    public <E extends Enum> E getState() {
        return null;
    }

    @Override
    public boolean isPositiveState() {
        return false;
    }

    @Override
    public Class getStateClass() {
        return null;
    }
}
