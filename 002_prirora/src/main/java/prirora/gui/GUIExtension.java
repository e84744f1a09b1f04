package prirora.gui;

import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import prirora.GlobalVariable;
import prirora.core.Core;
import prirora.core.ExecuterUI;
import prirora.core.LanguageSupport;
import prirora.gui.dialogs.AboutBoxDialog;
import prirora.gui.dialogs.ConnectionDialog;
import prirora.gui.dialogs.JarPackDalog;
import prirora.gui.dialogs.SettingsDialog;
import prirora.gui.panels.GeneratorViewPanel;
import prirora.gui.panels.bGeneratorView.GeneratorViewObject;

/**
 * Trieda spája objekty pre GUI
 * a ich funkcionalitu
 */
public class GUIExtension {

    /**
     * Shared by every open-module action, so the last folder visited and the selected filter carry
     * over between openings.
     */
    private JFileChooser fch; // UMožňuje prehľadávať súborový systém

    /**
     * Kontruktor Nastaví JFileChoser ak dialogové okno pre vyberanie
     * súborov zo systému
     */
    public GUIExtension() {
        //set system GUI for file chooser
        UIManager.put("FileChooser.readOnly", Boolean.TRUE);
        GUIStatic.windowsLookAndFeel(fch);

        // Starts in the working directory. The catch-all filter is turned off, so only files
        // matching CLASS_JAR_FILTER and folders are listed.
        fch = new JFileChooser(System.getProperty("user.dir").toString());
        fch.setAcceptAllFileFilterUsed(false);
        fch.addChoosableFileFilter(GlobalVariable.CLASS_JAR_FILTER);
        fch.setDialogTitle("Open control module");
    }

