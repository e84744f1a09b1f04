/*
 * Represents one travel direction of an EMMicroSection. It fixes which end of the section's pair
 * is west and delegates state to the owning section, so both directions of a section share one
 * state.
 */
package prirora.eModule.elementsMirror;

import prirora.core.simElements.simTD.TDSimElements;

public class EMMicroSectionElement implements EMESInterface {
    public enum DIRECTION {
        RIGHT_LEFT, LEFT_RIGHT
    }

    private final EMMicroSection emms;
    private final DIRECTION dir;
    private boolean isEME1LeftOfEME2;
    private EMESMethod getterMethod;

    public EMMicroSectionElement(EMMicroSection emms, DIRECTION dir) {
        this.emms = emms;
        this.dir = dir;
        EMElements eME1 = emms.geteME1();
        EMElements eME2 = emms.geteME2();
        // West is the end with the smaller surX, or the larger surY when surX ties; non-TD pairs
        // take eME1 as west. The result depends only on the pair, so both views of a section agree
        // on it and differ only in dir.
        if (eME1.getSimElem() instanceof TDSimElements) {
            this.isEME1LeftOfEME2 = false;
            if (((TDSimElements) eME1.getSimElem()).getSurX() != ((TDSimElements) eME2.getSimElem()).getSurX())
                this.isEME1LeftOfEME2 = ((TDSimElements) eME1.getSimElem()).getSurX() < ((TDSimElements) eME2.getSimElem()).getSurX();
            else this.isEME1LeftOfEME2 = ((TDSimElements) eME1.getSimElem()).getSurY() > ((TDSimElements) eME2.getSimElem()).getSurY();
        } else this.isEME1LeftOfEME2 = true;
    }

    public EMElements getWestElement() {
        return this.isEME1LeftOfEME2 ? emms.geteME1() : emms.geteME2();
    }

    public EMElements getEastElement() {
        return this.isEME1LeftOfEME2 ? emms.geteME2() : emms.geteME1();
    }

    /**
     * Lists the east end before the west end, the reverse of the owning section's name.
     */
    public String getName() {
        return "section(" + this.getEastElement().getName() + ", " + this.getWestElement().getName() + ", " + this.dir + ")";
    }

    public String toString() {
        return getName();
    }

    public boolean isEME1LeftOfEME2() throws Exception {
        return this.isEME1LeftOfEME2;
    }

    public void setGetterMethod(EMESMethod method) {
        this.getterMethod = method;
    }

    /**
     * Returns null when no getter method has been set.
     */
    public Object invokeGetterMethod(Object instance) {
        if (this.getterMethod != null)
            return this.getterMethod.invokeGetterMethod(instance);
        return null;
    }

    /**
     * An enum that is not EMMicroSection.STATE makes the cast throw ClassCastException.
     */
    public <E extends Enum> void setState(E state) {
        this.emms.setState((EMMicroSection.STATE) state);
    }

    public EMMicroSection.STATE getState() {
        return this.emms.getState();
    }

    public Class getStateClass() {
        return this.emms.getStateClass();
    }

    public DIRECTION getDir() {
        return this.dir;
    }

    public boolean isLeftRightDirection() {
        return this.dir == DIRECTION.LEFT_RIGHT;
    }

    public boolean isPositiveState() {
        return false;
    }
}
