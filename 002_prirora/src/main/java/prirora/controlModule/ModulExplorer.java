package prirora.controlModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import prirora.GlobalVariable;
import prirora.controlModule.exeptions.CheckCompatibilyExeption;
import prirora.controlModule.exeptions.NoConfigFileFoundExeption;
import prirora.core.Core;
import prirora.core.LanguageSupport;
import prirora.core.TSLogger;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDSimElements;
import prirora.core.simElements.simTD.TDSwitchElement;

/**
 * loads class files from jar, checks the interface of external module,
 * fills tables with geter and method references of the external module
 *
 */

public class ModulExplorer{
    
    /**
     * These are static, so every call overwrites the previous module's core, module and pattern
     * values. configFile is replaced by a new Properties object for each module, so no key of an
     * earlier module remains.
     */
    private static Core td2jc;
    private static ExternModul eModul;
    private static Properties configFile = new Properties();
    private static String entryName;
    private static String signalName;
    private static String switchName;
    
    private static String requestEnterProp;
    private static String requestGreenProp;
    private static String turnSwitchOffProp;
    private static String turnSwitchOnProp;
    private static String turnSignalOffProp;
    private static String turnSignalOnProp;
    private static String sectionEnterProp;
    private static String sectionLeaveProp;
    
    
    /**
     * reference to core,  check compatibly of external module with core elements and
     * returns main class of the module
     *
     * @param file file which represents class or jar file under exploring
     * @param td2jc reference to core
     * @param eModul reference to extern module
     * @return class which represents interface to main class of external module
     */
    public static Class getMainModulClass(File file, Core td2jc, ExternModul eModul){
        
        // Stored statically because checkClass and the helpers below read td2jc and eModul rather
        // than take them as parameters.
        ModulExplorer.td2jc = td2jc;
        ModulExplorer.eModul = eModul;
        try{
            //exploring the class and set them in externModul class
            String posfixCheck = file.getName().toLowerCase();
            
            // The suffix is lowercased, so ".JAR" also selects this branch. For a jar the loader
            // spans the jar itself, and the config file is searched inside the jar before the
            // jar's directory.
            if(posfixCheck.endsWith(".jar")){
                URL[] classUrls = { file.toURI().toURL() };
                ClassLoader ucl = new URLClassLoader(classUrls);
                //loading config file for module
                if(!loadConfigFile(ucl,file))
                    return null;
                //set properties to externModul
                eModul.setConfigFile(configFile);
                //finds the main modul class
                try (JarFile jarFile = new JarFile(file)) {
                    // The first class in jar entry order that passes checkClass is returned, even if
                    // several would pass.
                    return  findMainModulClass(ucl,getClassesList(jarFile));
                }
                
            }else if(posfixCheck.endsWith(".class")){
                // The loader root is the class file's directory and the name tried is the bare
                // file name, so only a class in the default package resolves here.
                URL[] classUrls = { new File(file.getParent() ).toURI().toURL() };
                ClassLoader ucl = new URLClassLoader(classUrls);
                //loading config file for module
                if(!loadConfigFile(null,file))
                    return null;
                //set properties to externModul
                eModul.setConfigFile(configFile);
                return  findMainModulClass(ucl,getClassesName(file));
            }
        }catch(ClassNotFoundException ex){
            // Load failures are only logged and the caller receives null. A name ending in neither
            // ".jar" nor ".class" also ends in null.
            TSLogger.logMessage(LanguageSupport.getString("Logger.module.loadingModuleError1")+" "+ex.getMessage());
        }catch(NoClassDefFoundError ex){
            TSLogger.logMessage(LanguageSupport.getString("Logger.module.loadingModuleError2")+" "+ex.getMessage());
        }catch(IOException ex){
            TSLogger.logMessage(LanguageSupport.getString("Logger.module.loadingModuleError3")+" "+ex.getMessage());
        }catch(NoConfigFileFoundExeption ex){
            TSLogger.logMessage(ex.getMessage()+"\n"+LanguageSupport.getString("Logger.module.loadingModuleError5"));
        }
        return null;
        
        
    }
    
