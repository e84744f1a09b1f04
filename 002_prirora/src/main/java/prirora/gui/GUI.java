/*
 * Builds and drives the main application window: a menu bar, two toolbars, a connection-status
 * strip, and a vertical split between a tabbed work area and a logger panel. Most button and menu
 * behaviour comes from Action objects produced by GUIExtension; this class mainly wires them to
 * components and switches enabled states. The constructor builds everything in a fixed order
 * because later steps read components made by earlier ones, and onStart must be called once the
 * window is on screen. Core and the connection code call setConnectionStatus, setModulStatus and
 * startIconLoading to show simulator and module state.
 */
package prirora.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;

import prirora.connection.ConnectionSource;
import prirora.core.Command;
import prirora.core.Core;
import prirora.core.ExecuterUI;
import prirora.core.LanguageSupport;
import prirora.gui.dialogs.ConnectionDialog;
import prirora.gui.panels.GeneratorViewPanel;
import prirora.gui.panels.OverViewPanel;
import prirora.gui.panels.TSLoggerPanel;

/**
 * 
 * Main class and entrance to windows GUI. This class contains all GUI elements,
 * Listeners and condition of the program. Extra functionality is realized in
 * {@link GUIExtension}.
 * 
 */
public class GUI extends JFrame {

	// element, actions
	private GUIExtension guiExt;

	/**
	 * Lazily created single instance returned by getInstance; the constructor is private, so this
	 * is the only way to obtain the window.
	 */
	private static GUI gui = null;

	private JToolBar mainToolBar;
	private JToolBar simulationToolBar;

	private JButton assignButton;
	private JButton generateButton;
	private JButton refreshButton;
	private JButton removeModButton;
	private JButton requestDataButton;
	private JButton settingButton;
	private JButton openLogButton;
	private JButton restartSimButton;
	private JButton backwardButton;
	private JToggleButton playButton;
	private JButton forwardButton;

	private JPanel framePanel;
	private JPanel mainPanel;

	// severnya cast
	private JPanel northPanel;
	private JPanel npToolBarPanel;
	/**
	 * Two-slot status strip: slot 0 holds exactly one of the TD, OR or disconnected simulator
	 * panels, and slot 1 holds the module panel.
	 */
	private JPanel npConnectionStatusPanel;

	// stredna cast
	private JPanel centerPanel;

	// Pravi comp. stred.casti
	private JSplitPane splitPane;

	// workPanel je horna cast v splitPane
	private JPanel workPanel;
	private JTabbedPane tabbedPane; // taby
	private JPanel wListPanel; // WListPanel v 0 tabe
	private OverViewPanel overViewPanel;
	private GeneratorViewPanel genViewPanel;
	private TSLoggerPanel logerPanel; // dolna cast v splitPane

	// pravy panel statusovych ikoniek
	private JPanel npConnectionModulStatus;
	/**
	 * Each simulator panel is built once in initConnectionStatus and swapped into slot 0 of
	 * npConnectionStatusPanel by setConnectionStatus, rather than being rebuilt.
	 */
	private JPanel npConnectionORStatus;
	private JPanel npConnectionTDStatus;
	private JPanel npDisConnectionSimStatus;
	/**
	 * Despite its name, this label shows both states: setModulStatus rewrites its text and icon to
	 * "connected" or "disconnected".
	 */
	private JLabel npModulDisConnectedLabel;
	private JLabel npSimDisConnectedLabel;
	private JLabel npTDConnectedLabel;
	private JLabel npORConnectedLabel;
	private JLabel npModulConnectedLabel;

	// menu
	private JMenuBar menuBar;
	private JMenu fileMenu;
	private JMenu settingsMenu;
	private JMenu helpMenu;

	private JMenuItem refreshAction;
	private JMenuItem packJavaFileAction;
	private JMenuItem loadModuleAction;
	private JMenuItem requestDataMenuItem;
	private JMenuItem exitAction; // quit program
	private JMenuItem setingsAction; // settings
	private JMenuItem aboutAction; // about box

	/**
	 * Singleton
	 * 
	 * @return instance of GUI
	 */
	public static GUI getInstance() {
		// The first call constructs the whole window, including menus, toolbars and the status
		// strip; later calls return that same object.
		if (gui == null) {
			gui = new GUI();
		}
		return gui;
	}

