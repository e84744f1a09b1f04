/*
 * Signal on the TD grid with a RED or GREEN state, one neighbour link and a SectionsGenerator
 * built on demand. getDestination walks the generator's sections and returns the element of the
 * first section whose constraint status holds, otherwise null. getNeighbour resolves a
 * SimDefaultElement neighbour the same way TDSimElements resolves its links.
 */
package prirora.core.simElements.simTD;

import prirora.core.Core;
import prirora.core.sectionsUnused.Section;
import prirora.core.sectionsUnused.SectionsGenerator;
import prirora.core.simElements.SimDefaultElement;
import prirora.core.simElements.SimElements;
import prirora.core.simElements.interfaces.ISignalElement;

public class TDSignalElement extends TDSimElements implements ISignalElement{
    private SectionsGenerator sectionGenerator;
    private STATE state;
    private TDSimElements neighbour;



    public TDSignalElement(int x, int y, int index, String name, String state) {
        super(x, y, index, name, "sig");
        // Here 'C' gives RED, whereas the OR signal tests 'R'; any other first character gives
        // GREEN, and an empty string throws.
        if(state.charAt(0)=='C')
            this.state = STATE.RED;
        else
            this.state = STATE.GREEN;
    }

    public TDSimElements getDestination() {
        if (getSectionGenerator() == null)
            return null;
        for (Section end : sectionGenerator.getSections()) {
            if (end.getConstrainStatus())
                return end.getElement();
        }
        return null;
    }

    public SectionsGenerator getSectionGenerator() {
        // The generator is built with this signal on first access and reused afterwards.
        if (sectionGenerator == null)
            sectionGenerator = new SectionsGenerator(this);
        return sectionGenerator;
    }

    @Override
    public String getShortcut() {
        return "I";
    }

    @Override
    public STATE getState() {
        return this.state;
    }

    @Override
    public <E extends Enum> void setState(E state) {
        if(state instanceof STATE)
            this.state = (STATE)state;
    }

    public TDSimElements getNeighbour() {
        // The neighbour's coordinates are passed to Core.getElements. A TDSimElements result
        // replaces the link for later calls; any other result keeps the old link, so the lookup
        // repeats next time.
        if(neighbour instanceof SimDefaultElement){
            SimElements simelem = Core.getElements(neighbour.getSurX(),neighbour.getSurY());
            TDSimElements elem= (simelem instanceof TDSimElements)?(TDSimElements)simelem:null;
            if(elem!=null)
                neighbour=elem;
        }
        return neighbour;
    }

    public void setNeighbour(TDSimElements neighbour) { this.neighbour = neighbour; }

    public void setSectionGenerator(SectionsGenerator sectionGenerator) {
        this.sectionGenerator = sectionGenerator;
    }


}
