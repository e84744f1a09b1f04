/*
 * Switch on the TD grid with a SWITCHED or NONE state and six links beyond the inherited ones.
 * These are direct and diverging neighbours on both the from and to sides, plus near links on the
 * from side. Each of these getters resolves a SimDefaultElement link through Core.getElements at
 * that link's coordinates. isToPrimar compares against the inherited to link and isToDirect
 * against the direct link, both by reference.
 */
package prirora.core.simElements.simTD;

import prirora.core.Core;
import prirora.core.simElements.SimDefaultElement;
import prirora.core.simElements.SimElements;
import prirora.core.simElements.interfaces.ISwitchElement;

public class TDSwitchElement extends TDSimElements implements ISwitchElement{
    private TDSimElements fromDirect, toDirect, fromDivert, toDivert, fromDirectNear, fromDivertNear;
    private STATE state;

    public TDSwitchElement(int x, int y, int index, String name, String state) {
        super(x, y, index, name, "swch");
        // 'C' gives NONE and any other first character SWITCHED; an empty string throws
        // StringIndexOutOfBoundsException.
        if(state.charAt(0)=='C')
            this.state = STATE.NONE;
        else
            this.state = STATE.SWITCHED;
    }


    public boolean isToPrimar(TDSimElements elem) {
        // This is a reference comparison made after getTo resolves the link, so an equal but
        // distinct object does not match.
        return elem == super.getTo();
    }

    public boolean isToDirect(TDSimElements elem) {
        // getToDirect runs first, so a SimDefaultElement link is resolved, or cleared to null,
        // before the reference comparison.
        return elem == getToDirect();
    }

    @Override
    public String getShortcut() {
        return "W";
    }

    @Override
    public STATE getState() {
        return this.state;
    }

    @Override
    public <E extends Enum> void setState(E state) {
        // Null and values of other enum types are ignored.
        if(state instanceof STATE)
            this.state = (STATE)state;
    }

    public TDSimElements getFromDirect() {
        // Unlike the inherited link getters, this one always stores the lookup result. When
        // Core.getElements returns something that is not a TDSimElements, the link becomes null,
        // and later calls return null without another lookup.
        if(fromDirect instanceof SimDefaultElement){
            SimElements simelem = Core.getElements(fromDirect.getSurX(),fromDirect.getSurY());
            TDSimElements elem= (simelem instanceof TDSimElements)?(TDSimElements)simelem:null;
            fromDirect= elem;
        }
        return fromDirect;
    }
    public void setFromDirect(TDSimElements fromDirect) {
        this.fromDirect = fromDirect;
    }


    public TDSimElements getToDirect() {
        // Same resolution as getFromDirect: a failed lookup replaces the link with null.
        if(toDirect instanceof SimDefaultElement){
            SimElements simelem = Core.getElements(toDirect.getSurX(),toDirect.getSurY());
            TDSimElements elem= (simelem instanceof TDSimElements)?(TDSimElements)simelem:null;
            toDirect= elem;
        }
        return toDirect;
    }
    public void setToDirect(TDSimElements toDirect) {
        this.toDirect = toDirect;
    }


    public TDSimElements getFromDivert() {
        if(fromDivert instanceof SimDefaultElement){
            SimElements simelem = Core.getElements(fromDivert.getSurX(),fromDivert.getSurY());
            TDSimElements elem= (simelem instanceof TDSimElements)?(TDSimElements)simelem:null;
            fromDivert= elem;
        }
        return fromDivert;
    }
    public void setFromDivert(TDSimElements fromDivert) {
        this.fromDivert = fromDivert;
    }


    public TDSimElements getToDivert() {
        // Same resolution as getFromDirect: a failed lookup replaces the link with null.
        if(toDivert instanceof SimDefaultElement){
            SimElements simelem = Core.getElements(toDivert.getSurX(),toDivert.getSurY());
            TDSimElements elem= (simelem instanceof TDSimElements)?(TDSimElements)simelem:null;
            toDivert= elem;
        }
        return toDivert;
    }
    public void setToDivert(TDSimElements toDivert) {
        this.toDivert = toDivert;
    }


    public TDSimElements getFromDirectNear() {
        if(fromDirectNear instanceof SimDefaultElement){
            SimElements simelem = Core.getElements(fromDirectNear.getSurX(),fromDirectNear.getSurY());
            TDSimElements elem= (simelem instanceof TDSimElements)?(TDSimElements)simelem:null;
            fromDirectNear= elem;
        }
        return fromDirectNear;
    }
    public void setFromDirectNear(TDSimElements fromDirectNear) {
        this.fromDirectNear = fromDirectNear;
    }


    public TDSimElements getFromDivertNear() {
        if(fromDivertNear instanceof SimDefaultElement){
            SimElements simelem = Core.getElements(fromDivertNear.getSurX(),fromDivertNear.getSurY());
            TDSimElements elem= (simelem instanceof TDSimElements)?(TDSimElements)simelem:null;
            fromDivertNear= elem;
        }
        return fromDivertNear;
    }
    public void setFromDivertNear(TDSimElements fromDivertNear) { this.fromDivertNear = fromDivertNear; }


}
