package prirora.gui.panels.bGeneratorView;

/**
 * Common operations the generator view calls on a language-specific panel.
 */
public interface LangPanelI {

    // start a new module and set the machine name field
    public void reloadData();

    //run generator
    public void generate();

    public void configPreview();

    public String getModulname();

}
