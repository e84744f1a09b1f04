/*
 * Signal in the OR model that holds a RED or GREEN state and two neighbour links. The state comes
 * from a text code at construction, and the links are set by callers afterwards. Later state
 * changes go only through the generic setState, which accepts this interface's STATE values.
 */
package prirora.core.simElements.simOR;

import prirora.core.simElements.interfaces.ISignalElement;

public class ORSignalElement extends ORSimElements implements ISignalElement{
    private ORSimElements neighbourElem1;
    private ORSimElements neighbourElem2;
    private STATE state;

    public ORSignalElement(String name, int number, String realName, String state) {
        super(name, number, realName);
        // Only the first character is read: "R..." gives RED and anything else GREEN; an empty
        // string throws StringIndexOutOfBoundsException.
        if(state.charAt(0)=='R')
            this.state = STATE.RED;
        else
            this.state = STATE.GREEN;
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

    /**
     * Both neighbour links stay null until these setters are called.
     */
    public void setNeighbourElem1(ORSimElements neighbourElem1) {
        this.neighbourElem1 = neighbourElem1;
    }

    public void setNeighbourElem2(ORSimElements neighbourElem2) {
        this.neighbourElem2 = neighbourElem2;
    }

    public ORSimElements getNeighbourElem1() {
        return neighbourElem1;
    }

    public ORSimElements getNeighbourElem2() {
        return neighbourElem2;
    }
}
