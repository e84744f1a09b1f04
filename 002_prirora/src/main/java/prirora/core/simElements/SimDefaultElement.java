package prirora.core.simElements;

import prirora.core.Core;
import prirora.core.simElements.simOR.ORStationElement;
import prirora.core.simElements.simTD.TDSimElements;
import prirora.core.simElements.simTD.TDStationElement;

/**
 * Default element. Usually used in some cases, when are others elements
 * completelly or partially or corrupted.
 */
public class SimDefaultElement extends TDSimElements {

    /**
     * default station in TD simulation
     */
    public static TDStationElement defaultTDStation = new TDStationElement(1000, 1000, 1000, "default", "C", false, true);
    /**
     * default station in OR simulation
     */
    public static ORStationElement defaultORStation = new ORStationElement("NE", 1000, "default", "C", true);

    public SimDefaultElement(int surX, int surY) {
        // A placeholder always has number -2, name "def" and real name "deff", whatever its
        // position.
        super(surX, surY, -2, "def", "deff");
    }

    /**
     * Returns the shortcut of the element at the same position, or "D" if there is none.
     * @return short representation of the object
     */
    @Override
    public String getShortcut() {
        // The lookup runs at call time, so once a real element is registered at this position, its
        // shortcut is shown.
        SimElements simElem = Core.getElements(super.getSurX(), super.getSurY());
        TDSimElements elem = simElem instanceof TDSimElements ? (TDSimElements) simElem : null;
        // Another placeholder found at the position is not asked for its shortcut, because its
        // getShortcut would look itself up again without end.
        return elem != null && !(elem instanceof SimDefaultElement) ? elem.getShortcut() : "D";
    }

    /**
     * A placeholder has no state; setting it is ignored.
     */
    @Override
    public <E extends Enum> void setState(E state) {
    }

    @Override
    public <E extends Enum> E getState() {
        return null;
    }
}
