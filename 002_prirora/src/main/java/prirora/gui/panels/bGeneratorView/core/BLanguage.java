/*
 * Generates a B machine and its implementation from Velocity templates, filling them with blocks
 * taken from BLanguageData. generate first refills the data, from the predefined skeleton or as an
 * empty module depending on insertDataRequired. It then resolves the project folder and output
 * name, asking before it overwrites existing files. Next it builds a fresh VelocityContext, merges
 * it into the mch and imp templates, writes the config file through the shared ConfigFileEditor
 * and opens both outputs in the configured text editor. Errors are shown in message dialogs, not
 * thrown.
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
import prirora.gui.panels.bGeneratorView.core.data.BLanguageData;

public class BLanguage implements GenLanguageI{
    
    
    /**
     * Rebuilt by createContext on every generate, so no values carry over from an earlier run.
     */
    private VelocityContext context;
    private ConfigFileEditor configEditor;
    private GeneratorViewObject gvo;
    private BLanguageData data;
    
    /**
     * Both flags default to true, so unless a setter is called, generate fills the data from the
     * skeleton and the templates get parametricType true.
     */
    private boolean insertDataRequired = true;
    private boolean parametricalType = true;
    
    public BLanguage(GeneratorViewObject gvo, ConfigFileEditor configEditor) {
        this.gvo = gvo;
        this.configEditor = configEditor;
        this.data = new BLanguageData(gvo, configEditor.getConfigData());
    }
    
    private void createContext(){
        context = new VelocityContext();
        
        context.put("description" , "External control module for OR or TD simulator. Created using PriroRa generator.");
        context.put("machineName", data.getMachineName());
        // Medium date and short time, formatted with the US locale, so the header does not vary
        // with the user's locale.
        context.put("date", DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.US).format( new Date() ));
        // The author is the user's login name.
        context.put("author", System.getProperty("user.name"));
        
        // These key names must match the references in the mch and imp templates; Velocity renders
        // an unmatched reference as its literal text.
        context.put("setBlockL", data.getSetsBlock());
        context.put("concreteVarBlockL", data.getConcreteVarsBlock());
        context.put("variablesBlockL", data.getVariablesBlock());
        context.put("invariantBlockL", data.getInvariantsBlock());
        context.put("initializationBlockL", data.getInitializationsBlock());
        context.put("gettersBlockL", data.getGettersBlock());
        context.put("operationsBlockL", data.getOperationsBlock());
        
        context.put("parametricType", isParametricalType());
        
    }
    
    private File initSaveDictionary(){
        String outputPath = gvo.getOutputPath();
        // getProjectName must not return null here, since length is called on it; an empty name
        // falls back to GEN_DEFAULT_NAME.
        String projectName =  gvo.getProjectName().length() == 0 ? GlobalVariable.GEN_DEFAULT_NAME : gvo.getProjectName();
        File result = null;
        
        // A null or empty output path falls back to GEN_OUTPUT_PATH. Paths are joined with the
        // platform separator.
        if (outputPath == null || outputPath.length() == 0) {
            result = new File(GlobalVariable.GEN_OUTPUT_PATH + File.separator + projectName);
            // mkdir creates only the project folder itself, so the output path or GEN_OUTPUT_PATH
            // must already exist.
            if(!result.exists()) result.mkdir();
        } else {
            result = new File(outputPath + File.separator + projectName);
            if(!result.exists()) result.mkdir();
        }
        return result;
    }
    
    private String initOutputFileName(File saveDestination){
        // The name comes from gvo, not from the data object; null or empty becomes modul, giving
        // modul.mch and modul_i.imp.
        String outputName = gvo.getModulName();
        String msg = null;
        
        //set name if is required
        outputName = outputName == null || outputName.length() == 0 ? "modul" : outputName;
        
        File outputFileMch = new File(saveDestination.getAbsolutePath() + File.separator + outputName + ".mch");
        File outputFileImp = new File(saveDestination.getAbsolutePath() + File.separator + outputName + "_i.imp");
        File configFile = new File(saveDestination.getAbsolutePath() + File.separator + GlobalVariable.CONFIG_NAME);
        
        if(outputFileMch.exists()) msg = outputFileMch.getName();
        // msg joins the names of the existing files, for example Track.mch, Track_i.imp when both
        // outputs for Track exist and the config file does not.
        if(outputFileImp.exists()) msg = (msg == null) ? outputFileImp.getName() : msg + ", " + outputFileImp.getName();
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
            // Any answer other than yes, including closing the dialog, returns null and so cancels
            // generation.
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
        // The data is refilled on every generate, so earlier changes to it are replaced by the
        // skeleton or by an empty module.
        if(isInsertDataRequired()) useSkeleton();
        else startNewModul();
        
        File saveDictionary = initSaveDictionary();
        String outputName = initOutputFileName(saveDictionary);
        
        // Stops before anything is written when the user declined to overwrite.
        if(outputName == null) return;
        
        createContext();
        
        try {
            File outputMchFile = new File(saveDictionary.getAbsolutePath() + File.separator + outputName + ".mch");
            File outputImpFile = new File(saveDictionary.getAbsolutePath() + File.separator + outputName + "_i.imp");
            // FileWriter truncates existing files, and both writers are opened before either
            // template is merged.
            try (BufferedWriter mchWriter = new BufferedWriter(new FileWriter(outputMchFile));
                 BufferedWriter impWriter = new BufferedWriter(new FileWriter(outputImpFile))) {
            
                gvo.getVelocityCore().getTemplateBmch().merge(context, mchWriter);
                gvo.getVelocityCore().getTemplateBimp().merge(context, impWriter);
                // The config file is written only after both merges return without an exception.
                configEditor.generate(saveDictionary.getAbsolutePath());
            
                mchWriter.flush();
                mchWriter.close();
            
                impWriter.flush();
                impWriter.close();
            }
            
            try {
                // Runtime.exec splits this string on whitespace, so a path containing spaces
                // reaches the editor as several arguments. If the first launch fails, the second
                // is not tried, and the files already written stay in place.
                Runtime.getRuntime().exec(GlobalVariable.TEXT_EDITOR + " " + outputMchFile.getAbsolutePath());
                Runtime.getRuntime().exec(GlobalVariable.TEXT_EDITOR + " " + outputImpFile.getAbsolutePath());
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(GUI.getInstance(),
                    outputMchFile.getAbsolutePath() + " or " + outputImpFile.getAbsolutePath() + " was not found"+ ex.getMessage(),
                    "Logger Error",
                    JOptionPane.ERROR_MESSAGE);
            }
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(GUI.getInstance(),
                "Error during save file" + ex.getMessage(),
                "Save Error",
                JOptionPane.ERROR_MESSAGE);
        } catch (ParseErrorException ex) {
            // Raised by the Velocity calls inside the try; output files opened before it may
            // already be truncated.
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
