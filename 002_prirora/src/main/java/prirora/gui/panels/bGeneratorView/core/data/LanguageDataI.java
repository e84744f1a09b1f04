package prirora.gui.panels.bGeneratorView.core.data;

/**
 * Marker interface for data that can be used to fill template files.
 */
public interface LanguageDataI {
}
