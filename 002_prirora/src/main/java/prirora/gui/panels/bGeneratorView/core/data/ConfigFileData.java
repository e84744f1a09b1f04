package prirora.gui.panels.bGeneratorView.core.data;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.exception.ParseErrorException;

import prirora.GlobalVariable;
import prirora.eModule.EM_Config;
import prirora.eModule.EM_ConfigInit;
import prirora.eModule.exeptions.ConfigException;
import prirora.gui.GUI;
import prirora.gui.panels.bGeneratorView.GeneratorViewObject;

/**
 * Store config file data and generate the config file.
 *
 */
public final class ConfigFileData {

    private VelocityContext context;
    /**
     * The keys come from the config template, which is read as a properties file. The values are
     * filled in for each module.
     */
    private Properties configFile;
    private GeneratorViewObject gvo;

    public ConfigFileData(GeneratorViewObject gvo) {
        // Init output file amd value table
        configFile = new Properties();
        // If loading fails with an IOException, only a console message is printed and the
        // properties stay empty.
        try {
            // saving reference to core
            this.gvo = gvo;
            // Load config template
            InputStream is = ConfigFileData.class.getResourceAsStream("/" + GlobalVariable.CONFIG_TEMPLATE_PATH);
            // init config props
            configFile.load(is);
            is.close();
            // clear configuration file and prepare for using
            clearConfig();
        } catch (IOException ex) {
            System.out.println("config file template loading error");
        }
    }

    /**
     * Return config file as EM_Config object
     * If the config is not valid, return null
     * @return EM_Config object or null (if validation did not go well)
     */
    public EM_Config createAndValidConfigTool() {
        try {
            // When verification fails, the message goes to the logger at level 2 and the method
            // returns null.
            EM_Config configTool = new EM_Config(configFile);
            configTool.verify();
            return configTool;
        } catch (ConfigException ex) {
            GUI.getInstance().getLoger().notifyMassage(ex.getMessage(), 2);
        }
        return null;
    }

    /**
     * Update property for given option
     * @param option
     * @param arg
     */
    public void updateProp(EM_ConfigInit.PROPERTY_OPTION option, String arg) {
        // if argument is set, update edit properties
        if (arg != null) {
            // A null argument leaves the current value unchanged. An empty string overwrites it.
            configFile.setProperty(EM_ConfigInit.getPropertyCode(option), arg);
        }
    }

    /**
     * Clear entire file content
     */
    public void clearConfig() {
        // Iterates over a snapshot of the keys. Values are set to "" and no key is removed.
        for (Object key : Collections.list(configFile.keys())) {
            configFile.setProperty(key.toString(), "");
        }
    }

    public void preview() {
    }

    /**
     * Generate configuration files into path and name restrictions
     * @param destinationPath Path where configuration file will be generated
     * @param name Name underwhich configuration file will be generated
     */
    public void generateOutput(String destinationPath, String name) {
        // First of all, generate context
        createContext();
        File outputFile;
        try {
            // The name is joined to the destination with the platform separator.
            outputFile = new File(destinationPath + File.separator + name);
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile))) {
                // write config file
                gvo.getVelocityCore().getTemplateConfig().merge(context, writer);
                writer.flush();
                writer.close();
            }
            // Open generated file in text editor
            try {
                // Opening the file in notepad is only a convenience. Failure shows a message, and
                // the file is already written.
                Runtime.getRuntime().exec(GlobalVariable.TEXT_EDITOR + " " + outputFile.getAbsolutePath());
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(GUI.getInstance(),
                        outputFile.getAbsoluteFile()+ " was not found" + ex.getMessage(),
                        "Logger Error",
                        JOptionPane.ERROR_MESSAGE);

            }
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(GUI.getInstance(),
                    "Error during save file" + ex.getMessage(),
                    "Save Error",
                    JOptionPane.ERROR_MESSAGE);
        } catch (ParseErrorException ex) {
            JOptionPane.showMessageDialog(GUI.getInstance(),
                    "Error occured during loading template, Template may consists some errors.\nmsg: " + ex.getMessage(),
                    "Velocity Template Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Generate code to velocity context that will be used in templates
     */
    private void createContext() {
        // Set up a new Velocity context
        context = new VelocityContext();
        // Each property becomes a template variable of the same name holding its value as a
        // string.
        for (Object key : Collections.list(configFile.keys())) {
            Object value = configFile.get(key);
            context.put(key.toString(), value.toString());
        }


    }
}
