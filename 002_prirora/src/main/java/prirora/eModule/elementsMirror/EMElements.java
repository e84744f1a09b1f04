/*
 * Abstract base for eModule mirrors of simulation elements. Name, number, equality and hash all
 * come from the wrapped SimElements, and getter calls are passed to an EMESMethod set by
 * setGetterMethod. Subclasses supply the shortcut and the state handling. compareTo orders mirrors
 * first by kind and then by number.
 */
package prirora.eModule.elementsMirror;

import java.util.Hashtable;

import prirora.core.simElements.SimElements;
import prirora.eModule.EM_Config;

public abstract class EMElements implements EMESInterface, Comparable<EMElements>{

    /**
     * Table of the module's mirrors keyed by simulation element, shared with the creator of this
     * mirror.
     */
    protected Hashtable<SimElements, EMESInterface> moduleTable;
    protected SimElements elem;
    protected EM_Config config;
    /**
     * Null until setGetterMethod is called.
     */
    protected EMESMethod getterMethod;

    /**
     * Create mirror of given {@code elem} for eModule.
     *
     * @param elem element mirrored to eModule
     * @param config configuration of the element
     * @param moduleTable table of mirrored elements of the module
     */
    public EMElements(SimElements elem, EM_Config config, Hashtable<SimElements, EMESInterface> moduleTable) {
        this.elem = elem;
        this.moduleTable = moduleTable;
        this.config = config;
    }

    public SimElements getSimElem() {
        return elem;
    }

    @Override
    public String getName() {
        return getSimElem().getName();
    }

    @Override
    public String toString() {
        return getSimElem().getName();
    }

    public int getNumber() {
        return getSimElem().getNumber();
    }

    /**
     * Return one letter shortcut of the element.
     */
    public abstract String getShortcut();

    @Override
    public boolean equals(Object obj) {
        // Two mirrors are equal when their wrapped simulation elements are equal, whatever the
        // mirror subclass; hashCode also uses only elem, so the two agree.
        if (obj instanceof EMElements) {
            EMElements eme = (EMElements) obj;
            if (getSimElem().equals(eme.getSimElem())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 37 * hash + (this.elem != null ? this.elem.hashCode() : 0);
        return hash;
    }

    @Override
    public void setGetterMethod(EMESMethod method) {
        this.getterMethod = method;
    }

    @Override
    public Object invokeGetterMethod(Object instance) {
        // Without a getter method the result is null.
        if (getterMethod != null) {
            return getterMethod.invokeGetterMethod(instance);
        }

        return null;
    }

    @Override
    public int compareTo(EMElements emme) {
        // Kind order is entry, then switch, then signal, with end last; a kind difference decides
        // before numbers, so an entry numbered 5 still sorts before a switch numbered 1.
        if (emme instanceof EMSignalElement && this instanceof EMEntryElement) {
            return -1;
        } else if (emme instanceof EMSignalElement && this instanceof EMSwitchElement) {
            return -1;
        } else if (emme instanceof EMSwitchElement && this instanceof EMSignalElement) {
            return 1;
        } else if (emme instanceof EMSwitchElement && this instanceof EMEntryElement) {
            return -1;
        } else if (emme instanceof EMEntryElement && this instanceof EMSignalElement) {
            return 1;
        } else if (emme instanceof EMEntryElement && this instanceof EMSwitchElement) {
            return 1;
        } else if ((emme instanceof EMEndElement) != (this instanceof EMEndElement)) {
            // end mirrors sort after every other kind
            return this instanceof EMEndElement ? 1 : -1;
        }

        // Numbers are read only after the kind checks, and are used only for two mirrors of the
        // same kind.
        int emeNumber = emme.getSimElem().getNumber();
        int number = this.getSimElem().getNumber();

        // Within one kind, elements sort by number, and equal numbers give 0. Pairs involving any
        // other kind compare as 0.
        if ((emme instanceof EMSignalElement && this instanceof EMSignalElement)
                || (emme instanceof EMSwitchElement && this instanceof EMSwitchElement)
                || (emme instanceof EMEntryElement && this instanceof EMEntryElement)
                || (emme instanceof EMEndElement && this instanceof EMEndElement)) {
            if (number < emeNumber) {
                return -1;
            }
            return number == emeNumber ? 0 : 1;
        }

        return 0;
    }

}
