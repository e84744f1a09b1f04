/*
 * Name and items fields sit in a 3×2 grid, with the Add button in the fifth cell. Add passes the
 * raw items text to gvo.addList, leaving the splitting to that method. It then records the name
 * and disposes. If addList throws, the message is shown as a warning and the dialog stays open.
 * Once the modal dialog returns, getAddedListName tells the caller which list was added; it is
 * null if no add succeeded.
 */
package prirora.gui.panels.bGeneratorView.listManagerDialogs;

import java.awt.GridLayout;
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
 * Adds a user list: its name and its items separated by ';' ($NAME takes the items of list NAME).
 */
public class AddListDialog extends JDialog {

    private String addedListName;

    public AddListDialog(DefaultComboBoxModel model, final GeneratorViewObject gvo) {
        setTitle("Add list");
        setModal(true);
        final JTextField name = new JTextField(20);
        final JTextField items = new JTextField(20);
        setLayout(new GridLayout(3, 2, 5, 5));
        add(new JLabel("List name :"));
        add(name);
        add(new JLabel("Items (a;b;$LIST) :"));
        add(items);
        add(new JButton(new AbstractAction("Add") {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    gvo.addList(name.getText(), items.getText());
                    // This runs only after addList returns normally, so a failed add leaves the
                    // previous value, null on a new dialog.
                    addedListName = name.getText();
                    dispose();
                } catch (Exception ex) {
                    GUI.getInstance().getLoger().notifyMassage(ex.getMessage(), 2);
                }
            }
        }));
        pack();
    }

    public String getAddedListName() {
        return addedListName;
    }
}
