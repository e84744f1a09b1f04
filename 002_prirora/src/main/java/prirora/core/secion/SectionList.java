package prirora.core.secion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import prirora.core.Core;
import prirora.core.simElements.SimElements;
import prirora.core.simElements.simOR.ORSignalElement;
import prirora.core.simElements.simOR.ORSimElements;
import prirora.core.simElements.simOR.ORSwitchElement;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDSwitchElement;

/**
 * Class which generate Section list depend on connection type.
 */
public class SectionList {

    /**
     * Holds the result read through getList(). bufferList collects OR sections from addORSection
     * until the next generateORSection.
     */
    private ArrayList<TrackSection> sectionList = new ArrayList<>();
    private ArrayList<TrackSection> bufferList = new ArrayList<>();

    /**
     * Main method of generator.
     * 
     * @param elemTable
     *            is table of all used element while creating railway station.
     * @return not using.
     */
    public ArrayList<TrackSection> generateSection(final Hashtable elemTable) {
        // Cleared on each run, so the list reflects only the current generation. Other connection
        // types leave it empty and return null.
        sectionList.clear();
        switch (Core.getInstance().getConnectionType()) {
            case OR_SIM:
                return generateORSection();
            case TD_SIM:
                return generateTDSection(elemTable);
        }
        // Both generators also return null, so callers must read the result through getList().
        return null;
    }

    /**
     * generate section while working with OR.
     * 
     * @return not using.
     */
    public ArrayList<TrackSection> generateORSection() {
        // Moves the buffered OR sections into the list and empties the buffer, so a second call
        // without new addORSection calls yields an empty list.
        sectionList.addAll(bufferList);
        bufferList.clear();
        return null;
    }

    /**
     * generate section while working with TD.
     * 
     * @param elemTable 
     *          is table of all used element while creating railway station. 
     * @return not using.
     */
    public ArrayList<TrackSection> generateTDSection(final Hashtable elemTable) {
        // Visits every value of the table. Each neighbour link becomes a section, and missing
        // neighbours are skipped by addSectionObject.
        for (Object elem : Collections.list(elemTable.elements())) {
            if (elem instanceof TDSignalElement) {
                addSectionObject((TDSignalElement) elem, ((TDSignalElement) elem).getFromNear());
                addSectionObject((TDSignalElement) elem, ((TDSignalElement) elem).getToNear());
            } else if (elem instanceof TDEntryElement) {
                addSectionObject((TDEntryElement) elem, ((TDEntryElement) elem).getFromNear());
            } else if (elem instanceof TDSwitchElement) {
                addSectionObject((TDSwitchElement) elem, ((TDSwitchElement) elem).getFromNear());
                addSectionObject((TDSwitchElement) elem, ((TDSwitchElement) elem).getFromDirectNear());
                addSectionObject((TDSwitchElement) elem, ((TDSwitchElement) elem).getFromDivertNear());
            } else if (elem instanceof ORSignalElement) {
                addSectionObject((ORSignalElement) elem, ((ORSignalElement) elem).getNeighbourElem1());
                addSectionObject((ORSignalElement) elem, ((ORSignalElement) elem).getNeighbourElem2());
            } else if (elem instanceof ORSwitchElement) {
                addSectionObject((ORSwitchElement) elem, ((ORSwitchElement) elem).getNeighbourElem1());
                addSectionObject((ORSwitchElement) elem, ((ORSwitchElement) elem).getNeighbourElem2());
                addSectionObject((ORSwitchElement) elem, ((ORSwitchElement) elem).getNeighbourElem3());
            }
        }
        // Orders sections by the surface X, then Y, of their first element, using
        // TrackSection.compareTo.
        Collections.sort(sectionList);
        return null;
    }

    private void addSectionObject(final SimElements elem1, final SimElements elem2) {
        // A null end gives no section.
        if (elem1 == null || elem2 == null) return;
        TrackSection so = new TrackSection(elem1, elem2);
        // contains relies on TrackSection.equals, which matches the same pair in either order. A
        // link seen from both of its ends is therefore stored once.
        if (!sectionList.contains(so)) sectionList.add(so);
    }

    /**
     * @return the sectionList.
     */
    public ArrayList<TrackSection> getList() {
        return sectionList;
    }

    /**
     * add new TrackSection to list.
     * 
     * @param elem1
     *            is first ORSimElement.
     * @param elem2
     *            is second ORSimElement.
     * @param directionLR
     *            direction left-right or not.
     * @return created TrackSection.
     */
    public TrackSection addORSection(final ORSimElements elem1, final ORSimElements elem2, final boolean directionLR) {
        // Returns null for a missing element or a section to itself. There is no duplicate check,
        // and the given direction is kept.
        if (elem1 == null || elem2 == null || elem1.equals(elem2)) return null;
        TrackSection ts = new TrackSection(elem1, elem2, directionLR);
        bufferList.add(ts);
        return ts;
    }
}
