/*
 * Offers two check boxes, preset from GlobalVariable.SHOW_ALLIASIS and SHOW_LOGGER, and two radio
 * buttons for the look and feel, preset from the current UIManager look and feel. Nothing changes
 * until OK is pressed. OK writes both flags back, shows or hides the given logger panel, switches
 * the owner's look and feel through GUIStatic, asks GUI to refresh its lists and disposes. Cancel
 * disposes without writing anything.
 */
package prirora.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import prirora.GlobalVariable;
import prirora.gui.GUI;
import prirora.gui.GUIStatic;

/**
 * Setting > Settings: show aliases in the lists, show the logger panel, and the look and feel.
 */
public class SettingsDialog extends JDialog {

    /**
     * These initializers read the globals when the dialog is built, so each new dialog starts from
     * the current values.
     */
    private JCheckBox aliasesBox = new JCheckBox("Show aliases", GlobalVariable.SHOW_ALLIASIS);
    private JCheckBox loggerBox = new JCheckBox("Show logger", GlobalVariable.SHOW_LOGGER);
    private JRadioButton windowsButton = new JRadioButton("Windows look and feel");
    private JRadioButton javaButton = new JRadioButton("Java look and feel");

    public SettingsDialog(final JFrame owner, final JPanel loggerPanel) {
        super(owner, "Settings", true);
        // Grouping the two radio buttons makes selecting one clear the other.
        ButtonGroup group = new ButtonGroup();
        group.add(windowsButton);
        group.add(javaButton);
        // Only Metal, the Java look and feel, selects javaButton; every other look and feel, not
        // only Windows, preselects windowsButton.
        boolean metal = UIManager.getLookAndFeel().getClass().getName().endsWith("MetalLookAndFeel");
        javaButton.setSelected(metal);
        windowsButton.setSelected(!metal);

        JPanel options = new JPanel(new GridLayout(4, 1));
        options.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        options.add(aliasesBox);
        options.add(loggerBox);
        options.add(windowsButton);
        options.add(javaButton);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
                GlobalVariable.SHOW_ALLIASIS = aliasesBox.isSelected();
                GlobalVariable.SHOW_LOGGER = loggerBox.isSelected();
                // The panel's visibility follows the new flag straight away, without a restart.
                loggerPanel.setVisible(GlobalVariable.SHOW_LOGGER);
                if (javaButton.isSelected()) {
                    GUIStatic.javaLookAndFeel(owner);
                } else {
                    GUIStatic.windowsLookAndFeel(owner);
                }
                // This runs after both flags are written and the look and feel is switched, so the
                // refresh sees the new SHOW_ALLIASIS value.
                GUI.getInstance().refreshListsModel();
                dispose();
            }
        }));
        buttons.add(new JButton(new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }));

        add(options, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }
}
