package prirora.gui.panels;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * The logger panel under the tabs: shows every line TSLogger writes, and notifications as dialogs.
 * Both are called from any thread, so the Swing work is handed to the event thread.
 */
public class TSLoggerPanel extends JPanel {

    private JFrame owner;
    private JTextArea textArea = new JTextArea();

    public TSLoggerPanel(JFrame owner, JToggleButton playButton) {
        this.owner = owner;
        setLayout(new BorderLayout());
        textArea.setEditable(false);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    /**
     * Appends one line and scrolls to it.
     */
    public void addLogMassage(final String line) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                textArea.append(line + "\n");
                textArea.setCaretPosition(textArea.getDocument().getLength());
            }
        });
    }

    /**
     * Shows msg in a dialog; type is a JOptionPane message type (0 error, 1 information,
     * 2 warning).
     */
    public void notifyMassage(final String msg, final int type) {
        final String title = type == JOptionPane.ERROR_MESSAGE ? "Error"
                : type == JOptionPane.WARNING_MESSAGE ? "Warning" : "Information";
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(owner, msg, title, type);
            }
        });
    }
}
