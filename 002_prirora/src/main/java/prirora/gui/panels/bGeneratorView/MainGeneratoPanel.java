/*
 * Builds the generator screen: a top form holding the output directory, the project directory name
 * and a chooser of language panels, plus buttons that act on the chosen panel. The chooser's items
 * are the language panels themselves, and selecting one swaps that panel into the CENTER region.
 * The "Config preview" and "Generate module" buttons pass the call to the selected panel when it
 * implements LangPanelI, and reloadData passes the call to every such panel. A reload panel
 * supplied by the caller can be shown above the form or hidden again, and the path fields are open
 * to other code through getters.
 */
package prirora.gui.panels.bGeneratorView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import prirora.GlobalVariable;
import prirora.gui.GUI;
import prirora.gui.GUIExtension;
import prirora.gui.GUIStatic;

public class MainGeneratoPanel extends JPanel{
    
    /**
     * Directory chooser built once in init and reused by the change action.
     */
    private JFileChooser fch;
    private GeneratorViewObject gvo;
        
    private JPanel northPanel; 
        /**
         * Given by the caller; it is placed in the panel only through setVisibleReloadButton.
         */
        private JPanel reloadPanel;
    private JPanel  northWorkPanel;
        private JLabel generatorChooserLabel;
        private JComboBox generatorChooser;
        private JLabel outputPathLabel;
        private JTextField outputPathTextField;
        private JButton outputPathButton;
        private JButton openProjectButton;
        private JLabel fileNameLabel;
        private JTextField fileNameTextField;
    private JPanel southPanel;
        private JPanel southLeftPanel;
        private JPanel southRightPanel;
        private JButton generateButton;
        private JButton editModuleConfigButton;
    
        
    public MainGeneratoPanel(GeneratorViewObject gvo, JPanel reloadPanel){
        this.gvo = gvo;
        this.reloadPanel = reloadPanel;
        init();
    }
    
