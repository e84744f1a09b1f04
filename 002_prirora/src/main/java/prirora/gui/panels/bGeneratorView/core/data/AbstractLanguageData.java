/*
 * Base for the language data holders: it stores the generator view object and project name given
 * to the constructor, while configValues is declared for subclasses but set nowhere in this class.
 */
package prirora.gui.panels.bGeneratorView.core.data;

import java.util.Hashtable;

import prirora.eModule.EM_ConfigInit;
import prirora.gui.panels.bGeneratorView.GeneratorViewObject;

/**
 * Contains data that can be used to fill template files.
 */
public class AbstractLanguageData implements LanguageDataI {

    protected GeneratorViewObject gvo;
    protected String projectName;
    protected Hashtable<EM_ConfigInit.PROPERTY_OPTION, String> configValues;

    public AbstractLanguageData(GeneratorViewObject gvo, String projectName) {
        this.gvo = gvo;
        this.projectName = projectName;
    }
}
