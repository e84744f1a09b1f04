/*
 * OR element without state: its real name is its name, getState yields null, setState ignores its
 * argument, and its shortcut is D.
 */
package prirora.core.simElements.simOR;

public class OREndElement extends ORSimElements {
    public OREndElement(String name, int number) {
        super(name, number, name);
    }

    @Override
    public String getShortcut() {
        return "D";
    }

    @Override
    public <E extends Enum> void setState(E state) {}
    @Override
    public <E extends Enum> E getState() {return null;}
}
