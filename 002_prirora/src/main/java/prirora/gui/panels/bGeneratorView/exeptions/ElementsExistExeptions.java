package prirora.gui.panels.bGeneratorView.exeptions;

/**
 * Raised by GeneratorViewObject's list operations; the message is shown to the user.
 */
public class ElementsExistExeptions extends Exception {

    public ElementsExistExeptions(String msg) {
        super(msg);
    }
}
