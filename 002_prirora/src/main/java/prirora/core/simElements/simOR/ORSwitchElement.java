/*
 * Switch in the OR model with three neighbour links, set by callers after construction, and a
 * SWITCHED or NONE state. The state starts from the first character of a text code. After that it
 * changes only through setState, which ignores values of other enum types.
 */
package prirora.core.simElements.simOR;

import prirora.core.simElements.interfaces.ISwitchElement;

public class ORSwitchElement extends ORSimElements implements ISwitchElement {
    private ORSimElements neighbourElem1;
    private ORSimElements neighbourElem2;
    private ORSimElements neighbourElem3;
    private STATE state;

    public ORSwitchElement(String name, int number, String realName, String state) {
        super(name, number, realName);
        // 'M' gives NONE and any other first letter SWITCHED; an empty string throws
        // StringIndexOutOfBoundsException.
        if(state.charAt(0)=='M')
            this.state = STATE.NONE;
        else
            this.state = STATE.SWITCHED;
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
        // A null or foreign enum value fails the instanceof test and leaves the state unchanged.
        if(state instanceof STATE)
            this.state = (STATE)state;
    }

    public void setNeighbourElem1(ORSimElements neighbourElem1) {
        this.neighbourElem1 = neighbourElem1;
    }

    public void setNeighbourElem2(ORSimElements neighbourElem2) {
        this.neighbourElem2 = neighbourElem2;
    }

    public void setNeighbourElem3(ORSimElements neighbourElem3) {
        this.neighbourElem3 = neighbourElem3;
    }

    public ORSimElements getNeighbourElem1() {
        return neighbourElem1;
    }

    public ORSimElements getNeighbourElem2() {
        return neighbourElem2;
    }

    public ORSimElements getNeighbourElem3() {
        return neighbourElem3;
    }
}
