/*
 * Holds the ConfigFileData built for the generator view and writes it out: preview writes
 * CONFIG_NAME_TMP under APP_PATH, and generate writes CONFIG_NAME into the given folder, which the
 * generators use next to their outputs.
 */
package prirora.gui.panels.bGeneratorView.core;

import javax.swing.JDialog;

import prirora.GlobalVariable;
import prirora.gui.panels.bGeneratorView.GeneratorViewObject;
import prirora.gui.panels.bGeneratorView.core.data.ConfigFileData;

public class ConfigFileEditor extends JDialog{
    
    private GeneratorViewObject gvo;
    private ConfigFileData cfd;

    public ConfigFileEditor(GeneratorViewObject gvo) {
        this.cfd = new ConfigFileData(gvo);
        this.gvo = gvo;
    }

    public ConfigFileData getConfigData() {
        return cfd;
    }
    
    public void preview(){
        cfd.generateOutput(GlobalVariable.APP_PATH, GlobalVariable.CONFIG_NAME_TMP);
    }
    
    public void generate(String path){
        cfd.generateOutput(path, GlobalVariable.CONFIG_NAME);
    }
    
}
