/*
 * Generates one Java class from a Velocity template, filling it with blocks held in
 * JavaLanguageData. generate refills the data from the skeleton or as an empty module, depending
 * on insertDataRequired. It then resolves the project folder and file name and asks before
 * replacing an existing class or config file. Finally it builds a fresh context, merges the Java
 * template, writes the config file through the shared ConfigFileEditor and opens the class in the
 * configured text editor, showing a dialog for each kind of failure.
 */
package prirora.gui.panels.bGeneratorView.core;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.exception.ParseErrorException;

import prirora.GlobalVariable;
import prirora.gui.GUI;
import prirora.gui.panels.bGeneratorView.GeneratorViewObject;
import prirora.gui.panels.bGeneratorView.core.data.JavaLanguageData;

public class JavaLanguage implements GenLanguageI{
    
    
    private VelocityContext context;
    private ConfigFileEditor configEditor;
    private GeneratorViewObject gvo;
    private JavaLanguageData data;
    
    private boolean insertDataRequired = true;
    /**
     * Passed to usePredefinedSceleton and, as parametricType, to the template; both flags start
     * true.
     */
    private boolean parametricalType = true;
    
    public JavaLanguage(GeneratorViewObject gvo, ConfigFileEditor configEditor) {
        this.gvo = gvo;
        this.configEditor = configEditor;
        // The data object is built over the same ConfigFileData that configEditor writes out.
        this.data = new JavaLanguageData(gvo, configEditor.getConfigData());
    }
    
    private void createContext(){
        context = new VelocityContext();
        
        context.put("description" , "External control module for OR or TD simulator. Created using PriroRa generator.");
        // The same className also names the output file, unless it is null or empty, in which case
        // the file becomes modul.java.
        context.put("className", data.getClassName());
        context.put("date", DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.US).format( new Date() ));
        context.put("author", System.getProperty("user.name"));
        
        // Key names must match the references in the Java template; Velocity renders an unmatched
        // reference as its literal text.
        context.put("enumsBlockL", data.getEnumsBlock());
        context.put("variablesBlockL", data.getVariablesBlock());
        context.put("constructorBlockL", data.getConstructorBlock());
        context.put("gettersBlockL", data.getGettersBlock());
        context.put("methodsBlockL", data.getMethodsBlock());
        
        context.put("parametricType", isParametricalType());
        
    }
    
    private File initSaveDictionary(){
        String outputPath = gvo.getOutputPath();
        // Fails if getProjectName returns null; an empty name becomes GEN_DEFAULT_NAME, and a null
        // or empty output path uses GEN_OUTPUT_PATH.
        String projectName =  gvo.getProjectName().length() == 0 ? GlobalVariable.GEN_DEFAULT_NAME : gvo.getProjectName();
        File result = null;
        
        if (outputPath == null || outputPath.length() == 0) {
            result = new File(GlobalVariable.GEN_OUTPUT_PATH + File.separator + projectName);
            // mkdir makes only the last folder, so its parent path must already exist.
            if(!result.exists()) result.mkdir();
        } else {
            result = new File(outputPath + File.separator + projectName);
            if(!result.exists()) result.mkdir();
        }
        return result;
    }
    
    private String initOutputFileName(File saveDestination){
        // Unlike the B generator, this takes the name from the data object rather than from gvo,
        // so it is read after the refill at the start of generate.
        String outputName = data.getClassName();
        String msg = null;
        
        //set name if is required
        outputName = outputName == null || outputName.length() == 0 ? "modul" : outputName;
        
        File modulName = new File(saveDestination.getAbsolutePath() + File.separator + outputName + ".java");
        File configFile = new File(saveDestination.getAbsolutePath() + File.separator + GlobalVariable.CONFIG_NAME);
        
        if(modulName.exists()) msg = modulName.getName();
        // For example, with Main.java and the config file both present, msg becomes Main.java, a
        // comma, then the config name.
        if(configFile.exists()) msg = (msg == null) ? GlobalVariable.CONFIG_NAME : msg + ", " + GlobalVariable.CONFIG_NAME;
        
        if(msg != null){
            int result = JOptionPane.showConfirmDialog(GUI.getInstance(),
                    "<HTML><P>There is already file with same name in this location.</P>"
                    + "<P>file : "+ msg +"</P>"
                    + "<P>location : "+ saveDestination.getAbsolutePath() +"</P>"
                    + "<P>Replace it?</P>",
                    "Question",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
            // No, or closing the dialog, returns null, and generate stops without writing.
            if(result == JOptionPane.YES_OPTION) return outputName;
            else return null;
        }else{
            return outputName;
        }
    }
    
    public void startNewModul(){
        data.startNewModul();
    }
    
    public void useSkeleton(){
        data.usePredefinedSceleton(isParametricalType());
    }
    
    public void reloadData(){
        data.startNewModul();
    }
    
    public void generate() {
        // This refill must stay before initOutputFileName, which reads the class name from the
        // refilled data.
        if(isInsertDataRequired()) useSkeleton();
        else startNewModul();
        
        File saveDictionary = initSaveDictionary();
        String outputName = initOutputFileName(saveDictionary);
        
        if(outputName == null) return;
        
        createContext();
        
        try {
            File outputFile = new File(saveDictionary.getAbsolutePath() + File.separator + outputName + ".java");
            // Opening the writer truncates any existing file of that name before the template is
            // merged.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile))) {
                gvo.getVelocityCore().getTemplateJava().merge(context, writer);
                // Reached only if the merge did not throw, so a template error leaves the config
                // file untouched.
                configEditor.generate(saveDictionary.getAbsolutePath());
                writer.flush();
                writer.close();
            }
            try {
                // exec splits the command on whitespace; a failure here only shows a dialog, since
                // the class file is already written.
                Runtime.getRuntime().exec(GlobalVariable.TEXT_EDITOR + " " + outputFile.getAbsolutePath());
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(GUI.getInstance(),
                    outputFile.getAbsolutePath() + " was not found"+ ex.getMessage(),
                    "Logger Error",
                    JOptionPane.ERROR_MESSAGE);
            }
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(GUI.getInstance(),
                "Error during save file" + ex.getMessage(),
                "Save Error",
                JOptionPane.ERROR_MESSAGE);
        } catch (ParseErrorException ex) {
            // Raised by the Velocity calls inside the try; the output file may already be
            // truncated.
            JOptionPane.showMessageDialog(GUI.getInstance(),
                "Error occured during loading template, Template may consists some errors.\nmsg: "+ ex.getMessage(),
                "Velocity Template Error",
                JOptionPane.ERROR_MESSAGE);
        }
        
    }

    public void setInsertDataRequired(boolean insertDataRequired) {
        this.insertDataRequired = insertDataRequired;
    }

    public boolean isInsertDataRequired() {
        return insertDataRequired;
    }

    public void setParametricalType(boolean parametricalType) {
        this.parametricalType = parametricalType;
    }

    public boolean isParametricalType() {
        return parametricalType;
    }

}
