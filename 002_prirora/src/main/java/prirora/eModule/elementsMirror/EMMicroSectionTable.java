/*
 * Keeps micro sections in a registry keyed by an integer derived from the two end elements, so
 * each unordered pair maps to one EMMicroSection. Callers add sections with put, then look them up
 * with either element order to get the section or one of its directional views.
 */
package prirora.eModule.elementsMirror;

import java.util.Enumeration;
import java.util.Hashtable;

import prirora.core.secion.TrackSection;

public class EMMicroSectionTable {
    private Hashtable<Integer, EMMicroSection> table;

    public EMMicroSectionTable() {
        this.table = new Hashtable<Integer, EMMicroSection>();
    }

    /**
     * Returns null if either key is null. When the key already exists it returns the stored
     * section and ignores the new track section.
     */
    public EMMicroSection put(EMElements key1, EMElements key2, TrackSection ts) throws Exception {
        if (key1 == null || key2 == null) return null;
        int hashCode = this.getHashCode(key1, key2);
        if (table.containsKey(hashCode)) {
            return table.get(hashCode);
        }
        EMMicroSection mi = new EMMicroSection(key1, key2, hashCode, ts);
        table.put(mi.hashCode(), mi);
        return mi;
    }

    public void clear() {
        this.table.clear();
    }

    public EMMicroSectionElement getLeftRightSectionElem(EMElements eme1, EMElements eme2) throws Exception {
        int hashCode = getHashCode(eme1, eme2);
        if (table.containsKey(hashCode)) {
            return table.get(hashCode).getWestNorthSectionElem();
        }
        throw new Exception("Inserted elements are not border of section!");
    }

    public EMMicroSectionElement getRightLeftSectionElem(EMElements eme1, EMElements eme2) throws Exception {
        int hashCode = getHashCode(eme1, eme2);
        if (table.containsKey(hashCode)) {
            return table.get(hashCode).getEastSouthSectionElem();
        }
        throw new Exception("Inserted elements are not border of section!");
    }

    /**
     * The flag comes from the view picked for from and to, and each view computes it from the
     * section's stored pair.
     */
    public EMMicroSectionElement.DIRECTION getDirection(EMElements from, EMElements to) throws Exception {
        int hashCode = getHashCode(from, to);
        if (table.containsKey(hashCode)) {
            return table.get(hashCode).
                    getSectionElemByDirection(from, to).isEME1LeftOfEME2() ?
                    EMMicroSectionElement.DIRECTION.LEFT_RIGHT : EMMicroSectionElement.DIRECTION.RIGHT_LEFT;
        }
        throw new Exception("Inserted elements are not border of section!");
    }

    /**
     * Summing makes the key independent of order: elements hashing to 10 and 32 give 42 either
     * way.
     */
    private int getHashCode(EMElements eME1, EMElements eME2) {
        return eME1.hashCode() + eME2.hashCode();
    }

    public EMMicroSection getMicroSection(EMElements eME1, EMElements eME2) {
        if (eME1 == null || eME2 == null) return null;
        return this.table.get(getHashCode(eME1, eME2));
    }

    public Enumeration<EMMicroSection> getMicroSections() {
        return this.table.elements();
    }

    /**
     * Returns the internal table itself, so changes made through it affect this registry.
     */
    public Hashtable getHashtable() {
        return table;
    }
}
