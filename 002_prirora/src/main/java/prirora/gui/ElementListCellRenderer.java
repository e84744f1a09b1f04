/*
 * Renders rows of Swing lists of simulation elements: each call to getListCellRendererComponent
 * inspects the row value's type and builds a fresh panel with the element's text and one or two
 * state icons taken from the shared IconLoader. OverViewListObject rows either pair a simulator
 * element (object1) with a mirror element (object2) and show both states side by side, or show a
 * track section's occupancy; ListObject rows show one indented element. All the panels use the
 * same selection and alternating-stripe colouring, and any other value falls back to the default
 * label.
 */
package prirora.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import prirora.GlobalVariable;
import prirora.core.secion.TrackSection;
import prirora.core.simElements.SimElements;
import prirora.core.simElements.interfaces.ISignalElement;
import prirora.core.simElements.interfaces.IStationElement;
import prirora.core.simElements.interfaces.ISwitchElement;
import prirora.core.simElements.simOR.ORSignalElement;
import prirora.core.simElements.simOR.ORStationElement;
import prirora.core.simElements.simOR.ORSwitchElement;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDStationElement;
import prirora.core.simElements.simTD.TDSwitchElement;
import prirora.eModule.elementsMirror.EMEntryElement;
import prirora.eModule.elementsMirror.EMMicroSection;
import prirora.eModule.elementsMirror.EMSignalElement;
import prirora.eModule.elementsMirror.EMSwitchElement;
import prirora.gui.panels.OverViewListObject;
import prirora.gui.panels.bGeneratorView.ListObject;

public class ElementListCellRenderer extends DefaultListCellRenderer {

    /**
     * The superclass is called first, so the returned JLabel already has the value's text and the
     * list's selection colours; that label is returned unchanged for EMMicroSection values and for
     * any unrecognized type, while the other branches discard it and return a newly built panel.
     */
    @Override
    public synchronized Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {

        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);

        // The TrackSection test must come before the plain OverViewListObject test, otherwise
        // section rows would be routed to elemListsPanel instead of the occupancy layout.
        if ((value instanceof OverViewListObject) && ((((OverViewListObject) value).getObject1() instanceof TrackSection))) {

            return sectionListPanel((OverViewListObject) value, index, isSelected);

        } else if ((value instanceof OverViewListObject)) {

            return elemListsPanel((OverViewListObject) value, index, isSelected);

        } else if ((value instanceof EMMicroSection)) {

            return label;

        } else if ((value instanceof ListObject)) {

            return listsObjectPanel((ListObject) value, index, isSelected);
        }

