/*
 * Lets the user browse and edit the named lists held by the shared GeneratorViewObject: a combo
 * box picks a list and a JList shows its ListObject items. Each picker entry pairs the list's key
 * with a readable label taken from keyNameMap, and picking an entry loads that list's items from
 * gvo. The add-list, remove-lists, add-items and remove-items buttons open dialogs or edit gvo
 * directly, then refresh the picker or the item list from gvo. Default lists are read-only here,
 * and the picker always shows the keys gvo currently holds.
 */
package prirora.gui.panels.bGeneratorView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import prirora.core.secion.TrackSection;
import prirora.core.simElements.simOR.ORSignalElement;
import prirora.core.simElements.simOR.ORStationElement;
import prirora.core.simElements.simOR.ORSwitchElement;
import prirora.core.simElements.simOR.ORTrain;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDStationElement;
import prirora.core.simElements.simTD.TDSwitchElement;
import prirora.core.simElements.simTD.TDTrain;
import prirora.gui.ElementListCellRenderer;
import prirora.gui.GUI;
import prirora.gui.panels.bGeneratorView.exeptions.NotFoundListExeption;
import prirora.gui.panels.bGeneratorView.listManagerDialogs.AddItemsDialog;
import prirora.gui.panels.bGeneratorView.listManagerDialogs.AddListDialog;
import prirora.gui.panels.bGeneratorView.listManagerDialogs.RemoveListsDialog;

public class ListManagerPanel extends JPanel {
    
    /**
     * Maps a simple class name, used as a list key, to the label shown in the picker; keys not in
     * the map are shown as they are.
     */
    private HashMap<String, String> keyNameMap = new HashMap<String, String>();
    
    private GeneratorViewObject gvo;
    
    //buttons
    private JButton addListButton;
    private JButton removeListButton;
    private JButton addItemButton;
    private JButton removeItemButton;
    
    private JPanel bottomPanel;
    
    private JComboBox listPicker;
    private DefaultComboBoxModel dCBmodel;
    private JScrollPane listScrollPane;
    private JList list;
    private DefaultListModel dLModel;
        
    /**
     * The label map is filled here, before init, and is later read by remapListNames.
     */
    public ListManagerPanel(GeneratorViewObject gvo){
        this.gvo = gvo;
        keyNameMap.put(TDEntryElement.class.getSimpleName(), "Entry points (TD)");
        keyNameMap.put(TDSignalElement.class.getSimpleName(), "Signals (TD)");
        keyNameMap.put(TDSwitchElement.class.getSimpleName(), "Switches (TD)");
        keyNameMap.put(TDStationElement.class.getSimpleName(), "Stations (TD)");
        keyNameMap.put(TDTrain.class.getSimpleName(), "Trains (TD)");
        
        keyNameMap.put(TrackSection.class.getSimpleName(), "Sections");
        
        keyNameMap.put(ORSignalElement.class.getSimpleName(), "Signals (OR)");
        keyNameMap.put(ORSwitchElement.class.getSimpleName(), "Switches (OR)");
        keyNameMap.put(ORStationElement.class.getSimpleName(), "Stations (OR)");
        keyNameMap.put(ORTrain.class.getSimpleName(), "Trains (OR)");
        init();
    }
    
    public void reloadListsPicker(){
        //reload data from gvo
        
        Object selObj = listPicker.getSelectedItem();
        
        dCBmodel.removeAllElements();
        // Collections.list copies the enumeration into a list, so the picker order follows the
        // order of the keys that gvo returns.
        List<String> tmpList = Collections.list(gvo.getSortedLists().keys());
        
        for (String name : tmpList){
            // The first element added to the empty model becomes selected, which fires the
            // picker's listener and loads that list's items.
            dCBmodel.addElement(remapListNames(name));
        }
        
        // JBoxObject compares by key, so the old selection is found again among the new objects;
        // if its list is gone, the first list stays selected.
        if (selObj != null) listPicker.setSelectedItem(selObj);
        listPicker.repaint();
    }
    
