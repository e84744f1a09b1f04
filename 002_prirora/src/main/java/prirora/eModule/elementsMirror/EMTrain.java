/*
 * Mirrors a train simulation element that has no state: setState does nothing, getState and
 * getStateClass return null, and isPositiveState returns false.
 */
package prirora.eModule.elementsMirror;

import java.util.Hashtable;

import prirora.core.simElements.SimElements;
import prirora.core.simElements.simTD.TDTrain;
import prirora.eModule.EM_Config;

public class EMTrain extends EMElements {
    public EMTrain(SimElements trainTD, EM_Config config, Hashtable<SimElements, EMESInterface> moduleTable) {
        super(trainTD, config, moduleTable);
    }

    /**
     * Casts the wrapped element to TDTrain, so a non-TD train element makes this throw
     * ClassCastException.
     */
    public TDTrain getStationElem() {
        return (TDTrain) super.getSimElem();
    }

    /**
     * Shares the default T with the station mirror but keeps its own static shortcut, which the
     * constructor never sets.
     */
    private static String DEFAULT_SHORTCUT = "T";
    private static String shortcut;

    @Override
    public String getShortcut() {
        return shortcut != null ? shortcut : DEFAULT_SHORTCUT;
    }

    public static void setShortcut(String newShortcut) {
        shortcut = newShortcut;
    }

    @Override
    public <E extends Enum> void setState(E state) { // nothing to do here
    }

    @Override
    public <E extends Enum> E getState() { // nothing to do here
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
