package prirora.gui.panels.bGeneratorView.core.data.structures;

/**
 * A piece of generated code handed to a Velocity template; the template tells the kinds apart.
 */
public interface Block {
}
