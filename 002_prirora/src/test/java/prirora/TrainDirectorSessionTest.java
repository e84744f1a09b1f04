/*
 * These tests run one Train Director session in name order, and each test builds on the state the
 * one before it left. The program is started with nothing listening on the Train Director port, so
 * the first connection attempt fails. The second test then creates the FakeSimulator and connects
 * through File > Refresh, and every later test talks to that one simulator. Later tests cover the
 * track model's equality rules, request-data locking, the controls and the simulator's messages.
 * One test switches to an Open Rails simulator and back. The last test quits the simulator and
 * checks that the program disconnects.
 */
package prirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JToggleButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import prirora.core.Core;
import prirora.core.LanguageSupport;
import prirora.core.secion.TrackSection;
import prirora.core.simElements.interfaces.ISignalElement;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDStationElement;
import prirora.core.simElements.simTD.TDTrain;
import prirora.gui.GUI;
import prirora.gui.IconLoader;
import prirora.gui.dialogs.ConnectionDialog;

/**
 * A Train Director session: the program connected to a simulator on localhost:8900 that sends
 * the example track.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrainDirectorSessionTest {

    /**
     * Opened by Ui.start and used only by the first test, to try the connection with no simulator
     * running.
     */
    private static ConnectionDialog startDialog;
    /**
     * Stays null until the second test creates it, which is why stop checks for null before
     * closing.
     */
    private static FakeSimulator sim;

    @BeforeClass
    public static void start() {
        startDialog = Ui.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (sim != null) {
            sim.close();
        }
    }

    /**
     * The rows the elements list must show after each load of the example track, in list order.
     */
    static final List<String> TD_ELEMENTS = Arrays.asList("e0", "e1", "st0", "sig0", "sig1", "train1");

    @Test
    public void a_connectWithNoSimulatorTellsTheUserAndStaysDisconnected() {
        // Nothing listens yet, so connecting fails. A message saying the simulator is not running
        // must be answered, and the program stays disconnected.
        Ui.click(Ui.button(startDialog, "Train Director"));
        assertTrue(Ui.text(Ui.answer("OK")).contains("not running"));
        assertTrue(Ui.statusShows("External simulation"));
        // Only a showing "disconnected" label counts. Its icon must be the very same offline icon
        // object, not just an equal one.
        JLabel state = Ui.find(GUI.getInstance(), JLabel.class, l -> "disconnected".equals(l.getText()) && l.isShowing());
        assertSame(IconLoader.getInstance().offline16Icon, state.getIcon());
    }

    @Test
    public void b_connectShowsTheTrack() throws Exception {
        // The server is created before Refresh, so the program's connection attempt finds it
        // listening.
        sim = new FakeSimulator(FakeSimulator.TD_PORT, FakeSimulator.TD_TRACK);
        Ui.connectThroughRefresh("Train Director");
        sim.awaitConnection();
        Ui.waitFor(() -> Ui.rows(1).size() == 2, "sections listed");
        assertTrue(Ui.statusShows("Train Director 3.7g 0.1c"));
        JLabel label = Ui.find(GUI.getInstance(), JLabel.class, l -> "Train Director 3.7g 0.1c".equals(l.getText()));
        // The status label's parent carries the loaded track's path as its tool tip.
        assertTrue(((javax.swing.JComponent) label.getParent()).getToolTipText().endsWith("C:\\tracks\\trat1k.trk"));
        assertEquals(TD_ELEMENTS, Ui.rows(0));
        assertEquals(Arrays.asList("e0_sig1", "sig0_e1"), Ui.rows(1));
        // getObject1 of an elements row is the model element; sig0 starts out red.
        assertEquals(ISignalElement.STATE.RED, ((TDSignalElement) Ui.row("sig0").getObject1()).getState());
        assertTrue(Ui.loggerText().contains("received << endData"));
    }

    /**
     * Elements that equal each other hash alike, so the program's tables keep them apart or find
     * them again.
     */
    static void assertHashesAsEqual(Object a, Object b) {
        // Passes when the two objects are unequal, or when they are equal and their hash codes
        // match. The message names both objects.
        assertTrue(a + " and " + b, !a.equals(b) || a.hashCode() == b.hashCode());
    }

    @Test
    public void bb_theTrackModelKeepsNeighboursEqualityAndOrder() {
        TDStationElement st0 = (TDStationElement) Core.getElements("st0");
        // Station st0 has one part for each direction. West to east runs from sig1 to sig0, and
        // east to west the reverse, and these are the very elements Core holds.
        assertSame(Core.getElements("sig1"), st0.getStationWE().getFromNear());
        assertSame(Core.getElements("sig0"), st0.getStationWE().getToNear());
        assertSame(Core.getElements("sig0"), st0.getStationEW().getFromNear());
        assertSame(Core.getElements("sig1"), st0.getStationEW().getToNear());

        TDEntryElement e0 = (TDEntryElement) Core.getElements("e0");
        assertHashesAsEqual(e0, e0.getStationElem());
        assertHashesAsEqual(e0.getStationElem(), e0);
        assertHashesAsEqual(st0, st0.getStationWE());
        assertHashesAsEqual(st0.getStationWE(), st0.getStationEW());
        TDTrain train1 = (TDTrain) Core.getElements("train1");
        // indexOf compares with equals. A train with another name must not equal train1, so train1
        // is found at index 1, not 0.
        assertEquals(1, Arrays.asList(new TDTrain("train2", 2), train1).indexOf(train1));

        TrackSection section = Core.getInstance().getSectionList().getList().get(1);
        // Section 1 rebuilt from the same two elements with false as the last argument must equal
        // the original and hash alike.
        TrackSection reversed = new TrackSection(section.getElem1(), section.getElem2(), false);
        assertEquals(section, reversed);
        assertHashesAsEqual(section, reversed);
        assertEquals(0, section.compareTo(section));
    }

    @Test
    public void c_requestDataRebuildsTheListsAndLocksTheButton() throws Exception {
        sim.clear();
        // Request data disables both the toolbar button and the menu item until they are enabled
        // again.
        Ui.click(Ui.toolButton("Request data from simulator"));
        sim.expect("requestData");
        Ui.waitFor(() -> !Ui.toolButton("Request data from simulator").isEnabled(), "button locked");
        assertFalse(Ui.menuItem("Request data").isEnabled());
        // After 1.5 s the reply has been applied. The lists must still hold the same rows, with no
        // rows added twice.
        Ui.sleep(1500);
        assertEquals(TD_ELEMENTS, Ui.rows(0));
        assertEquals(2, Ui.rows(1).size());
        // The button is enabled again later; waitFor allows up to 15 s.
        Ui.waitFor(() -> Ui.menuItem("Request data").isEnabled(), "button unlocked after 3 s");
        Ui.click(Ui.menuItem("Request data"));
        sim.expect("requestData");
    }

    @Test
    public void d_simulatorControlsSendTheirCommands() throws Exception {
        JToggleButton play = (JToggleButton) Ui.toolButton("Run/Stop simulator");
        // Each control sends its own command. Restart, once answered Yes, sends resume here, where
        // Open Rails gets restart.
        Ui.click(play);
        sim.expect("runsim");
        Ui.waitFor(() -> play.isSelected(), "play selected");
        Ui.click(play);
        sim.expect("stopsim");
        Ui.click(Ui.toolButton("Speed up simulator"));
        sim.expect("fast");
        Ui.click(Ui.toolButton("Slow down simulator"));
        sim.expect("slow");
        Ui.click(Ui.toolButton("Restart simulator and module(if loaded)"));
        Ui.answer("Yes");
        sim.expect("resume");

        // Start and stop from the simulator select and release the play toggle without any click.
        sim.send("start");
        Ui.waitFor(() -> play.isSelected(), "simulator start selects play");
        sim.send("stop");
        Ui.waitFor(() -> !play.isSelected(), "simulator stop releases play");
    }

    @Test
    public void e_simulatorMessagesReachTheModel() throws Exception {
        // This property message must set sig0 to green.
        sim.send("property$st20$q5$qsig0$qO");
        Ui.waitFor(() -> ((TDSignalElement) Core.getElements("sig0")).getState() == ISignalElement.STATE.GREEN, "sig0 green");

        sim.clear();
        // A collision makes the program stop the simulator and show a message naming both trains
        // and the section.
        sim.send("collision$sttrain1$dptrain2$dpsig0_e1");
        sim.expect("stopsim");
        String msg = Ui.text(Ui.answer("OK"));
        assertTrue(msg, msg.contains("train1") && msg.contains("train2") && msg.contains("sig0_e1"));

        // dataCollision also stops the simulator; its message contains the text of the error2
        // entry.
        sim.send("dataCollision");
        sim.expect("stopsim");
        assertTrue(Ui.text(Ui.answer("OK")).contains(LanguageSupport.getString("Logger.command.error2")));

        // An unrecognised line is logged with the recognise19 text, followed by its first word.
        sim.send("something odd");
        Ui.waitFor(() -> Ui.loggerText().contains(LanguageSupport.getString("Logger.command.recognise19") + "   something"), "unknown logged");

        // clear and edit empty both lists. noedit and open ask for data again, which reloads the
        // example track.
        sim.send("clear");
        Ui.waitFor(() -> Ui.rows(0).isEmpty() && Ui.rows(1).isEmpty(), "clear empties the lists");
        sim.send("noedit");
        sim.expect("requestData");
        Ui.waitFor(() -> Ui.rows(0).equals(TD_ELEMENTS), "noedit loads the data again");
        sim.send("edit");
        Ui.waitFor(() -> Ui.rows(0).isEmpty(), "edit empties the lists");
        sim.send("open x");
        sim.expect("requestData");
        Ui.waitFor(() -> Ui.rows(0).equals(TD_ELEMENTS), "open loads the data again");
    }

    @Test
    public void f_eventWithoutModuleIsOnlyLogged() throws Exception {
        Ui.sleep(1000);
        sim.clear();
        // This is an event with no module loaded. It is only logged with a warning, and no command
        // goes back within one second.
        sim.send("requestGreen>i:20:5");
        Ui.waitFor(() -> Ui.loggerText().contains(LanguageSupport.getString("Logger.command.warning")), "warning logged");
        sim.expectNothing(1000);
    }

    @Test
    public void g_refreshEndsConnectedToTheChosenSimulator() throws Exception {
        // Refresh with the same simulator chosen reconnects. 2.5 s later the program must still
        // show Train Director and report itself connected.
        Ui.connectThroughRefresh("Train Director");
        sim.awaitConnection();
        Ui.waitFor(() -> Ui.rows(0).equals(TD_ELEMENTS), "track loaded again");
        Ui.sleep(2500);
        assertTrue(Ui.statusShows("Train Director 3.7g 0.1c"));
        assertTrue(Core.SIMULATOR_CONNECTED);

        // The Open Rails server is closed when this block ends. Choosing it must make the program
        // close its Train Director connection.
        try (FakeSimulator or = new FakeSimulator(FakeSimulator.OR_PORT, FakeSimulator.OR_TRACK)) {
            Ui.connectThroughRefresh("Open Rails");
            or.awaitConnection();
            Ui.waitFor(() -> Ui.rows(1).size() == 3, "Open Rails sections listed");
            Ui.sleep(2500);
            assertTrue(Ui.statusShows("Open Rails 0.8"));
            Ui.waitFor(() -> sim.isClosedByProgram(), "Train Director connection closed");
        }
        // Choosing Train Director again reconnects to the same FakeSimulator and reloads its
        // track.
        Ui.connectThroughRefresh("Train Director");
        sim.awaitConnection();
        Ui.waitFor(() -> Ui.statusShows("Train Director 3.7g 0.1c") && Ui.rows(0).equals(TD_ELEMENTS), "back on Train Director");
    }

    @Test
    public void h_simulatorQuitEmptiesTheListsAndDisconnects() throws Exception {
        // When the simulator quits, both lists are emptied and Request data is disabled again.
        sim.quit();
        Ui.waitFor(() -> Ui.statusShows("External simulation"), "disconnected");
        Ui.waitFor(() -> Ui.rows(0).isEmpty() && Ui.rows(1).isEmpty(), "lists emptied");
        assertFalse(Ui.toolButton("Request data from simulator").isEnabled());
    }
}
