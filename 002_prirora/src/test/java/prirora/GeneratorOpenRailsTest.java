/*
 * Generates the parametric Java module with data for the Open Rails example track, builds it
 * through the Build module dialog and loads the resulting jar. It then checks how the module's
 * mirrors of ends and signals sort. The run starts from an empty output directory and uses the
 * Open Rails port and its "externControler=on" line.
 */
package prirora;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

import prirora.core.Core;
import prirora.eModule.elementsMirror.EMESInterface;
import prirora.eModule.elementsMirror.EMElements;
import prirora.eModule.elementsMirror.EMEndElement;
import prirora.eModule.elementsMirror.EMSignalElement;
import prirora.gui.dialogs.JarPackDalog;

/**
 * The Java module generated and built for the Open Rails example track loads in the Open Rails
 * session.
 */
public class GeneratorOpenRailsTest {

    @Test
    public void theModuleGeneratedForAnOpenRailsTrackLoads() throws Exception {
        GeneratorTest.deleteAll(new File(GlobalVariable.GEN_OUTPUT_PATH));
        try (FakeSimulator sim = new FakeSimulator(FakeSimulator.OR_PORT, FakeSimulator.OR_TRACK)) {
            Ui.startConnected("Open Rails", sim, 3);

            GeneratorTest.generate("Java", "with data", "parametric");
            File source = new File(GeneratorTest.PROJECT, "Demo2.java");
            Ui.waitFor(() -> source.exists(), "source written");
            Ui.click(Ui.menuItem("Build module"));
            JarPackDalog build = Ui.waitForWindow(JarPackDalog.class);
            Ui.onEdt(() -> build.build(source));
            // No answers the result dialog that ends the build.
            Ui.answer("No");
            ControlModuleTest.loadGenerated(sim, new File(GeneratorTest.PROJECT, GlobalVariable.JAR_NAME), "externControler=on");

            // the mirrors of the two ends stay apart and sort after the signals
            List<EMElements> mirrors = new ArrayList<EMElements>();
            // Only the mirrors of ends and signals are taken from Core's module element table.
            for (EMESInterface m : Core.getInstance().getModElemTable().values()) {
                if (m instanceof EMEndElement || m instanceof EMSignalElement) {
                    mirrors.add((EMElements) m);
                }
            }
            // A TreeSet keeps only one of any mirrors that compare 0, so equal sizes prove that no
            // two of them compare equal. e1 being last puts that end after both signals.
            TreeSet<EMElements> sorted = new TreeSet<EMElements>(mirrors);
            assertEquals(mirrors.size(), sorted.size());
            assertEquals("e1", sorted.last().getName());
        }
    }
}
