package prirora.gui.panels.bGeneratorView.core.data.structures;

/**
 * A typed name, e.g. the parameter SECTIONS secArg.
 */
public class TypeNameBlock {

    private String type;
    private String name;

    public TypeNameBlock(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
