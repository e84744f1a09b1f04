/*
 * Builds the form for the Perfect Language generator and passes the user's choices to a PLanguage
 * that it creates together with a ConfigFileEditor. The two radio buttons set the PLanguage
 * insert-data flag, and the text field holds the name that getModulname returns. reloadData,
 * generate and configPreview forward to PLanguage or to the config editor, so apart from its
 * widgets the panel keeps no generation state.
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
import prirora.gui.panels.bGeneratorView.core.ConfigFileEditor;
import prirora.gui.panels.bGeneratorView.core.PLanguage;

public class PerfectLanguagePanel extends JPanel implements LangPanelI{

    private GeneratorViewObject gvo;
    /**
     * Assigned in the constructor only after the form is built, so it is still null while
     * initFormPanel runs; the button actions read it only when clicked.
     */
    private PLanguage pdLang;
    private ConfigFileEditor configEditor;
    private JPanel centerPanel;
    private JPanel createButtonPanel;
    private JLabel newModulLabel;
    private JRadioButton buildedSkeletonRadButton;
    private JRadioButton newModulRadButton;
    private JLabel machineNameLabel;
    private JTextField machineTextField;
    private JLabel setBlockLabel;
    private JPanel setBlockPanel;
    private JLabel concreteVarBlockLabel;
    private JPanel concreteVarBlockPanel;
    private JLabel invariantBlockLabel;
    private JPanel invariantBlockPanel;
    
    public PerfectLanguagePanel(GeneratorViewObject gvo) {
        // Runs before gvo and pdLang are assigned, which works because the anonymous actions look
        // up those fields at click time, not when the actions are created.
        initFormPanel();
        this.gvo = gvo;
        // The same editor instance goes to PLanguage and is returned by getConfigEditor, so the
        // panel and PLanguage refer to one editor.
        configEditor = new ConfigFileEditor(gvo);
        pdLang = new PLanguage(gvo, configEditor);
        // setSelected does not fire the button's action, so this only mirrors the flag PLanguage
        // starts with: true selects with data, false selects no data, and neither the flag nor the
        // text field is changed.
        if(pdLang.isInsertDataRequired())buildedSkeletonRadButton.setSelected(true);
        else newModulRadButton.setSelected(true);
        
    }
    
       // <editor-fold defaultstate="collapsed" desc="initFormPanel()">
    
    private void initFormPanel(){
        
        setLayout(new BorderLayout(0, 5));
        
        newModulLabel = new JLabel("Content : ");
        buildedSkeletonRadButton = new JRadioButton(new AbstractAction("with data") {

            public void actionPerformed(ActionEvent e) {
                // Only flips the flag; the name field keeps whatever it holds.
                pdLang.setInsertDataRequired(true);
            }
        });
        newModulRadButton = new JRadioButton(new AbstractAction("no data") {
            public void actionPerformed(ActionEvent e) {
                pdLang.setInsertDataRequired(false);
                // Choosing no data also resets the name field to the module name from gvo,
                // replacing any typed name.
                machineTextField.setText(gvo.getModulName());
            }
        });
        
        // The group keeps at most one of the two choices selected.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(newModulRadButton);
        buttonGroup.add(buildedSkeletonRadButton);
        createButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // Caps the height at 25 pixels so the vertical layout does not stretch this row.
        createButtonPanel.setMaximumSize(new Dimension(2500, 25));
        createButtonPanel.add(newModulRadButton);
        createButtonPanel.add(buildedSkeletonRadButton);
        
        //center panel
        centerPanel = new JPanel();
        machineNameLabel = new JLabel("Main class name :");
        machineTextField = new JTextField();
        
        setBlockLabel = new JLabel("SETS block :");
        setBlockPanel = new JPanel();
        // The SETS, CONCRETE VARIABLE and INVARIANT rows start hidden; GroupLayout by default
        // skips invisible components, so they take no space until made visible.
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
        
        // Calls the overridden toString, so the border title reads Perfect Language.
        centerPanel.setBorder(BorderFactory.createTitledBorder(null, this.toString(), TitledBorder.CENTER, TitledBorder.TOP));
        GroupLayout centerLayout = new GroupLayout(centerPanel);
        centerPanel.setLayout(centerLayout);
        centerLayout.setAutoCreateGaps(true);
        centerLayout.setAutoCreateContainerGaps(true);
        
        // Horizontally the form is two left-aligned columns, labels on the left and their controls
        // on the right.
        centerLayout.setHorizontalGroup(centerLayout.createSequentialGroup()
                .addGroup(centerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(newModulLabel)
                    .addComponent(machineNameLabel)
                    .addComponent(setBlockLabel)
                    .addComponent(concreteVarBlockLabel)
                    .addComponent(invariantBlockLabel))
                .addGroup(centerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(createButtonPanel)
                    .addComponent(machineTextField)
                    .addComponent(setBlockPanel)
                    .addComponent(concreteVarBlockPanel)
                    .addComponent(invariantBlockPanel))
                );
        
        // Vertically each label shares a row with its control, aligned on the text baseline.
        centerLayout.setVerticalGroup(centerLayout.createSequentialGroup()
                .addGroup(centerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(newModulLabel)
                    .addComponent(createButtonPanel))
                .addGroup(centerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(machineNameLabel)
                    .addComponent(machineTextField))
                .addContainerGap(10, 10)
                .addGroup(centerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(setBlockLabel)
                    .addComponent(setBlockPanel))
                .addGroup(centerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(concreteVarBlockLabel)
                    .addComponent(concreteVarBlockPanel))
                .addGroup(centerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(invariantBlockLabel)
                    .addComponent(invariantBlockPanel))               
                );
        
        add(centerPanel, BorderLayout.CENTER);
    }
    
    // </editor-fold>

    @Override
    public String toString() {
        return "Perfect Language";
    }
    
    @Override
    public void reloadData(){
        // Clears the PLanguage module data first, then fills the name field with the loaded
        // track's name, replacing any typed name.
        pdLang.startNewModul();
        
        machineTextField.setText(Core.getLoadedTrackName());
    }
    
    @Override
    public void generate() {
        pdLang.generate();
    }

    public ConfigFileEditor getConfigEditor() {
        return configEditor;
    }

    @Override
    public void configPreview() {
        // Writes the preview through the shared editor, which uses the temporary config name under
        // APP_PATH.
        configEditor.preview();
    }

    @Override
    public String getModulname() {
        // Returns the field text as typed, so it may be empty; no default is applied here.
        return machineTextField.getText();
    }
}
