package prirora;

import java.awt.event.WindowEvent;

import org.junit.Test;

import prirora.gui.GUI;

/**
 * Closing the main window stops the connection, closes the window and lets the program end.
 */
public class CloseWindowTest {

    @Test
    public void closingTheWindowStopsTheConnectionAndEndsTheProgram() throws Exception {
        try (FakeSimulator sim = new FakeSimulator(FakeSimulator.TD_PORT)) {
            Ui.startConnected("Train Director", sim, 0);
            Ui.onEdt(() -> GUI.getInstance().dispatchEvent(new WindowEvent(GUI.getInstance(), WindowEvent.WINDOW_CLOSING)));
            ExitTest.assertProgramEnds(sim);
        }
    }
}
