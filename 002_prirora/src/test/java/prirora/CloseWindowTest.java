package prirora;

import java.awt.event.WindowEvent;

import org.junit.Test;

import prirora.gui.GUI;
import prirora.gui.dialogs.ConnectionDialog;

/**
 * Closing the main window stops the connection, closes the window and lets the program end.
 */
public class CloseWindowTest {

    @Test
    public void closingTheWindowStopsTheConnectionAndEndsTheProgram() throws Exception {
        try (FakeSimulator sim = new FakeSimulator(FakeSimulator.TD_PORT)) {
            ConnectionDialog dialog = Ui.start();
            Ui.click(Ui.button(dialog, "Train Director"));
            sim.awaitConnection();
            Ui.onEdt(() -> GUI.getInstance().dispatchEvent(new WindowEvent(GUI.getInstance(), WindowEvent.WINDOW_CLOSING)));
            ExitTest.assertProgramEnds(sim);
        }
    }
}