    /**
     * Metóda zabezpeční pri preklápaní tabov správne nastavenie
     * veľkosti predelov  dvóch panelov
     *
     * @param tabbedPane pane v ktorom sa nachádza
     * @param splitPane panel s pretahovatelným prostredim
     * @return pripravený listener
     */
    public ChangeListener getTabbedChangeListener(final JTabbedPane tabbedPane, final JSplitPane splitPane) {
        // Keeps one divider position for each of the first two tabs and swaps them on every tab
        // change. Other tab indices leave the divider where it is.
        return new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {

                int index = tabbedPane.getSelectedIndex();
                // The tab being left is the other of the two, so its current position is saved
                // under the other tab's slot. Example: the divider is at 400 on tab 1 and tab 0 is
                // chosen. BGeneratorLoggerHeight becomes 400 and the divider moves to
                // OverviewLoggerHeight, which is 0 until a value has been saved.
                if (index == 0) {
                    GUIStatic.BGeneratorLoggerHeight = splitPane.getDividerLocation();
                    splitPane.setDividerLocation(GUIStatic.OverviewLoggerHeight);
                } else if (index == 1) {
                    GUIStatic.OverviewLoggerHeight = splitPane.getDividerLocation();
                    splitPane.setDividerLocation(GUIStatic.BGeneratorLoggerHeight);
                }

            }

        };

    }

    /**
     * Action     V prípade výberu z menu nastaví Dialogové  okno
     * záychtu načítania riadiaceho modulu
     *
     * @param frame rodičovtský frame
     * @param title nadpis
     * @param icon ikona
     * @return pripravený Action  priradí riadiaci systém
     */
    public Action getAssignModuleAction(final JFrame frame, final String title, final Icon icon) {
        return new AbstractAction(title, icon) {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Cancelling or closing the dialog assigns nothing.
                int result = fch.showOpenDialog(frame);
                if (result == JFileChooser.APPROVE_OPTION) {
                    File file = fch.getSelectedFile();
                    Core.getInstance().assignExternControler(file);
                }

            }

        };

    }

    /**
     * VYtvorí reakciu na tlačidlo, ktoré po stlačení zabezpečí načítanie
     * stavu zo simulátora
     *
     * @param frame rodičovský frame
     * @param button Tlačidlo, ktorého funkicon sa mení pri načítáni
     * @param mItem   položka, ktorého funkicon v menu sa mení pri načítáni
     * @param title názov
     * @param icon  ikona
     * @return Pripravený pre tlačidlo
     */
    public Action getRequestDataAction(final JFrame frame, final JButton button, final JMenuItem mItem, String title, Icon icon) {

        return new AbstractAction(title, icon) {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Both the toolbar button and the menu item are disabled, so neither can send
                // another request during the 3-second lock.
                button.setEnabled(false);
                mItem.setEnabled(false);

                // The task cancels its Timer on its first run, so the 3000 ms period never fires a
                // second time and the Timer's thread ends. Each click creates a new Timer.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {

                        button.setEnabled(true);
                        mItem.setEnabled(true);
                        timer.cancel();
                    }
                }, 3000, 3000); // po 3 sekundách znova povolí tlačidlá

                Core.getInstance().sendCommand(ExecuterUI.ACTION.REQUEST_DATA);
            }

        };

    }

    /**
     * Zabezpečí v tomto prípade riadenie rýchlosti zo zobrazenia
     *
     * @param speedAction  console command
     * @param icon icon
     * @return Action priopravený pre tlačidlo na riadenie rýchlosti
     */
    public Action getSpeedControlAction(final ExecuterUI.ACTION speedAction, Icon icon) {

        return new AbstractAction(null, icon) {

            @Override
            public void actionPerformed(ActionEvent e) { Core.getInstance().sendCommand(speedAction); }

        };

    }

    /**
     * Zastaví alebo uvedíe simuláciu v chod
     *
     * @param playStopButton  tlačidlo na zmenu stavu simulácie
     * @param icon ikona tlačidla
     * @return pripravená akcia odpovede na zmenu stavu Action pre tlačidlo
     */
    public Action getPlayStopAction(final JToggleButton playStopButton, Icon icon) {

        return new AbstractAction(null, icon) {

            @Override
            public void actionPerformed(ActionEvent e) {

                // A JToggleButton flips its selected state before firing its action. Selected
                // therefore means the user just pressed play.
                Boolean mode = playStopButton.isSelected(); // informácia o stave tlačilda
                Core.getInstance().sendCommand(mode ? ExecuterUI.ACTION.RUN_SIM : ExecuterUI.ACTION.STOP_SIM);
            }

        };
    }

    /**
     * Zobrazenie dialogu na pripojenie do siete
     *
     * @param frame rodičovsý frame
     * @param title názov
     * @param icon  ikona
     * @return pripravený action pre tlačidlo pripojenia
     */
    public Action getRefreshConnectionAction(final JFrame frame, String title, Icon icon) {

        return new AbstractAction(title, icon) {

            public void actionPerformed(ActionEvent e) {
                new ConnectionDialog(frame, true, Core.getInstance()).setVisible(true);
            }

        };
    }

    /**
     * Action pre zabalenei výsledného generátora do ,jar súboru
     *
     * @param frame rodičovsý frame
     * @param title názov
     * @param gvo model pre GeneratorView
     * @return  Action pre zabalenie generátora
     */
    public Action getTransformjavaToJarAction(final JFrame frame, final String title, final GeneratorViewObject gvo) {

        return new AbstractAction(title) {

            public void actionPerformed(ActionEvent e) {
                // enabled is the protected field inherited from AbstractAction, so the dialog
                // receives this action's current enabled state.
                new JarPackDalog(frame, enabled, gvo).setVisible(true);
            }

        };

    }

    /**
     * Reštartuje simuláciu prostredníctvom Action
     *
     * @param frame rodičovský frame
     * @param title názov tlačidla
     * @param icon  ikona tlačidla
     * @return Action pripravený pre tlačídlo reštartuj
     */
    public Action getRestartSimAction(final JFrame frame, String title, Icon icon) {

        return new AbstractAction(title, icon) {

            public void actionPerformed(ActionEvent e) {

                int response;

                // With a module loaded, the module is restarted as well. Without one, only the
                // RESTART command is sent.
                if (Core.getInstance().isModuleLoaded()) {
                    response = JOptionPane.showConfirmDialog(frame, "Do you want restart simulation and modul?", LanguageSupport.getString("GUI.question"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

                    if (response == JOptionPane.YES_OPTION) {
                        Core.getInstance().restartModul();
                    }

                } else {
                    response = JOptionPane.showConfirmDialog(frame, "Do you want restart simulation?", LanguageSupport.getString("GUI.question"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

                    if (response == JOptionPane.YES_OPTION) {
                        initSimState();
                    }

                }

            }

        };

    }

    /**
     * Action pre vymazanie a odpojenie riadiaceho modulu
     * @return Odpojí riadiaci modul
     */
    public Action getRemoveModulAction() {

        return new AbstractAction(null, IconLoader.getInstance().removeMod24Icon) {

            public void actionPerformed(ActionEvent e) {
                Core.getInstance().dismountModul();
            }
        };
    }

    /**
     * Zabezbečí otváranie logu
     *
     * @param frame rodičovský frame
     */
    public Action getOpenLoggerAction(final JFrame frame) {

        return new AbstractAction(null, IconLoader.getInstance().logFile24Icon) {

            public void actionPerformed(ActionEvent e) {
                // logger.txt is resolved against the working directory. The catch handles failure
                // to start the process.
                try {
                    // Spustenie log logger.txt
                    Runtime.getRuntime().exec(GlobalVariable.TEXT_EDITOR + " logger.txt");
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(frame, "logger.txt sa nenasiel" + ex.getMessage(), "Logger Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        };
    }

    /**
     * Ukončí komunikáciu a zatvorí hlavné okno
     *
     * @param frame rodičovský frame
     */
    public Action getExitAction(final JFrame frame) {

        return new AbstractAction("Exit") {

            public void actionPerformed(ActionEvent e) {
                // The connection is stopped before the frame is disposed, so no traffic arrives
                // for a window that is gone.
                Core.getInstance().getConectionSource().stopConnection(); // ukonči komunikáciu
                System.gc(); // clear odpad
                frame.dispose(); // dispose frame
            }
        };

    }

    /**
     * Otvorí Gnerator prechodov v TAB panely
     *
     * @param tabbedPane tabbedPane do ktorého pridá  záložku
     * @param wGeneratePanel panel generátora
     */
    public Action getGenerateBAction(final JTabbedPane tabbedPane, final GeneratorViewPanel wGeneratePanel) {

        return new AbstractAction(null, IconLoader.getInstance().generate24Icon) {

            public void actionPerformed(ActionEvent e) {

                // The flag keeps the same panel from being added as a second tab. It is cleared
                // only by that tab's close button, which matches the title "Generator" used here.
                if (!GeneratorViewPanel.GENERATOR_VIEW_ON) {
                    // The tab is added before the generator is initialised. The flag is set last.
                    addClosableTab(tabbedPane, wGeneratePanel, GlobalVariable.GENERATOR_TAB_NAME, true);
                    wGeneratePanel.initGenerator();
                    GeneratorViewPanel.GENERATOR_VIEW_ON = true;
                }

               
            }

        };
    }

    /**
     * Zobrazí dialóg nastavení
     *
     * @param frame rodičovský frame
     * @param logerPanel panel loggera
     * @param title názov
     * @param icon ikona
     */
    public Action getSettingsAction(final JFrame frame, final JPanel logerPanel, String title, Icon icon) {

        return new AbstractAction(title, icon) {

            public void actionPerformed(ActionEvent e) {
                new SettingsDialog(frame, logerPanel).setVisible(true); // vsetky nastavenia
            }
        };

    }

    /**
     * Akcia pre tlačidlo o programe
     * 
     * @param frame rodičovský frame
     */
    public Action getMenuAboutBoxAction(final JFrame frame) {

        return new AbstractAction("About...") {

            public void actionPerformed(ActionEvent evt) {
                new AboutBoxDialog(frame).setVisible(true); // zobraz okno
            }
        };

    }

    /**
     * Vlkadá panely a vytvára TAB aplikácie
     *
     * @param tabbedPane cieľový tabbedPane
     * @param c komponent
     * @param title názov záložky
     * @param closeButton či má záložka tlačidlo na zatvorenie
     */
    public static void addClosableTab(final JTabbedPane tabbedPane, final JComponent c, final String title, boolean closeButton) {
        // Added with a null title and given a real one right after. The visible title comes from
        // the label in the custom tab component.
        tabbedPane.addTab(null, c);
        int pos = tabbedPane.indexOfComponent(c);
        // The vertical gap of -1 pulls the label and close button tighter into the tab height.
        JPanel pnlTab = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, -1));

        pnlTab.setOpaque(false);
        tabbedPane.setTitleAt(pos, title);
        JLabel lblTitle = new JLabel(title);
        pnlTab.add(lblTitle);
        if (closeButton) {
            JButton btnClose = new JButton();
            btnClose.setOpaque(false);
            btnClose.setRolloverIcon(IconLoader.getInstance().close12Icon);
            btnClose.setRolloverEnabled(true);
            btnClose.setIcon(IconLoader.getInstance().closeBlack12Icon);
            btnClose.setBorder(null);
            btnClose.setFocusable(false);
            pnlTab.add(btnClose);

            ActionListener listener = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Closing only removes the component. The panel object itself stays with its
                    // creator and can be added again.
                    tabbedPane.remove(c);

                    // Compared ignoring case against the title passed by the generator action.
                    // Renaming either side breaks reopening the generator.
                    if (title.equalsIgnoreCase(GlobalVariable.GENERATOR_TAB_NAME)) {
                        GeneratorViewPanel.GENERATOR_VIEW_ON = false;

                    }
                }
            };
            btnClose.addActionListener(listener);
        }

        pnlTab.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        // Must come after the component was added, because pos is only valid once it is in the
        // pane.
        tabbedPane.setTabComponentAt(pos, pnlTab);
        tabbedPane.setSelectedComponent(c);

    }

    /**
     * Reštartuje simulátor a pošle mu vnútorný stav riadiaceho modulu
     */
    void initSimModulState() {
        // RESTART is sent before the module state is read and passed along with RESTART_COMMNAD.
        Core.getInstance().sendCommand(ExecuterUI.ACTION.RESTART);
        String out = Core.getInstance().getModulInternalState(true);
        Core.getInstance().sendCommand(ExecuterUI.ACTION.RESTART_COMMNAD, out);
    }

    /**
     * Spustí simulátor
     */
    void initSimState() {

        Core.getInstance().sendCommand(ExecuterUI.ACTION.RESTART);

    }

    /**
     * Othevorí direktoriu pomocou OS
     * @param file adresár na otvorenie
     */
    public static void openDirectory(File file) {
        // Only an existing directory is handed to the system file browser. An IOException from it
        // is shown with the path and the reason.
        if (file != null && file.exists() && file.isDirectory()) {

            Desktop desktop = null;
            if (Desktop.isDesktopSupported()) {
                desktop = Desktop.getDesktop();
            }

            try {
                if (desktop == null) {
                    throw new IOException("opening a directory is not supported here");
                }
                desktop.open(file);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(GUI.getInstance(), "Aplication can't open specified directory: \n" + file.getAbsolutePath()
                        + "\nReason " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(GUI.getInstance(), "Aplication can't open specified directory: \n" + (file != null ? file.getAbsolutePath() : null) + "\n", "Info", JOptionPane.INFORMATION_MESSAGE);

        }

    }

    /**
     * A name that does not exist, or that names a directory, is ignored without any message.
     */
    public static void openTxtFile(String name) {
        File f = new File(name);

        if (f.exists() && f.isFile()) {
            openTxtFile(f);

        }

    }

    public static void openTxtFile(File file) {
        // Opens the file in notepad by its absolute path. Only failure to start the process shows
        // an error dialog.
        try {
            // Spustenie log
             Runtime.getRuntime().exec(GlobalVariable.TEXT_EDITOR + " "+file.getAbsolutePath() );

        } catch (IOException ex) {
            JOptionPane.showMessageDialog(GUI.getInstance(), file.getAbsolutePath() + " was not found" + ex.getMessage(), "Logger Error", JOptionPane.ERROR_MESSAGE);

        }
    }

}
