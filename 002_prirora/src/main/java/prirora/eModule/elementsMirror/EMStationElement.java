/*
 * Mirrors a station simulation element that has no state of its own. It records whether the
 * station is an entry and its travel direction, and its state methods do nothing or return null or
 * false.
 */
package prirora.eModule.elementsMirror;

import java.util.Hashtable;

import prirora.core.simElements.SimElements;
import prirora.core.simElements.simTD.TDSimElements;
import prirora.eModule.EM_Config;

public class EMStationElement extends EMElements {
    final private boolean isEntry;
    private final EMMicroSectionElement.DIRECTION dir;

    /**
     * Unlike the signal and switch mirrors, this constructor does not touch the static shortcut,
     * which stays T until setShortcut is called.
     */
    public EMStationElement(SimElements stationElem, EM_Config config, Hashtable<SimElements, EMESInterface> moduleTable,
                            boolean isEntry, EMMicroSectionElement.DIRECTION dir) {
        super(stationElem, config, moduleTable);
        this.isEntry = isEntry;
        this.dir = dir;
    }

    public SimElements getStationElem() {
        return super.getSimElem();
    }

    private static String DEFAULT_SHORTCUT = "T";
    private static String shortcut;

    @Override
    public String getShortcut() {
        return shortcut != null ? shortcut : DEFAULT_SHORTCUT;
    }

    public static void setShortcut(String newShortcut) {
        shortcut = newShortcut;
    }

    public boolean isEntry() {
        return this.isEntry;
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

    @Override
    public String toString() {
        // Prints the name, then surX and surY for TD elements or the wrapped element's name
        // otherwise, then R for LEFT_RIGHT and L for anything else, e.g. name(4, 2, R).
        if (elem instanceof TDSimElements)
            return getName() + "(" + ((TDSimElements) elem).getSurX() + ", " + ((TDSimElements) elem).getSurY() +
                    ", " + (dir == EMMicroSectionElement.DIRECTION.LEFT_RIGHT ? "R" : "L") + ")";
        else
            return getName() + "(" + elem.getName() + ", " + (dir == EMMicroSectionElement.DIRECTION.LEFT_RIGHT ? "R" : "L") + ")";
    }

    public EMMicroSectionElement.DIRECTION geDirection() {
        return this.dir;
    }
}
