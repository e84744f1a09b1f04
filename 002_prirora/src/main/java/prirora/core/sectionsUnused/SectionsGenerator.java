package prirora.core.sectionsUnused;

import java.util.ArrayList;

import prirora.core.simElements.interfaces.ISwitchElement;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDSimElements;
import prirora.core.simElements.simTD.TDSwitchElement;

/**
 * Class which generate section. Contains list of generated section and
 * SimElements which include this area;
 * 
 * @see Section
 */
public class SectionsGenerator {

    private TDSimElements    element;
    private ArrayList<Section> sections = new ArrayList<>();

    /**
     * constructor main class. - start elem so is first element with connecting
     * railway element.
     * 
     * @param elem
     *            is first element of generated sections.
     */
    public SectionsGenerator(final TDSimElements elem) {
        // Only signals and entries start generation. For any other element, no sections are made
        // and element stays null.
        if (!(elem instanceof TDSignalElement) && !(elem instanceof TDEntryElement)) return;
        element = elem;
        // The search starts from the element's from side with no constraints.
        findEndPoints(element, element.getFrom(), new ArrayList<Constrain>());
        // Registers this generator on its start element.
        if (elem instanceof TDSignalElement) ((TDSignalElement) elem).setSectionGenerator(this);
        if (elem instanceof TDEntryElement) ((TDEntryElement) elem).setSectionGenerator(this);
    }

    /**
     * Simple recursion method to find signals connect by neft-right field. In
     * each loop step add new Section object to 'sections'. After get whole
     * connect signal it assemble created section to one. Number of signals in
     * one object depends on number of return element and entry points)
     * 
     * @param current
     *            current visited element.
     * @param currentEnd
     *            next visited element.
     * @param list
     *            list of constrain to created section.
     * @return return element or null if all processed
     */
    private TDSimElements findEndPoints(final TDSimElements current, final TDSimElements currentEnd,
            final ArrayList<Constrain> list) {
        if (currentEnd instanceof TDSwitchElement) {
            // Entering a switch at its primary side forks the path. list2 is copied before NONE is
            // added, so the direct branch requires NONE and the divert branch requires SWITCHED.
            if (((TDSwitchElement) currentEnd).isToPrimar(current)) {
                ArrayList<Constrain> list2 = new ArrayList<>();
                list2.addAll(list);
                list.add(new Constrain((TDSwitchElement) currentEnd, ISwitchElement.STATE.NONE));
                list2.add(new Constrain((TDSwitchElement) currentEnd, ISwitchElement.STATE.SWITCHED));
                findEndPoints(currentEnd, ((TDSwitchElement) currentEnd).getFromDirect(), list);
                findEndPoints(currentEnd, ((TDSwitchElement) currentEnd).getFromDivert(), list2);
            } else {
                // Entering by the direct side requires NONE and by the divert side requires
                // SWITCHED. The path then continues through the primary side.
                if (((TDSwitchElement) currentEnd).isToDirect(current))
                    list.add(new Constrain((TDSwitchElement) currentEnd, ISwitchElement.STATE.NONE));
                else
                    list.add(new Constrain((TDSwitchElement) currentEnd, ISwitchElement.STATE.SWITCHED));
                findEndPoints(currentEnd, currentEnd.getFrom(), list);
            }
        } else if (currentEnd instanceof TDEntryElement) {
            // Only an exit-point entry ends a section. Other entries are passed through.
            if (((TDEntryElement) currentEnd).isExitPoint()) sections.add(new Section(element, currentEnd, list));
            else findEndPoints(currentEnd, currentEnd.getFrom(), list);
        } else if (currentEnd instanceof TDSignalElement || currentEnd == null) {
            // A signal or a dead end (null) closes the section, which keeps this constraint list.
            sections.add(new Section(element, currentEnd, list));
            return currentEnd;
        }
        // The return value reports only a direct signal or null end. The constructor ignores it.
        return null;
    }

    /**
     * get method of list sections.
     * 
     * @return section list.
     */
    public ArrayList<Section> getSections() {
        return sections;
    }
}