    private JBoxObject remapListNames(String className){
        // Example: the key "TDSignalElement" is shown as "Signals (TD)", while an unknown key
        // "myList" is shown as "myList".
        if (keyNameMap.containsKey(className)) return new JBoxObject(className, keyNameMap.get(className));
        
        return new JBoxObject(className, className);
    }
    
    public void initPicker(){
        
    }
    
    private void setComboBoxListoner(){
        listPicker.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent event) {
                // A change of selection fires DESELECTED for the old item and SELECTED for the new
                // one; reacting only to SELECTED loads the data once.
                if(event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                    JBoxObject item = (JBoxObject)event.getItem();
                    loadListData(item.className);
                }
            }
        });
    }
    
    
    private void init(){
        setLayout(new BorderLayout(2, 2));
        setBorder(BorderFactory.createTitledBorder(null, "Values overview", TitledBorder.CENTER, TitledBorder.TOP));          
        // All four size values are set to 215x400, so the enclosing layout can neither stretch nor
        // shrink this panel.
        setSize(215, 400);
        setPreferredSize(new Dimension(215, 400));
        setMinimumSize(new Dimension(215, 400));
        setMaximumSize(new Dimension(215, 400));
                
        listPicker = new JComboBox();
        list = new JList();
            
        listScrollPane = new JScrollPane(list);
        
        //bottom panel
        bottomPanel = new JPanel(new GridLayout(2,2, 5, 5));
        
        addListButton = new JButton(new AbstractAction("Add list") {

            @Override
            public void actionPerformed(ActionEvent e) {
                //add list
                AddListDialog dialog = new AddListDialog(dCBmodel, gvo);
                // The result is read right after setVisible, so this code needs the dialog to be
                // closed by then, as a modal dialog would be.
                dialog.setVisible(true);
                //now the list must me reloaded at picker
                if (dialog.getAddedListName() != null){
                    //the new list is added 
                    //reload data from gvo for picker
                    reloadListsPicker();
                    listPicker.repaint();
                    // remapListNames builds a new object with the same key, which equals the entry
                    // in the reloaded model, so the new list is selected and shown.
                    listPicker.setSelectedItem(remapListNames(dialog.getAddedListName()));
                }
                
            }
        });
        
        removeListButton = new JButton(new AbstractAction("Remove lists"){

            @Override
            public void actionPerformed(ActionEvent e) {
                // With an empty picker there is nothing to remove, so the dialog is not opened at
                // all.
                if(listPicker.getItemCount() == 0){
                    GUI.getInstance().getLoger().notifyMassage("No list for removing.", 1);
                    return;
                }
                
                // The selection is saved before the dialog, so it can be restored after the reload
                // if that list still exists.
                Object o = listPicker.getSelectedItem();
                RemoveListsDialog rLDialog = new RemoveListsDialog(dCBmodel, gvo);
                rLDialog.setVisible(true);
                
                reloadListsPicker();
                listPicker.setSelectedItem(o);
                
                // The reload selects the first remaining list when any are left, so the selection
                // is null only when every list was removed; the stale items are then cleared.
                if(listPicker.getSelectedItem() == null) {
                    dLModel.clear();
                    list.revalidate();
                }
                
            }
        });
        
        addItemButton = new JButton(new AbstractAction("Add items") {

            @Override
            public void actionPerformed(ActionEvent e) {
                Object o = listPicker.getSelectedItem();
                //check if is something 
                if (o == null){
                    GUI.getInstance().getLoger().notifyMassage("You must first choose list.", 1);
                    return;
                }
                //check if the list is not default list
                if (gvo.isDefaultList(((JBoxObject) o).className)) {
                    GUI.getInstance().getLoger().notifyMassage("Default list can't by modified.", 1);
                    return;
                }
                
                AddItemsDialog aIDialog = new AddItemsDialog(dCBmodel, ((JBoxObject) o).className, gvo);
                aIDialog.setVisible(true);
                //load data, refresh
                loadListData(((JBoxObject) o).className);
            }
        });
        
        removeItemButton = new JButton(new AbstractAction("Remove items") {

            @Override
            public void actionPerformed(ActionEvent e) {
                //remove the selected items from the list
                Object o = listPicker.getSelectedItem();
                //check if is something 
                if (o == null){
                    GUI.getInstance().getLoger().notifyMassage("You must first choose list.", 1);
                    return;
                }
                
                //check if the list is not default list
                if (gvo.isDefaultList(((JBoxObject) o).className)) {
                    GUI.getInstance().getLoger().notifyMassage("Default list can't by modified.", 1);
                    return;
                }
                
                // The selected ListObject values are passed to gvo as they are; with nothing
                // selected the action ends without asking.
                Object [] arrayObj = list.getSelectedValues();
                //check select is not empty
                if(arrayObj == null || arrayObj.length == 0) return;
                
                try{
                    //dilog for confirmation
                    int result = JOptionPane.showConfirmDialog(GUI.getInstance(), "Remove selected items?", "Remove items", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                    // Items are removed only after the user confirms; any exception from the
                    // removal is shown as a message, and the list is reloaded either way.
                    if (result == JOptionPane.YES_OPTION){
                        //remove all selected items from the list
                        gvo.removeItemsFromList(((JBoxObject) o).className, arrayObj);
                        
                    }
                }catch(Exception ex){
                    GUI.getInstance().getLoger().notifyMassage(ex.getMessage(), 2);
                }
                //reload data
                loadListData(((JBoxObject) o).className);
            }
        });
        
        bottomPanel.add(addListButton);
        bottomPanel.add(removeListButton);
        bottomPanel.add(addItemButton);
        bottomPanel.add(removeItemButton);
                
        add(listPicker, BorderLayout.NORTH);
        add(listScrollPane, BorderLayout.CENTER); 
        add(bottomPanel, BorderLayout.SOUTH);
        
        //hide the bottom panel
        bottomPanel.setVisible(false);
        
        //set appareance of list
        dLModel = new DefaultListModel();
        // Both models are created at the end of init, after the button actions, which only read
        // the fields when they run.
        list.setModel(dLModel);
        list.setCellRenderer(new ElementListCellRenderer());
        
        //set appareance of item picker
        dCBmodel = new DefaultComboBoxModel();
        // The item listener is added after setModel, so installing the empty model fires no load.
        listPicker.setModel(dCBmodel);
        //add item listener for picker
        setComboBoxListoner();
    }

    /**
     * Change data in list shown at JList
     * @param name 
     */
    private void loadListData(String name) {
        //reset the list data and load new data but only from gvo      
        dLModel.clear();
        // The items are cleared first, so a null name, a missing list or a lookup error all leave
        // the JList empty.
        try {
            ArrayList<ListObject> tmpList;
            if (name != null && (tmpList = gvo.getListByName(name)) != null) {
                for (ListObject elem : tmpList) dLModel.addElement(elem);
            }
        } catch (NotFoundListExeption ex) {
            GUI.getInstance().getLoger().notifyMassage(ex.getMessage(), 2);
        }
        list.revalidate();
    }
    
    /**
     * Data class for ComboBox.
     */
    public class JBoxObject {
        
        /**
         * Key of the list in gvo; it is what is passed to gvo and the dialogs.
         */
        String className;
        /**
         * Label shown in the picker through toString.
         */
        String newName;

        public JBoxObject(String className, String newName) {
            this.className = className;
            this.newName = newName;
        }

        @Override
        public String toString() {
            return newName;
        }

        // the picker finds a reloaded list again by its key
        @Override
        public boolean equals(Object obj) {
            // Only the key counts, so two entries with the same key and different labels are
            // equal; a null or non-JBoxObject argument gives false.
            return obj instanceof JBoxObject && className.equals(((JBoxObject) obj).className);
        }

        @Override
        public int hashCode() {
            // Hashes only the key, matching equals.
            return className.hashCode();
        }
    }
}
