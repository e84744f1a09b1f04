/*
 * Both public constructors pass to the private one, which wraps the parameter array in a list. The
 * first constructor takes several names and an empty parameter array. The second wraps a single
 * name in a one-element list and passes its varargs parameters on, which may be none.
 */
package prirora.gui.panels.bGeneratorView.core.data.structures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One or more methods of the same comment and return type: several names without parameters, or
 * one name with its parameters.
 */
public class MethodBlock {

    private String comment;
    private String returnType;
    private List<String> names;
    private List<TypeNameBlock> params;

    /**
     * The empty array makes getParams return an empty list, not null.
     */
    public MethodBlock(String comment, String returnType, ArrayList<String> names) {
        this(comment, returnType, names, new TypeNameBlock[0]);
    }

    public MethodBlock(String comment, String returnType, String name, TypeNameBlock... params) {
        // Arrays.asList(name) gives a fixed-size list holding just this one name.
        this(comment, returnType, Arrays.asList(name), params);
    }

    private MethodBlock(String comment, String returnType, List<String> names, TypeNameBlock[] params) {
        this.comment = comment;
        this.returnType = returnType;
        this.names = names;
        // Arrays.asList wraps the array without copying it, so the list is fixed-size and reflects
        // any later writes to the array.
        this.params = Arrays.asList(params);
    }

    public String getComment() {
        return comment;
    }

    public String getReturnType() {
        return returnType;
    }

    public List<String> getNames() {
        return names;
    }

    public List<TypeNameBlock> getParams() {
        return params;
    }
}
