package prirora.gui.panels.bGeneratorView.exeptions;

/**
 * Raised by GeneratorViewObject's list operations; the message is shown to the user.
 */
public class DuplicateNameExeption extends Exception {

    public DuplicateNameExeption(String msg) {
        super(msg);
    }
}