    /**
     * loads config file from the jar file or, if not present there,
     * from the same dir like the given file
     *
     * @param ucl class loader of the jar file, or null
     * @param file file against which config file is searching
     * @throws prirora.controlModule.exeptions.NoConfigFileFoundExeption if config file was not found in loaded jar file or source dir
     * @return true if config file was found
     */
    private static boolean loadConfigFile(ClassLoader ucl, File file) throws NoConfigFileFoundExeption{
        TSLogger.logMessage(LanguageSupport.getString("Logger.module.separator1"));
        configFile = new Properties();
        
        try{
            if(ucl!=null){
                // Resource lookup goes through the loader, which asks its parent loader first, so
                // a config.properties visible there is found before the jar's own.
                try (InputStream is = ucl.getResourceAsStream(GlobalVariable.CONFIG_NAME)) {
                    if(is != null){
                        configFile.load(is);
                        // Missing getter patterns only add warnings to the log, because
                        // getGetFieldName falls back to "get" plus the element name.
                        TSLogger.logMessage(checkConfigFile() + LanguageSupport.getString("Logger.module.loadConfigFileSuccessJar"));
                        return true;
                    }
                }
            }
            // A missing file raises FileNotFoundException, which is turned into
            // NoConfigFileFoundExeption below.
            try (InputStream is = new FileInputStream(file.getParent()+File.separator+GlobalVariable.CONFIG_NAME)) {
                if(is != null){
                    configFile.load(is);
                    TSLogger.logMessage(checkConfigFile()+LanguageSupport.getString("Logger.module.loadConfigFileSuccess"));
                    return true;
                }
            }
            
        }catch(IOException ex){
            throw new NoConfigFileFoundExeption(LanguageSupport.getString("Logger.module.loadingModuleError4"));
        }
        return false;
    }
    
    /**
     * search the main modul class out of all classes
     *
     * @param ucl class loader
     * @param classesList list of all possible classes
     * @return class that contains the interface to client module
     * @throws java.lang.ClassNotFoundException if loaded class was not found
     * @throws java.lang.NoClassDefFoundError if class file in jar file cound't be find
     */
    private static Class findMainModulClass(ClassLoader ucl,ArrayList<String> classesList) throws ClassNotFoundException, NoClassDefFoundError{
        
        
        Class loadedClass = null;
        //matching class from jar class and class loader
        for (String className : classesList) {
            // A class that cannot be loaded or linked throws and ends the whole search rather than
            // skipping to the next name.
            loadedClass = ucl.loadClass(className);
            //posible module was found check if the class match module convetion
            if(checkClass(loadedClass)){
                TSLogger.logMessage(className+LanguageSupport.getString("Logger.module.chcekClassesOk"));
                return loadedClass;//the module is satisfied module convention
            }
            TSLogger.logMessage(className+LanguageSupport.getString("Logger.module.chcekClassesNotOk"));
            // Clearing here stops a rejected candidate's partial getter and method entries from
            // mixing with the next candidate's.
            eModul.clearTables();
        }
        // Null when no candidate passes, including for an empty list.
        return null;
    }
    
    /**
     * get list of defined classes from jar file
     *
     * @param jarFile given input jar file
     * @return list of class names from jar file
     */
    private static ArrayList<String> getClassesList(JarFile jarFile){
        
        ArrayList<String> resultList = new ArrayList<String>();
        
        Enumeration e = jarFile.entries();
        JarEntry j;
        while (e.hasMoreElements()) {
            j = (JarEntry) e.nextElement();
            // Directories and non-class resources such as config.properties or the manifest are
            // skipped. Nested classes like "a/B$C.class" stay in the list and are tried too.
            if (j.isDirectory() || !j.getName().endsWith(".class")) {
                continue;
            }
            // Removes the 6 characters of ".class" and turns the path into a binary name, e.g.
            // "com/x/Main.class" becomes "com.x.Main".
            resultList.add(j.getName().substring(0,j.getName().length()-6).replaceAll("/","."));
        }
        return resultList;
    }
    
