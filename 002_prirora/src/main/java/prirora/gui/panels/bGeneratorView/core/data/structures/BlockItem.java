package prirora.gui.panels.bGeneratorView.core.data.structures;

import java.util.ArrayList;

/**
 * A named block of a template: either one inner block (item) or a list of them (list).
 */
public class BlockItem extends NameListItem {

    private Block item;

    public BlockItem(String name, String type, Block item) {
        super(name, type, null);
        this.item = item;
    }

    public BlockItem(String name, String type, ArrayList list) {
        super(name, type, list);
    }

    public Block getItem() {
        return item;
    }
}