    private void init(){
        setLayout(new BorderLayout(2, 2));
        
        
        northPanel = new JPanel(new BorderLayout());
            // The Swing "FileChooser.readOnly" default must be set before the chooser is created,
            // because the chooser's UI reads it when installed; it stops folders being created or
            // renamed in the dialog.
            UIManager.put("FileChooser.readOnly", Boolean.TRUE);
            GUIStatic.windowsLookAndFeel(fch);
            
            File tmpf = new File(GlobalVariable.GEN_OUTPUT_PATH);
            // The default output directory is created if missing, so the chooser and the path
            // field start at an existing folder; mkdir creates only the last path element.
            if (!tmpf.exists()) tmpf.mkdir();
            
            fch = new JFileChooser(GlobalVariable.GEN_OUTPUT_PATH);
            
            
            // With the accept-all filter off, the directory filter and DIRECTORIES_ONLY let the
            // user pick only folders.
            fch.setAcceptAllFileFilterUsed(false);
            fch.addChoosableFileFilter(GlobalVariable.DIRECTORY_FILTER);
            fch.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fch.setApproveButtonText("Select");
            fch.setDialogTitle("Choose directory");
            
            
            // Each language panel is built once with the shared gvo, and the same object serves as
            // a combo item and as the component shown in CENTER.
            Object [] genChosOption = new Object[]{
                new BLanguagePanel(gvo),
                new PerfectLanguagePanel(gvo),
                new JavaLanguagePanel(gvo)
            };
            generatorChooser = new JComboBox();
            
            generatorChooser.setMaximumSize(new Dimension(150, 18));
            generatorChooserLabel = new JLabel("generate to : ");
        
            outputPathLabel = new JLabel("Output path :");
            outputPathTextField = new JTextField(GlobalVariable.GEN_OUTPUT_PATH);
            outputPathButton = new JButton(getChangeDirectoryAction());
            outputPathButton.setMaximumSize(new Dimension(80, 20));
            
            fileNameLabel = new JLabel("Project dir :");
            fileNameTextField = new JTextField(GlobalVariable.GEN_DEFAULT_NAME);
            openProjectButton = new JButton(getOpenProjectDirectoryAction());
            openProjectButton.setMaximumSize(new Dimension(80, 20));
            
            northWorkPanel = new JPanel();
            
            GroupLayout npLayout = new GroupLayout(northWorkPanel);
            northWorkPanel.setLayout(npLayout);
            npLayout.setAutoCreateGaps(true);
            npLayout.setAutoCreateContainerGaps(true);
        
            npLayout.setHorizontalGroup(npLayout.createSequentialGroup()
                    .addGroup(npLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(outputPathLabel)
                        .addComponent(fileNameLabel)
                        .addComponent(generatorChooserLabel))
                    .addGroup(npLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(outputPathTextField)
                        .addComponent(fileNameTextField)
                        .addComponent(generatorChooser))
                    .addGroup(npLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(outputPathButton)
                        .addComponent(openProjectButton))
                );
            
            npLayout.setVerticalGroup(npLayout.createSequentialGroup()
                    .addGroup(npLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(outputPathLabel)
                        .addComponent(outputPathTextField)
                        .addComponent(outputPathButton))
                    .addGroup(npLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(fileNameLabel)
                        .addComponent(openProjectButton)
                        .addComponent(fileNameTextField))
                    .addGroup(npLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(generatorChooserLabel)
                        .addComponent(generatorChooser))
                );
        
            // The listener is added before the model so that the selection changes below reach it.
            generatorChooser.addItemListener(getGenChosListoner());
            
            generatorChooser.setModel(new DefaultComboBoxModel(genChosOption));
            //refresh load
            generatorChooser.setSelectedIndex(1);
            generatorChooser.setSelectedIndex(0);
            
            northPanel.add(northWorkPanel, BorderLayout.CENTER);
            
        add(northPanel, BorderLayout.NORTH);
            Object tmpCenter = generatorChooser.getSelectedItem();
            
            // The listener has already placed this panel; adding it to the same container again
            // moves it, so only one copy is shown.
            if (tmpCenter != null && tmpCenter instanceof JComponent) add((JComponent)tmpCenter, BorderLayout.CENTER);
            
            editModuleConfigButton = new JButton(new AbstractAction("Config preview") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    Object selPanel = generatorChooser.getSelectedItem();
                    // Both buttons act on whatever is selected when clicked, and do nothing when
                    // the item is not a LangPanelI.
                    if (selPanel != null && selPanel instanceof LangPanelI) {
                        ((LangPanelI) selPanel).configPreview();
                    }
                }
            });
            
            generateButton = new JButton(new AbstractAction("Generate module") {
                @Override
                public void actionPerformed(ActionEvent e) {
                   //search for the panel
                    Object selPanel = generatorChooser.getSelectedItem();
                    
                    if (selPanel != null && selPanel instanceof LangPanelI) {
                        ((LangPanelI)selPanel).generate();
                    }
                }
            });
            
            generateButton.setPreferredSize(new Dimension(140, 25));
            generateButton.setMinimumSize(new Dimension(140, 25));
            
            
        
            southPanel = new JPanel(new BorderLayout());
            
            southRightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            southLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            
                southLeftPanel.add(editModuleConfigButton);
                
                southRightPanel.add(generateButton);
            
            southPanel.add(southLeftPanel, BorderLayout.WEST);
            southPanel.add(southRightPanel, BorderLayout.EAST);
        add(southPanel, BorderLayout.SOUTH);
    }

    private ItemListener getGenChosListoner() {
        return new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent event) {
                if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                    
                    Object item = event.getItem();

                    if (item != null && item instanceof JPanel) {
                        // BorderLayout keeps one component per region, so the previous panel is
                        // looked up and removed; otherwise it would stay a child of this
                        // container.
                        Component tmppanel = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER);
                        if (tmppanel != null) {
                            remove(tmppanel);
                        }
                        add((JPanel) item, BorderLayout.CENTER);
                    }
                    // Revalidating and repainting after the swap makes the new panel appear at
                    // once.
                    revalidate();
                    updateUI();
                    repaint();
                }
                
            }
        };
    }

    /**
     * Load data from objects to textfields.
     */
    public void reloadData() {
         
        // Every panel is reloaded, not only the visible one, so a panel shows current data when it
        // is selected later.
        for (int i = 0; i < generatorChooser.getItemCount(); i++) {
            Object selPanel = generatorChooser.getItemAt(i);
            
            if (selPanel != null && selPanel instanceof LangPanelI) {
                ((LangPanelI)selPanel).reloadData();
            }
        }
        
    }

    public void setVisibleReloadButton(boolean visible) {
        if(visible) {
            // The reload panel sits at the top of the north area, above the form; revalidate and
            // repaint show or hide it at once.
            northPanel.add(reloadPanel, BorderLayout.NORTH);
        } else {
            northPanel.remove(reloadPanel);
        }
        
        northPanel.revalidate();
        northPanel.repaint();
        
    }

    public Action getOpenProjectDirectoryAction() {
        return new AbstractAction("open") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Example: output path "gen" and project dir "proj" become the absolute path of
                // "gen" followed by the separator and "proj".
                File parent = new File(outputPathTextField.getText());
                // The parts are joined with the platform separator.
                File fullPath = new File(parent.getAbsolutePath() + File.separator + fileNameTextField.getText());

                // A missing project directory is created with mkdirs, parents included, only after
                // the user agrees; if the user declines, nothing is opened.
                if (!fullPath.exists()) {
                    int result = JOptionPane.showConfirmDialog(GUI.getInstance(), "The project destination is not yet created,\ndo you want crate it now?", "Question", JOptionPane.YES_NO_OPTION);

                    if (result == JOptionPane.YES_OPTION) {
                        fullPath.mkdirs();
                    } else {
                        return;
                    }
                }

                GUIExtension.openDirectory(fullPath);

            }
        };
    }
    public Action getChangeDirectoryAction(){
        return new AbstractAction("change") {

            @Override
            public void actionPerformed(ActionEvent e) {
                
                File tmpFile = new File(outputPathTextField.getText());
                // The chooser opens at the typed path when it exists, otherwise at the default
                // output path.
                fch.setCurrentDirectory(tmpFile.exists() ? tmpFile : new File(GlobalVariable.GEN_OUTPUT_PATH));
                int result = fch.showOpenDialog(GUI.getInstance());
                // Only an approved choice changes the field; cancelling leaves the typed path as
                // it was.
                if (result == JFileChooser.APPROVE_OPTION) {
                    File file = fch.getSelectedFile();
                        //output dir changed, set the value
                        outputPathTextField.setText(file.getAbsolutePath());
                }
            }
        };
    }
    /**
     * The getters return the live components, so callers read the current user input rather than a
     * copy.
     */
    public JTextField getOutputPathTextField(){
        return outputPathTextField;
    }
    
    public JTextField getFileNameTextField(){
        return fileNameTextField;
    }
    
    public JComboBox getGeneratorChooser(){
        return generatorChooser;
    }
}
