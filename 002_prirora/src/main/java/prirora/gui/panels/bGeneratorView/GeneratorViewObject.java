/*
 * Holds the named lists the generator works from, in one table keyed by list name, and resolves
 * where generated files go. initDefaultList rebuilds the table from the Core's simulation elements
 * and track sections, keyed by each element's simple class name. It also adds the fixed state
 * lists and marks every list present at that point as a default list, which removeLists will not
 * delete. User lists come later through addList and addItemsToList, where an item written as
 * "$Name" pulls in the contents of another list. The typed getters pick the TD or OR key by the
 * connection type captured in initDefaultList, and the Swing widgets passed to the setters supply
 * the module name, output path and project name.
 */
package prirora.gui.panels.bGeneratorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import prirora.GlobalVariable;
import prirora.connection.ConnectionSource;
import prirora.core.Core;
import prirora.core.secion.TrackSection;
import prirora.core.simElements.SimElements;
import prirora.core.simElements.simOR.ORSignalElement;
import prirora.core.simElements.simOR.ORStationElement;
import prirora.core.simElements.simOR.ORSwitchElement;
import prirora.core.simElements.simOR.ORTrain;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDStationElement;
import prirora.core.simElements.simTD.TDSwitchElement;
import prirora.core.simElements.simTD.TDTrain;
import prirora.gui.GUI;
import prirora.gui.panels.bGeneratorView.core.VelocityCore;
import prirora.gui.panels.bGeneratorView.exeptions.DuplicateNameExeption;
import prirora.gui.panels.bGeneratorView.exeptions.ElementsExistExeptions;
import prirora.gui.panels.bGeneratorView.exeptions.NotFoundListExeption;

public class GeneratorViewObject {

    private VelocityCore velocityCore;
    private boolean simulatorDataLoaded = false;
    /**
     * Maps list name to its items; the getters hand out the stored lists themselves, so changing
     * them changes this table.
     */
    private Hashtable<String, ArrayList<ListObject>> listsTable = new Hashtable<String, ArrayList<ListObject>>();
    /**
     * Names of the lists present right after initDefaultList; only a key's presence matters, since
     * every stored value is true.
     */
    private Hashtable<String, Boolean> defaultLists = new Hashtable<String, Boolean>();
    private ListManagerPanel lmp;
    private JComboBox genChooser;
    private JTextField outputPath;
    private JTextField projectName;
    /**
     * Captured in initDefaultList and used by the typed getters to choose between TD and OR list
     * keys; null until then.
     */
    private ConnectionSource.CONNECTION_TYPE connectionType;

    /**
     * Only the template core is created here; the list table stays empty until initDefaultList
     * runs.
     */
    public GeneratorViewObject() {
        velocityCore = new VelocityCore();
    }

    /**
     * Puts three fixed two-state lists under their property names, replacing any lists already
     * stored under those names.
     */
    public void initStateList() {
        ArrayList signalState = new ArrayList<ListObject>();
        signalState.add(new ListObject("green"));
        signalState.add(new ListObject("red"));
        listsTable.put(GlobalVariable.LIST_PROP_SIGNAL_NAME, signalState);
        ArrayList switchState = new ArrayList<ListObject>();
        switchState.add(new ListObject("main"));
        switchState.add(new ListObject("side"));
        listsTable.put(GlobalVariable.LIST_PROP_SWITCH_NAME, switchState);
        ArrayList sectionState = new ArrayList<ListObject>();
        sectionState.add(new ListObject("free"));
        sectionState.add(new ListObject("occup"));
        listsTable.put(GlobalVariable.LIST_PROP_SECTION_NAME, sectionState);
    }

