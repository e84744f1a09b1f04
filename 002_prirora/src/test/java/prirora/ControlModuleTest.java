package prirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import prirora.core.Core;
import prirora.core.LanguageSupport;
import prirora.core.simElements.interfaces.ISignalElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.eModule.elementsMirror.EMESInterface;
import prirora.eModule.elementsMirror.EMElements;
import prirora.eModule.elementsMirror.EMMicroSection;
import prirora.gui.GUI;

/**
 * The control module of 001_part (trat1k) loaded into a Train Director session, answering the
 * simulator's requests.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ControlModuleTest {

    /**
     * Resolved against the working directory of the run: the compiled classes of 001_part, whose
     * config.properties f_ and i_ also reuse.
     */
    static final File MODULE_CLASSES = new File("../../001_part/target/classes");
    static final File MODULE_JAR = new File("../../001_part/target/trat1k-1.24.jar");

    private static FakeSimulator sim;

    @BeforeClass
    public static void connect() throws Exception {
        // Every requestData the program sends is answered with the lines of TD_TRACK.
        sim = new FakeSimulator(FakeSimulator.TD_PORT, FakeSimulator.TD_TRACK);
        Ui.startConnected("Train Director", sim, 2);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Closing the server frees the port for the other classes that bind their own simulator on
        // it.
        sim.close();
    }

    /**
     * Loads the module through the given control while the simulator shows sig0 green, and waits
     * until the module is attached and has set sig0 to its own state (red).
     */
    static void load(javax.swing.AbstractButton control, File module) throws Exception {
        // The module's red must replace a green that is already there, so the wait on Core's
        // element state makes sure green has arrived before anything is cleared or loaded.
        sim.send("property$st20$q5$qsig0$qO");
        Ui.waitFor(() -> ((TDSignalElement) Core.getElements("sig0")).getState() == ISignalElement.STATE.GREEN, "sig0 green");
        // Drops all lines received so far. expect discards lines before its match, so the three
        // expects below also prove the order: externControler on, then resume, then
        // restartCommand.
        sim.clear();
        Ui.click(control);
        Ui.chooseFile(module);
        // Before attaching, the program asks to reset the simulation, and OK accepts.
        assertTrue(Ui.text(Ui.answer("OK")).startsWith(LanguageSupport.getString("GUI.resetSimulationByModul")));
        sim.expect("externControler on");
        sim.expect("resume");
        // 20 5 is the position these tests use for sig0 throughout, and C is the closed state the
        // module gives it on loading.
        sim.expect("restartCommand 20 5 C, ");
    }

    /**
     * Loads a module built by the generator: it is attached and tells the simulator so.
     */
    static void loadGenerated(FakeSimulator sim, File jar, String attached) throws Exception {
        // Takes its simulator as a parameter so GeneratorTest and GeneratorOpenRailsTest can use
        // it too. attached differs by protocol: "externControler on" for Train Director,
        // "externControler=on" for Open Rails.
        sim.clear();
        Ui.click(Ui.menuItem("Load module"));
        Ui.chooseFile(jar);
        assertTrue(Ui.text(Ui.answer("OK")).startsWith(LanguageSupport.getString("GUI.resetSimulationByModul")));
        sim.expect(attached);
        // Unlike load, it expects no resume or restart lines, only the attach line and the
        // connected label.
        Ui.waitFor(() -> "connected".equals(moduleState().getText()), "module connected");
    }

    static JLabel moduleState() {
        // The state label has no name of its own, so it is found through its caption. It is the
        // first other JLabel in the caption's parent and reads connected or disconnected.
        JLabel title = Ui.find(GUI.getInstance(), JLabel.class, l -> "Control module".equals(l.getText()));
        return Ui.find(title.getParent(), JLabel.class, l -> l != title);
    }

    @Test
    public void a_loadTheJarThroughTheMenu() throws Exception {
        assertEquals(KeyStroke.getKeyStroke("ctrl O"), Ui.menuItem("Load module").getAccelerator());
        load(Ui.menuItem("Load module"), MODULE_JAR);
        Ui.waitFor(() -> "connected".equals(moduleState().getText()), "module connected");
        // The tooltip of the state label's parent names the absolute path of the module that was
        // loaded.
        assertEquals("module: " + MODULE_JAR.getAbsolutePath(), ((javax.swing.JComponent) moduleState().getParent()).getToolTipText());
        // Once attached, each element row carries the module's mirror as its second object. sig0's
        // mirror is not positive, because the module set sig0 red at load.
        Ui.waitFor(() -> Ui.row("sig0").getObject2() instanceof EMESInterface, "module state beside the elements");
        assertFalse(((EMESInterface) Ui.row("sig0").getObject2()).isPositiveState());
        assertTrue(Ui.sectionRow("sig0_e1").getObject2() instanceof EMMicroSection);
    }

    @Test
    public void b_theModuleAnswersTheSimulator() throws Exception {
        sim.clear();
        // The module grants green for sig0 by sending an open command for its position.
        sim.send("requestGreen>i:20:5");
        sim.expect("multiCommand 20 5 O, ");
        Ui.waitFor(() -> ((EMESInterface) Ui.row("sig0").getObject2()).isPositiveState(), "sig0 green in the module");
        // A second request while sig0 is already green gets no answer at all, which 1.5 s of
        // silence checks.
        sim.send("requestGreen>i:20:5");
        sim.expectNothing(1500);
        // A train entering the section beyond sig0 makes the module close sig0 and mark the
        // section occupied. Leaving the section frees it again.
        sim.send("sectionEnter>s:20:5:30:5,t:train1");
        sim.expect("multiCommand 20 5 C, ");
        Ui.waitFor(() -> ((EMMicroSection) Ui.sectionRow("sig0_e1").getObject2()).isPositiveState(), "section occupied");
        sim.send("sectionLeave>s:20:5:30:5,t:train1");
        Ui.waitFor(() -> !((EMMicroSection) Ui.sectionRow("sig0_e1").getObject2()).isPositiveState(), "section freed");
        // An entry request for the position 0 5 is answered by opening it.
        sim.send("requestEnter>i:0:5");
        sim.expect("multiCommand 0 5 O, ");
    }

    @Test
    public void c_restartRestartsTheModule() throws Exception {
        sim.clear();
        // Restart asks for confirmation. Yes must produce resume followed by the module's restart
        // command, in that order.
        Ui.click(Ui.toolButton("Restart simulator and module(if loaded)"));
        Ui.answer("Yes");
        sim.expect("resume");
        sim.expect("restartCommand 0 5 C, ");
    }

    @Test
    public void d_removeModuleLeavesOnlyTheWarning() throws Exception {
        Ui.click(Ui.toolButton("Unload control module"));
        Ui.waitFor(() -> "disconnected".equals(moduleState().getText()), "no module");
        sim.clear();
        // With no module attached, the request is only logged as a warning and nothing is sent
        // back within a second.
        sim.send("requestGreen>i:20:5");
        Ui.waitFor(() -> Ui.loggerText().contains(LanguageSupport.getString("Logger.command.warning")), "warning logged");
        sim.expectNothing(1000);
    }

    @Test
    public void e_loadTheClassFileThroughTheToolbar() throws Exception {
        // The bare class file loads as the jar does. The module is unloaded again at the end, so
        // f_ starts without one.
        load(Ui.toolButton("Load control module"), new File(MODULE_CLASSES, "trat1k.class"));
        Ui.waitFor(() -> "connected".equals(moduleState().getText()), "module connected");
        sim.send("requestEnter>i:30:5");
        sim.expect("multiCommand 30 5 O, ");
        Ui.click(Ui.toolButton("Unload control module"));
        Ui.waitFor(() -> "disconnected".equals(moduleState().getText()), "no module");
    }

    /**
     * Loads a module that the program must refuse: the user is told and the simulator keeps its
     * own control.
     */
    static void assertRefused(File module) throws Exception {
        sim.clear();
        Ui.click(Ui.toolButton("Load control module"));
        Ui.chooseFile(module);
        // answer returns the dialog's pane, whose message type must be ERROR_MESSAGE.
        JOptionPane pane = Ui.answer("OK");
        assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
        assertTrue(Ui.text(pane).startsWith(LanguageSupport.getString("Logger.module.loadModuleFailure")));
        // On refusal, the program hands control back to the simulator and the state stays
        // disconnected.
        sim.expect("externControler off");
        assertEquals("disconnected", moduleState().getText());
    }

    @Test
    public void f_aJarWithoutAWorkingConfigIsRefused() throws Exception {
        File dir = Files.createTempDirectory("module").toFile();
        // Two jars are built: one holding only the class files, one whose config names nothing but
        // mainClassName. Each must be refused.
        for (String config : new String[]{null, "mainClassName=trat1k\n"}) {
            File jar = new File(dir, (config == null ? "noconfig" : "broken") + ".jar");
            try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
                // The class files go to the jar root under their bare names, as they sit in the
                // classes directory.
                for (File f : MODULE_CLASSES.listFiles((d, n) -> n.endsWith(".class"))) {
                    out.putNextEntry(new JarEntry(f.getName()));
                    out.write(Files.readAllBytes(f.toPath()));
                }
                if (config != null) {
                    out.putNextEntry(new JarEntry("config.properties"));
                    out.write(config.getBytes("UTF-8"));
                }
            }
            assertRefused(jar);
        }
    }

    @Test
    public void g_loadingWithoutATrackIsRefused() throws Exception {
        // clear empties the program's track, which the empty first list of rows confirms.
        sim.send("clear");
        Ui.waitFor(() -> Ui.rows(0).isEmpty(), "track cleared");
        sim.clear();
        Ui.click(Ui.menuItem("Load module"));
        Ui.chooseFile(MODULE_JAR);
        // With no elements, the program shows its incompatibility warning instead of the reset
        // question and switches external control off. The state panel remains and reads
        // disconnected.
        assertTrue(Ui.text(Ui.answer("OK")).startsWith(LanguageSupport.getString("Logger.module.compatibilityWarrning1")));
        sim.expect("externControler off");
        assertNotNull(moduleState());
        assertEquals("disconnected", moduleState().getText());
    }

    @Test
    public void h_anElementTheModuleDoesNotKnowLeavesItsAnswersIntact() throws Exception {
        // Appends one more signal element, sig2, to the data line, so the track holds an element
        // the module has no entry for.
        sim.send(FakeSimulator.TD_TRACK[0], FakeSimulator.TD_TRACK[1]
                + "$dpS$qsig2$q40$q5$qC$q-1$q-1$q-1$q-1$q-1$q-1$q-1$q-1$q-1$q-1", FakeSimulator.TD_TRACK[2]);
        Ui.waitFor(() -> Ui.rows(0).contains("sig2"), "track with sig2 loaded");
        // The module still attaches, and sig0's request is still answered despite sig2.
        load(Ui.menuItem("Load module"), MODULE_JAR);
        sim.send("requestGreen>i:20:5");
        sim.expect("multiCommand 20 5 O, ");
    }

    @Test
    public void i_aConfigWithTurnSwitchOffAndItsParamsPassesVerification() throws Exception {
        java.util.Properties config = new java.util.Properties();
        // Starts from 001_part's own config and adds a turnSwitchOff setting whose params refer to
        // the SWITCHES index. The test passes when verify returns without throwing.
        config.load(new java.io.FileInputStream(new File(MODULE_CLASSES, "config.properties")));
        config.setProperty("turnSwitchOff", "leave");
        config.setProperty("swchIndex", "SWITCHES");
        config.setProperty("turnSwitchOffParams", "%SWITCHES%");
        new prirora.eModule.EM_Config(config).verify();
    }

    @Test
    public void j_moduleMirrorsCompareEqualToThemselves() {
        // Needs mirrors in the rows, here those of the module h_ left loaded.
        EMElements sig0 = (EMElements) Ui.row("sig0").getObject2();
        assertEquals(0, sig0.compareTo(sig0));
        EMMicroSection section = (EMMicroSection) Ui.sectionRow("sig0_e1").getObject2();
        assertEquals(0, section.compareTo(section));
    }

    /**
     * A module compiled here from its source, with its config beside the class file.
     */
    static File compiledModule(String className, String source, String config) throws Exception {
        File dir = Files.createTempDirectory(className).toFile();
        File java = new File(dir, className + ".java");
        Files.write(java.toPath(), source.getBytes("UTF-8"));
        // Compiles with the platform's compiler into the temporary directory, so the run needs a
        // JDK. A nonzero result means a compile error and fails here.
        assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), java.getPath()));
        // The config is written beside the class file, which is the path returned.
        Files.write(new File(dir, "config.properties").toPath(), config.getBytes("UTF-8"));
        return new File(dir, className + ".class");
    }

    /**
     * A module whose signal and entry states are ints: 1 green, 0 red, and 7 for an entry that
     * was asked for, a value the config names no state for.
     */
    static final String INT_MODULE = "public class %1$s {\n"
            + "    public enum SIGNALS { e0, e1, sig0, sig1 }\n"
            + "    private int[] signals = new int[4];\n"
            + "    public %1$s() { %2$s }\n"
            + "    public int getSig(SIGNALS s) { return signals[s.ordinal()]; }\n"
            + "    public Boolean reqGreen(SIGNALS s) { signals[s.ordinal()] = 1; return true; }\n"
            + "    public Boolean reqEnter(SIGNALS s) { signals[s.ordinal()] = 7; return true; }\n"
            + "}\n";

    /**
     * After String.format, each %% becomes a single %, leaving placeholders such as %int% and
     * %SIGNALS%, while %s takes the class name. Example: after reqEnter(e0), getSig(e0) returns 7,
     * which is neither entryOpenState 1 nor entryCloseState 0; k_ exercises that case.
     */
    static final String INT_CONFIG = "mainClassName=%s\nentryState=%%int%%\nsigState=%%int%%\n"
            + "entryOpenState=1\nentryCloseState=0\nsignalGreenState=1\nsignalRedState=0\n"
            + "entryIndex=SIGNALS\nsigIndex=SIGNALS\nentryIndexName=%%name%%\nsigIndexName=%%name%%\n"
            + "getEntryNames=getSig\ngetEntryParams=%%SIGNALS%%\ngetEntryOut=%%int%%\n"
            + "getSignalNames=getSig\ngetSignalParams=%%SIGNALS%%\ngetSignalOut=%%int%%\n"
            + "requestGreen=reqGreen\nrequestGreenParams=%%SIGNALS%%\n"
            + "requestDepartureEntry=reqEnter\nrequestDepartureEntryParams=%%SIGNALS%%\n";

    @Test
    public void k_aStateTheConfigDoesNotNameLeavesTheOtherAnswersIntact() throws Exception {
        // Clearing and resending the plain TD_TRACK removes the sig2 that h_ added. Two rows in
        // the second list show it is gone.
        sim.send("clear");
        Ui.waitFor(() -> Ui.rows(0).isEmpty(), "track cleared");
        sim.send(FakeSimulator.TD_TRACK);
        Ui.waitFor(() -> Ui.rows(1).size() == 2, "track without sig2");
        loadGenerated(sim, compiledModule("intsignals", String.format(INT_MODULE, "intsignals", ""),
                String.format(INT_CONFIG, "intsignals")), "externControler on");
        // The entry request leaves e0 at the unnamed state 7. Only the green answer for sig0 is
        // expected after it, and expect skips whatever came before that answer.
        sim.send("requestEnter>i:0:5", "requestGreen>i:20:5");
        sim.expect("multiCommand 20 5 O, ");
    }

    @Test
    public void l_aModuleWhoseConstructorFailsIsRefused() throws Exception {
        // The constructor body throws, so creating the module fails and loading must be refused.
        assertRefused(compiledModule("failing", String.format(INT_MODULE, "failing", "throw new IllegalStateException();"),
                String.format(INT_CONFIG, "failing")));
    }

    @Test
    public void m_aModuleReadThroughItsFieldsLoads() throws Exception {
        // The module exposes its states as public int fields instead of getters, matching %public%
        // in the config. reqGreen sets sig0 to 1, the configured green, so the program must open
        // sig0.
        String source = "public class fieldsignals {\n"
                + "    public int e0, e1, sig0, e0_sig1, sig0_e1;\n"
                + "    public Boolean reqGreen() { sig0 = 1; return true; }\n"
                + "    public Boolean reqEnter() { return true; }\n"
                + "}\n";
        // sig1 has no field, and the sections' fields have no getSectionOut
        String config = "mainClassName=fieldsignals\nentryState=%int%\nsigState=%int%\n"
                + "entryOpenState=1\nentryCloseState=0\nsignalGreenState=1\nsignalRedState=0\n"
                + "entryIndexName=%name%\nsigIndexName=%name%\nsectionIndexName=%west%_%east%\n"
                + "getEntryNames=%public%\ngetEntryOut=%int%\ngetSignalNames=%public%\ngetSignalOut=%int%\n"
                + "getSectionNames=%public%\nrequestGreen=reqGreen\nrequestDepartureEntry=reqEnter\n";
        loadGenerated(sim, compiledModule("fieldsignals", source, config), "externControler on");
        sim.send("requestGreen>i:20:5");
        sim.expect("multiCommand 20 5 O, ");
    }
}
