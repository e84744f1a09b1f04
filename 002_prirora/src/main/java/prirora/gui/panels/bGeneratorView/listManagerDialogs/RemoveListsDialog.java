package prirora.gui.panels.bGeneratorView.listManagerDialogs;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import prirora.gui.GUI;
import prirora.gui.panels.bGeneratorView.GeneratorViewObject;

/**
 * Removes the chosen user lists; the default lists stay.
 */
public class RemoveListsDialog extends JDialog {

    public RemoveListsDialog(DefaultComboBoxModel model, final GeneratorViewObject gvo) {
        setTitle("Remove lists");
        setModal(true);
        // The combo model's entries are copied as strings when the dialog is built; later changes
        // to the model do not reach this list.
        Object[] names = new Object[model.getSize()];
        for (int i = 0; i < names.length; i++) {
            names[i] = model.getElementAt(i).toString();
        }
        final JList list = new JList(names);
        // BorderLayout.CENTER works here because a JDialog's content pane uses BorderLayout by
        // default.
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(new JButton(new AbstractAction("Remove") {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // With nothing selected, removeLists receives an empty array.
                    gvo.removeLists(list.getSelectedValuesList().toArray());
                } catch (Exception ex) {
                    GUI.getInstance().getLoger().notifyMassage(ex.getMessage(), 2);
                }
                // dispose sits outside the try, so the dialog closes whether removeLists succeeds
                // or throws.
                dispose();
            }
        }), BorderLayout.SOUTH);
        pack();
    }
}
