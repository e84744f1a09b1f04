/*
 * Builds a modal About dialog with an icon on the west, three stacked labels in the centre and an
 * OK button on the south that disposes it. The labels hold the application's name, version and
 * description. pack sizes the dialog and it is centred on its owner, but showing it is left to the
 * caller.
 */
package prirora.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import prirora.GlobalVariable;
import prirora.gui.IconLoader;

/**
 * Help > About: the program's name, version and description.
 */
public class AboutBoxDialog extends JDialog {

    public AboutBoxDialog(JFrame owner) {
        super(owner, "About " + GlobalVariable.APP_NAME, true);
        // Three rows and one column give each label a row of equal height, with 5-pixel gaps
        // between them.
        JPanel text = new JPanel(new GridLayout(3, 1, 5, 5));
        text.add(new JLabel(GlobalVariable.APP_NAME));
        text.add(new JLabel(GlobalVariable.APP_VERSION));
        text.add(new JLabel(GlobalVariable.APP_DESCRIPTION));
        text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }));

        add(new JLabel(IconLoader.getInstance().aboutBoxIcon), BorderLayout.WEST);
        add(text, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // pack has to come after every add, because it sizes the dialog from the children's
        // preferred sizes; setLocationRelativeTo then centres that final size on the owner.
        pack();
        setLocationRelativeTo(owner);
    }
}
