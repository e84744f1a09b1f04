package prirora.core.secion;

import prirora.core.simElements.SimElements;
import prirora.core.simElements.simTD.TDSimElements;

/**
 * Class for representation of connection between two SimElements. User can
 * define direction of section : left-right or right-left. If direction is
 * undefined section alway create direction left-right.
 */
public class TrackSection extends SimElements {

    private SimElements elem1;
    private SimElements elem2;

    /**
     * Main constructor of TrackSection.
     * 
     * @param elem1
     *            first SimElements.
     * @param elem2
     *            second SimElements.
     * @param directionLR
     *            TD working return always true and OR all value.
     */
    public TrackSection(final SimElements elem1, final SimElements elem2, final boolean directionLR) {
        // The name and realName of the base class are set below from the ordered pair.
        super(null, 0, null);
        this.elem1 = elem1;
        this.elem2 = elem2;

        // false swaps the pair, so elem1 is always the left end of the chosen direction.
        if (!directionLR) {
            this.elem1 = elem2;
            this.elem2 = elem1;
        }
        name  = this.elem1.getName() + "_" + this.elem2.getName();
        realName = this.elem1.getName() + "_" + this.elem2.getName();
    }

    /**
     * constructor like above work like above but compare two SimElements to
     * order they.
     */
    public TrackSection(final SimElements elem1, final SimElements elem2) {
        super(null, 0, null);
        this.elem1 = elem1;
        this.elem2 = elem2;

        // Orders TD elements by surface X, then Y, so the same pair gives the same name whichever
        // end is passed first. For example, (5,2) and (3,7) become (3,7) then (5,2). Other element
        // types keep the argument order.
        if (elem1 instanceof TDSimElements && elem2 instanceof TDSimElements) {
            TDSimElements e1 = (TDSimElements) elem1;
            TDSimElements e2 = (TDSimElements) elem2;
            if (e2.getSurX() < e1.getSurX() || (e2.getSurX() == e1.getSurX() && e2.getSurY() < e1.getSurY())) {
                this.elem1 = elem2;
                this.elem2 = elem1;
            }
        }
        name = this.elem1.getName() + "_" + this.elem2.getName();
        realName = this.elem1.getName() + "_" + this.elem2.getName();
    }

    public SimElements getElem1() {
        return elem1;
    }

    public SimElements getElem2() {
        return elem2;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        if (obj instanceof TrackSection) {
            TrackSection so = (TrackSection) obj;
            // Compares by identity in either order, so A_B equals B_A.
            result = ((elem1 == so.getElem1() && elem2 == so.getElem2()) || (elem1 == so.getElem2() && elem2 == so.getElem1()));
        }
        return result;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // A sum, so A_B and B_A, which are equal, hash alike.
        hash = 83 * hash + (elem1 != null ? elem1.hashCode() : 0);
        hash = hash + (elem2 != null ? elem2.hashCode() : 0);
        return hash;
    }

    /**
     * @return section name to call switch section command.
     */
    public String getSectionName() {
        // Format used for the switch-section command, for example "section(A, B)".
        return "section(" + elem1.getName() + ", " + elem2.getName() + ")";
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String getShortcut() {
        return "C";
    }

    // unused getter and setter. Include only for implement simElements.
    @Override
    public <E extends Enum> void setState(final E state) {}

    @Override
    public <E extends Enum> E getState() {
        return null;
    }

    @Override
    public int compareTo(final SimElements so) {
        // Sections without TD first elements sort after the others and equal each other. TD
        // sections are ordered by the X, then Y, of their first element.
        if (!(so instanceof TrackSection)) return 1;
        else if (!(elem1 instanceof TDSimElements) || !(((TrackSection) so).getElem1() instanceof TDSimElements)) {
            return (elem1 instanceof TDSimElements ? 0 : 1) - (((TrackSection) so).getElem1() instanceof TDSimElements ? 0 : 1);
        } else {
            TDSimElements tdse1 = (TDSimElements) elem1;
            TDSimElements tdse2 = (TDSimElements) ((TrackSection) so).getElem1();
            if (tdse1.getSurX() < tdse2.getSurX()) return -1;
            else if (tdse1.getSurX() > tdse2.getSurX()) return 1;
            else if (tdse1.getSurY() < tdse2.getSurY()) return -1;
            else if (tdse1.getSurY() > tdse2.getSurY()) return 1;
            else return 0;
        }
    }

    @Override
    public String identToString(final String separator) {
        return name;
    }
    // end unnecessary getter.
}
