/*
 * These tests run one Open Rails session from start to end, in name order, and each test starts
 * from the state the one before it left. The program and one FakeSimulator are started once,
 * before all tests, and closed after all of them. The first tests check the track that was loaded
 * and the commands the controls send. The later tests feed simulator messages and check what the
 * program does with them. The quit test closes the session, so it must stay last in name order.
 */
package prirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JToggleButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import prirora.core.Core;
import prirora.core.LanguageSupport;
import prirora.core.simElements.interfaces.ISignalElement;
import prirora.core.simElements.simOR.ORSignalElement;

/**
 * An Open Rails session: the program connected to a simulator on localhost:8950 that sends the
 * example track.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OpenRailsSessionTest {

    /**
     * Shared by every test; created in connect and closed in stop.
     */
    private static FakeSimulator sim;

    @BeforeClass
    public static void connect() throws Exception {
        sim = new FakeSimulator(FakeSimulator.OR_PORT, FakeSimulator.OR_TRACK);
        // startConnected returns only after the sections list has 3 rows, so no test sees a
        // half-loaded track.
        Ui.startConnected("Open Rails", sim, 3);
    }

    @AfterClass
    public static void stop() throws Exception {
        sim.close();
    }

    @Test
    public void a_connectShowsTheTrack() {
        assertTrue(Ui.statusShows("Open Rails 0.8"));
        assertTrue(Core.getLoadedTrackPath().endsWith("C:\\OR\\routes\\demo2.trk"));
        // Row list 0 holds the elements and row list 1 the sections, in the order the overview
        // panel shows them.
        assertEquals(Arrays.asList("T1", "e0", "e1", "sig0", "sig1", "train1"), Ui.rows(0));
        assertEquals(Arrays.asList("e0_sig1", "sig1_sig0", "sig0_e1"), Ui.rows(1));
        // The speed controls stay disabled when connected to Open Rails.
        assertFalse(Ui.toolButton("Speed up simulator").isEnabled());
        assertFalse(Ui.toolButton("Slow down simulator").isEnabled());
    }

    @Test
    public void b_controlsSendTheirCommands() throws Exception {
        // Clicks run later on the event thread, so expect waits for the command to reach the
        // simulator instead of checking at once.
        Ui.click(Ui.toolButton("Request data from simulator"));
        sim.expect("requestData");
        JToggleButton play = (JToggleButton) Ui.toolButton("Run/Stop simulator");
        // The same toggle is clicked twice: the first click sends runsim and the second sends
        // stopsim.
        Ui.click(play);
        sim.expect("runsim");
        Ui.click(play);
        sim.expect("stopsim");
        // Restart first asks for confirmation; the command is sent only after Yes is answered.
        Ui.click(Ui.toolButton("Restart simulator and module(if loaded)"));
        Ui.answer("Yes");
        sim.expect("restart");

        // A restart coming from the simulator makes the program stop it and ask for data again;
        // the wait for 3 sections confirms the reload.
        sim.send("restart");
        sim.expect("stopsim");
        sim.expect("requestData");
        Ui.waitFor(() -> Ui.rows(1).size() == 3, "track loaded again");
    }

    @Test
    public void c_collisionStopsAndWarns() throws Exception {
        sim.clear();
        // The program must stop the simulator and show one message that names both trains and the
        // section.
        sim.send("collision=train1,train2,sig0_e1");
        sim.expect("stopsim");
        String msg = Ui.text(Ui.answer("OK"));
        assertTrue(msg, msg.contains("train1") && msg.contains("train2") && msg.contains("sig0_e1"));
    }

    @Test
    public void d_eventsFindTheirElementsByName() throws Exception {
        sim.clear();
        // Five messages in one send; the wait on sig0 turning green, caused by the property
        // message, ensures the program has handled them all.
        sim.send("requestGreen=i:sig0,t:train1", "sectionEnter=s:e0:sig1,t:train1", "requestEnter=i:e0,t:train1",
                "requestTurnSignal=sig1,G", "property$stsig0$qO");
        Ui.waitFor(() -> ((ORSignalElement) Core.getElements("sig0")).getState() == ISignalElement.STATE.GREEN, "sig0 green");
        String log = Ui.loggerText();
        String warning = LanguageSupport.getString("Logger.command.warning");
        // Each recognised event is logged with the element names it was matched to in brackets,
        // followed by the warning line.
        assertTrue(log.contains(LanguageSupport.getString("Logger.command.recognise4") + "   (sig0)\n    " + warning));
        assertTrue(log.contains(LanguageSupport.getString("Logger.command.recognise5") + "   (e0, sig1)\n    " + warning));
        assertTrue(log.contains(LanguageSupport.getString("Logger.command.recognise3") + "   (e0)\n    " + warning));
        assertTrue(log.contains(LanguageSupport.getString("Logger.command.recognise8") + "   (sig1)\n    " + warning));
        // No command goes back to the simulator within one second, because these events are only
        // logged.
        sim.expectNothing(1000);
    }

    @Test
    public void e_simulatorQuitDisconnects() throws Exception {
        // Once the simulator quits, the status returns to "External simulation" and the elements
        // list is empty.
        sim.quit();
        Ui.waitFor(() -> Ui.statusShows("External simulation"), "disconnected");
        assertTrue(Ui.rows(0).isEmpty());
    }
}