    /**
     * Rebuilds the table from scratch, so every user-created list is dropped on each call.
     */
    public void initDefaultList() {
        listsTable.clear();
        defaultLists.clear();
        simulatorDataLoaded = false;

        connectionType = Core.getInstance().getConnectionType();

        Hashtable<String, SimElements> ht = Core.getInstance().getSimElemTable();
        if (ht != null) {
            List<SimElements> tmpList = Collections.list(ht.elements());
            for (SimElements simElem : tmpList) {
                addElement(simElem);
            }
        }
        // The "NE" station is added with no element behind it, whatever the connection type.
        addNEStationElement();

        ArrayList<TrackSection> sections = Core.getInstance().getSectionList().getList();
        if (sections != null) {
            for (SimElements simElem : sections) {
                // The instanceof test also skips null entries in the section list.
                if (simElem instanceof TrackSection) {
                    addElement(simElem);
                }
            }
        }

        // True only when both the element table and the section list hold something; for example,
        // elements present but zero sections gives false.
        simulatorDataLoaded = ht != null && !ht.keySet().isEmpty() && sections != null && !sections.isEmpty();

        initStateList();
        // Runs after initStateList and before any user list can exist, so the defaults are the
        // element lists, the NE station list, the section list and the three state lists.
        for (String defLists : listsTable.keySet()) {
            defaultLists.put(defLists, true);
        }
        
        // Every list except the section list is sorted by ListObject's natural order, with the key
        // compared ignoring case; sections keep the order the section list gave them.
        for (String name : Collections.list(listsTable.keys())) {
            if (!name.equalsIgnoreCase(TrackSection.class.getSimpleName())) {
                Collections.sort(listsTable.get(name));
            }
        }
    }

    /**
     * Sorts again before returning because lists may have gained items since initDefaultList; the
     * live table is returned, not a copy.
     */
    public Hashtable<String, ArrayList<ListObject>> getSortedLists() {
        for (String name : Collections.list(listsTable.keys())) {
                if (!name.equalsIgnoreCase(TrackSection.class.getSimpleName())) {
                    Collections.sort(listsTable.get(name));
                }
            }
        return listsTable;
    }
    
    private void addNEStationElement() {
        addElement(null, TDStationElement.class, "NE");
    }

    /**
     * An entry element is listed twice: under its own class, and as a station named with the
     * skeleton prefix, with both ListObjects pointing at the same element.
     */
    private void addElement(SimElements simElem) {
        addElement(simElem, simElem.getClass(), simElem.getName());
        if (simElem instanceof TDEntryElement) {
            addElement(simElem, TDStationElement.class, GlobalVariable.SCELETON_STATION_PREFIX + simElem.getName());
        }
    }

    /**
     * Creates the list for the class's simple name on first use and skips a ListObject that the
     * list already contains according to its equals.
     */
    private void addElement(SimElements simElem, Class clas, String listObjName) {
        ArrayList<ListObject> alist = listsTable.get(clas.getSimpleName());
        if (alist == null) {
            alist = new ArrayList<ListObject>();
            listsTable.put(clas.getSimpleName(), alist);
        }
        ListObject lo = new ListObject(listObjName, simElem);
        if (!alist.contains(lo)) {
            alist.add(lo);
        }
    }

    /**
     * With a single item string, Java picks this overload over the varargs one, so for example
     * addList("x", "a;b;$Y") adds a, b and the contents of list Y. A null name also raises
     * DuplicateNameExeption. The new list is stored before its items are added, so if
     * addItemsToList throws, the list stays in the table with whatever items were accepted.
     */
    public ArrayList<ListObject> addList(String listName, String items) throws DuplicateNameExeption, ElementsExistExeptions {
        ArrayList<ListObject> result = null;
        if (listName != null && !listsTable.containsKey(listName)) {
            listsTable.put(listName, new ArrayList<ListObject>());
            if ((items != null) && (items.length() > 0)) {
                this.addItemsToList(listName, items.split(";"));
            }
            result = getListTable().get(listName);
        } else {
            throw new DuplicateNameExeption("List name \"" + listName + "\" already takken.");
        }
        return result;
    }
    
    /**
     * Same flow for items already split; callers that rebuild a list remove its name first so this
     * does not throw for a taken name.
     */
    public ArrayList<ListObject> addList(String listName, String... items) throws DuplicateNameExeption, ElementsExistExeptions {
        ArrayList<ListObject> result = null;
        if (listName != null && !listsTable.containsKey(listName)) {
            listsTable.put(listName, new ArrayList<ListObject>());
            if ((items != null) && (items.length > 0)) {
                this.addItemsToList(listName, items);
            }
            result = getListTable().get(listName);
        } else {
            throw new DuplicateNameExeption("List name \"" + listName + "\" already takken.");
        }
        return result;
    }

