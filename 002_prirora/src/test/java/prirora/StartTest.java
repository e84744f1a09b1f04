/*
 * These tests start the program once, cancel its connection dialog, and then use the main window
 * without any simulator. They run in name order. Each test leaves its windows closed before the
 * next one runs. The settings test changes global flags and the look and feel, and these stay set
 * for the tests after it. It turns the logger back on at the end, so the logger tests that follow
 * find it shown.
 */
package prirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import prirora.core.TSLogger;
import prirora.gui.GUI;
import prirora.gui.dialogs.AboutBoxDialog;
import prirora.gui.dialogs.ConnectionDialog;
import prirora.gui.dialogs.SettingsDialog;
import prirora.gui.panels.TSLoggerPanel;

/**
 * The program's start and the jobs of its main window that need no simulator.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    /**
     * Returned by Ui.start; only the first test uses it, since its Cancel click closes it.
     */
    private static ConnectionDialog startDialog;

    @BeforeClass
    public static void start() {
        startDialog = Ui.start();
    }

    @Test
    public void a_startOffersBothSimulatorsAndCancelLeavesItDisconnected() {
        GUI gui = GUI.getInstance();
        assertEquals("PriroRa v. 1.24", gui.getTitle());
        // Each button lookup asserts that the button exists; find fails the test if there is none.
        Ui.button(startDialog, "Train Director");
        Ui.button(startDialog, "Open Rails");
        Ui.click(Ui.button(startDialog, "Cancel"));
        Ui.waitFor(() -> !startDialog.isShowing(), "connection dialog closed");

        // Exactly two labels read "disconnected". The tree walk runs on the event thread through
        // onEdt.
        assertEquals(2, Ui.onEdt(() -> Ui.findAll(gui, JLabel.class, l -> "disconnected".equals(l.getText())).size()).intValue());
        Ui.find(gui, JTabbedPane.class, t -> t.getTitleAt(0).equals("Overview"));
        // With no simulator, all five simulator controls on the toolbar must be disabled.
        for (String tip : new String[]{"Request data from simulator", "Restart simulator and module(if loaded)",
            "Slow down simulator", "Run/Stop simulator", "Speed up simulator"}) {
            assertFalse(tip, Ui.button(gui, tip).isEnabled());
        }
        assertFalse(Ui.menuItem("Request data").isEnabled());
        // Ctrl+F1 is bound to the Request data menu item, even while it is disabled.
        assertEquals(KeyStroke.getKeyStroke("ctrl F1"), Ui.menuItem("Request data").getAccelerator());
    }

    @Test
    public void b_aboutShowsNameVersionAndDescription() {
        Ui.click(Ui.menuItem("About..."));
        AboutBoxDialog about = Ui.waitForWindow(AboutBoxDialog.class);
        // Each of the three texts must appear exactly as the text of some label in the About box.
        for (String text : new String[]{GlobalVariable.APP_NAME, GlobalVariable.APP_VERSION, GlobalVariable.APP_DESCRIPTION}) {
            Ui.find(about, JLabel.class, l -> text.equals(l.getText()));
        }
        Ui.click(Ui.button(about, "OK"));
        Ui.waitFor(() -> !about.isShowing(), "about closed");
    }

    @Test
    public void c_settingsTakeEffect() {
        TSLoggerPanel logger = GUI.getInstance().getLoger();
        Ui.click(Ui.toolButton("Basic setings"));
        SettingsDialog settings = Ui.waitForWindow(SettingsDialog.class);
        // Each click toggles one option. Show aliases and Show logger go off, and the look and
        // feel changes to Metal once OK is clicked.
        Ui.click(Ui.button(settings, "Show aliases"));
        Ui.click(Ui.button(settings, "Show logger"));
        Ui.click(Ui.button(settings, "Java look and feel"));
        Ui.click(Ui.button(settings, "OK"));
        Ui.waitFor(() -> !settings.isShowing(), "settings closed");
        assertFalse(GlobalVariable.SHOW_ALLIASIS);
        assertFalse(GlobalVariable.SHOW_LOGGER);
        assertFalse(logger.isVisible());
        assertTrue(UIManager.getLookAndFeel().getClass().getName().endsWith("MetalLookAndFeel"));

        // Settings is reopened from the menu. Clicking Show logger once more turns it back on,
        // which leaves the logger visible for the later tests.
        Ui.click(Ui.menuItem("Settings"));
        SettingsDialog again = Ui.waitForWindow(SettingsDialog.class);
        Ui.click(Ui.button(again, "Show logger"));
        Ui.click(Ui.button(again, "OK"));
        Ui.waitFor(() -> logger.isVisible(), "logger shown again");
        assertTrue(GlobalVariable.SHOW_LOGGER);
    }

    @Test
    public void d_loggedLinesAppearInTheLoggerAndNotificationsAsDialogs() {
        TSLogger.logMessage("a line for the logger panel");
        // The logger panel's first text area. A logged line appears in it asynchronously, hence
        // the wait.
        javax.swing.JTextArea area = Ui.find(GUI.getInstance().getLoger(), javax.swing.JTextArea.class, a -> true);
        Ui.waitFor(() -> area.getText().contains("a line for the logger panel"), "line in the logger panel");

        // notifyMassage shows a modal dialog. answer waits for it, clicks OK, and returns the pane
        // so its text and message type can be checked.
        GUI.getInstance().getLoger().notifyMassage("take care", JOptionPane.WARNING_MESSAGE);
        JOptionPane pane = Ui.answer("OK");
        assertEquals("take care", Ui.text(pane));
        assertEquals(JOptionPane.WARNING_MESSAGE, pane.getMessageType());
    }

    @Test
    public void e_openLogShowsLoggerTxtThroughNotepad() throws Exception {
        // The file named by NOTEPAD_OUT is deleted first, so text left by an earlier run cannot
        // satisfy the wait.
        File shown = new File(System.getenv("NOTEPAD_OUT"));
        shown.delete();
        Ui.click(Ui.toolButton("Open Log file"));
        Ui.waitFor(() -> shown.exists() && read(shown).contains("Logger file logger.txt created."), "notepad shows logger.txt");
        assertTrue(read(shown).contains("logger.txt"));
    }

    /**
     * Returns "" when the file cannot be read. Inside waitFor, a file that is missing or
     * half-written then counts as not ready yet and does not fail the test.
     */
    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException ex) {
            return "";
        }
    }
}