    /**
     * returns the class name of the given class file
     *
     * @param file class file which name is needed
     * @return list with the class name, empty if file is no class file
     */
    private static ArrayList<String> getClassesName(File file){
        
        ArrayList<String> resultList = new ArrayList<String>(0);
        // The check here is case-sensitive, so "Main.CLASS" passes the caller's lowercase test but
        // yields an empty list and no module class.
        if (file.isDirectory() || !file.getName().endsWith(".class")) {
            return resultList;
        }
        // "Main.class" becomes "Main", with no package prefix.
        resultList.add(file.getName().substring(0,file.getName().length()-6));
        return resultList;
    }
    
    
    /**
     * checks if the class <code>loadedClass</code> accord to module standard,
     * check of client can be done in different stages
     *
     * <BR> first element of check check if fields geter methods names are correct
     * if the correct geters are not find the check  is interrupted, module cannot be loaded
     * <BR> second element of check maps the optional method names from config file
     * if they are not find in the module what means module will have limited function
     *
     *
     * @param loadedClass Class class which will be checked
     * @return true if loadedClass correct
     */
    
    public static boolean checkClass(Class loadedClass){
        
        //check if it is valid class with special methods
        TSLogger.logMessage("*********" + loadedClass.getName() + "****************");
        // Stage one is mandatory and returns false on failure. A linkage error in stage two clears
        // the tables of stage one too, so it also gives false.
        boolean result = false;
        try{
            
            //extends extern modul with method for getting fieild objects
            TSLogger.logMessage("    "+LanguageSupport.getString("Logger.module.getterMethod"));
            
            //try to get methods for fields
            checkGeterToFieldCompatibility(loadedClass.getMethods());
            TSLogger.logMessage("        "+LanguageSupport.getString("Logger.module.matchFound"));
            result =true;
            
        }catch(CheckCompatibilyExeption ex){
            
            eModul.clearTables();
            TSLogger.logMessage("             "+LanguageSupport.getString("Logger.module.matchNotFound1")+" : "+ex.getMessage());
            return false;
        }catch(NoClassDefFoundError ex) {
            
            eModul.clearTables();
            TSLogger.logMessage("             "+LanguageSupport.getString("Logger.module.matchNotFound1")+" "+LanguageSupport.getString("Logger.module.matchNotFound2")+" "+ex.getMessage());
            return false;
            
            
        }
        // map the optional methods of extern modul
        
        try{
            
            TSLogger.logMessage("    "+LanguageSupport.getString("Logger.module.otherMethod"));
            checkMethodCompatibility(loadedClass.getMethods());
            TSLogger.logMessage("             "+LanguageSupport.getString("Logger.module.methodMappingSuccess"));
            result =true;
        }catch(NoClassDefFoundError ex){
            eModul.clearTables();
            result = false;
            TSLogger.logMessage("             "+LanguageSupport.getString("Logger.module.methodMappingFailure")+" "+LanguageSupport.getString("Logger.module.matchNotFound2")+" "+ex.getMessage());
        }
        return result;
        
        
    }
    
