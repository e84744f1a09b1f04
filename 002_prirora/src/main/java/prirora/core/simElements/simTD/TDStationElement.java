package prirora.core.simElements.simTD;

import prirora.core.simElements.interfaces.IStationElement;

/**
 * A root or entry station owns two directional children sharing its coordinates. Those children
 * have no children of their own.
 */
public class TDStationElement extends TDSimElements implements IStationElement{
    private final TDStationElement stationEW, stationWE;
    public final boolean isRoot,isDefault;
    private Boolean directionWE;
    private PERMITION_STATE permision;

    //* @param name Nazwa elementu
    //* @param state Wlasnosc do ruchu
    public TDStationElement(int x, int y, int index, String name, String state, boolean isEntry, boolean isDefault) {
        super(x, y, index, name, "station");
        // A root only when it is neither an entry nor a default station.
        isRoot=!isEntry &&! isDefault;
        this.isDefault = isDefault;
        directionWE = null;
        if(state.charAt(0)=='C')
            permision = PERMITION_STATE.DISALLOW_DEP;
        else
            permision = PERMITION_STATE.ALLOW_DEP;
        // The children share the parent's coordinates; their direction tells them apart from the
        // parent in equals.
        stationWE = new TDStationElement(x, y, this,true);
        stationEW = new TDStationElement(x, y,this,false);
    }

    private TDStationElement(int x, int y, TDStationElement se, boolean directionWE) {
        // The same default name as the parent's, used only when the name is empty, so a child at
        // 2,3 is "station 2 3" like its parent.
        super(x, y, se.getNumber(), se.getName(),"station");
        isRoot=false;
        isDefault=false;
        stationWE=stationEW=null;
        this.directionWE = directionWE;
    }

    @Override
    public String getShortcut() {
        return "T";
    }

    public PERMITION_STATE getPermision() { return this.permision; }

    public void setPermision(PERMITION_STATE permision) { this.permision = permision; }

    @Override
    public Boolean isDirectionWS() { return directionWE; }

    @Override
    public TDStationElement getStationEW() { return stationEW; }

    @Override
    public TDStationElement getStationWE() { return stationWE; }

    @Override
    public boolean equals(Object obj) {
        // Compares what hashCode uses: the element's fields, as TDSimElements does, and the direction.
        return super.equals(obj) && java.util.Objects.equals(((TDStationElement) obj).isDirectionWS(), this.isDirectionWS());
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 59 * hash + this.getSurX();
        hash = 59 * hash + this.getSurY();
        hash = 59 * hash + this.getNumber();
        hash = 59 * hash + (this.getName() != null ? this.getName().hashCode() : 0);
        // Direction is part of the hash; the root's null direction adds 0.
        hash = 59 * hash + (this.isDirectionWS()!=null? this.isDirectionWS().hashCode() : 0);
        return hash;
    }

    /**
     * Permission is read and written through getPermision and setPermision. These state accessors
     * do nothing here.
     */
    @Override
    public <E extends Enum> void setState(E state) {}
    @Override
    public PERMITION_STATE getState() {return null;}
    @Override
    public Boolean isRoot() { return isRoot; }
    @Override
    public Boolean isDefault() { return isDefault; }
}
