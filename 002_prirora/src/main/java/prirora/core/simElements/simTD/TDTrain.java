/*
 * Train on the TD grid with no position or state: its coordinates are -1, an empty name gives
 * "train <index>", and the state methods do nothing.
 */
package prirora.core.simElements.simTD;

import prirora.core.simElements.interfaces.ITrain;

public class TDTrain extends TDSimElements implements ITrain {

    public TDTrain(String name, int index) {
        super(index, name, "train");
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
