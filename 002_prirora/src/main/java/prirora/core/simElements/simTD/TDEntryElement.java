/*
 * Entry point of the TD grid that holds an allow or disallow permission parsed from a text code
 * and a TDStationElement at the same position. It also keeps a SectionsGenerator that is created
 * on first use and used to find a destination. getDestination walks the generator's sections and
 * returns the element of the first section whose constraint status is true.
 */
package prirora.core.simElements.simTD;

import prirora.core.sectionsUnused.Section;
import prirora.core.sectionsUnused.SectionsGenerator;

public class TDEntryElement extends TDSimElements {
    public enum STATE{
        ALLOW(2),
        DISALLOW(3);
        private final int value;
        STATE(int i) {
            this.value=i;
        }
    }
    private SectionsGenerator sectionGenerator;
    private final TDStationElement stationElem;
    public final boolean isRoot;
    private STATE permision;

    //* @param name Nazwa elementu
    //* @param state Wlasnosc do rozpoczynania ruchu
    public TDEntryElement(int x, int y, int index, String name, String state) {
        super(x, y, index, name, "entry");
        isRoot = true;
        // The station is built with isEntry true and isDefault false, so the station's own isRoot
        // is false while this entry's isRoot is true.
        stationElem = new TDStationElement(x, y, index, name, state, true, false);
        if(state.charAt(0)=='C')
            permision = STATE.DISALLOW;
        else
            permision = STATE.ALLOW;
    }

    public TDSimElements getDestination() {
        if (getSection() == null)
            return null;
        for (Section end : sectionGenerator.getSections()) {
            // The first matching section wins; if none has its constraint status set, the method
            // falls through to null.
            if (end.getConstrainStatus())
                return end.getElement();
        }
        return null;
    }

    public SectionsGenerator getSection() {
        // The generator is created here on first call and kept, so getDestination never gets null
        // from getSection.
        if (this.sectionGenerator == null)
            setSectionGenerator(new SectionsGenerator(this));

        return sectionGenerator;
    }

    @Override
    public String getShortcut() {
        return "N";
    }

    @Override
    public STATE getState() {
        return this.permision;
    }

    @Override
    public <E extends Enum> void setState(E state) {
        if(state instanceof STATE)
            this.permision = (STATE)state;
    }

    /**
     * True only when toNear is null, meaning it was never set or was set to null; a
     * SimDefaultElement link that cannot be resolved stays non-null.
     */
    public boolean isExitPoint() {
        return super.getToNear() == null;
    }

    public void setSectionGenerator(SectionsGenerator sectionGenerator) {
        this.sectionGenerator = sectionGenerator;
    }

    public TDStationElement getStationElem() {
        return stationElem;
    }
}
