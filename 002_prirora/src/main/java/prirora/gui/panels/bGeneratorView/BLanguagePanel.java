/*
 * Builds a Swing form for generating a B machine and ties its controls to a BLanguage model and a
 * ConfigFileEditor, both created from the shared GeneratorViewObject. Two radio groups write the
 * content choice and the parametric-type choice into the model when clicked. The text field holds
 * the machine name that the generator reads through getModulname. reloadData starts a fresh module
 * and refills the name from the loaded track, while generate and configPreview hand off to the
 * model and the editor.
 */
package prirora.gui.panels.bGeneratorView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import prirora.core.Core;
import prirora.gui.panels.bGeneratorView.core.BLanguage;
import prirora.gui.panels.bGeneratorView.core.ConfigFileEditor;

public class BLanguagePanel
        extends JPanel
        implements LangPanelI {

    private GeneratorViewObject gvo;
    private BLanguage bLang;
    private ConfigFileEditor configEditor;
    private JPanel centerPanel;
    private JPanel createButtonPanel;
    private JLabel newModulLabel;
    private JRadioButton buildedSkeletonRadButton;
    private JRadioButton newModulRadButton;
    private JRadioButton parametricalRadButton;
    private JRadioButton notParametricalRadButton;
    private JLabel machineNameLabel;
    private JTextField machineTextField;
    private JLabel setBlockLabel;
    private JPanel setBlockPanel;
    private JLabel concreteVarBlockLabel;
    private JPanel concreteVarBlockPanel;
    private JLabel invariantBlockLabel;
    private JPanel invariantBlockPanel;

    /**
     * The widgets are built before the model exists because the radio buttons must be there to be
     * preselected; their actions read bLang only when clicked, by which time it is assigned.
     * setSelected only mirrors the model's current choices and fires no action, so nothing is
     * written back to bLang here.
     */
    public BLanguagePanel(GeneratorViewObject gvo) {
        initFormPanel();
        this.gvo = gvo;
        configEditor = new ConfigFileEditor(gvo);
        bLang = new BLanguage(gvo, configEditor);
        if (bLang.isInsertDataRequired()) {
            buildedSkeletonRadButton.setSelected(true);
        } else {
            newModulRadButton.setSelected(true);
        }
        if (bLang.isParametricalType()) {
            parametricalRadButton.setSelected(true);
        } else {
            notParametricalRadButton.setSelected(true);
        }
    }

    private void initFormPanel() {
        this.setLayout(new BorderLayout(0, 5));

        newModulLabel = new JLabel("Content : ");
        // Each radio action writes its choice into bLang at once; the ButtonGroups below keep only
        // one button of each pair selected at a time.
        buildedSkeletonRadButton = new JRadioButton(new AbstractAction("with data") {

            @Override
            public void actionPerformed(ActionEvent e) {
                bLang.setInsertDataRequired(true);
            }
        });
        newModulRadButton = new JRadioButton(new AbstractAction("no data") {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Switching to no data also resets the name field: gvo.getModulName asks the panel
                // selected in the chooser for its name and falls back to the default module name
                // when that is empty.
                bLang.setInsertDataRequired(false);
                machineTextField.setText(gvo.getModulName());
            }
        });
        ButtonGroup bg = new ButtonGroup();
        bg.add(newModulRadButton);
        bg.add(buildedSkeletonRadButton);
        createButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // The 25-pixel height cap keeps the button row from stretching vertically in the
        // GroupLayout column, while the 2500 width leaves it free to widen.
        createButtonPanel.setMaximumSize(new Dimension(2500, 25));
        createButtonPanel.add(newModulRadButton);
        createButtonPanel.add(buildedSkeletonRadButton);

        JLabel typeLabel = new JLabel("Type : ");
        JPanel typeButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        typeButtonPanel.setMaximumSize(new Dimension(2500, 25));
        parametricalRadButton = new JRadioButton(new AbstractAction("parametric") {

            @Override
            public void actionPerformed(ActionEvent e) {
                bLang.setParametricalType(true);
            }
        });
        notParametricalRadButton = new JRadioButton(new AbstractAction("not parametric") {

            @Override
            public void actionPerformed(ActionEvent e) {
                bLang.setParametricalType(false);
            }
        });
        ButtonGroup bgParams = new ButtonGroup();
        bgParams.add(parametricalRadButton);
        bgParams.add(notParametricalRadButton);
        // Buttons go in the opposite order to the first row, so "not parametric" is shown first.
        typeButtonPanel.add(notParametricalRadButton);
        typeButtonPanel.add(parametricalRadButton);


        centerPanel = new JPanel();
        machineNameLabel = new JLabel("MACHINE name :");
        machineTextField = new JTextField();
        setBlockLabel = new JLabel("SETS block :");
        setBlockPanel = new JPanel();
        // The three block rows start invisible, and under GroupLayout's default handling invisible
        // components take no room, so only the content, type and name rows show.
        setBlockLabel.setVisible(false);
        setBlockPanel.setVisible(false);
        setBlockPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        setBlockPanel.setMaximumSize(new Dimension(2500, 25));
        concreteVarBlockLabel = new JLabel("CONCRETE VARIABLE block :");
        concreteVarBlockPanel = new JPanel();
        concreteVarBlockLabel.setVisible(false);
        concreteVarBlockPanel.setVisible(false);
        concreteVarBlockPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        concreteVarBlockPanel.setMaximumSize(new Dimension(2500, 25));
        invariantBlockLabel = new JLabel("INVARIANT block :");
        invariantBlockPanel = new JPanel();
        invariantBlockLabel.setVisible(false);
        invariantBlockPanel.setVisible(false);
        invariantBlockPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        invariantBlockPanel.setMaximumSize(new Dimension(2500, 25));
        // The border title comes from toString, giving the heading "B Language".
        centerPanel.setBorder(BorderFactory.createTitledBorder(null, toString(), TitledBorder.CENTER,
                TitledBorder.TOP));
        GroupLayout agLayout = new GroupLayout(centerPanel);
        centerPanel.setLayout(agLayout);
        agLayout.setAutoCreateGaps(true);
        agLayout.setAutoCreateContainerGaps(true);
        // Horizontally the form is two left-aligned columns, labels then controls, listed in
        // matching order so each label lines up with its control.
        agLayout.setHorizontalGroup(
                agLayout.createSequentialGroup().addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(newModulLabel).addComponent(typeLabel).addComponent(machineNameLabel).addComponent(setBlockLabel).addComponent(concreteVarBlockLabel).addComponent(invariantBlockLabel)).addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(createButtonPanel).addComponent(typeButtonPanel).addComponent(machineTextField).addComponent(setBlockPanel).addComponent(concreteVarBlockPanel).addComponent(invariantBlockPanel)));
        // Vertically each row pairs a label with its control on a shared baseline, and a fixed
        // 10-pixel gap separates the machine name row from the block rows.
        agLayout.setVerticalGroup(
                agLayout.createSequentialGroup().addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(newModulLabel).addComponent(createButtonPanel)).addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(typeLabel).addComponent(typeButtonPanel)).addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(machineNameLabel).addComponent(machineTextField)).addContainerGap(10, 10).addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(setBlockLabel).addComponent(setBlockPanel)).addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(concreteVarBlockLabel).addComponent(concreteVarBlockPanel)).addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(invariantBlockLabel).addComponent(invariantBlockPanel)));
        this.add(centerPanel, BorderLayout.CENTER);
    }

    @Override
    public String toString() {
        return "B Language";
    }

    @Override
    public void reloadData() {
        bLang.startNewModul();
        machineTextField.setText(Core.getLoadedTrackName());
    }

    @Override
    public void generate() {
        bLang.generate();
    }

    public ConfigFileEditor getConfigEditor() {
        return configEditor;
    }

    @Override
    public void configPreview() {
        configEditor.preview();
    }

    /**
     * Returns the raw field text, which may be empty; GeneratorViewObject.getModulName substitutes
     * the default name in that case.
     */
    @Override
    public String getModulname() {
        return machineTextField.getText();
    }
}
