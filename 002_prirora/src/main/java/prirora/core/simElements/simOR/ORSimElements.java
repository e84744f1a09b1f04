/*
 * Base for OR-model elements: it adds an abstract one-letter shortcut and an identifier that is
 * just the name, with the separator ignored.
 */
package prirora.core.simElements.simOR;

import prirora.core.simElements.SimElements;

public abstract class ORSimElements extends SimElements {
    public ORSimElements(String name, int number, String realName) {
        super(name, number, realName);
    }

    public abstract String getShortcut();

    public String identToString(String separator) {
        return name;
    }

}
