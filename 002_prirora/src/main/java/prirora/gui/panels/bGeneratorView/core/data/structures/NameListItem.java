package prirora.gui.panels.bGeneratorView.core.data.structures;

import java.util.ArrayList;

/**
 * A name and a type over a list of values, e.g. a set PROP_SIGNAL = {green, red}.
 */
public class NameListItem implements Block {

    private String name;
    private String type;
    private ArrayList list;

    public NameListItem(String name, String type, ArrayList list) {
        this.name = name;
        this.type = type;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public ArrayList getList() {
        return list;
    }
}