    /**
     * maps the optional methods named in the config file (request green, turn signal
     * on/off, turn switch on/off, request enter) to the elements of the core <br>
     * and sets the entries to the tables of the extern module;
     * a missing method is set as null
     *
     * @param method array of class methods
     * @return true if method compatibility is ok
     */
    private static boolean checkMethodCompatibility(Method[]  method){
        
        // Every core element is visited, but only signals, switches and entries receive methods;
        // other element types are passed over.
        Enumeration keys = td2jc.getNameTable().elements();
        
        TDEntryElement currentEntry;
        TDSignalElement currentSignal;
        TDSwitchElement currentSwitch;
        
        // The patterns are reread on each check. initState turns a missing or whitespace-only
        // value into null, so the length tests below only ever reject null.
        requestEnterProp = initState(configFile.getProperty("requestEnter"));
        requestGreenProp = initState(configFile.getProperty("requestGreen"));
        turnSwitchOffProp = initState(configFile.getProperty("turnSwitchOff"));
        turnSwitchOnProp = initState(configFile.getProperty("turnSwitchOn"));
        turnSignalOffProp = initState(configFile.getProperty("turnSignalOff"));
        turnSignalOnProp = initState(configFile.getProperty("turnSignalOn"));
        sectionEnterProp = initState(configFile.getProperty("sectionEnter"));
        sectionLeaveProp = initState(configFile.getProperty("sectionLeave"));
        
        while(keys.hasMoreElements()) {
            TDSimElements elem = ((TDSimElements)keys.nextElement());
            
            if(elem instanceof TDSignalElement){
                currentSignal = (TDSignalElement)elem;
                //if prop signal name for method is not set or have 0 lenth the method
                //is not set or is not present in the extern class
                if((getRequestGreenProp()!=null)&&(getRequestGreenProp().length()!=0))
                    eModul.addReqGreenMethod(currentSignal,findMethodByName(getMethodName(getRequestGreenProp(),currentSignal),method));
                if((getTurnSignalOnProp()!=null)&&(getTurnSignalOnProp().length()!=0))
                    eModul.addTurnSignalOnMethod(currentSignal,findMethodByName(getMethodName(getTurnSignalOnProp(),currentSignal),method));
                if((getTurnSignalOffProp()!=null)&&(getTurnSignalOffProp().length()!=0))
                    eModul.addTurnSignalOffMethod(currentSignal,findMethodByName(getMethodName(getTurnSignalOffProp(),currentSignal),method));
            }else if(elem instanceof TDSwitchElement){
                currentSwitch = (TDSwitchElement)elem;
                //if prop switch name for method is not set or have 0 lenth the method
                //is not set or is not present in the extern class
                if((getTurnSwitchOnProp()!=null)&&(getTurnSwitchOnProp().length()!=0))
                    eModul.addTurnSwitchOnMethod(currentSwitch,findMethodByName(getMethodName(getTurnSwitchOnProp(),currentSwitch),method));
                if((getTurnSwitchOffProp()!=null)&&(getTurnSwitchOffProp().length()!=0))
                    eModul.addTurnSwitchOffMethod(currentSwitch,findMethodByName(getMethodName(getTurnSwitchOffProp(),currentSwitch),method));
            }else if(elem instanceof TDEntryElement){
                currentEntry = (TDEntryElement)elem;
                if((getRequestEnterProp()!=null)&&(getRequestEnterProp().length()!=0))
                    eModul.addReqEnterMethod(currentEntry,findMethodByName(getMethodName(getRequestEnterProp(),currentEntry),method));
                
            }
            
        }
        return true;
    }
    
    /**
     * Strips whitespace, then replaces %name% with the element name, e.g. "requestGreen%name%" for
     * signal "S1" gives "requestGreenS1". The name is used as a regex replacement string, so "$"
     * or "\" in it is interpreted, not copied.
     */
    private static String getMethodName(String prop,TDSimElements elem){
        
        if(prop!=null){
            prop = prop.replaceAll("\\s", "");
            if(prop.length()!=0)
                return prop.replaceAll("%name%",elem.getName());
            
        }
        return null;
    }
    
    // finds a method without parameters by name, ignoring case
    private static Method findMethodByName(String methodName,Method[] methods){
        
        Method result = null;
        
        for(Method m: methods){
            // Only zero-parameter methods match, case-insensitively. Since getMethods has no
            // defined order, overloads differing only in case can match either way.
            if((methodName.equalsIgnoreCase(m.getName()))&&(m.getGenericParameterTypes().length==0)){
                
                result=m;
                break;
            }
        }
        return result;
        
    }
    
