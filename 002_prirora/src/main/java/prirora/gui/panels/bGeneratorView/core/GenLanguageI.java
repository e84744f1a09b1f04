package prirora.gui.panels.bGeneratorView.core;

/**
 * Declares no methods; it serves only as a common type for the generators.
 */
public interface GenLanguageI {
    
}
