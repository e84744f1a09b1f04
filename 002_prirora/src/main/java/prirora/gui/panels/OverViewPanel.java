/*
 * Shows two side-by-side lists, elements and sections, both drawn by ElementListCellRenderer. fill
 * reads Core on the calling thread. It takes the elements from the name table in sorted order and
 * the sections from the section list. Each becomes an OverViewListObject whose second object is
 * the module's mirror, or null. loadListsModel fills the rows with mirrors and clearModulList
 * fills them without. refreshListsModel only repaints, so the renderer reads each object's current
 * state; clearAll empties both models.
 */
package prirora.gui.panels;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import prirora.core.Core;
import prirora.core.secion.TrackSection;
import prirora.core.simElements.SimElements;
import prirora.eModule.elementsMirror.EMMicroSection;
import prirora.gui.ElementListCellRenderer;

/**
 * The Overview tab: the track elements and the sections of the loaded track, each with its state
 * in the simulator and, when a module is loaded, in the module.
 */
public class OverViewPanel extends JPanel {

    /**
     * After construction, these models are only changed inside invokeLater tasks, on the event
     * thread.
     */
    private DefaultListModel elemModel = new DefaultListModel();
    private DefaultListModel sectionModel = new DefaultListModel();
    private JList elemList = new JList(elemModel);
    private JList sectionList = new JList(sectionModel);

    public OverViewPanel() {
        setLayout(new GridLayout(1, 2, 2, 2));
        elemList.setCellRenderer(new ElementListCellRenderer());
        sectionList.setCellRenderer(new ElementListCellRenderer());
        JScrollPane elemPane = new JScrollPane(elemList);
        elemPane.setBorder(BorderFactory.createTitledBorder("Elements"));
        JScrollPane sectionPane = new JScrollPane(sectionList);
        sectionPane.setBorder(BorderFactory.createTitledBorder("Sections"));
        add(elemPane);
        add(sectionPane);
    }

    /**
     * Rebuilds both lists from Core, pairing each element and section with the module's mirror.
     */
    public void loadListsModel() {
        fill(true);
    }

    /**
     * Rebuilds both lists without the module side.
     */
    public void clearModulList() {
        fill(false);
    }

    /**
     * Repaints without rebuilding: the rows keep the same objects, so a changed state appears
     * without a new fill.
     */
    public void refreshListsModel() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                elemList.repaint();
                sectionList.repaint();
            }
        });
    }

    public void clearAll() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                elemModel.clear();
                sectionModel.clear();
            }
        });
    }

    /**
     * Both row lists are built fully before one event-thread task swaps them in. When withModul is
     * false, both tables stay null, so every row's second object is null.
     */
    private void fill(final boolean withModul) {
        final ArrayList<OverViewListObject> elems = new ArrayList<OverViewListObject>();
        final ArrayList<OverViewListObject> sections = new ArrayList<OverViewListObject>();
        Hashtable modElems = withModul ? Core.getInstance().getModElemTable() : null;
        Hashtable modSections = withModul ? Core.getInstance().getModSectionTable() : null;

        // Sorting a copy of the table's values, by SimElements' natural order, leaves Core's name
        // table untouched.
        ArrayList<SimElements> names = new ArrayList<SimElements>(Core.getInstance().getNameTable().values());
        Collections.sort(names);
        for (SimElements elem : names) {
            // The module's element table is looked up with the SimElements object itself as the
            // key.
            elems.add(new OverViewListObject(elem, modElems == null ? null : modElems.get(elem)));
        }
        // The loop runs over a copy of the section list, not the list Core returns.
        for (TrackSection section : new ArrayList<TrackSection>(Core.getInstance().getSectionList().getList())) {
            sections.add(new OverViewListObject(section, findModSection(modSections, section)));
        }

        // Clearing and refilling happen in one task, so the lists never show a mix of old and new
        // rows.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                elemModel.clear();
                sectionModel.clear();
                for (OverViewListObject o : elems) {
                    elemModel.addElement(o);
                }
                for (OverViewListObject o : sections) {
                    sectionModel.addElement(o);
                }
            }
        });
    }

    /**
     * Searches every mirror section for one whose getTrackSection is this exact object, compared
     * with ==, not equals. It returns the first match, or null when the table is null or nothing
     * matches. For n sections and m mirrors, fill makes up to n×m comparisons.
     */
    private EMMicroSection findModSection(Hashtable modSections, TrackSection section) {
        if (modSections != null) {
            for (Object ms : modSections.values()) {
                // Every value in the table is cast to EMMicroSection, so any other type throws
                // ClassCastException.
                if (((EMMicroSection) ms).getTrackSection() == section) {
                    return (EMMicroSection) ms;
                }
            }
        }
        return null;
    }
}
