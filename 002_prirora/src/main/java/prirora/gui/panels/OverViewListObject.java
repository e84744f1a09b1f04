package prirora.gui.panels;

/**
 * One row of the overview: a track element or section (object1) and the control module's mirror
 * of it (object2), which is null while no module is loaded.
 */
public class OverViewListObject {

    private Object object1;
    private Object object2;

    public OverViewListObject(Object object1, Object object2) {
        this.object1 = object1;
        this.object2 = object2;
    }

    public Object getObject1() {
        return object1;
    }

    public Object getObject2() {
        return object2;
    }

    @Override
    public String toString() {
        return object1.toString();
    }
}
