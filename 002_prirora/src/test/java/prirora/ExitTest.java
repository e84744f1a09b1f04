/*
 * Checks that File > Exit ends the program. A requestData first proves the link works; Exit must
 * then close the connection and the window and leave no non-daemon thread running. CloseWindowTest
 * shares assertProgramEnds.
 */
package prirora;

import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import prirora.gui.GUI;

/**
 * File > Exit stops the connection, closes the window and lets the program end.
 */
public class ExitTest {

    @Test
    public void exitStopsTheConnectionAndEndsTheProgram() throws Exception {
        try (FakeSimulator sim = new FakeSimulator(FakeSimulator.TD_PORT)) {
            Ui.startConnected("Train Director", sim, 0);
            // The request button becomes enabled once the session is connected.
            Ui.waitFor(() -> Ui.toolButton("Request data from simulator").isEnabled(), "connected");
            Ui.click(Ui.toolButton("Request data from simulator"));
            sim.expect("requestData");

            Ui.click(Ui.menuItem("Exit"));
            assertProgramEnds(sim);
        }
    }

    /**
     * The connection is closed, the window is gone and no thread of the program keeps it alive.
     */
    static void assertProgramEnds(FakeSimulator sim) {
        Ui.waitFor(() -> sim.isClosedByProgram(), "connection closed");
        Ui.waitFor(() -> !GUI.getInstance().isDisplayable(), "window closed");
        List<String> alive = new ArrayList<String>();
        // Polls every 200 ms for up to 15 s. Daemon threads, such as the fake simulator's, cannot
        // keep the JVM alive and are ignored, as is the test's own thread.
        long end = System.currentTimeMillis() + 15000;
        do {
            alive.clear();
            Ui.sleep(200);
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.isAlive() && !t.isDaemon() && t != Thread.currentThread()) {
                    alive.add(t.getName());
                }
            }
        } while (!alive.isEmpty() && System.currentTimeMillis() < end);
        assertFalse("threads keep the program running: " + alive, !alive.isEmpty());
    }
}
