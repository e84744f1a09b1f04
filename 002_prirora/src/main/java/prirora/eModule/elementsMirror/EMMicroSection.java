/*
 * Models the stretch of track between two mirrored elements as one section. The section has a
 * single FREE/OCCUP state and two directional views, one per travel direction, which read and
 * write that shared state. EMMicroSectionTable creates each section with a hash value derived from
 * the pair, and equality and hashing use only that value. Direction lookup maps an ordered pair
 * onto the west/north or east/south view. It uses surface coordinates for TD elements and the
 * stored pair order otherwise.
 */
package prirora.eModule.elementsMirror;

import prirora.core.secion.TrackSection;
import prirora.core.simElements.simTD.TDSimElements;

public class EMMicroSection implements Comparable<EMMicroSection> {
    private EMElements eME1, eME2;
    private int hashCode;
    private EMMicroSectionElement westNorth, eastSouth;
    private STATE state;
    private TrackSection ts;

    public enum STATE {
        FREE, OCCUP
    }

    /**
     * eME1 and eME2 must be assigned before the two views are built, because each view's
     * constructor reads them back through the getters to decide which end is west. The constructor
     * throws when both ends wrap equal sim elements.
     */
    public EMMicroSection(EMElements eME1, EMElements eME2, int hashCode, TrackSection ts) throws Exception {
        if (eME1.getSimElem().equals(eME2.getSimElem())) throw new Exception("Warning eME1 can't equal eME2");
        this.ts = ts;
        this.eME1 = eME1;
        this.eME2 = eME2;
        this.hashCode = hashCode;
        this.westNorth = new EMMicroSectionElement(this, EMMicroSectionElement.DIRECTION.LEFT_RIGHT);
        this.eastSouth = new EMMicroSectionElement(this, EMMicroSectionElement.DIRECTION.RIGHT_LEFT);
    }

    public EMElements geteME1() {
        return eME1;
    }

    public EMElements geteME2() {
        return eME2;
    }

    public EMMicroSectionElement getWestNorthSectionElem() {
        return westNorth;
    }

    public EMMicroSectionElement getEastSouthSectionElem() {
        return eastSouth;
    }

    public String getName() {
        return "section(" + westNorth.getWestElement().getName() + ", " + westNorth.getEastElement().getName() + ")";
    }

    public String toString() {
        return getName();
    }

    public EMMicroSectionElement getSectionElemByDirection(EMElements eme1, EMElements eme2) throws Exception {
        // Accepts the pair in either order. For TD elements the smaller surX counts as west, and
        // on equal surX the larger surY does. For example, eme1 at (3,1) with eme2 at (5,1) yields
        // westNorth, and eme1 at (4,7) with eme2 at (4,2) also yields westNorth.
        if ((this.eME1.equals(eme1) && this.eME2.equals(eme2)) || (this.eME1.equals(eme2) && this.eME2.equals(eme1))) {
            if (eME1.getSimElem() instanceof TDSimElements) {
                boolean isEME1LeftOfEME2 = false;
                if (((TDSimElements) eme1.getSimElem()).getSurX() != ((TDSimElements) eme2.getSimElem()).getSurX())
                    isEME1LeftOfEME2 = ((TDSimElements) eme1.getSimElem()).getSurX() < ((TDSimElements) eme2.getSimElem()).getSurX();
                else isEME1LeftOfEME2 = ((TDSimElements) eme1.getSimElem()).getSurY() > ((TDSimElements) eme2.getSimElem()).getSurY();
                return isEME1LeftOfEME2 ? westNorth : eastSouth;
            } else return this.eME1.equals(eme1) ? westNorth : eastSouth;
        } else throw new Exception("Elements pair (" + eme1.getName() + ", " + eme2.getName() + ") are not section");
    }

    public boolean equals(Object obj) {
        if (obj instanceof EMMicroSection) {
            EMMicroSection mi = (EMMicroSection) obj;
            return this.hashCode == mi.hashCode;
        }
        return false;
    }

    public int hashCode() {
        return this.hashCode;
    }

    /**
     * A null argument fails the instanceof test, so it leaves the current state unchanged rather
     * than clearing it.
     */
    public <E extends STATE> void setState(E state) {
        if (state instanceof STATE)
            this.state = state;
    }

    public STATE getState() {
        return this.state;
    }

    public Class getStateClass() {
        return STATE.FREE.getClass();
    }

    /**
     * State stays null until first set, and null reads as not occupied.
     */
    public boolean isPositiveState() {
        if (this.state != null)
            return this.state == STATE.OCCUP;
        return false;
    }

    /**
     * Orders TD sections by the west element's surX, then by surY ascending. Equal coordinates
     * give 0, as does an argument whose elements are not TD.
     */
    public int compareTo(EMMicroSection emme) {
        int intRepresentation = 0;
        if (emme.eME1.getSimElem() instanceof TDSimElements) {
            // Both sections are compared by the west element of their westNorth view, so the order
            // in which the pair was stored does not matter. Only the argument's element type is
            // checked before the casts.
            int westXLocation = ((TDSimElements) emme.getWestNorthSectionElem().getWestElement().getSimElem()).getSurX();
            int westYLocation = ((TDSimElements) emme.getWestNorthSectionElem().getWestElement().getSimElem()).getSurY();
            int westX = ((TDSimElements) this.getWestNorthSectionElem().getWestElement().getSimElem()).getSurX();
            int westY = ((TDSimElements) this.getWestNorthSectionElem().getWestElement().getSimElem()).getSurY();
            if (westX < westXLocation) intRepresentation = -1;
            else if (westX > westXLocation) intRepresentation = 1;
            else { // westX == westXLocation
                if (westY < westYLocation) intRepresentation = -1;
                else if (westY > westYLocation) intRepresentation = 1;
            }
        }
        return intRepresentation;
    }

    public TrackSection getTrackSection() {
        return this.ts;
    }
}