        return label;

    }

    /**
     * Builds a row with object1's text on the left and two icons on the right: the first shows
     * object1's simulator state, the second shows object2's mirror state via isPositiveState. Each
     * typed local holds the object only when it matches that class and is null otherwise, so each
     * if/else chain below sets at most one icon per label; an unmatched object leaves its label
     * without an icon.
     */
    private JPanel elemListsPanel(OverViewListObject value, int index, boolean isSelected) {

        JPanel panel = new JPanel(new BorderLayout());
        // One row with an 8-pixel horizontal gap keeps the two icons apart.
        JPanel subpanel = new JPanel(new GridLayout(1, 2, 8, 0));
        JLabel textLabel = new JLabel();
        JLabel icon1Label = new JLabel();
        JLabel icon2Label = new JLabel();

        TDSignalElement sigTD = value.getObject1() instanceof TDSignalElement ? (TDSignalElement) value.getObject1() : null;
        TDSwitchElement swchTD = value.getObject1() instanceof TDSwitchElement ? (TDSwitchElement) value.getObject1() : null;
        TDEntryElement entTD = value.getObject1() instanceof TDEntryElement ? (TDEntryElement) value.getObject1() : null;
        TDStationElement staTD = value.getObject1() instanceof TDStationElement ? (TDStationElement) value.getObject1() : null;
        ORSignalElement sigOR = value.getObject1() instanceof ORSignalElement ? (ORSignalElement) value.getObject1() : null;
        ORSwitchElement swchOR = value.getObject1() instanceof ORSwitchElement ? (ORSwitchElement) value.getObject1() : null;
        ORStationElement staOR = value.getObject1() instanceof ORStationElement ? (ORStationElement) value.getObject1() : null;

        EMSignalElement emsig = value.getObject2() instanceof EMSignalElement ? (EMSignalElement) value.getObject2() : null;
        EMSwitchElement emswch = value.getObject2() instanceof EMSwitchElement ? (EMSwitchElement) value.getObject2() : null;
        EMEntryElement emsta = value.getObject2() instanceof EMEntryElement ? (EMEntryElement) value.getObject2() : null;

        // Each simulator state maps to the positive icon for exactly one state (GREEN, SWITCHED,
        // ALLOW or ALLOW_DEP); any other state value, including null, gets the negative icon.
        if (sigTD != null) {
            icon1Label.setIcon(sigTD.getState() == ISignalElement.STATE.GREEN
                    ? IconLoader.getInstance().greenIcon : IconLoader.getInstance().redIcon);
        } else if (swchTD != null) {
            icon1Label.setIcon(swchTD.getState() == ISwitchElement.STATE.SWITCHED
                    ? IconLoader.getInstance().switchOIcon : IconLoader.getInstance().switchCIcon);
        } else if (entTD != null) {
            icon1Label.setIcon(entTD.getState() == TDEntryElement.STATE.ALLOW
                    ? IconLoader.getInstance().entranceOpenIcon : IconLoader.getInstance().entranceCloseIcon);
        } else if (staTD != null) {
            icon1Label.setIcon(staTD.getState() == IStationElement.PERMITION_STATE.ALLOW_DEP
                    ? IconLoader.getInstance().stationOpenIcon : IconLoader.getInstance().stationCloseIcon);
        } else if (sigOR != null) {
            icon1Label.setIcon(sigOR.getState() == ISignalElement.STATE.GREEN
                    ? IconLoader.getInstance().greenIcon : IconLoader.getInstance().redIcon);
        } else if (swchOR != null) {
            icon1Label.setIcon(swchOR.getState() == ISwitchElement.STATE.SWITCHED
                    ? IconLoader.getInstance().switchOIcon : IconLoader.getInstance().switchCIcon);
        } else if (staOR != null) {
            icon1Label.setIcon(staOR.getState() == IStationElement.PERMITION_STATE.ALLOW_DEP
                    ? IconLoader.getInstance().stationOpenIcon : IconLoader.getInstance().stationCloseIcon);
        }

        // Mirror elements expose a boolean, so true picks the open or green icon and false picks
        // the closed or red one.
        if (emsig != null) {
            icon2Label.setIcon(emsig.isPositiveState()
                    ? IconLoader.getInstance().greenIcon : IconLoader.getInstance().redIcon);
        } else if (emswch != null) {
            icon2Label.setIcon(emswch.isPositiveState()
                    ? IconLoader.getInstance().switchOIcon : IconLoader.getInstance().switchCIcon);
        } else if (emsta != null) {
            icon2Label.setIcon(emsta.isPositiveState()
                    ? IconLoader.getInstance().entranceOpenIcon : IconLoader.getInstance().entranceCloseIcon);
        }

        // With SHOW_ALLIASIS on, the real name is appended only when it differs ignoring case:
        // name S1 with real name s1 shows S1, while S1 with real name Sig7 shows "S1   (Sig7)".
        // Otherwise, or for objects that are not SimElements, toString() supplies the text.
        if (value.getObject1() instanceof SimElements && GlobalVariable.SHOW_ALLIASIS) {
            SimElements val = (SimElements) value.getObject1();
            if (val.getName().equalsIgnoreCase(val.getRealName())) {
                textLabel.setText(val.getName());
            } else {
                textLabel.setText(val.getName() + "   (" + val.getRealName() + ")");
            }
        } else {
            textLabel.setText(value.getObject1().toString());
        }
        // Panel and subpanel both get the same background because a JPanel is opaque by default,
        // so the subpanel would otherwise paint its own colour behind the icons.
        if (isSelected) {
            textLabel.setForeground(Color.white);
            panel.setBackground(SystemColor.textHighlight);
            subpanel.setBackground(SystemColor.textHighlight);
        } else {
            textLabel.setForeground(Color.black);
            // Stripe rule: index 1 gives (1+1)%2 == 0 and gets listOddItemColor, while index 0
            // gives 1 and stays white, so every second row starting from the second is tinted.
            if ((index + 1) % 2 == 0) {
                panel.setBackground(IconLoader.getInstance().listOddItemColor);
                subpanel.setBackground(IconLoader.getInstance().listOddItemColor);
            } else {
                panel.setBackground(Color.WHITE);
                subpanel.setBackground(Color.WHITE);
            }

        }

        // Grid order is fixed: simulator state icon first, mirror state icon second.
        subpanel.add(icon1Label);
        subpanel.add(icon2Label);
        panel.add(textLabel, BorderLayout.WEST);
        panel.add(subpanel, BorderLayout.EAST);

        return panel;
    }

    /**
     * Builds a section row with the section name on the left and, when object2 is present, an
     * occupancy icon on the right (occupied when the EMMicroSection's positive state is true, free
     * otherwise); a null object2 leaves the row without an icon. object2 is cast directly, so it
     * must be an EMMicroSection whenever it is non-null.
     */
    private Component sectionListPanel(OverViewListObject lo, int index, boolean isSelected) {

        JPanel panel = new JPanel(new BorderLayout());
        JLabel textLabel = new JLabel();
        JLabel icon1Label = new JLabel();
        // This white default is replaced by the selection or stripe branch below.
        panel.setBackground(Color.WHITE);

        textLabel.setText(((TrackSection) lo.getObject1()).getSectionName());
        if (lo.getObject2() != null) {
            if (((EMMicroSection) lo.getObject2()).isPositiveState()) {
                icon1Label.setIcon(IconLoader.getInstance().occupy12Icon);
            } else {
                icon1Label.setIcon(IconLoader.getInstance().free12Icon);
            }
        }

        // Same selection and stripe colouring as elemListsPanel, applied to the single panel
        // because this layout has no subpanel.
        if (isSelected) {
            textLabel.setForeground(Color.white);
            panel.setBackground(SystemColor.textHighlight);
        } else {
            textLabel.setForeground(Color.black);
            if ((index + 1) % 2 == 0) {
                panel.setBackground(IconLoader.getInstance().listOddItemColor);
            } else {
                panel.setBackground(Color.WHITE);
            }
        }

        panel.add(textLabel, BorderLayout.WEST);
        panel.add(icon1Label, BorderLayout.EAST);

        return panel;
    }

    /**
     * Builds a row for a ListObject: the text comes from the ListObject itself and one icon shows
     * its wrapped element's simulator state, using the same type checks and state-to-icon rules as
     * elemListsPanel's first icon.
     */
    private JPanel listsObjectPanel(ListObject value, int index, boolean isSelected) {

        JPanel panel = new JPanel(new BorderLayout());
        // A 20-pixel left inset indents these rows relative to the other row layouts.
        panel.setBorder(new EmptyBorder(new Insets(0, 20, 0, 0)));
        // With a fixed row count, GridLayout derives its column count from the number of
        // components, so the single icon label added below fills the whole subpanel.
        JPanel subpanel = new JPanel(new GridLayout(1, 2, 8, 0));
        JLabel textLabel = new JLabel();
        JLabel icon1Label = new JLabel();

        TDSignalElement sigTD = value.getObject() instanceof TDSignalElement ? (TDSignalElement) value.getObject() : null;
        TDSwitchElement swchTD = value.getObject() instanceof TDSwitchElement ? (TDSwitchElement) value.getObject() : null;
        TDEntryElement entTD = value.getObject() instanceof TDEntryElement ? (TDEntryElement) value.getObject() : null;
        TDStationElement staTD = value.getObject() instanceof TDStationElement ? (TDStationElement) value.getObject() : null;
        ORSignalElement sigOR = value.getObject() instanceof ORSignalElement ? (ORSignalElement) value.getObject() : null;
        ORSwitchElement swchOR = value.getObject() instanceof ORSwitchElement ? (ORSwitchElement) value.getObject() : null;
        ORStationElement staOR = value.getObject() instanceof ORStationElement ? (ORStationElement) value.getObject() : null;

        if (sigTD != null) {
            icon1Label.setIcon(sigTD.getState() == ISignalElement.STATE.GREEN
                    ? IconLoader.getInstance().greenIcon : IconLoader.getInstance().redIcon);
        } else if (swchTD != null) {
            icon1Label.setIcon(swchTD.getState() == ISwitchElement.STATE.SWITCHED
                    ? IconLoader.getInstance().switchOIcon : IconLoader.getInstance().switchCIcon);
        } else if (entTD != null) {
            icon1Label.setIcon(entTD.getState() == TDEntryElement.STATE.ALLOW
                    ? IconLoader.getInstance().entranceOpenIcon : IconLoader.getInstance().entranceCloseIcon);
        } else if (staTD != null) {
            icon1Label.setIcon(staTD.getState() == IStationElement.PERMITION_STATE.ALLOW_DEP
                    ? IconLoader.getInstance().stationOpenIcon : IconLoader.getInstance().stationCloseIcon);
        } else if (sigOR != null) {
            icon1Label.setIcon(sigOR.getState() == ISignalElement.STATE.GREEN
                    ? IconLoader.getInstance().greenIcon : IconLoader.getInstance().redIcon);
        } else if (swchOR != null) {
            icon1Label.setIcon(swchOR.getState() == ISwitchElement.STATE.SWITCHED
                    ? IconLoader.getInstance().switchOIcon : IconLoader.getInstance().switchCIcon);
        } else if (staOR != null) {
            icon1Label.setIcon(staOR.getState() == IStationElement.PERMITION_STATE.ALLOW_DEP
                    ? IconLoader.getInstance().stationOpenIcon : IconLoader.getInstance().stationCloseIcon);
        }

        // Unlike elemListsPanel, the text comes from the ListObject wrapper rather than the
        // wrapped element, and there is no alias handling.
        textLabel.setText(value.toString());
        if (isSelected) {
            textLabel.setForeground(Color.white);
            panel.setBackground(SystemColor.textHighlight);
            subpanel.setBackground(SystemColor.textHighlight);
        } else {
            textLabel.setForeground(Color.black);
            if ((index + 1) % 2 == 0) {
                panel.setBackground(IconLoader.getInstance().listOddItemColor);
                subpanel.setBackground(IconLoader.getInstance().listOddItemColor);
            } else {
                panel.setBackground(Color.WHITE);
                subpanel.setBackground(Color.WHITE);
            }
        }

        subpanel.add(icon1Label);
        panel.add(textLabel, BorderLayout.WEST);
        panel.add(subpanel, BorderLayout.EAST);

        return panel;
    }

}
