package prirora.gui.panels.bGeneratorView.core.data.structures;

import java.util.ArrayList;

/**
 * A named block of a template: either one inner block (item) or a list of them (list).
 */
public class BlockItem {

    private String name;
    private String type;
    private Block item;
    private ArrayList list;

    public BlockItem(String name, String type, Block item) {
        this.name = name;
        this.type = type;
        this.item = item;
    }

    public BlockItem(String name, String type, ArrayList list) {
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

    public Block getItem() {
        return item;
    }

    public ArrayList getList() {
        return list;
    }
}
