package prirora.controlModule;

import java.util.Formatter;

import prirora.core.simElements.interfaces.ISignalElement;
import prirora.core.simElements.interfaces.ISwitchElement;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDSwitchElement;

/**
 * The ModulAnswer class for creating modul command.
 * 
 */
public class ModulAnswer {

    /**
     * Collects one "x y state, " entry per added element. The last entry also ends with ", ".
     */
    private Formatter answerCommand = new Formatter();

    /**
     * Method clears all modul comand.
     */
    public void clearAnswer() {
        // A new Formatter is created because Formatter has no way to reset its contents.
        answerCommand = new Formatter();
    }

    /**
     * Adds acknowledge to signal object.
     * @param element the simulator signal element.
     */
    public void addAction(TDSignalElement element) {
        if (element != null) {
            // Example: a RED signal at 3,7 adds "3 7 O, ". Any other state, including null, gives
            // 'C'.
            answerCommand.format("%d %d %c, ", element.getSurX(), element.getSurY(), element.getState() == ISignalElement.STATE.RED ? 'O'
                    : 'C');
        }
    }

    /**
     * Adds acknowledge to switch object.
     * @param element the simulator switch element.
     */
    public void addAction(TDSwitchElement element) {
        if (element != null) {
            // NONE gives 'O' and any other switch state gives 'C'.
            answerCommand.format("%d %d %c, ", element.getSurX(), element.getSurY(), element.getState() == ISwitchElement.STATE.NONE ? 'O'
                    : 'C');
        }
    }

    /**
     * Adds acknowledge to entry object.
     * @param element the simulator entry element.
     */
    public void addAction(TDEntryElement element) {
        if (element != null) {
            // DISALLOW gives 'O' and any other entry state gives 'C'.
            answerCommand.format("%d %d %c, ", element.getSurX(), element.getSurY(), element.getState() == TDEntryElement.STATE.DISALLOW ? 'O'
                    : 'C');
        }
    }

    @Override
    public String toString() {
        return answerCommand.toString();
    }
}
