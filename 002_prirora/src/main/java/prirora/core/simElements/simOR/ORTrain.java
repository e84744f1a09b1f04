/*
 * Train in the OR model without state: its real name is built from the number, so number 7 gives
 * "train7", and both state methods do nothing.
 */
package prirora.core.simElements.simOR;

import prirora.core.simElements.interfaces.ITrain;

public class ORTrain extends ORSimElements implements ITrain {
    //* @param name Nazwa elementu
    //* @param number Wlasny numer (Identyfikator)
    public ORTrain(String name, int number) {
        super(name, number, "train"+number);
    }

    @Override
    public String getShortcut() {
        return "R";
    }

    @Override
    public <E extends Enum> void setState(E state) {}
    @Override
    public <E extends Enum> E getState() {return null;}

}