	/**
	 * Private constructor to GUI windows.
	 */
	private GUI() {
		// guiExt must exist before initGUI, because nearly every init step asks it for Actions and
		// listeners.
		guiExt = new GUIExtension();
		initGUI();
	}

	/**
	 * Start connection dialog windows after start and validation of GUI
	 * 
	 */
	public void onStart() {
		// schovam log vysku sa pri zobrazeni s kontrolujeo
		splitPane.setDividerLocation(1.0);
		// Proportional divider positions are only converted to pixels once the split pane has a
		// real size, so this must run after the frame is shown. Setting 1.0 and then 0.7 records
		// two pixel heights in GUIStatic: the logger fully hidden and the logger taking 30
		// percent.
		GUIStatic.BGeneratorLoggerHeight = splitPane.getDividerLocation();
		splitPane.setDividerLocation(0.7);
		GUIStatic.OverviewLoggerHeight = splitPane.getDividerLocation();

		// na začiatku počas starting nastavim divider podla posledneho v 0.7
		splitPane.setDividerLocation(GUIStatic.OverviewLoggerHeight);

		// The connection dialog opens only after the divider heights are stored and the window is
		// laid out.
		new ConnectionDialog(this, true, Core.getInstance()).setVisible(true);
	}

	/**
	 * Initialization of GUI
	 * 
	 */
	private void initGUI() {
		// The order of these steps matters. The menu items must exist before initGUIPanels,
		// because setConnectionStatus toggles loadModuleAction and requestDataMenuItem. The
		// toolbar buttons and logerPanel must exist before initGUIListener and initGUIToolTips use
		// them.
		initGUILookAndFeel();

		initGUIProperties();
		initGUIMenu();
		// init components
		initGUIPanels();

		initGUIListener();
		initGUIToolTips();

		setLocationByPlatform(true);

	}

	/**
	 * Initialization of Looks and Feels
	 * 
	 */
	private void initGUILookAndFeel() {
		GUIStatic.windowsLookAndFeel(this);
	}

	/**
	 * Initialization of basic GUI parameters and settings
	 * 
	 */
	private void initGUIProperties() {

		setTitle("PriroRa v. 1.24");
		setIconImage(IconLoader.getInstance().logo32Icon.getImage());
		setMinimumSize(new Dimension(670, 300));
		setSize(850, 600);

	}

