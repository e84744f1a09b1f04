package prirora.gui.panels.bGeneratorView.core;

/**
 * The common operations of the generators.
 */
public interface GenLanguageI {

    // empty the module data
    public void startNewModul();

    // fill the module data from the loaded track
    public void useSkeleton();

    public void reloadData();

    // write the module files
    public void generate();
}
