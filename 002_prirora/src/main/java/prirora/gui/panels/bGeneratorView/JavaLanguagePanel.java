/*
 * A Swing panel that edits the settings for Java code generation and passes each choice straight
 * to a JavaLanguage built from the shared GeneratorViewObject and a ConfigFileEditor. Two pairs of
 * radio buttons write the insert-data and parametric flags through their actions, and the
 * constructor only mirrors the flags that JavaLanguage already holds. A text field holds the
 * module name that getModulname returns. reloadData starts a new module and refills that field,
 * while generate and configPreview hand off to JavaLanguage and the editor. Three optional block
 * rows are built but stay hidden.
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
import prirora.gui.panels.bGeneratorView.core.JavaLanguage;

public class JavaLanguagePanel extends JPanel implements LangPanelI{

    private GeneratorViewObject gvo;
    private JavaLanguage jLang;

    /**
     * The same editor is handed to JavaLanguage and returned by getConfigEditor, so the generator
     * and its callers work on one configuration.
     */
    private ConfigFileEditor configEditor;

    private JPanel centerPanel;

    private JPanel createButtonPanel;
    private JLabel newModulLabel;

    private JRadioButton buildedSkeletonRadButton;
    private JRadioButton newModulRadButton;

    private JRadioButton parametricalRadButton;
    private JRadioButton notParametricalRadButton;

    private JLabel machineNameLabel;

    /**
     * Source of getModulname. reloadData and the "no data" button overwrite it, and anything the
     * user types in between is returned as is.
     */
    private JTextField machineTextField;

    // optional blocks
    private JLabel setBlockLabel;
    private JPanel setBlockPanel;

    private JLabel concreteVarBlockLabel;
    private JPanel concreteVarBlockPanel;

    private JLabel invariantBlockLabel;
    private JPanel invariantBlockPanel;



    /**
     * initFormPanel runs before gvo and jLang are assigned. This works because the button actions
     * read those fields only when they are clicked, not when they are built.
     */
    public JavaLanguagePanel(GeneratorViewObject gvo) {
        initFormPanel();

        this.gvo = gvo;



        configEditor = new ConfigFileEditor(gvo);

        jLang = new JavaLanguage(gvo, configEditor);

        // setSelected on a radio button fires no ActionEvent, so this only shows the stored flag
        // and does not call setInsertDataRequired back.
        if( jLang.isInsertDataRequired() )
            buildedSkeletonRadButton.setSelected(true);
        else
            newModulRadButton.setSelected(true);

        if( jLang.isParametricalType() )
            parametricalRadButton.setSelected(true);
        else
            notParametricalRadButton.setSelected(true);

    }


    private void initFormPanel() {
        // The 5-pixel vertical gap only matters if other regions are filled, because this class
        // adds only to CENTER.
        setLayout(new BorderLayout(0,5));
        
        // create radio button panel
        newModulLabel = new JLabel("Content : ");
        
        // Zero gaps keep the two radio buttons tight against each other and against the label
        // column.
        createButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        
        // The 25-pixel maximum height stops GroupLayout from stretching this row when the panel
        // has spare vertical space.
        createButtonPanel.setMaximumSize(new Dimension(2500, 25) );
        
        // "with data" only sets the flag. Unlike "no data", it leaves the class name field
        // untouched.
        buildedSkeletonRadButton = new JRadioButton( new AbstractAction("with data") {
            public void actionPerformed(ActionEvent e) {
                jLang.setInsertDataRequired(true); // built skeleton 
            }
        });
        
        newModulRadButton = new JRadioButton( new AbstractAction("no data") {
            public void actionPerformed(ActionEvent e) {
                jLang.setInsertDataRequired(false); // empty modul
                // Choosing "no data" also resets the name field to the module name from gvo,
                // replacing any typed text.
                machineTextField.setText(gvo.getModulName());
            }
        });
        
        
        // connect buttons in one groupe
        ButtonGroup bg = new ButtonGroup();
        // The group makes each pair mutually exclusive, so exactly one flag value is selected
        // after the constructor runs.
        bg.add(newModulRadButton);
        bg.add(buildedSkeletonRadButton);
        
        createButtonPanel.add(newModulRadButton);
        createButtonPanel.add(buildedSkeletonRadButton);


        // create radio button panel
        JLabel typeLabel = new JLabel("Type : ");

        JPanel typeButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        typeButtonPanel.setMaximumSize(new Dimension(2500, 25) );

        parametricalRadButton = new JRadioButton(new AbstractAction("parametric") {
            public void actionPerformed(ActionEvent e) {
                jLang.setParametricalType(true);
            }
        });

        notParametricalRadButton = new JRadioButton(new AbstractAction("not parametric") {
            public void actionPerformed(ActionEvent e) {
                jLang.setParametricalType(false);
            }
        });

        // connect buttons in one groupe
        ButtonGroup bgParams = new ButtonGroup();
        bgParams.add(parametricalRadButton);
        bgParams.add(notParametricalRadButton);
        
        // "not parametric" is added first, so it appears to the left of "parametric".
        typeButtonPanel.add(notParametricalRadButton);
        typeButtonPanel.add(parametricalRadButton);

        // machine name label and filed
        centerPanel = new JPanel();



        machineNameLabel = new JLabel("Main class name :");

        machineTextField = new JTextField();

        setBlockLabel = new JLabel("SETS block :");

        setBlockPanel = new JPanel();

        // GroupLayout honours visibility by default, so these hidden rows take no space until they
        // are made visible.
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

        // The title comes from toString, so the border reads "Java".
        centerPanel.setBorder(BorderFactory.createTitledBorder(
                null,
                toString(),
                TitledBorder.CENTER,
                TitledBorder.TOP));

        GroupLayout agLayout = new GroupLayout(centerPanel);

        centerPanel.setLayout(agLayout);

        agLayout.setAutoCreateGaps(true);
        agLayout.setAutoCreateContainerGaps(true);

        // The layout has two columns: the first holds every label left-aligned and the second
        // holds the matching editor.
        agLayout.setHorizontalGroup(agLayout.createSequentialGroup()
                .addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(newModulLabel)
                .addComponent(typeLabel)
                .addComponent(machineNameLabel)
                .addComponent(setBlockLabel)
                .addComponent(concreteVarBlockLabel)
                .addComponent(invariantBlockLabel))
                .addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(createButtonPanel)
                .addComponent(typeButtonPanel)
                .addComponent(machineTextField)
                .addComponent(setBlockPanel)
                .addComponent(concreteVarBlockPanel)
                .addComponent(invariantBlockPanel)));
        
        // Each row pairs a label with its editor on a shared baseline. The fixed 10-pixel gap
        // separates the three visible rows from the optional block rows.
        agLayout.setVerticalGroup(agLayout.createSequentialGroup()
                .addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(newModulLabel)
                .addComponent(createButtonPanel))
                
                .addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(typeLabel)
                .addComponent(typeButtonPanel))
                
                .addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(machineNameLabel)
                .addComponent(machineTextField))
                
                .addContainerGap(10,10)
                .addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(setBlockLabel)
                .addComponent(setBlockPanel))
                
                .addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(concreteVarBlockLabel)
                .addComponent(concreteVarBlockPanel))
                
                .addGroup(agLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(invariantBlockLabel)
                .addComponent(invariantBlockPanel)));
        


        add(centerPanel, BorderLayout.CENTER);
    }

    public String toString() {
        return "Java";
    }

    /**
     * The name field is refilled with the loaded track name, not the gvo module name used by the
     * "no data" button.
     */
    public void reloadData() {
        // start a new module and set the machine name field
        
        jLang.startNewModul();
        machineTextField.setText(Core.getLoadedTrackName());
    }

    public void generate() {
        // delegate generation to JavaLanguage

        jLang.generate();
    }

    public ConfigFileEditor getConfigEditor() {
        return configEditor;
    }

    public void configPreview() {
        configEditor.preview();
    }

    /**
     * Returns the raw field text, which can be empty and is not trimmed.
     */
    public String getModulname() {
        return machineTextField.getText();
    }
}
