/*
 * Drives the generator view over one Train Director session loaded with TD_TRACK, in alphabetical
 * test order. The tests open and close its tab, generate B, Perfect and Java outputs into PROJECT,
 * preview the config, and build module.jar. Later tests use files earlier ones wrote; for example,
 * f_ builds the Trat1k.java that d_ generated. Generated files are checked by their content, and
 * files shown to the user through the file NOTEPAD_OUT names.
 */
package prirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import prirora.gui.GUI;
import prirora.gui.dialogs.JarPackDalog;
import prirora.gui.panels.GeneratorViewPanel;
import prirora.gui.panels.bGeneratorView.LangPanelI;
import prirora.gui.panels.bGeneratorView.ListManagerPanel;

/**
 * The generator view on the Train Director example track, and Build module.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GeneratorTest {

    /**
     * Generated files land in the Module folder under the generator output path.
     */
    static final File PROJECT = new File(GlobalVariable.GEN_OUTPUT_PATH, "Module");
    /**
     * Requires the environment variable NOTEPAD_OUT. The file it names collects a "==== notepad:
     * <path>" line for each file shown.
     */
    static final File NOTEPAD = new File(System.getenv("NOTEPAD_OUT"));

    private static FakeSimulator sim;

    @BeforeClass
    public static void connect() throws Exception {
        // Clears earlier outputs, so the exists checks below pass only on fresh writes.
        deleteAll(new File(GlobalVariable.GEN_OUTPUT_PATH));
        sim = new FakeSimulator(FakeSimulator.TD_PORT, FakeSimulator.TD_TRACK);
        Ui.startConnected("Train Director", sim, 2);
    }

    @AfterClass
    public static void stop() throws Exception {
        sim.close();
    }

    /**
     * Deletes depth first, because a directory can only be deleted once it is empty. listFiles
     * gives null for a plain or missing file, which ends the recursion. A failed delete is
     * ignored.
     */
    static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        f.delete();
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Read on the EDT: the tab count of the first tabbed pane in the window is 1 with only the
     * main view and 2 with the generator.
     */
    static int tabs() {
        return Ui.onEdt(() -> Ui.find(GUI.getInstance(), JTabbedPane.class, t -> true).getTabCount());
    }

    static GeneratorViewPanel generatorPanel() {
        return Ui.find(GUI.getInstance(), GeneratorViewPanel.class, p -> true);
    }

    static void openGenerator() {
        // The toolbar is clicked only while the static flag says the generator tab is closed.
        if (!GeneratorViewPanel.GENERATOR_VIEW_ON) {
            Ui.click(Ui.toolButton("Show generator view"));
            Ui.waitFor(() -> GeneratorViewPanel.GENERATOR_VIEW_ON, "generator open");
        }
    }

    /**
     * Selects the item of the given text in the combo box.
     */
    static void select(JComboBox box, String text) {
        Ui.onEdt(() -> {
            // Every matching item is selected in turn, so the last match wins. No match leaves the
            // selection unchanged.
            for (int i = 0; i < box.getItemCount(); i++) {
                if (box.getItemAt(i).toString().equals(text)) {
                    box.setSelectedIndex(i);
                }
            }
        });
    }

    /**
     * Opens the generator when needed, chooses the language and the options and generates.
     */
    static void generate(String language, String... options) {
        openGenerator();
        // The language box is the combo whose first item is a LangPanelI.
        select(Ui.find(generatorPanel(), JComboBox.class, c -> c.getItemAt(0) instanceof LangPanelI), language);
        for (String option : options) {
            // Option buttons are clicked on the EDT in the given order, for example "with data"
            // then "parametric".
            Ui.onEdt(() -> Ui.button(generatorPanel(), option).doClick());
        }
        Ui.click(Ui.button(generatorPanel(), "Generate module"));
    }

    static void assertHoldsTheTrack(File f) throws Exception {
        // Waits for a non-empty file, then checks for both entries, both signals, and the two
        // sections named west_east.
        Ui.waitFor(() -> f.exists() && f.length() > 0, f + " written");
        String text = read(f);
        for (String name : new String[]{"e0", "e1", "sig0", "sig1", "e0_sig1", "sig0_e1"}) {
            assertTrue(f + " names " + name, text.contains(name));
        }
    }

    static void assertShown(File f) {
        Ui.waitFor(() -> {
            try {
                // A read that fails while the file is still being written counts as not yet shown,
                // so the wait retries.
                return NOTEPAD.exists() && read(NOTEPAD).contains("==== notepad: " + f.getAbsolutePath());
            } catch (Exception ex) {
                return false;
            }
        }, f + " shown through notepad");
    }

    @Test
    public void a_generateOpensTheTabOnceAndCloses() {
        AbstractButton generate = Ui.toolButton("Show generator view");
        Ui.click(generate);
        Ui.waitFor(() -> tabs() == 2, "generator tab open");
        // Fires the action bound to the dead grave key directly. After it, a further click and a
        // 300 ms pause, the count must still be 2, so neither one opens a second tab.
        Ui.onEdt(() -> ((JButton) generate).getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DEAD_GRAVE, 0))
                .actionPerformed(new ActionEvent(generate, ActionEvent.ACTION_PERFORMED, "`")));
        Ui.click(generate);
        Ui.sleep(300);
        assertEquals(2, tabs());
        JTabbedPane pane = Ui.find(GUI.getInstance(), JTabbedPane.class, t -> true);
        // The tab's close button is the JButton inside the tab component at index 1.
        Ui.click(Ui.onEdt(() -> Ui.find(pane.getTabComponentAt(1), JButton.class, b -> true)));
        Ui.waitFor(() -> tabs() == 1 && !GeneratorViewPanel.GENERATOR_VIEW_ON, "generator closed");
        // Once the tab is closed, the same key action opens the generator again.
        Ui.onEdt(() -> ((JButton) generate).getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DEAD_GRAVE, 0))
                .actionPerformed(new ActionEvent(generate, ActionEvent.ACTION_PERFORMED, "`")));
        Ui.waitFor(() -> tabs() == 2, "generator open again");

        // Requesting data again shows a Reload panel in the generator, and clicking Reload hides
        // it.
        Ui.click(Ui.toolButton("Request data from simulator"));
        Ui.waitFor(() -> !Ui.findAll(generatorPanel(), JButton.class, b -> "Reload".equals(b.getText()) && b.isShowing()).isEmpty(),
                "reload panel shown");
        Ui.click(Ui.button(generatorPanel(), "Reload"));
        Ui.waitFor(() -> Ui.findAll(generatorPanel(), JButton.class, b -> "Reload".equals(b.getText()) && b.isShowing()).isEmpty(),
                "reload panel hidden");
    }

    @Test
    public void b_bWritesMachineAndImplementation() throws Exception {
        // The B Language generator writes a machine, an implementation that refines it, and
        // config.properties, and it shows all three.
        generate("B Language", "with data", "parametric");
        assertHoldsTheTrack(new File(PROJECT, "trat1k.mch"));
        assertTrue(read(new File(PROJECT, "trat1k_i.imp")).contains("REFINES\n    trat1k"));
        assertTrue(read(new File(PROJECT, "config.properties")).contains("mainClassName = trat1k"));
        assertShown(new File(PROJECT, "trat1k.mch"));
        assertShown(new File(PROJECT, "trat1k_i.imp"));
        assertShown(new File(PROJECT, "config.properties"));

        // The machine is deleted so the non-parametric run must write it again. Yes answers the
        // question this second generation raises; the new machine names getSig_sig0.
        new File(PROJECT, "trat1k.mch").delete();
        generate("B Language", "with data", "not parametric");
        Ui.answer("Yes");
        assertHoldsTheTrack(new File(PROJECT, "trat1k.mch"));
        assertHoldsTheTrack(new File(PROJECT, "trat1k_i.imp"));
        assertTrue(read(new File(PROJECT, "trat1k.mch")).contains("getSig_sig0"));
    }

    @Test
    public void c_perfectWritesItsModule() throws Exception {
        generate("Perfect Language", "with data");
        Ui.answer("Yes");
        assertHoldsTheTrack(new File(PROJECT, "trat1k.pd"));
        assertShown(new File(PROJECT, "trat1k.pd"));
    }

    @Test
    public void d_javaWritesItsClassAndNoDataTheEmptySkeleton() throws Exception {
        // With no data, the Java class must not name sig0.
        generate("Java", "no data");
        Ui.answer("Yes");
        File source = new File(PROJECT, "Trat1k.java");
        Ui.waitFor(() -> source.exists(), "source written");
        assertFalse(read(source).contains("sig0"));
        assertShown(source);

        generate("Java", "with data", "parametric");
        Ui.answer("Yes");
        // The source already exists from the first step, so its content is polled instead.
        Ui.waitFor(() -> {
            try {
                return read(source).contains("sig0");
            } catch (Exception ex) {
                return false;
            }
        }, "source with the track");
        assertHoldsTheTrack(source);
    }

    @Test
    public void e_configPreviewWritesTheTemporaryConfig() throws Exception {
        // Deleted first, so the wait proves that Config preview wrote the file anew, with the
        // class name Trat1k from the Java generation in d_.
        File tmp = new File(GlobalVariable.APP_PATH, GlobalVariable.CONFIG_NAME_TMP);
        tmp.delete();
        Ui.click(Ui.button(generatorPanel(), "Config preview"));
        Ui.waitFor(() -> tmp.exists(), "tmp_config.properties written");
        assertTrue(read(tmp).contains("mainClassName = Trat1k"));
    }

    /**
     * File > Build module on the given sources; returns once the result dialog is answered.
     */
    static String build(File... sources) {
        // build runs on the EDT, and "No" answers the result dialog whose text is returned.
        Ui.click(Ui.menuItem("Build module"));
        JarPackDalog dialog = Ui.waitForWindow(JarPackDalog.class);
        Ui.onEdt(() -> dialog.build(sources));
        return Ui.text(Ui.answer("No"));
    }

    @Test
    public void f_buildModuleMakesAJarThatLoads() throws Exception {
        File jar = new File(PROJECT, GlobalVariable.JAR_NAME);
        // Builds the Trat1k.java of d_, then loads the jar into the running session.
        assertTrue(build(new File(PROJECT, "Trat1k.java")).contains("module.jar was created"));
        assertTrue(jar.exists());
        ControlModuleTest.loadGenerated(sim, jar, "externControler on");
        // The build removes its class directory 3 s after it ends; a rebuild before that loses its classes.
        Ui.waitFor(() -> !new File(PROJECT, "trat1k").exists(), "class directory removed");

        Ui.click(Ui.menuItem("Build module"));
        JarPackDalog dialog = Ui.waitForWindow(JarPackDalog.class);
        Ui.onEdt(() -> dialog.build(new File(PROJECT, "Trat1k.java")));
        // The rebuild asks a question first, answered Yes, before its own result dialog.
        Ui.answer("Yes");
        assertTrue(Ui.text(Ui.answer("No")).contains("module.jar was created"));
    }

    @Test
    public void g_buildModuleReportsACompileError() throws Exception {
        File dir = Files.createTempDirectory("broken").toFile();
        File source = new File(dir, "Broken.java");
        // The source cannot compile. The build must report failure, write its compiler log next to
        // the source naming the file, and make no jar.
        Files.write(source.toPath(), "package broken;\npublic class Broken { int x = ; }\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(build(source).startsWith("Compiling the module failed."));
        File log = new File(dir, GlobalVariable.JAVA_ERR_LOG_NAME);
        assertTrue(log.exists());
        assertTrue(read(log).contains("Broken.java"));
        assertFalse(new File(dir, GlobalVariable.JAR_NAME).exists());
    }

    @Test
    public void h_anExceptionDuringTheBuildEndsAsTheFailureItReports() throws Exception {
        Ui.click(Ui.menuItem("Build module"));
        JarPackDalog dialog = Ui.waitForWindow(JarPackDalog.class);
        Ui.onEdt(() -> dialog.build(new File(PROJECT, "Trat1k.java")));
        Ui.waitFor(() -> {
            // Interrupts whichever thread has checkOutputErrorState on its stack. waitFor retries
            // until the build reaches that method.
            for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement e : t.getValue()) {
                    if (e.getMethodName().equals("checkOutputErrorState")) {
                        t.getKey().interrupt();
                        return true;
                    }
                }
            }
            return false;
        }, "build running");
        // The interrupt ends the build with the error report. After 1.5 s no dialog may be
        // showing, so no success message followed, and the logger records the failure.
        assertTrue(Ui.text(Ui.answer("No")).startsWith("Building the module was stopped by an error."));
        Ui.sleep(1500);
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            assertFalse("no success is reported", w instanceof javax.swing.JDialog && w.isShowing());
        }
        assertTrue(Ui.loggerText().contains("Creating module.jar failed"));
    }

    @Test
    public void i_theListsOfTheTrackCannotBeChanged() {
        openGenerator();
        ListManagerPanel lists = Ui.find(generatorPanel(), ListManagerPanel.class, p -> true);
        // On the default Signals (TD) list, both adding and removing are refused with the same
        // message, and the list keeps its two entries.
        select(Ui.find(lists, JComboBox.class, c -> true), "Signals (TD)");
        Ui.click(Ui.button(lists, "Add items"));
        assertEquals("Default list can't by modified.", Ui.text(Ui.answer("OK")));
        javax.swing.JList items = Ui.find(lists, javax.swing.JList.class, l -> true);
        Ui.waitFor(() -> items.getModel().getSize() == 2, "sig0 and sig1 listed");
        Ui.onEdt(() -> items.setSelectedIndex(0));
        Ui.click(Ui.button(lists, "Remove items"));
        assertEquals("Default list can't by modified.", Ui.text(Ui.answer("OK")));
        assertEquals(2, Ui.onEdt(() -> items.getModel().getSize()).intValue());
    }
}
