package prirora.gui.panels.bGeneratorView.exeptions;

/**
 * Raised by GeneratorViewObject's list operations; the message is shown to the user.
 */
public class NotFoundListExeption extends Exception {

    public NotFoundListExeption(String msg) {
        super(msg);
    }
}
