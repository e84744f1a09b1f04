/*
 * Station in the OR model, built as a three-object tree. The public constructor makes a root that
 * owns two directional children sharing its name, number and real name. The root carries the
 * departure permission and the default flag, while each child only knows its direction. Permission
 * is read and set through getState and setState.
 */
package prirora.core.simElements.simOR;

import prirora.core.simElements.interfaces.IStationElement;

public class ORStationElement extends ORSimElements implements IStationElement {
    private final ORStationElement stationEW, stationWE;
    public final boolean isRoot,isDefault;
    private Boolean directionWE;
    private PERMITION_STATE permision;


    //* @param name Nazwa elementu
    //* @param realName Rzeczywista lub opisowa nazwa elementu
    //* @param state Wlasnosc do ruchu
    public ORStationElement(String name, int number, String realName, String state, boolean isDefault) {
        super(name, number,realName);
        isRoot=true;
        this.isDefault = isDefault;
        directionWE = null;
        // 'C' as the first character disallows departure and any other first character allows it;
        // an empty string throws.
        if(state.charAt(0)=='C')
            permision = PERMITION_STATE.DISALLOW_DEP;
        else
            permision = PERMITION_STATE.ALLOW_DEP;

        // The private constructor creates no children, so the tree stops after one level; the WE
        // child gets direction true and the EW child false.
        stationWE = new ORStationElement(this,true);
        stationEW = new ORStationElement(this,false);
    }

    /**
     * In a child, isRoot and isDefault are false and both child links are null. permision is left
     * null, so getState on a child returns null until setState is called.
     */
    private ORStationElement(ORStationElement se, boolean directionWE) {
        super(se.getName(),se.getNumber(), se.getRealName());
        isRoot=false;
        isDefault=false;
        stationWE=stationEW=null;
        this.directionWE = directionWE;
    }

    @Override
    public String getShortcut() {
        return "T";
    }

    @Override
    public PERMITION_STATE getState() {
        return this.permision;
    }

    @Override
    public <E extends Enum> void setState(E state) {
        if(state instanceof PERMITION_STATE)
            this.permision = (PERMITION_STATE)state;
    }

    @Override
    public ORStationElement getStationEW() { return stationEW; }

    @Override
    public ORStationElement getStationWE() { return stationWE; }

    @Override
    public Boolean isDirectionWS() { return directionWE; }

    @Override
    public Boolean isRoot() { return isRoot; }

    @Override
    public Boolean isDefault() { return isDefault; }

}
