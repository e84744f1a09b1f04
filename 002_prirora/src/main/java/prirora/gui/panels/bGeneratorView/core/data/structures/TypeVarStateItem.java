/*
 * Holds a type, a state and either one variable or a list of them. Each constructor fills either
 * var or vars and leaves the other null, so a template must check which one is set. Both
 * constructors set type and state.
 */
package prirora.gui.panels.bGeneratorView.core.data.structures;

import java.util.ArrayList;

/**
 * A type, one variable (var) or several (vars), and a state, e.g. PROP_SIGNAL signals = red.
 */
public class TypeVarStateItem implements Block {

    private String type;
    private String var;
    private ArrayList vars;
    private String state;

    public TypeVarStateItem(String type, String var, String state) {
        this.type = type;
        this.var = var;
        this.state = state;
    }

    /**
     * The list is stored as passed, so later changes to it by the caller show here.
     */
    public TypeVarStateItem(String type, ArrayList vars, String state) {
        this.type = type;
        this.vars = vars;
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public String getVar() {
        return var;
    }

    public ArrayList getVars() {
        return vars;
    }

    public String getState() {
        return state;
    }
}
