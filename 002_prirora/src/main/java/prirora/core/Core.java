package prirora.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import prirora.connection.ConnectionSource;
import prirora.core.secion.SectionList;
import prirora.core.secion.TrackSection;
import prirora.core.sectionsUnused.Section;
import prirora.core.simElements.ElementsFactory;
import prirora.core.simElements.SimElements;
import prirora.core.simElements.TSSimpleIndexElem;
import prirora.core.simElements.simOR.OREndElement;
import prirora.core.simElements.simOR.ORSignalElement;
import prirora.core.simElements.simOR.ORStationElement;
import prirora.core.simElements.simOR.ORSwitchElement;
import prirora.core.simElements.simOR.ORTrain;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDSimElements;
import prirora.core.simElements.simTD.TDStationElement;
import prirora.core.simElements.simTD.TDSwitchElement;
import prirora.core.simElements.simTD.TDTrain;
import prirora.eModule.EM_ConfigInit;
import prirora.eModule.EModuleImpl;
import prirora.eModule.EModuleInterface;
import prirora.eModule.elementsMirror.EMESInterface;
import prirora.gui.GUI;

/**
 * Singleton that owns the track model tables, the connection source and the control module. The
 * model tables are static and shared.
 */
public final class Core {

    private GUI view;
    private Thread connectionThread;
    // Pool klientu
    private ConnectionSource conectionSource;
    private ExecuterOR exeOR;
    private ExecuterTD exeTD;
    //cesta k nactenemu modelu trati
    private static String loadSimTrackPath;
    
    private static String loadSimTrackName;
    // zbytkove useky Track Dispecera
    private static ArrayList<Section> unusedSectionList = new ArrayList();
    private SectionList sectionList = new SectionList();
    // seznam vsech elementu trati
    private static Hashtable elemTable = new Hashtable();
    //tabulka elementu identifikovanych jmenem
    private static Hashtable nameTable = new Hashtable();
    //rozhrani pro obsluhu modulu
    private EModuleInterface eModule;
    private static Core instanceTD2JC;

    /**
     * The executers and the connection source get this instance, so all of them must be built here
     * before any connection is created.
     */
    private Core() {
        eModule = new EModuleImpl(this);
        exeOR = new ExecuterOR(this);
        exeTD = new ExecuterTD(this);
        conectionSource = new ConnectionSource(exeOR, exeTD, this);
    }

    /**
     * view stays null until this runs. clearSimModel, dismountModul and createConection all use
     * view, so they must not be called earlier.
     */
    public void onStart() {
        view = GUI.getInstance();
        view.setVisible(true);
        TSLogger.initializeTDLogger();
        conectionSource.onStart();
        view.onStart();
    }
    
    /**
     * vytvori jedinou instanci tridy Core, pokud jeste neexistuje
     */
    public static void createInstanceTD2JC(){
            // Later calls keep the first instance.
            if (Core.getInstance()==null) {
                instanceTD2JC = new Core();
            }
    }

    /**
     * prida element do tabulky elementu, podle typu elementu prida jeho jmeno
     * do tabulky elementu identifikovanych jmenem
     *
     * @param line popis elementu
     * @return true, pokud byl element rozpoznan
     */
    public synchronized boolean addElements(String[] line) {
        //vytvareni nove instance elementu
        SimElements elem = ElementsFactory.getElement(line);
        // Track sections count as recognised but are not stored in either table.
        if (elem instanceof TrackSection) {
            return true;
        }
        if (elem != null) {
            // An element with the same key replaces the earlier one.
            int key = ElementsFactory.getHeshKey(elem);
            elemTable.put(key, elem);
            //pojmenovane elementy se pridaji i do tabulky elementu, identifikovanych podle jmena
            if (elem instanceof TDSignalElement || elem instanceof TDSwitchElement || elem instanceof TDEntryElement || elem instanceof TDStationElement
                    || elem instanceof TDTrain || elem instanceof ORSignalElement || elem instanceof ORSwitchElement || elem instanceof ORStationElement
                    || elem instanceof OREndElement || elem instanceof ORTrain) {
                // A repeated name overwrites the earlier entry, so only the last element with that
                // name can be found by name.
                nameTable.put(elem.getName(), elem);
            }
            return true;
        }
        return false;
    }

