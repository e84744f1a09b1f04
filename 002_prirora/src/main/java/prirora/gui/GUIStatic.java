package prirora.gui;

import java.awt.Component;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Model
 */
public class GUIStatic {

    //---------------------------SIZE OF SPLIT PANE------------------------
    public static int OverviewLoggerHeight;//veľkosť predela (spliPanel)
    /**
     * Divider positions for the two tabs, swapped by the tab change listener. Both start at 0.
     */
    public static int BGeneratorLoggerHeight;

    public static void windowsLookAndFeel(Component c) {

        lookAndFeel(c, "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }

    public static void javaLookAndFeel(Component c) {

        lookAndFeel(c, "javax.swing.plaf.metal.MetalLookAndFeel");
    }

    /**
     * Nastavi zobrazenie GUI Metal / Windows / Nimbus / ...
     *
     * @param c abstraktný komponent
     * @param modus modus zobrazenia
     */
    private static void lookAndFeel(Component c, String modus) {

        // Any failure, such as an unknown class name, is swallowed and leaves the current look and
        // feel in place. updateComponentTreeUI refreshes the components already created under c.
        try {
            UIManager.setLookAndFeel(modus);
            SwingUtilities.updateComponentTreeUI(c);

        } catch (Exception exc) {
        }

    }

}