	/**
	 * Initialization of all menu elements
	 * 
	 */
	private void initGUIMenu() {
		// inti menu
		{
			menuBar = new JMenuBar();

			fileMenu = new JMenu("File");
			settingsMenu = new JMenu("Setting");
			helpMenu = new JMenu("Help");

			// menuItems
			refreshAction = new JMenuItem(guiExt.getRefreshConnectionAction(
					this, "Refresh", IconLoader.getInstance().refresh16Icon));
			// packJavaFileAction, requestDataMenuItem and setingsAction start empty;
			// initGUIListener gives them their Actions once genViewPanel, logerPanel and
			// requestDataButton exist.
			packJavaFileAction = new JMenuItem();
			loadModuleAction = new JMenuItem(guiExt.getAssignModuleAction(this,
					"Load module", IconLoader.getInstance().assign16Icon));
			requestDataMenuItem = new JMenuItem();
			exitAction = new JMenuItem(guiExt.getExitAction(this));
			setingsAction = new JMenuItem();
			aboutAction = new JMenuItem();
			aboutAction.setAction(guiExt.getMenuAboutBoxAction(this));

			// register accelerators to menu
			refreshAction.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_F5, 0));
			// Shortcuts: F5 refresh, Ctrl+O load module, Alt+Q exit. Any accelerator on an item
			// whose Action is set later must be reapplied after setAction.
			loadModuleAction.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_O, InputEvent.CTRL_MASK));
			exitAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
					InputEvent.ALT_MASK));

			// add item to menu
			{
				fileMenu.add(refreshAction);
				fileMenu.add(loadModuleAction);
				fileMenu.add(requestDataMenuItem);
				fileMenu.add(packJavaFileAction);
				fileMenu.addSeparator();
				fileMenu.add(exitAction);
			}

			settingsMenu.add(setingsAction);
			helpMenu.add(aboutAction);

			// add menu to menu bar
			{
				menuBar.add(fileMenu);
				menuBar.add(settingsMenu);
				menuBar.add(helpMenu);
			}

			// set menuBar to GUI
			setJMenuBar(menuBar);
			menuBar.setVisible(true);
		}
	}

	/**
	 * Runs inside initGUIPanels after tabbedPane and genViewPanel are created, since the generate
	 * action captures both. It must also run before TSLoggerPanel is constructed, because that
	 * panel is handed playButton.
	 */
	private void initToolBars() {
		// set toolbar panel
		{
			npToolBarPanel.setLayout(new BorderLayout());
			npToolBarPanel.setEnabled(false);

			// initialisation of toolbars
			{
				mainToolBar = new JToolBar();
				simulationToolBar = new JToolBar();

				npToolBarPanel.add(mainToolBar, BorderLayout.WEST);
				npToolBarPanel.add(simulationToolBar, BorderLayout.EAST);

				mainToolBar.setEnabled(false);
				mainToolBar.setFloatable(false);
				simulationToolBar.setEnabled(false);
				simulationToolBar.setFloatable(false);

				assignButton = new JButton(guiExt.getAssignModuleAction(this,
						null, IconLoader.getInstance().assign24Icon));

				generateButton = new JButton(guiExt.getGenerateBAction(
						tabbedPane, genViewPanel));
				// The same generate action is also bound to the dead-grave key for the whole
				// window, so it fires even when the button lacks focus.
				generateButton.registerKeyboardAction(guiExt
						.getGenerateBAction(tabbedPane, genViewPanel),
						KeyStroke.getKeyStroke(KeyEvent.VK_DEAD_GRAVE, 0),
						JComponent.WHEN_IN_FOCUSED_WINDOW);

				refreshButton = new JButton(guiExt.getRefreshConnectionAction(
						this, null, IconLoader.getInstance().refresh24Icon));

				removeModButton = new JButton(guiExt.getRemoveModulAction());

				// action is set in initGUIListener
				requestDataButton = new JButton();

				// action is set in initGUIListener
				settingButton = new JButton();

				openLogButton = new JButton(guiExt.getOpenLoggerAction(this));

				restartSimButton = new JButton(guiExt.getRestartSimAction(this,
						null, IconLoader.getInstance().restart24Icon));

				// Backward and forward send SLOW and FAST speed commands; setIconByConnectionState
				// enables them only for a TD_SIM connection.
				backwardButton = new JButton(guiExt.getSpeedControlAction(
						ExecuterUI.ACTION.SLOW, IconLoader.getInstance().backward24Icon));

				playButton = new JToggleButton();
				// The toggle button is passed to its own Action, letting the play/stop action read
				// or change its selected state.
				playButton.setAction(guiExt.getPlayStopAction(playButton,
						IconLoader.getInstance().play24Icon));

				forwardButton = new JButton(guiExt.getSpeedControlAction(
						ExecuterUI.ACTION.FAST, IconLoader.getInstance().forward24Icon));

				// add butons to toolbar
				{
					mainToolBar.add(assignButton);
					mainToolBar.add(removeModButton);
					mainToolBar.add(generateButton);
					mainToolBar.add(refreshButton);
					mainToolBar.add(requestDataButton);
					mainToolBar.add(settingButton);
					mainToolBar.add(openLogButton);

					simulationToolBar.add(restartSimButton);
					simulationToolBar.add(backwardButton);
					simulationToolBar.add(playButton);
					simulationToolBar.add(forwardButton);
				}
			}
		}
	}

	/**
	 * Initialization of all connection with actual connection source
	 * (Simulator, Module and log
	 * 
	 */
	private void initConnectionStatus() {
		// One row and two columns: the simulator panel occupies column 0 and the module panel
		// column 1. A negative vertical gap is allowed here because there is only one row.
		npConnectionStatusPanel.setLayout(new GridLayout(1, 2, 2, -1));

		// TD
		{
			npConnectionTDStatus.setLayout((new FlowLayout(FlowLayout.CENTER, 0, 0)));
			npConnectionTDStatus.setPreferredSize(new Dimension(130, 37));
			npConnectionTDStatus.setMinimumSize(new Dimension(130, 37));
			npConnectionTDStatus.setBorder(BorderFactory.createLineBorder(
					Color.GRAY, 1));
			JLabel label = new JLabel("Train Director 3.7g 0.1c");
			label.setBorder(BorderFactory.createEmptyBorder(3, 20, 2, 20));
			npConnectionTDStatus.add(label);
		}

		// OR
		{
			npConnectionORStatus.setLayout((new FlowLayout(FlowLayout.CENTER, 0, 0)));
			npConnectionORStatus.setPreferredSize(new Dimension(130, 37));
			npConnectionORStatus.setMinimumSize(new Dimension(130, 37));
			npConnectionORStatus.setBorder(BorderFactory.createLineBorder(
					Color.GRAY, 1));
			JLabel label = new JLabel("Open Rails 0.8");
			label.setBorder(BorderFactory.createEmptyBorder(3, 20, 2, 20));
			npConnectionORStatus.add(label);
		}

		// simulator disconected
		{
			npDisConnectionSimStatus.setLayout((new FlowLayout(FlowLayout.CENTER, 0, 0)));
			npDisConnectionSimStatus.setPreferredSize(new Dimension(130, 37));
			npDisConnectionSimStatus.setMinimumSize(new Dimension(130, 37));
			npDisConnectionSimStatus.setBorder(BorderFactory.createLineBorder(
					Color.GRAY, 1));
			JLabel label = new JLabel("External simulation");
			label.setMinimumSize(new Dimension(130, 18));
			label.setBorder(BorderFactory.createEmptyBorder(3, 20, 2, 20));
			npDisConnectionSimStatus.add(label);
		}

		// modul
		{
			npConnectionModulStatus.setLayout((new FlowLayout(FlowLayout.CENTER,
					10, 0)));
			npConnectionModulStatus.setPreferredSize(new Dimension(130, 30));
			npConnectionModulStatus.setMinimumSize(new Dimension(130, 30));
			npConnectionModulStatus.setBorder(BorderFactory.createLineBorder(
					Color.GRAY, 1));
			JLabel label = new JLabel("Control module");
			label.setBorder(BorderFactory.createEmptyBorder(3, 20, 2, 20));
			npConnectionModulStatus.add(label);
		}

		// link elements for cange view
		{
			// Each "connected" or "disconnected" label is attached once to its panel. Changing the
			// status swaps whole panels, or, for the module, rewrites this single label.
			npSimDisConnectedLabel = new JLabel("disconnected");
			npSimDisConnectedLabel.setIcon(IconLoader.getInstance().offline16Icon);
			npSimDisConnectedLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 2, 10));

			npModulDisConnectedLabel = new JLabel("disconnected");
			npModulDisConnectedLabel.setIcon(IconLoader.getInstance().offline16Icon);
			npModulDisConnectedLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 2, 10));

			npDisConnectionSimStatus.add(npSimDisConnectedLabel);
			npConnectionModulStatus.add(npModulDisConnectedLabel);

			npTDConnectedLabel = new JLabel("connected");
			npTDConnectedLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 2, 10));
			npTDConnectedLabel.setIcon(IconLoader.getInstance().online16Icon);

			npORConnectedLabel = new JLabel("connected");
			npORConnectedLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 2, 10));
			npORConnectedLabel.setIcon(IconLoader.getInstance().online16Icon);

			npModulConnectedLabel = new JLabel("connected");
			npModulConnectedLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 2, 10));
			npModulConnectedLabel.setIcon(IconLoader.getInstance().online16Icon);

			npConnectionORStatus.add(npORConnectedLabel);
			npConnectionTDStatus.add(npTDConnectedLabel);

			npConnectionStatusPanel.add(npDisConnectionSimStatus);
			npConnectionStatusPanel.add(npConnectionModulStatus);

			// Precondition for these calls: slot 0 must already contain a panel, because
			// setConnectionStatus begins with remove(0). Here that call replaces the disconnected
			// panel with itself, and setModulStatus(null) leaves the module side showing "no
			// module loaded".
			setConnectionStatus(null, false);
			setModulStatus(null);
		}

	}

	private void initGUIPanels() {
		framePanel = new JPanel(); // komponuje vsetko
		mainPanel = new JPanel();

		// ludstri panel pre toolbar a status eleentov
		northPanel = new JPanel();
		centerPanel = new JPanel();

		genViewPanel = new GeneratorViewPanel();

		// north
		npToolBarPanel = new JPanel();
		// The preferred size is fixed at 350x40, so the BorderLayout EAST region keeps the status
		// strip at that width whatever the labels need.
		npConnectionStatusPanel = new JPanel() {
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(350, 40);
			}
		};
		// do ktoreho panelu vlastna komponenta
		npConnectionModulStatus = new JPanel();
		npConnectionORStatus = new JPanel();
		npConnectionTDStatus = new JPanel();
		npDisConnectionSimStatus = new JPanel();

		// set north panel
		{
			northPanel.setLayout(new BorderLayout());
			northPanel.add(npToolBarPanel, BorderLayout.CENTER);
			northPanel.add(npConnectionStatusPanel, BorderLayout.EAST);
			npConnectionStatusPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		}

		// set work panel with tabbed
		{
			workPanel = new JPanel();
			// A minimum width of 450 stops the split pane from shrinking the work area below that
			// width.
			workPanel.setMinimumSize(new Dimension(450, 0));
			workPanel.setLayout(new BorderLayout());
			{
				tabbedPane = new JTabbedPane(); // tu sa grupuju panely a nahrazuju

				workPanel.add(tabbedPane, BorderLayout.CENTER);

				// title list panel
				{
					wListPanel = new JPanel();
					wListPanel.setLayout(new BorderLayout());

					overViewPanel = new OverViewPanel();
					wListPanel.add(overViewPanel, BorderLayout.CENTER);

					// overview tab
					GUIExtension.addClosableTab(tabbedPane, wListPanel, "Overview", false);
				}
			}
		}

		initToolBars();

		// The logger panel receives playButton, which is why initToolBars has to run first.
		logerPanel = new TSLoggerPanel(this, playButton);

		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, workPanel, logerPanel);
		// A resize weight of 1.0 sends all extra height to the upper work panel, so the logger
		// keeps its pixel height when the window is resized.
		splitPane.setResizeWeight(1.0);
		splitPane.setDividerSize(5);

		// change for tab changer for divider changer
		tabbedPane.addChangeListener(guiExt.getTabbedChangeListener(tabbedPane, splitPane));

		// Runs after initToolBars and after overViewPanel exists, because its setConnectionStatus
		// and setModulStatus calls touch those buttons and the overview lists.
		initConnectionStatus();

		centerPanel.setLayout(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
		mainPanel.setLayout(new BorderLayout(2, 2));

		// add border layout to main panel I
		{
			centerPanel.add(splitPane, BorderLayout.CENTER);
			mainPanel.add(northPanel, BorderLayout.NORTH);
			mainPanel.add(centerPanel, BorderLayout.CENTER);
		}

		// aback eho dam do framePanely
		{
			framePanel.setLayout(new SpringLayout());
			// add mainPanel to frame
			framePanel.add(mainPanel, java.awt.BorderLayout.CENTER);
			// SpringUtilities.makeGrid lays the single mainPanel out as a 1x1 grid with a 2px left
			// offset and 2px padding, so the panel fills the frame inside a thin margin.
			SpringUtilities.makeGrid(framePanel, 1, 1, 2, 0, 2, 2);
		}

		// --- hlany frame
		add(framePanel);
	}

	private void initGUIListener() {

		// register request panel to actions
		{
			// The button and the menu item get separate Action instances, but each is given both
			// components so the request can control both of them together.
			requestDataButton.setAction(guiExt.getRequestDataAction(this,
					requestDataButton, requestDataMenuItem, null,
					IconLoader.getInstance().apply24Icon));

			requestDataMenuItem.setAction(guiExt.getRequestDataAction(this,
					requestDataButton, requestDataMenuItem, "Request data",
					IconLoader.getInstance().apply16Icon));
			// after setAction, which resets the accelerator
			requestDataMenuItem.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_F1, InputEvent.CTRL_MASK));

			// setAction enabled both again: start disconnected
			setIconByConnectionState(false);

			settingButton.setAction(guiExt.getSettingsAction(this, logerPanel,
					null, IconLoader.getInstance().system24Icon));
			setingsAction.setAction(guiExt.getSettingsAction(this, logerPanel,
					"Settings", IconLoader.getInstance().system16Icon));

			packJavaFileAction.setAction(guiExt
					.getTransformjavaToJarAction(this, "Build module", genViewPanel.getGvo()));
			// F2 is set after setAction for the same reason as the Ctrl+F1 shortcut above.
			packJavaFileAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		}

		// A JFrame only hides on close by default; this handler stops the active connection first
		// and then disposes the window to release it.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				Core.getInstance().getConectionSource().stopConnection();
				System.gc();
				dispose();
			}
		});
	}

	private void initGUIToolTips() {
		// add toolTips
		assignButton.setToolTipText("Load control module");
		generateButton.setToolTipText("Show generator view");
		refreshButton.setToolTipText("Refresh connection");
		removeModButton.setToolTipText("Unload control module");
		requestDataButton.setToolTipText("Request data from simulator");
		settingButton.setToolTipText("Basic setings");
		openLogButton.setToolTipText("Open Log file");
		restartSimButton.setToolTipText("Restart simulator and module(if loaded)");
		backwardButton.setToolTipText("Slow down simulator");
		playButton.setToolTipText("Run/Stop simulator");
		forwardButton.setToolTipText("Speed up simulator");
	}

	/**
	 * Returns the logger panel; it is null until initGUIPanels has run.
	 */
	public TSLoggerPanel getLoger() {
		return logerPanel;
	}

	public void setPlayButtonSelected(boolean b) {
		playButton.setSelected(b);
	}

	/**
	 * Sets the track tooltip on whichever simulator panel matches the active connection type,
	 * showing the loaded track path or "no track loaded".
	 */
	public void setConectionStatusToolTip() {
		ConnectionSource.CONNECTION_TYPE conn = Core.getInstance()
				.getConectionSource().getActiveConnectionType();

		if (conn != null && conn == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
			npConnectionTDStatus.setToolTipText((Core.getLoadedTrackPath() != null) ? "simulator track : " + Core.getLoadedTrackPath() : "no track loaded");
		} else if (conn != null && conn == ConnectionSource.CONNECTION_TYPE.OR_SIM) {
			npConnectionORStatus.setToolTipText((Core.getLoadedTrackPath() != null) ? "simulator track : " + Core.getLoadedTrackPath() : "no track loaded");
		} else {
			npDisConnectionSimStatus.setToolTipText("no simulator connected");
		}

		// Request data is enabled only while a simulator is connected.
		requestDataButton.setEnabled(conn != null);
		// enable request data menu button
		requestDataMenuItem.setEnabled(conn != null);
	}

	/**
	 * Set actual connection status
	 */
	public void setConnectionStatus(ConnectionSource.CONNECTION_TYPE type, boolean connectionState) {
		// Removes whichever simulator panel is in slot 0 before inserting the new one at index 0;
		// the module panel in slot 1 stays where it is.
		npConnectionStatusPanel.remove(0);
		if (connectionState) {
			setIconByConnectionState(true);
			// When connected, every type other than TD_SIM, including null, shows the Open Rails
			// panel.
			if (type == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
				npConnectionStatusPanel.add(npConnectionTDStatus, 0);
			} else {
				npConnectionStatusPanel.add(npConnectionORStatus, 0);
			}
		} else { // Disconnected
			setIconByConnectionState(false);

			// Restores the offline icon, which startIconLoading(true) may have replaced with the
			// loading icon.
			npSimDisConnectedLabel.setIcon(IconLoader.getInstance().offline16Icon);
			npConnectionStatusPanel.add(npDisConnectionSimStatus, 0);
			setConectionStatusToolTip();
		}
		// validate and repaint are required because children were swapped after the frame was laid
		// out; without them the old panel can stay on screen.
		validate();
		repaint();
	}

	/**
	 * A null or empty jar name means no module. For example, "" and null both clear the module
	 * list and show "disconnected".
	 */
	public void setModulStatus(String jarFileName) {
		if (jarFileName != null && jarFileName.length() != 0) {
			npModulDisConnectedLabel.setText("connected");
			npModulDisConnectedLabel.setIcon(IconLoader.getInstance().online16Icon);
			npConnectionModulStatus.setToolTipText("module: " + jarFileName);
			// Lists are reloaded before the blocking information dialog, and the simulation-module
			// state is initialised only after the user closes it.
			loadListsModel();
			JOptionPane.showConfirmDialog(this, LanguageSupport.getString("GUI.resetSimulationByModul") + "\n\n",
					LanguageSupport.getString("GUI.info"), JOptionPane.DEFAULT_OPTION);

			guiExt.initSimModulState();

		} else {
			overViewPanel.clearModulList();
			npModulDisConnectedLabel.setText("disconnected");
			npModulDisConnectedLabel.setIcon(IconLoader.getInstance().offline16Icon);
			npConnectionModulStatus.setToolTipText("no module loaded");
			loadListsModel();
		}
	}

	/**
	 * enable or disable control button based connection stat
	 */
	private void setIconByConnectionState(boolean connEst) {
		assignButton.setEnabled(connEst);
		removeModButton.setEnabled(connEst);
		requestDataButton.setEnabled(connEst);
		restartSimButton.setEnabled(connEst);
		// The speed buttons depend on Core's connection type as well as the flag. For example, a
		// connected OR_SIM gives false, and a connected TD_SIM gives true.
		backwardButton.setEnabled((Core.getInstance().getConnectionType() == ConnectionSource.CONNECTION_TYPE.TD_SIM)?connEst:false);
		playButton.setEnabled(connEst);
		forwardButton.setEnabled((Core.getInstance().getConnectionType() == ConnectionSource.CONNECTION_TYPE.TD_SIM)?connEst:false);
		loadModuleAction.setEnabled(connEst);
		requestDataMenuItem.setEnabled(connEst);
	}

	public void clearListsModel() {
		overViewPanel.clearAll();
	}

	public void loadListsModel() {
		overViewPanel.loadListsModel();
	}

	public void refreshGeneratorData() {
		// The reload panel is shown only while the static GeneratorViewPanel.GENERATOR_VIEW_ON
		// flag is set; otherwise the call does nothing.
		if (GeneratorViewPanel.GENERATOR_VIEW_ON)
			genViewPanel.setVisibleReloadPanel(true);
	}

	public void refreshListsModel() {
		overViewPanel.refreshListsModel();
	}

	public void clearModulList() {
		overViewPanel.clearModulList();
	}

	public GUIExtension getGuiExt() {
		return guiExt;
	}
	
	/**
	 * The detailed text needs at least three arguments, with the first three non-null; otherwise
	 * the generic warning is shown. For example, args {"T1","T2","S4"} produce "in section : S4"
	 * and "trains : T1, T2".
	 */
	public void trainCollisionMsg(Command cmd){
		// nepovinne argumenty
		if(	cmd.getArgs()!= null && cmd.getArgs().length>2 && cmd.getArgs()[0] != null
		&&  cmd.getArgs()[1] != null && cmd.getArgs()[2] != null)
			JOptionPane.showMessageDialog(this, LanguageSupport.getString("GUI.TDcollision")
					+ "\nin section : " + cmd.getArgs()[2]
					+ "\ntrains : "+cmd.getArgs()[0]+", "+cmd.getArgs()[1], LanguageSupport.getString("GUI.TDcollisionTitle"),
					JOptionPane.WARNING_MESSAGE);
		else
			JOptionPane.showMessageDialog(this, LanguageSupport.getString("GUI.TDcollision"),
				LanguageSupport.getString("GUI.TDcollisionTitle"), JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Shows the loading icon on the simulator label when the flag is true, otherwise on the module
	 * label. setConnectionStatus(…, false) and setModulStatus later replace it with the online or
	 * offline icon.
	 */
	public void startIconLoading(boolean simulator) {
		if(simulator)
			npSimDisConnectedLabel.setIcon(IconLoader.getInstance().loading16Icon);
		else
			npModulDisConnectedLabel.setIcon(IconLoader.getInstance().loading16Icon);
	}

}