    /**
     * Default lists are skipped silently. A missing name does not stop the loop: removing A and B
     * where only A exists removes A, then throws naming B.
     */
    public void removeLists(Object... listsToRemove) throws Exception {
        if (listsToRemove == null || listsToRemove.length == 0) {
            return;
        }
        String errorLists = null;
        Boolean exeptionRaising = false;
        for (Object listName : listsToRemove) {
            if (!this.isDefaultList(listName.toString())) {
                if (listsTable.containsKey(listName.toString())) {
                    listsTable.remove(listName.toString());
                } else {
                    errorLists = errorLists == null ? listName.toString() : errorLists + ", " + listName.toString();
                    exeptionRaising = true;
                }
            }
        }
        if (exeptionRaising) {
            throw new NotFoundListExeption("Some lists were not found in records : " + errorLists);
        }
    }

    /**
     * Returns null without throwing when the list is absent or no items are given. Every item is
     * tried even after a failure, so accepted items stay added when the HTML-formatted exception
     * is finally thrown.
     */
    public ArrayList<ListObject> addItemsToList(String listName, String... items) throws ElementsExistExeptions {
        String existingItems = null;
        String notExistingList = null;
        String resExpMsg = null;
        String tmpNewLine = "";
        Boolean exeptionRaising = false;
        if (listsTable.containsKey(listName) && (items != null) && (items.length > 0)) {
            ArrayList<ListObject> arrList = listsTable.get(listName);
            for (String item : items) {
                if (itemIsListType(item)) {
                    try {
                        // The leading $ is stripped to get the source list name; duplicates found
                        // while merging arrive as one exception whose message is appended to the
                        // duplicate text.
                        uniteList(listName, item.substring(1));
                    } catch (NotFoundListExeption ex) {
                        notExistingList = notExistingList == null ? ex.getMessage() : notExistingList + ", " + ex.getMessage();
                        exeptionRaising = true;
                    } catch (ElementsExistExeptions ex) {
                        existingItems = existingItems == null ? ex.getMessage() : existingItems + ", " + ex.getMessage();
                        exeptionRaising = true;
                    }
                } else {
                    ListObject lo = new ListObject(item);
                    if (!arrList.contains(lo)) {
                        arrList.add(lo);
                    } else {
                        // Starts a new paragraph once the text since the last <P> exceeds 50
                        // characters; with no <P> yet, lastIndexOf gives -1, so a 50-character
                        // string counts as 51 and the next item starts a new line.
                        if (existingItems != null && ((existingItems.length() - existingItems.lastIndexOf("<P>")) > 50)) {
                            tmpNewLine = "</P><P>";
                        } else {
                            tmpNewLine = "";
                        }
                        existingItems = existingItems == null ? lo.toString() : existingItems + ", " + tmpNewLine + lo.toString();
                        exeptionRaising = true;
                    }
                }
            }
            if (exeptionRaising) {
                resExpMsg = "<html>";
                resExpMsg += notExistingList != null ? "<P>Some lists were not found in records.</P>" + "<P>list : " + notExistingList + "</P>" : "";
                resExpMsg += existingItems != null ? "<P>Some items were alraedy in list.</P>" + "<P>items : " + existingItems + "</P>"
                        + "<P>(duplicity not allowed)</P>" : "";
                throw new ElementsExistExeptions(resExpMsg);
            }
            return arrList;
        }
        return null;
    }

    private boolean itemIsListType(String item) {
        return item.startsWith("$");
    }

    /**
     * Appends each source item to the final list unless it is already present, so the same
     * ListObject instances end up shared by both lists. An absent source list leaves everything
     * unchanged. A list merged into itself adds nothing, since every item is already present, and
     * reports all of them as duplicates.
     */
    private void uniteList(String finalListName, String sourceListName) throws NotFoundListExeption, ElementsExistExeptions {
        ArrayList<ListObject> finalList = listsTable.get(finalListName);
        ArrayList<ListObject> sourceList = listsTable.get(sourceListName);
        String existingItems = null;
        String tmpNewLine = "";
        Boolean exeptionRaising = false;
        if (sourceList != null) {
            if (finalList == null) {
                return;
            }
            for (ListObject lo : sourceList) {
                if (!finalList.contains(lo)) {
                    finalList.add(lo);
                } else {
                    if (existingItems != null && ((existingItems.length() - existingItems.lastIndexOf("<P>")) > 50)) {
                        tmpNewLine = "</P><P>";
                    } else {
                        tmpNewLine = "";
                    }
                    existingItems = existingItems == null ? lo.toString() : existingItems + ", " + tmpNewLine + lo.toString();
                    exeptionRaising = true;
                }
            }
            if (exeptionRaising) {
                throw new ElementsExistExeptions(existingItems);
            }
        }
    }

