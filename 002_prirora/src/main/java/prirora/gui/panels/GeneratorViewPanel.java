package prirora.gui.panels;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import prirora.gui.panels.bGeneratorView.GeneratorViewObject;
import prirora.gui.panels.bGeneratorView.ListManagerPanel;
import prirora.gui.panels.bGeneratorView.MainGeneratoPanel;

/**
 * The Generator tab: the generator settings and language panels, and the overview of the lists
 * the generator works with.
 */
public class GeneratorViewPanel extends JPanel {

    /**
     * True while the Generator tab is open.
     */
    public static boolean GENERATOR_VIEW_ON = false;

    private GeneratorViewObject gvo;
    private MainGeneratoPanel main;
    private ListManagerPanel lmp;

    public GeneratorViewPanel() {
        setLayout(new BorderLayout(2, 2));
        gvo = new GeneratorViewObject();

        // shown when new track data arrives while the tab is open
        JPanel reloadPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        reloadPanel.add(new JLabel("New data were loaded from the simulator."));
        reloadPanel.add(new JButton(new AbstractAction("Reload") {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisibleReloadPanel(false);
                initGenerator();
            }
        }));

        lmp = new ListManagerPanel(gvo);
        gvo.setListManagerPanel(lmp);
        main = new MainGeneratoPanel(gvo, reloadPanel);
        gvo.setGenChooser(main.getGeneratorChooser());
        gvo.setOutputPath(main.getOutputPathTextField());
        gvo.setProjectDir(main.getFileNameTextField());

        add(main, BorderLayout.CENTER);
        add(lmp, BorderLayout.EAST);
    }

    public GeneratorViewObject getGvo() {
        return gvo;
    }

    /**
     * Takes the current track data into the generator.
     */
    public void initGenerator() {
        gvo.initDefaultList();
        lmp.reloadListsPicker();
        main.reloadData();
    }

    public void setVisibleReloadPanel(boolean visible) {
        main.setVisibleReloadButton(visible);
    }
}
