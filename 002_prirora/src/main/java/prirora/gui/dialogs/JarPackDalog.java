/*
 * Lets the user pick .java files or folders in an embedded JFileChooser; a status label sits below
 * it. Approving passes the selection to build. build disables the chooser, shows a status line and
 * hands the files to JavaToJarTransforming with this dialog as the callback. Any other chooser
 * action closes the dialog. setErrorMsg and setSuccessResMsg queue their work on the event thread,
 * dispose the dialog and offer to open the error log or the output folder.
 */
package prirora.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import prirora.GlobalVariable;
import prirora.gui.GUIExtension;
import prirora.gui.panels.bGeneratorView.GeneratorViewObject;
import prirora.gui.panels.bGeneratorView.JavaToJarTransforming;

/**
 * File > Build module: the user picks the module's .java files or folders; they are compiled and
 * packed into module.jar beside them. The build runs on its own thread and reports back through
 * setErrorMsg and setSuccessResMsg.
 */
public class JarPackDalog extends JDialog {

    /**
     * setErrorMsg indexes this array by its code, so the order must stay 0 compile, 1 pack, 2
     * exception. Any other code throws ArrayIndexOutOfBoundsException inside the queued task.
     */
    private static final String[] ERRORS = {"Compiling the module failed.", "Packing module.jar failed.",
        "Building the module was stopped by an error."};

    private GeneratorViewObject gvo;
    private JFileChooser chooser;
    /**
     * The single space gives the label a text line's height when pack sizes the dialog.
     */
    private JLabel status = new JLabel(" ");

    public JarPackDalog(JFrame owner, boolean modal, GeneratorViewObject gvo) {
        super(owner, "Build module", modal);
        this.gvo = gvo;
        // The chooser opens in the directory returned by gvo.initSaveDictionary().
        chooser = new JFileChooser(gvo.initSaveDictionary());
        // With the accept-all filter removed, JAVA_DIR_FILTER is the only filter, so it decides
        // what the chooser lists.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(GlobalVariable.JAVA_DIR_FILTER);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setMultiSelectionEnabled(true);
        chooser.setApproveButtonText("Build");
        chooser.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Build fires APPROVE_SELECTION; every other command, such as CANCEL_SELECTION,
                // closes the dialog.
                if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                    build(chooser.getSelectedFiles());
                } else {
                    dispose();
                }
            }
        });
        add(chooser, BorderLayout.CENTER);
        add(status, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    public void build(File... files) {
        // If nothing is selected, no build starts and the chooser stays enabled, so the user can
        // pick again.
        if (files == null || files.length == 0) {
            return;
        }
        // Disabling the chooser stops a second build from starting while one runs. It is not
        // re-enabled here, because both result methods dispose the dialog.
        chooser.setEnabled(false);
        status.setText("Building module...");
        new JavaToJarTransforming(gvo, this).transformJavaToJar(files);
    }

    /**
     * code: 0 compiling failed, 1 packing failed, 2 an exception; errLog holds the output.
     */
    public void setErrorMsg(final int code, final File errLog) {
        // This can be called from the build's thread, so the dispose and the confirm dialog are
        // handed to the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                dispose();
                int res = JOptionPane.showConfirmDialog(getOwner(), ERRORS[code] + "\nOpen " + GlobalVariable.JAVA_ERR_LOG_NAME + "?",
                        "Build module", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
                // The log is offered only when one exists; answering Yes with a null errLog does
                // nothing.
                if (res == JOptionPane.YES_OPTION && errLog != null) {
                    GUIExtension.openTxtFile(errLog.getAbsolutePath());
                }
            }
        });
    }

    /**
     * dir holds module.jar; cancelled means the user kept the existing module.jar.
     */
    public void setSuccessResMsg(final File dir, final boolean cancelled) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                dispose();
                // For example, if cancelled is true and JAR_NAME is module.jar, the text reads
                // "module.jar was left unchanged in " followed by the folder path.
                String msg = cancelled ? GlobalVariable.JAR_NAME + " was left unchanged in " : GlobalVariable.JAR_NAME + " was created in ";
                int res = JOptionPane.showConfirmDialog(getOwner(), msg + dir.getAbsolutePath() + "\nOpen the folder?",
                        "Build module", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                if (res == JOptionPane.YES_OPTION) {
                    GUIExtension.openDirectory(dir);
                }
            }
        });
    }
}