    /**
     * Removal matches by equals; an unknown list name is ignored, while a known list from which
     * nothing was removed raises NotFoundListExeption.
     */
    public void removeItemsFromList(String listName, Object... listsToRemove) throws NotFoundListExeption {
        if (listsTable.containsKey(listName)) {
            if (!listsTable.get(listName).removeAll(Arrays.asList(listsToRemove))) {
                throw new NotFoundListExeption("Defined list doesn't exist.");
            }
        }
    }

    public Hashtable<String, ArrayList<ListObject>> getListTable() {
        return listsTable;
    }

    public ArrayList<ListObject> getListByName(String name) throws NotFoundListExeption {
        ArrayList<ListObject> resultlist;
        if (name != null && (resultlist = listsTable.get(name)) != null) {
            return resultlist;
        }
        throw new NotFoundListExeption("List with name " + name + " was not founded");
    }

    /**
     * The null check runs before the stored Boolean is unboxed, so names never marked return false
     * instead of failing.
     */
    public boolean isDefaultList(String name) {
        Boolean result = false;
        if (name != null && (result = defaultLists.get(name)) != null) {
            return result;
        }
        return false;
    }

    public VelocityCore getVelocityCore() {
        return velocityCore;
    }

    /**
     * Requires setGenChooser to have been called with a chooser whose items implement LangPanelI;
     * a null or empty name from that panel becomes the default module name.
     */
    public String getModulName() {
        String tmp= ((LangPanelI) genChooser.getSelectedItem()).getModulname();
        return tmp==null || tmp.length() == 0 ? GlobalVariable.MODULE_NAME  : tmp;
    }

    public boolean isSimulatorDataLoaded() {
        return simulatorDataLoaded;
    }

    public void setListManagerPanel(ListManagerPanel lmp) {
        this.lmp = lmp;
    }

    public void setGenChooser(JComboBox genChooser) {
        this.genChooser = genChooser;
    }

    /**
     * A missing directory is created with mkdir, which makes only the last path level; if that
     * fails, the default output path is created and returned. An existing or empty path is
     * returned as typed.
     */
    public String getOutputPath() {
        if (outputPath.getText() != null && outputPath.getText().length() != 0) {
            File file = new File(outputPath.getText());
            if (!file.exists()) {
                if (!file.mkdir()) {
                    // fall back to the default output directory
                    file = new File(GlobalVariable.GEN_OUTPUT_PATH);
                    if (!file.exists()) file.mkdir();
                    return GlobalVariable.GEN_OUTPUT_PATH;
                }
            }
        }
        return outputPath.getText();
    }

    public String getProjectName() {
        return projectName.getText();
    }

    public void setOutputPath(JTextField outputPath) {
        this.outputPath = outputPath;
    }

    public void setProjectDir(JTextField outputName) {
        this.projectName = outputName;
    }

    public void refreshListPicker() {
        lmp.reloadListsPicker();
    }

    /**
     * For TD connections the signal-and-entry list is rebuilt on every call: its old copy is
     * removed first so addList accepts the name, and on any failure the partial list is removed,
     * the user is notified and null is returned. For OR connections the stored signal list is
     * returned directly.
     */
    public ArrayList getSignalsList() {
        if (connectionType == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
            String listName = GlobalVariable.NEW_SIG_ENT_LIST_NAME;
            getListTable().remove(listName);
            try {
                ArrayList result;
                if (Core.getInstance().getConnectionType() == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
                    result = addList(listName, "$" + TDSignalElement.class.getSimpleName(), "$" + TDEntryElement.class.getSimpleName());
                } else {
                    result = addList(listName, "$" + TDSignalElement.class.getSimpleName(), "$" + TDEntryElement.class.getSimpleName());
                }
                // The list manager panel must have been set through setListManagerPanel before
                // this runs.
                refreshListPicker();
                return result;
            } catch (Exception ex) {
                getListTable().remove(listName);
                GUI.getInstance().getLoger().notifyMassage("Action cant by performed because : " + ex.getMessage(), 1);
                return null;
            }
        }else {
        return getList(listsTable, ORSignalElement.class.getSimpleName());
        }
    }