    /**
     * vraci element z tabulky na pozici x, y
     *
     * @param x
     * @param y
     * @return element typu TDSimElements, jinak null
     */
    public static synchronized SimElements getElements(int x, int y) {
        // The key is y * 226 + x, so x=5, y=2 looks up 457. Only x in 0..225 gives distinct keys
        // per row.
        SimElements elem = (SimElements) elemTable.get(ElementsFactory.getHeshKey(x, y));
        if (elem != null) {  //test pro pripad ze element nebude v hashovaci tabulce nalezen
            // A non-TD element at that position is reported as absent (null).
            if (elem instanceof TDSimElements) { //pokud bude element nalezen a bude typu TDSimElements, vrati vysledek
                return elem;
            } else { //nebo vrati null
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * vraci element podle jeho jmena z tabulky identifikovane pojmeno
     *
     * @param name
     * @return
     */
    public static synchronized SimElements getElements(String name) {
        return (SimElements) nameTable.get(name);
    }

    public synchronized void createSection() {
        //vycisti zbytkove useky pred jejich vytvornim
        unusedSectionList.clear();
        // prochazi elementy a pri potkani signalu, ci vjezdu, vytvari z nich useky
        Enumeration e = elemTable.elements();
        TDSimElements elem;
        while (e.hasMoreElements()) {
            // Every value in elemTable must be a TDSimElements here, or the cast throws
            // ClassCastException.
            elem = (TDSimElements) e.nextElement();
            if (elem instanceof TDSignalElement) {
                getUnusedSectionList().addAll(((TDSignalElement) elem).getSectionGenerator().getSections());
            } else if (elem instanceof TDEntryElement) {
                getUnusedSectionList().addAll(((TDEntryElement) elem).getSection().getSections());
            }
        }
    }

    public ConnectionSource.CONNECTION_TYPE getConnectionType() {
        return getInstance().getConectionSource().getActiveConnectionType();
    }

    /**
     * po ukonceni prenosu dat vytvori z elementu trati sekce a obnovi
     * zobrazeni
     */
    public void dataTransferEnd() {
        // Sections are built before the GUI refresh so the lists show them.
        sectionList.generateSection(elemTable);
        view.setConectionStatusToolTip();
        view.loadListsModel();
        view.refreshGeneratorData();
    }

    /**
     * nuluje globalni promenne trati
     */
    public synchronized void clearSimModel() {
        // Tables and track name are reset before the module is unloaded and the GUI lists are
        // emptied.
        elemTable.clear();
        nameTable.clear();
        sectionList.getList().clear();
        unusedSectionList.clear();
        loadSimTrackPath = null;
        loadSimTrackName = null;
        dismountModul();
        view.clearListsModel();
        view.refreshListsModel();
    }

    /**
     * odpoji modul rizeni a nuluje jeho stav v zobrazeni
     */
    public synchronized void dismountModul() {
        if (eModule.isLoaded()) {
            eModule.unloadModul();
        }
        view.setModulStatus(null);
    }

    /**
     * odesila umluvene kody na druhou stranu klienta
     *
     * @param action
     */
    public void sendCommand(ExecuterUI.ACTION action, String data) {
        conectionSource.getActiveExecuter().processOutput(action, data);
    }

    public void sendCommand(ExecuterUI.ACTION action) {
        conectionSource.getActiveExecuter().processOutput(action);
    }

    /**
     * vytvori clienta pro zadany typ komunikace
     */
    public void createConection(ConnectionSource.CONNECTION_TYPE conType) {
        // Data from the previous connection is dropped before the new one is made.
        clearSimModel(); //vymaze data
        getConectionSource().createConnection(conType);
        if (getConectionSource().getActiveConnection() != null) {
            // The thread is started only when a connection was created. The previous thread
            // reference is overwritten.
            connectionThread = new Thread(getConectionSource().getActiveConnection());
            connectionThread.start();
        }
    }

    /**
     * po ztraceni spojeni s klientem, nuluje stavy, nastavi je na default a
     * odpoji modul
     */
    public synchronized void conectionLost() {
        // clearSimModel already unloads the module through dismountModul when it is loaded.
        clearSimModel();
        GUI.getInstance().setConnectionStatus(null, false);
        SIMULATOR_CONNECTED = false;
        eModule.unloadModul();
    }

    /**
     * po zavedeni spojeni s klientem nastavi stav spojeni na pripojeno
     */
    public synchronized void conectionCreate() {
        // Without an active connection type, the status and SIMULATOR_CONNECTED stay unchanged.
        if (conectionSource.getActiveConnectionType() != null) {
            view.setConnectionStatus(conectionSource.getActiveConnectionType(), true);
            SIMULATOR_CONNECTED = true;
        }
    }

    public void checkControlModul() {
    }

    public static boolean SIMULATOR_CONNECTED = false;
    
    public String proceedModulCommand(EM_ConfigInit.METHOD_TYPE method, Hashtable<Integer, TSSimpleIndexElem> data){
        return eModule.proceedCommand(method, data);
    }
    
    public String getModulInternalState(boolean TDinternalState) {
        return eModule.getInternalStates(TDinternalState);
    }

    /**
     * nacte ridici modul ze zadaneho souboru a oznami vysledek klientovi
     */
    public void assignExternControler(File file) {
        TSLogger.logMessage(LanguageSupport.getString("Logger.module.fileOpening")+" "+file.getAbsolutePath());
        TSLogger.setStartTime();
        boolean res = eModule.loadModul(file);
        // On success the client gets CONTROLER_ATTACHED first and then the init parameters. On
        // failure the module state and GUI status are reset before the client is told.
        if (res) {
            sendCommand(ExecuterUI.ACTION.CONTROLER_ATTACHED);
        view.setModulStatus(file.getAbsolutePath());
        sendCommand(ExecuterUI.ACTION.INIT_PARAMETERS, eModule.getTDinitMethodParam());
        }else{
            dismountModul();
            sendCommand(ExecuterUI.ACTION.CONTROLER_DISATTACHED);
        }
    }

    /**
     * restartuje nacteny ridici modul
     */
    public void restartModul() {
        // Does nothing when no module is loaded. Sends RESTART, then the init parameters, then the
        // internal state taken with TDinternalState true.
        if(eModule.isLoaded()){
            eModule.restartModul();
        getInstance().sendCommand(ExecuterUI.ACTION.RESTART);
        //odesila init parametry
        sendCommand(ExecuterUI.ACTION.INIT_PARAMETERS, eModule.getTDinitMethodParam());
        String TDinternalStatus = getInstance().getModulInternalState(true);
        getInstance().sendCommand(ExecuterUI.ACTION.RESTART_COMMNAD, TDinternalStatus);
        }
    }

    /**
     * uspi aktualni vlakno na jednu sekundu
     */
    public synchronized void sleepThread() {
        // Holds this instance's lock for one second, so other synchronized Core methods wait. An
        // interrupt ends the sleep early and stays set on the thread.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * vraci cestu k modelu trati
     *
     * @return
     */
    public static String getLoadedTrackPath() {
        return loadSimTrackPath;
    }

    /**
     * vraci jmeno modelu trati
     *
     * @return
     */
    public static String getLoadedTrackName() {
        return loadSimTrackName;
    }

    /**
     * nastavi cestu a jmeno modelu trati
     *
     * @param aLoadTrackName
     */
    public static void setLoadedTrackName(String aLoadTrackName) {
        loadSimTrackPath = aLoadTrackName;
        // Takes the text between the last backslash and the last dot, e.g. "C:\tracks\line.xml"
        // gives "line". Without a dot after the last backslash it takes the rest, e.g. "line".
        loadSimTrackName = loadSimTrackPath != null ? loadSimTrackPath.substring(loadSimTrackPath.lastIndexOf("\\") + 1,
                loadSimTrackPath.lastIndexOf(".") > loadSimTrackPath.lastIndexOf("\\") ? loadSimTrackPath.lastIndexOf(".") : loadSimTrackPath.length()) : null;
    }

    /**
     * vraci nepouzite useky Track Dispecera
     *
     * @return
     */
    public static ArrayList<Section> getUnusedSectionList() {
        return unusedSectionList;
    }

    public static Core getInstance() {
        return instanceTD2JC;
    }
    
    public ConnectionSource getConectionSource() {
        return conectionSource;
    }
    
    
    public Hashtable getSimElemTable() {
        return elemTable;
    }

    public Hashtable getNameTable() {
        return nameTable;
    }

    public Hashtable<SimElements, EMESInterface> getModElemTable() {
        // Returns null when the module is not an EModuleImpl.
        if (eModule instanceof EModuleImpl) {
            return ((EModuleImpl) eModule).getModElemTable();
        } else {
            return null;
        }
    }

    /**
     * tabulka sekci generovane ridicim modulem
     *
     * @return
     */
    public Hashtable getModSectionTable() {
        if (eModule instanceof EModuleImpl) {
            return ((EModuleImpl) eModule).getModSectionTable();
        } else {
            return null;
        }
    }

    /**
     * vraci sectionList modelu
     *
     * @return
     */
    public SectionList getSectionList() {
        return sectionList;
    }

    public boolean isModuleLoaded() {
        return eModule.isLoaded();
    }
}
