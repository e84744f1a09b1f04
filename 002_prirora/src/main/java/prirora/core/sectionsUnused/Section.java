package prirora.core.sectionsUnused;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Formatter;

import javax.swing.JComponent;
import javax.swing.JLabel;

import prirora.core.simElements.interfaces.ISignalElement;
import prirora.core.simElements.interfaces.ISwitchElement;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDSimElements;
import prirora.core.simElements.simTD.TDSwitchElement;

/**
 * class to define Section of route. It's defined by two signals/entries and list
 * of their neighbours. This object is a start point to get signal bounds state or
 * change state.
 */
public final class Section extends JComponent implements Comparable<Section> {

    private TDSimElements       startPoint;
    private TDSimElements       endPoint;
    private ArrayList<Constrain> constrains             = new ArrayList<>();
    private ArrayList<Subsecion> leftToRightSubsection = new ArrayList<>();
    private ArrayList<Subsecion> rightToLeftSubsection = new ArrayList<>();
    private JLabel               mainLabel             = new JLabel();

    /**
     * Main constructor of Section
     * 
     * @param startPoint
     *            start signal of section.
     * @param endPoint
     *            end signal of section.
     * @param constrains
     *            set of constrains.
     */
    public Section(final TDSimElements startPoint, final TDSimElements endPoint, final ArrayList<Constrain> constrains) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        // The caller's list is stored as it is, so addConstrain also adds to that list.
        this.constrains = constrains;
        // Subsections are read here, once, using the constraints passed in.
        readSection();
        setLayout(new BorderLayout(20, 0));
        mainLabel.setText(toString());
        add(mainLabel, BorderLayout.CENTER);
    }

    /**
     * add new constrain to list.
     * 
     * @param constrain
     *            is new constrain.
     */
    public void addConstrain(final Constrain constrain) {
        constrains.add(constrain);
    }

    /**
     * to check if section can be open.
     * 
     * @return true if it's open.
     */
    public boolean getConstrainStatus() {
        // A section with no constraints counts as open.
        for (Constrain constrain : constrains)
            if (constrain.isPerformable() == false) return false;
        return true;
    }

    /**
     * 
     * @return string contains all section constrains.
     */
    public String constrainToString() {
        Formatter f = new Formatter();
        for (Constrain con : constrains)
            f.format("(%s , %s) - %s\n", con.getElement(), con.getState(), con.getElement().getState() == con.getState());//$NON-NLS-1$
        return f.toString();
    }

    /**
     * Builds "x y C," for the start point, then "x y C|O," for each unmet switch (C when NONE is
     * required), then "x y O" for the start point. For example, with a start at (4,2) and an unmet
     * SWITCHED switch at (6,2), the result is "4 2 C,6 2 O,4 2 O".
     */
    public String getMultiCommand() {
        Formatter f = new Formatter();
        f.format("%d %d C,", getStartPoint().getSurX(), getStartPoint().getSurY());//$NON-NLS-1$
        for (Constrain con : constrains)
            if (con.isPerformable() == false) f.format("%d %d %c,", con.getElement().getSurX(), con.getElement().getSurY(), con.getState() == ISwitchElement.STATE.NONE ? 'C' : 'O');//$NON-NLS-1$
        f.format("%d %d O", getStartPoint().getSurX(), getStartPoint().getSurY());//$NON-NLS-1$
        return f.toString();
    }

    /**
     * add TDSimElement to list.
     * 
     * @param endPoint
     *            last section element.(to list)
     */
    public void setElement(final TDSimElements endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * @return last Section element. If it's null then endPoint of section is
     *         entry element.
     */
    public TDSimElements getElement() {
        return getEndPoint();
    }

    @Override
    public String getName() {
        return getEndPoint() != null ? getStartPoint().getName() + " - " + getEndPoint().getName() : getStartPoint().getName() + " - none";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Override
    public String toString() {
        return getEndPoint() != null ? getStartPoint().getName() + " - " + getEndPoint().getName() : getStartPoint().getName() + " - none";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public JLabel getMainLabel() {
        return mainLabel;
    }

    /**
     * find next element in neft-right field. If previous have conected with
     * primar side of switch and it's open(switched) then next element is
     * additional/divert. Other case is close(none).
     * 
     * Previous value in first call must be startSignal of section.
     * 
     * @param swch
     *            switch element to find neft-right neighbour.
     * @param previous
     *            current processed element.
     * @return next element in neft-right field from switch.
     */
    public TDSimElements getNextByConstrain(final TDSwitchElement swch, final TDSimElements previous) {
        boolean prevIsPrimar = false;
        boolean swchIsOpen = false;
        boolean found = false;
        // If the switch has several constraints, the last matching one decides the result.
        for (Constrain con : constrains) {
            if (con.getElement() != swch) continue;

            swchIsOpen = con.getState() == ISwitchElement.STATE.SWITCHED;

            if (con.getElement().getFromNear() == previous) {
                prevIsPrimar = true;
                found = true;
            } else if (con.getElement().getFromDirectNear() == previous || con.getElement().getFromDivertNear() == previous) {
                prevIsPrimar = false;
                found = true;
            }
        }
        if (found) {
            // Coming from the primary side, the path leaves by the divert side when SWITCHED is
            // required and by the direct side otherwise. Coming from either branch side, it leaves
            // by the primary side.
            if (prevIsPrimar) return swchIsOpen ? swch.getFromDivertNear() : swch.getFromDirectNear();
            else return swch.getFromNear();
        }
        // Null when the switch has no constraint here or previous is not adjacent to it.
        return null;
    }

    private TDSimElements getStartPoint() {
        return startPoint;
    }

    public boolean isOpen() {
        // Only a signal start point can be open. An entry start is always reported closed.
        if (startPoint instanceof TDSignalElement) return ((TDSignalElement) startPoint).getState() == ISignalElement.STATE.GREEN;
        else return false;
    }

    /**
     * method to create opposite direction of neft-right field. As one-directed
     * graph.
     * 
     * @param listFrom
     *            neft-right list.
     * @param listTo
     *            right-left list.
     */
    private void reverseSection(final ArrayList<Subsecion> listFrom, final ArrayList<Subsecion> listTo) {
        // Reverses both the list order and each pair, giving the same path walked backwards.
        for (int i = listFrom.size() - 1; i >= 0; --i)
            listTo.add(new Subsecion(listFrom.get(i).getElemEnd(), listFrom.get(i).getElemStart()));
    }

    /**
     * method to read whole section, to create line-right field. Then reverse to
     * create right-left field.
     */
    private void readSection() {
        // A null end point is read into the right-to-left list. Either way, the other list is then
        // derived by reversing.
        if (getEndPoint() != null && startPoint.getSurX() <= getEndPoint().getSurX()) {
            readSector(leftToRightSubsection);
            reverseSection(leftToRightSubsection, rightToLeftSubsection);
        } else {
            readSector(rightToLeftSubsection);
            reverseSection(rightToLeftSubsection, leftToRightSubsection);
        }
    }

    /**
     * Method to read whole section into a list of subsections.
     * 
     * There are four type of elements : switch,signal,switcher(something whit
     * switches) and entry.
     * 
     * @param list
     *            is field to representation of section.
     */
    private void readSector(final ArrayList<Subsecion> list) {
        // the neighbour of the end point also ends the section.
        TDSimElements neighbour = endPointNeighbour();
        // Walks from the start point through its near side. The pair is added before the stop
        // test, so the last pair ends at the end point, at its neighbour, or at a switch with no
        // matching constraint.
        TDSimElements tmp;
        TDSimElements first = startPoint;
        TDSimElements second = startPoint.getFromNear();
        while (second != null) {
            list.add(new Subsecion(first, second));
            if (second == getEndPoint() || second == neighbour) break;
            // Signals and entries pass straight through by their to-near side. Switches choose the
            // exit using the constraints.
            if (second instanceof TDSignalElement || second instanceof TDEntryElement) {
                tmp = second.getToNear();
                first = second;
                second = tmp;
            } else if (second instanceof TDSwitchElement) {
                tmp = first;
                first = second;
                second = getNextByConstrain((TDSwitchElement) first, tmp);
            }
        }
    }

    /**
     * method to get left-right field.
     * 
     * @return left-right field.
     */
    public ArrayList<Subsecion> getLeftRightSubsection() {
        return leftToRightSubsection;
    }

    /**
     * method to get right-left field. Method like above only for different
     * direction.
     * 
     * @see #getLeftRightSubsection()
     */
    public ArrayList<Subsecion> getRightLeftSubsection() {
        return rightToLeftSubsection;
    }

    /**
     * @return neighbour of end point or null.
     */
    private TDSimElements endPointNeighbour() {
        TDSimElements elem = null;
        // Only a signal end point can have a neighbour.
        if (!(getEndPoint() instanceof TDSignalElement)) return null;
        if ((elem = ((TDSignalElement) getEndPoint()).getNeighbour()) != null) return elem;
        else return null;
    }

    /**
     * Method to compare two object of this class. Using to sorted list of
     * sections. Always entry is first.
     * 
     * @param sec
     *            object to compare.
     * @return comparator value.
     */
    @Override
    public int compareTo(final Section sec) {
        int i;
        // Sections starting at a signal sort before those starting at an entry. Then shorter names
        // come first, then the start point decides, then the end point. A section with a null
        // end sorts before one with an end point.
        if (sec.getStartPoint() instanceof TDSignalElement && this.startPoint instanceof TDEntryElement) return 1;
        else if (sec.getStartPoint() instanceof TDEntryElement && this.startPoint instanceof TDSignalElement) return -1;
        else if (sec.getName().length() > getName().length()) return -1;
        else if (sec.getName().length() < getName().length()) return 1;
        else if ((i = startPoint.compareTo(sec.getStartPoint())) != 0) return i;
        else if (sec.getEndPoint() == null) return endPoint == null ? 0 : 1;
        else if (endPoint == null) return -1;
        else return endPoint.compareTo(sec.getEndPoint());
    }

    public TDSimElements getEndPoint() {
        return endPoint;
    }
}
