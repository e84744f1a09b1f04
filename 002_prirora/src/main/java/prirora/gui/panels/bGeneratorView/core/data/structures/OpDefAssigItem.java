package prirora.gui.panels.bGeneratorView.core.data.structures;

import java.util.ArrayList;

/**
 * A B getter: either a prefix over a list of elements (one getter each), or one operation given
 * by its header (opDef), its precondition (pre) and its result (assign).
 */
public class OpDefAssigItem implements Block {

    private String prefix;
    private ArrayList elems;
    private String opDef;
    private String pre;
    private String assign;

    public OpDefAssigItem(String prefix, ArrayList elems) {
        this.prefix = prefix;
        this.elems = elems;
    }

    public OpDefAssigItem(String opDef, String pre, String assign) {
        this.opDef = opDef;
        this.pre = pre;
        this.assign = assign;
    }

    public String getPrefix() {
        return prefix;
    }

    public ArrayList getElems() {
        return elems;
    }

    public String getOpDef() {
        return opDef;
    }

    public String getPre() {
        return pre;
    }

    public String getAssign() {
        return assign;
    }
}