    /**
     * check if for every element of the core a geter is present in the module
     * and set entries to a hash table, hashtable have form (key (FieldObj),value (method))
     *
     * @param method array of class methods
     * @throws CheckCompatibilyExeption if geter for an element was not found
     * @return true if method compatibility is ok
     */
    private static boolean checkGeterToFieldCompatibility(Method[]  method) throws CheckCompatibilyExeption {
        
        
        // Every element must have a getter. The first missing one throws, and the entries already
        // added stay until the caller clears the tables.
        Enumeration elements = td2jc.getNameTable().elements();
        
        // read the geter name patterns from config file
        if((entryName = configFile.getProperty("getEntryNames"))!=null) entryName = entryName.replaceAll("\\s", "");
        if((signalName = configFile.getProperty("getSignalNames"))!=null) signalName = signalName.replaceAll("\\s", "");
        if((switchName = configFile.getProperty("getSwitchNames"))!=null) switchName = switchName.replaceAll("\\s", "");

        String keyName;
        
        while(elements.hasMoreElements()) {
            //match for method with same name like field
            boolean checker = false;
            
            TDSimElements elem = ((TDSimElements)elements.nextElement());
            keyName = getGetFieldName(elem,entryName,signalName,switchName);
            
            for(Method m : method) {
                // Getters are matched by name only, case-insensitively, with parameter count
                // ignored.
                if(keyName.equalsIgnoreCase(m.getName())) {
                    eModul.addGetFieldTable(elem,m);
                    checker = true;
                    break;
                }
            }
            if(!checker){
                throw new CheckCompatibilyExeption("("+keyName+")"+" geter was not found");
            }
        }
        return true;
    }
    
    // geter name from the config pattern of the element type, otherwise "get" + element name
    private static String getGetFieldName(TDSimElements elem, String en, String si, String sw ){
        
        // A blank pattern for the element's type falls back to "get" plus the capitalised name,
        // e.g. "sig1" gives "getSig1". The element name must not be empty, because substring(0,1)
        // throws on it.
        if((elem instanceof TDSignalElement)&&(si!=null)&&(si.replaceAll(" ","").length()!=0))
            return si.replaceAll("%name%",elem.getName());
        if((elem instanceof TDSwitchElement)&&(sw!=null)&&(sw.replaceAll(" ","").length()!=0))
            return sw.replaceAll("%name%",elem.getName());
        if((elem instanceof TDEntryElement)&&(en!=null)&&(en.replaceAll(" ","").length()!=0))
            return en.replaceAll("%name%",elem.getName());
        else return "get"+elem.getName().substring(0,1).toUpperCase()+elem.getName().substring(1);
        
    }
    
    /**
     * Returns warning text only, never fails. A whitespace-only value has nonzero length and
     * raises no warning, yet getGetFieldName treats it as blank.
     */
    private static String checkConfigFile(){
        String result = "";
        try{
            String name = configFile.getProperty("getEntryNames");
            if(name==null||name.length()==0) result+= LanguageSupport.getString("Logger.module.loadingModuleWarrning1")+"\n";
            name = configFile.getProperty("getSignalNames");
            if(name==null||name.length()==0) result+= LanguageSupport.getString("Logger.module.loadingModuleWarrning2")+"\n";
            name = configFile.getProperty("getSwitchNames");
            if(name==null||name.length()==0) result+= LanguageSupport.getString("Logger.module.loadingModuleWarrning3")+"\n";
            return result;
        }catch(Exception ex){
        }
        return result;
    }
    
    
    /**
     * Null for null or whitespace-only input; otherwise all whitespace is removed, e.g. " turn On
     * " becomes "turnOn".
     */
    public static String initState(String name){
        if(name==null) return null;
        String tmp;
        if ((tmp=name.replaceAll("\\s", "")).length()!=0)
            return tmp;
        return null;
        
    }
    
    /**
     * Return the patterns from the latest checkMethodCompatibility run; null before the first run
     * or when unset.
     */
    public static String getRequestEnterProp() {
        return requestEnterProp;
    }
    
    public static String getRequestGreenProp() {
        return requestGreenProp;
    }
    
    public static String getTurnSwitchOffProp() {
        return turnSwitchOffProp;
    }
    
    public static String getTurnSwitchOnProp() {
        return turnSwitchOnProp;
    }
    
    public static String getTurnSignalOffProp() {
        return turnSignalOffProp;
    }
    
    public static String getTurnSignalOnProp() {
        return turnSignalOnProp;
    }
    
    public static String getSectionEnterProp() {
        return sectionEnterProp;
    }
    
    public static String getSectionLeaveProp() {
        return sectionLeaveProp;
    }
    
    
    
}