    public ArrayList getOnlySignalList() {
        if (connectionType == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
            return getList(listsTable, TDSignalElement.class.getSimpleName());
        } else {
            return getList(listsTable, ORSignalElement.class.getSimpleName());
        }
    }
    
    public ArrayList getOnlyEntryList() {
        if (connectionType == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
            return getList(listsTable, TDEntryElement.class.getSimpleName());
        }
        // OR connections have no entry list here, so a fresh empty list is returned.
        return new ArrayList();
    }
    
    public ArrayList getSwitchesList() {
        if (connectionType == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
            return getList(listsTable, TDSwitchElement.class.getSimpleName());
        } else {
            return getList(listsTable, ORSwitchElement.class.getSimpleName());
        }
    }

    public ArrayList getStationsList() {
        if (connectionType == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
            return getList(listsTable, TDStationElement.class.getSimpleName());
        } else {
            return getList(listsTable, ORStationElement.class.getSimpleName());
        }
    }

    public ArrayList getTrainsList() {
        if (connectionType == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
            return getList(listsTable, TDTrain.class.getSimpleName());
        } else {
            return getList(listsTable, ORTrain.class.getSimpleName());
        }
    }

    /**
     * A missing key yields a new empty list that is not stored, so items added to it never reach
     * the table.
     */
    private ArrayList getList(Hashtable table, String key) {
        ArrayList retVal = (ArrayList) table.get(key);
        if (retVal == null) {
            retVal = new ArrayList();
        }
        return retVal;
    }

    public ArrayList getSectionsList() {
        return getList(listsTable, TrackSection.class.getSimpleName());
    }

    /**
     * Unlike the typed getters, these return null when initStateList has not run.
     */
    public ArrayList getPropSignalsList() {
        return listsTable.get(GlobalVariable.LIST_PROP_SIGNAL_NAME);
    }
    
    public ArrayList getPropSwitchesList() {
        return listsTable.get(GlobalVariable.LIST_PROP_SWITCH_NAME);
    }
    
    public ArrayList getPropSectionsList() {
        return listsTable.get(GlobalVariable.LIST_PROP_SECTION_NAME);
    }
    
    /**
     * Rebuilds the all-elements list the same way as getSignalsList: TD merges signals, entries
     * and switches, while OR merges signals and switches. An item equal to one from an earlier
     * list makes addList throw, and the method then returns null.
     */
    public ArrayList getAllElemsList() {
        String listName = GlobalVariable.NEW_ALL_ELEMS_LIST_NAME;
        getListTable().remove(listName);
        try {
            ArrayList result = null;
            if (connectionType == ConnectionSource.CONNECTION_TYPE.TD_SIM) {
                result = addList(listName, "$" + TDSignalElement.class.getSimpleName(), "$" + TDEntryElement.class.getSimpleName(), "$" + TDSwitchElement.class.getSimpleName());
            } else {
                result = addList(listName, "$" + ORSignalElement.class.getSimpleName(), "$" + ORSwitchElement.class.getSimpleName());
            }
            refreshListPicker();
            return result;
        } catch (Exception ex) {
            getListTable().remove(listName);
            GUI.getInstance().getLoger().notifyMassage("Action cant by performed because : " + ex.getMessage(), 1);
            return null;
        }
    }

    /**
     * Creates one directory level, the project name under the output path, or under the default
     * output path when that is empty, ignoring mkdir's result; output "out" with an empty project
     * name gives out, a separator and the default project name.
     */
    public File initSaveDictionary() {
        String outputPath = getOutputPath();
        String projectName = getProjectName().length() == 0 ? GlobalVariable.GEN_DEFAULT_NAME : getProjectName();
        File result = null;
        if (outputPath == null || outputPath.length() == 0) {
            result = new File(GlobalVariable.GEN_OUTPUT_PATH + File.separator + projectName);
            if (!result.exists()) {
                result.mkdir();
            }
        } else {
            result = new File(outputPath + File.separator + projectName);
            if (!result.exists()) {
                result.mkdir();
            }
        }
        return result;
    }
}
