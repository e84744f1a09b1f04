/*
 * Shows one connect button per simulator type, plus Cancel, in a centred row. getConnectAction
 * builds each connect action. When run, it disposes the dialog, asks Core to create a connection
 * of the chosen type and then reads Core.SIMULATOR_CONNECTED. If that flag is false, it resets the
 * connection status in GUI and shows a warning that names the simulator. Cancel only disposes.
 */
package prirora.gui.dialogs;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import prirora.connection.ConnectionSource;
import prirora.core.Core;
import prirora.gui.GUI;
import prirora.gui.IconLoader;

/**
 * Lets the user choose the simulator to connect to: Train Director or Open Rails. Cancel leaves
 * the connection as it is.
 */
public class ConnectionDialog extends JDialog {

    private Core core;

    public ConnectionDialog(JFrame owner, boolean modal, Core core) {
        super(owner, "Connect to simulator", modal);
        this.core = core;
        setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        add(new JButton(getConnectAction("Train Director", IconLoader.getInstance().TD32Icon,
                ConnectionSource.CONNECTION_TYPE.TD_SIM)));
        add(new JButton(getConnectAction("Open Rails", IconLoader.getInstance().OR32Icon,
                ConnectionSource.CONNECTION_TYPE.OR_SIM)));
        add(new JButton(new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }));
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * name and type are final because the anonymous action reads them later, when it runs; name is
     * used both as the button label and in the warning text.
     */
    private AbstractAction getConnectAction(final String name, Icon icon, final ConnectionSource.CONNECTION_TYPE type) {
        return new AbstractAction(name, icon) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is disposed before the connection attempt starts; the warning still
                // gets a parent, because getOwner keeps returning the owner after dispose.
                dispose();
                core.createConection(type);
                // The static flag is read as soon as createConection returns, so the warning
                // reflects the state that call left behind.
                if (!Core.SIMULATOR_CONNECTED) {
                    // no simulator answered: reset the loading icon and tell the user
                    GUI.getInstance().setConnectionStatus(null, false);
                    JOptionPane.showMessageDialog(getOwner(), name + " is not running (no answer on localhost).",
                            "Connection", JOptionPane.WARNING_MESSAGE);
                }
            }
        };
    }
}
