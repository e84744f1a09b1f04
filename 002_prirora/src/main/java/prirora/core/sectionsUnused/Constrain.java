/*
 * Pairs a TD switch with the state it must hold for a section, and reports whether the switch is
 * in that state right now.
 */
package prirora.core.sectionsUnused;

import prirora.core.simElements.interfaces.ISwitchElement;
import prirora.core.simElements.simTD.TDSwitchElement;

/**
 * class to define constrain (records) in Section.
 */
class Constrain {

    private TDSwitchElement element;
    private ISwitchElement.STATE state;

    public Constrain(final TDSwitchElement elem, final ISwitchElement.STATE state) {
        this.element = elem;
        this.state = state;
    }

    public TDSwitchElement getElement() {
        return element;
    }

    public ISwitchElement.STATE getState() {
        return state;
    }

    /**
     * The result changes as the switch moves, because the switch's state is read at call time and
     * not cached.
     */
    public boolean isPerformable() {
        return element.getState() == state;
    }
}
