/*
 * Shows one text field and an Add button. Add splits the text on ';' and passes the pieces to
 * gvo.addItemsToList for listName. The dialog closes only if that call succeeds; otherwise the
 * exception's message is shown through the logger and the dialog stays open.
 */
package prirora.gui.panels.bGeneratorView.listManagerDialogs;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import prirora.gui.GUI;
import prirora.gui.panels.bGeneratorView.GeneratorViewObject;

/**
 * Adds items, separated by ';', to a user list ($NAME takes the items of list NAME).
 */
public class AddItemsDialog extends JDialog {

    public AddItemsDialog(DefaultComboBoxModel model, final String listName, final GeneratorViewObject gvo) {
        setTitle("Add items to " + listName);
        setModal(true);
        final JTextField items = new JTextField(20);
        setLayout(new FlowLayout());
        add(new JLabel("Items (a;b;$LIST) :"));
        add(items);
        add(new JButton(new AbstractAction("Add") {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // split(";") drops trailing empty pieces but keeps inner ones: "a;b;" gives
                    // [a, b], "a;;b" gives [a, "", b], and an empty field gives [""].
                    gvo.addItemsToList(listName, items.getText().split(";"));
                    dispose();
                } catch (Exception ex) {
                    // 2 is JOptionPane.WARNING_MESSAGE, matching notifyMassage's type parameter.
                    GUI.getInstance().getLoger().notifyMassage(ex.getMessage(), 2);
                }
            }
        }));
        pack();
    }
}
