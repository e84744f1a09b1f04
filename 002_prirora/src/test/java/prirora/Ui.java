/*
 * These helpers let tests drive the program's Swing windows from the test thread. Reads of
 * components run on the event thread through onEdt, which uses invokeAndWait and so waits. Clicks
 * are queued with invokeLater and return at once, so a modal dialog the click opens cannot block
 * the test. Anything that happens later is awaited with waitFor, which polls for up to 15 s. The
 * find helpers fail the test when nothing matches. In the overview panel, row list 0 holds the
 * elements and row list 1 the sections, by the order its JLists are found.
 */
package prirora;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import prirora.gui.GUI;
import prirora.gui.dialogs.ConnectionDialog;
import prirora.gui.panels.OverViewListObject;
import prirora.gui.panels.OverViewPanel;

/**
 * Drives the program as a user would: starts it through its main method, finds its windows and
 * controls, clicks them on the event thread and waits for what follows.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Starts the program and waits for the connection dialog it opens.
     */
    public static ConnectionDialog start() {
        // main is called with no arguments. The program opens a ConnectionDialog, and the first
        // one shown is returned.
        PriroRa.main(new String[0]);
        return waitForWindow(ConnectionDialog.class);
    }

    /**
     * Starts the program, connects to the simulator and waits for the track's sections.
     */
    public static void startConnected(String simulator, FakeSimulator sim, int sections) throws InterruptedException {
        ConnectionDialog dialog = start();
        // The simulator must already be listening, since the click starts the connection attempt
        // that awaitConnection waits for.
        click(button(dialog, simulator));
        sim.awaitConnection();
        waitFor(() -> rows(1).size() == sections, "sections listed");
    }

    /**
     * Starts the program and cancels the connection dialog.
     */
    public static GUI startDisconnected() {
        ConnectionDialog dialog = start();
        click(button(dialog, "Cancel"));
        waitFor(() -> !dialog.isShowing(), "connection dialog closed");
        return GUI.getInstance();
    }

    /**
     * Runs the task directly when already on the event thread, because invokeAndWait cannot be
     * called from that thread. Checked exceptions are wrapped in IllegalStateException, so callers
     * need no throws clause.
     */
    public static void onEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException | InvocationTargetException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static <T> T onEdt(Callable<T> c) {
        // The list carries the result out of the Runnable. If call throws, the exception is
        // rethrown, so get(0) is reached only after a result was added.
        List<T> res = new ArrayList<T>();
        onEdt(() -> {
            try {
                res.add(c.call());
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        return res.get(0);
    }

    /**
     * Clicks later on the event thread, so a modal dialog the click opens does not block the test.
     */
    public static void click(AbstractButton button) {
        // Returns before the click has run. Callers follow it with waitFor, answer or a simulator
        // expect.
        SwingUtilities.invokeLater(button::doClick);
    }

    public static void waitFor(BooleanSupplier condition, String what) {
        // The deadline is 15000 ms, with up to about 300 rounds of 50 ms. Each round first runs an
        // empty task on the event thread, so events queued earlier, such as a click, have been
        // handled. It then tests the condition on that thread.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            onEdt(() -> { });
            if (onEdt(() -> condition.getAsBoolean())) {
                return;
            }
            sleep(50);
        }
        // The wait fails with a message naming the description passed in.
        assertTrue("timed out waiting for: " + what, false);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> List<T> findAll(Component root, Class<T> type, Predicate<T> p) {
        List<T> res = new ArrayList<T>();
        // The root is checked before its children, so matches come parent first and then in child
        // order. The index-based picks in find and rows rely on this order.
        if (type.isInstance(root) && p.test((T) root)) {
            res.add((T) root);
        }
        // A menu item with no parent ends the walk at that item.
        if (root instanceof JMenuItem && ((JMenuItem) root).getParent() == null) {
            return res;
        }
        // A JMenu's items are not among its container children, so getMenuComponents is used to
        // reach items under the menu bar.
        Component[] children = root instanceof javax.swing.JMenu ? ((javax.swing.JMenu) root).getMenuComponents()
                : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
        for (Component c : children) {
            res.addAll(findAll(c, type, p));
        }
        return res;
    }

    public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> p) {
        // Returns the first match in walk order and fails the test when there is none.
        List<T> all = onEdt(() -> findAll(root, type, p));
        assertTrue("no " + type.getSimpleName() + " found", !all.isEmpty());
        return all.get(0);
    }

    /**
     * The button or menu item whose text or tool tip is the given one.
     */
    public static AbstractButton button(Component root, String label) {
        // Matching on text or tool tip lets the same helper find dialog buttons, menu items and
        // toolbar icons.
        return find(root, AbstractButton.class,
                b -> label.equals(b.getText()) || label.equals(b.getToolTipText()));
    }

    public static AbstractButton toolButton(String toolTip) {
        return find(GUI.getInstance(), AbstractButton.class, b -> toolTip.equals(b.getToolTipText()));
    }

    public static JMenuItem menuItem(String text) {
        return find(GUI.getInstance().getJMenuBar(), JMenuItem.class, m -> text.equals(m.getText()));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Window> T waitForWindow(Class<T> type) {
        List<T> res = new ArrayList<T>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    res.add((T) w);
                    return true;
                }
            }
            return false;
        }, type.getSimpleName() + " shown");
        return res.get(0);
    }

    /**
     * Waits for a message or question dialog and answers it with the option of the given text
     * (OK, Yes, No, ...).
     */
    public static JOptionPane answer(String option) {
        List<JOptionPane> panes = new ArrayList<JOptionPane>();
        // Collects the option panes of every showing dialog. The first pane found is answered.
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    panes.addAll(findAll(w, JOptionPane.class, x -> true));
                }
            }
            return !panes.isEmpty();
        }, "dialog shown");
        JOptionPane pane = panes.get(0);
        click(button(pane, option));
        // Waits until the answered pane has closed, so a later answer call cannot pick the same
        // pane again.
        waitFor(() -> !pane.isShowing(), "dialog closed");
        return pane;
    }

    /**
     * Chooses the file in the file chooser dialog the program shows.
     */
    public static void chooseFile(java.io.File file) {
        List<javax.swing.JFileChooser> choosers = new ArrayList<javax.swing.JFileChooser>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    choosers.addAll(findAll(w, javax.swing.JFileChooser.class, x -> true));
                }
            }
            return !choosers.isEmpty();
        }, "file chooser shown");
        // Selects and approves the file later on the event thread. Returns without waiting for
        // that to happen.
        SwingUtilities.invokeLater(() -> {
            choosers.get(0).setSelectedFile(file);
            choosers.get(0).approveSelection();
        });
    }

    public static String text(JOptionPane pane) {
        // String.valueOf turns a message that is not a String into text, and a null message into
        // "null".
        return String.valueOf(pane.getMessage());
    }

    /**
     * Chooses a simulator in the connection dialog opened by File > Refresh.
     */
    public static void connectThroughRefresh(String simulator) {
        click(menuItem("Refresh"));
        ConnectionDialog dialog = waitForWindow(ConnectionDialog.class);
        click(button(dialog, simulator));
    }

    public static boolean statusShows(String simulatorLabel) {
        // Only labels that are currently showing count, so a hidden label with the same text does
        // not.
        return !findAll(GUI.getInstance(), JLabel.class, l -> simulatorLabel.equals(l.getText()) && l.isShowing()).isEmpty();
    }

    public static List<String> rows(int list) {
        // The JList at that index in the overview panel; each row is returned as the toString of
        // its entry.
        JList jlist = onEdt(() -> findAll(find(GUI.getInstance(), OverViewPanel.class, p -> true), JList.class, l -> true).get(list));
        return onEdt(() -> {
            List<String> res = new ArrayList<String>();
            ListModel m = jlist.getModel();
            for (int i = 0; i < m.getSize(); i++) {
                res.add(m.getElementAt(i).toString());
            }
            return res;
        });
    }

    public static OverViewListObject row(String name) {
        return rowOf(0, name);
    }

    public static OverViewListObject sectionRow(String name) {
        return rowOf(1, name);
    }

    private static OverViewListObject rowOf(int list, String name) {
        // Returns null when no row's text equals the name.
        JList jlist = onEdt(() -> findAll(find(GUI.getInstance(), OverViewPanel.class, p -> true), JList.class, l -> true).get(list));
        return onEdt(() -> {
            for (int i = 0; i < jlist.getModel().getSize(); i++) {
                if (jlist.getModel().getElementAt(i).toString().equals(name)) {
                    return (OverViewListObject) jlist.getModel().getElementAt(i);
                }
            }
            return null;
        });
    }

    public static String loggerText() {
        // The first text area inside the logger panel.
        JTextArea area = find(GUI.getInstance().getLoger(), JTextArea.class, a -> true);
        return onEdt(() -> area.getText());
    }

}
