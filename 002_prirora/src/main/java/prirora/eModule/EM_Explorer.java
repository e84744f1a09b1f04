/*
 * Finds and checks a module given as a jar or a single .class file, then wraps it in an
 * EM_ObjImpl. scanModul runs the steps in a fixed order. First the config is found, inside the jar
 * first and otherwise beside the file, then verified and read into a fresh EM_ConfigInterpreter.
 * Only then is the main class searched, because each candidate is validated against that
 * interpreter. The interpreter is kept in a field so that the two table getters report the last
 * scan's tables, and each failure path in scanModul nulls it.
 */
package prirora.eModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import prirora.GlobalVariable;
import prirora.core.Core;
import prirora.core.LanguageSupport;
import prirora.core.TSLogger;
import prirora.core.simElements.SimElements;
import prirora.eModule.elementsMirror.EMESInterface;
import prirora.eModule.elementsMirror.EMMicroSection;
import prirora.eModule.exeptions.ClassVerifyingException;
import prirora.eModule.exeptions.ConfigException;
import prirora.eModule.exeptions.ConfigInterpreterExceprion;
import prirora.eModule.exeptions.ExploringException;

public class EM_Explorer {

  private EM_ConfigInterpreter emci;
  private Core core;

  public EM_Explorer(Core core) {
    this.core = core;
  }

  /**
   * Config errors and class errors both become an ExploringException whose message adds a text for
   * the failed stage. A ClassVerifyingException thrown by the EM_ObjImpl constructor, when the
   * class cannot be instantiated, lands in the second catch as well.
   */
  public EM_ObjImpl scanModul(File file) throws ExploringException {
    emci = new EM_ConfigInterpreter(core);

    try {
      EM_Config emc = loadConfig(file);

      emc.verify();
      TSLogger.logMessage("\t"+LanguageSupport.getString("Logger.module.loadConfigFileSuccess"));
      emci.readModule(emc);

      Class mainClass = loadMainClass(file,emci);

      if (mainClass == null) {
        emci = null;
        return null;
      }

      return new EM_ObjImpl(mainClass, emci);
    } catch (ConfigException ex) {
      emci = null;
      throw new ExploringException(ex.getMessage() + "\n\t" + LanguageSupport.getString("Logger.module.loadingModuleError5"));
    } catch (ClassVerifyingException ex) {
      emci = null;
      throw new ExploringException(ex.getMessage() + "\n\t" + LanguageSupport.getString("Logger.module.loadingModuleError6"));
    }
  }

  /**
   * Picks the class loader and the candidate list by the file's suffix, ignoring case. An
   * IOException while building the URL or opening the jar becomes a ClassVerifyingException.
   */
  private Class loadMainClass(File file, EM_ConfigInterpreter configInterpreter) throws ClassVerifyingException {
    TSLogger.logMessage(LanguageSupport.getString("Logger.module.separator2")+"\n"+"\tsearching class ...");
    try {
      String posfixCheck = file.getName().toLowerCase();

      if (posfixCheck.endsWith(".jar")) {
        URL urls[] = {file.toURI().toURL()};
        URLClassLoader ucl = new URLClassLoader(urls);
        try (JarFile jarFile = new JarFile(file)) {
          return findMainModulClass(ucl, getClassesList(jarFile), configInterpreter);
        } catch (ClassVerifyingException ex) {
          // no class of the jar is kept, so its loader lets the jar go
          ucl.close();
          throw ex;
        }
      } else if (posfixCheck.endsWith(".class")) {
        // For a lone class file the loader's root is the file's own folder and the candidate is
        // the bare file name, so the class is looked up with no package prefix.
        URL urls[] = {new File(file.getParent()).toURI().toURL()};
        ClassLoader ucl = new URLClassLoader(urls);

        return findMainModulClass(ucl, getClassesName(file), configInterpreter);
      }
    } catch (IOException ex) {
      throw new ClassVerifyingException(LanguageSupport.getString("Logger.module.loadingModuleError3") + " " + ex.getMessage());
    }

    // Reached only for names ending in neither suffix, which scanModul never passes here, because
    // findConfig already returned null for them and loadConfig threw.
    return null;
  }

  /**
   * With no main class named in the config, every candidate is tried in list order and the first
   * that passes verifyClass wins. With a name, only the entry equal to it is tried. A failing
   * candidate is logged and skipped, and the final exception says which case failed.
   */
  private Class findMainModulClass(ClassLoader ucl, ClassListType clt, EM_ConfigInterpreter configInterpreter) throws ClassVerifyingException {

    Class loadedClass = null;
    boolean foundMainClass = false;
    String massage = null;

    String mainClassName = configInterpreter.getMainClassName();
    // Only the jar's first top folder is put in front, and the compared list entries still end in
    // .class. For example, prefix pkg and config name Foo.class match the entry pkg.Foo.class.
    String fullMainClassName = mainClassName == null ? null :
            (clt.entryName == null ? "" : clt.entryName + ".") + mainClassName;

    if (fullMainClassName != null) {
      TSLogger.logMessage("\ttrying find config's defined main class: " + mainClassName + " ...");
    }

    for (String className : clt.classList) {
      if (fullMainClassName == null || fullMainClassName.equals(className)) {
        foundMainClass = true;

        try {
          loadedClass = verifyClass(ucl, className, configInterpreter);
        } catch (ClassVerifyingException ex) {
          // A candidate rejected as a null, enum or anonymous class is thrown with a null message
          // and is skipped without logging.
          if (ex.getMessage() != null) {
            TSLogger.logMessage(ex.getMessage());
          }

          continue;
        }

        TSLogger.logMessage("\tloading " + loadedClass.getSimpleName() + ".class\t" + LanguageSupport.getString("Logger.module.success"));
        return loadedClass;
      }

    }

    if (fullMainClassName != null && !foundMainClass) {
      throw new ClassVerifyingException("\t\tclass defined in config : " + mainClassName + " NOT found!");
    } else if (fullMainClassName != null && foundMainClass) {
      throw new ClassVerifyingException("\t\tclass defined in config  " + mainClassName + " didn't pass the verification");
    } else if (clt.classList.size() == 1) {
      throw new ClassVerifyingException("\t\tinput class didn't pass the verification.");
    } else {
      throw new ClassVerifyingException("\t\tnone of classes pass the verification.");
    }
  }

  /**
   * Strips the six-character .class ending to get the binary name, so pkg.Foo.class becomes
   * pkg.Foo, then loads the class and lets the interpreter validate it. A failure's message is the
   * cause's text followed by the loading-failed text.
   */
  private Class verifyClass(ClassLoader ucl, String className, EM_ConfigInterpreter configInterpreter) throws ClassVerifyingException {

    Class loadedClass = null;
    String massage = "\t\tloading " + className + "\t" + LanguageSupport.getString("Logger.module.failed");

    try {
      loadedClass = ucl.loadClass(className.substring(0, className.length() - 6));
      if (loadedClass != null && !loadedClass.isEnum() && !loadedClass.isAnonymousClass()) {
        configInterpreter.validatingClass(loadedClass);
      } else {
        throw new ClassVerifyingException(null);
      }
    } catch (ConfigInterpreterExceprion ex) {
      massage = ex.getMessage() + massage;

      throw new ClassVerifyingException(massage);
    } catch (ClassNotFoundException ex) {
      massage = ("\t" + LanguageSupport.getString("Logger.module.loadingModuleError1")) + massage;
      throw new ClassVerifyingException(massage);
    }

    return loadedClass;
  }

  /**
   * Collects every non-directory .class entry as a dotted name, so pkg/sub/Foo.class becomes
   * pkg.sub.Foo.class. entryName is set once, to the top folder of the first such entry that lies
   * in a folder, and stays null if all classes sit at the jar root.
   */
  private ClassListType getClassesList(JarFile jarFile) {
    ClassListType clt = new ClassListType();

    for (JarEntry j : Collections.list(jarFile.entries())) {
      if (!j.isDirectory() && j.getName().endsWith(".class")) {
        if (clt.entryName == null && j.getName().indexOf("/") != -1) {
          clt.entryName = j.getName().substring(0, j.getName().indexOf("/"));
        }

        clt.classList.add(j.getName().replaceAll("/", "."));
      }
    }
    return clt;
  }

  private ClassListType getClassesName(File file) {
    ClassListType clt = new ClassListType();

    if (!file.isDirectory() && file.getName().endsWith(".class")) {
      clt.classList.add(file.getName());
    }
    return clt;
  }

  private EM_Config loadConfig(File file) throws ConfigException {
    TSLogger.logMessage(LanguageSupport.getString("Logger.module.separator1")+"\n"+"\tsearching config...");

    EM_Config eModuleConfig = findConfig(file);

    if (eModuleConfig == null) {
      throw new ConfigException(LanguageSupport.getString("Logger.module.loadingModuleError4"));
    }

    return eModuleConfig;
  }

  /**
   * A config inside the jar wins over one next to it. An IOException from the directory lookup
   * becomes a ConfigException.
   */
  private EM_Config findConfig(File file) throws ConfigException {
    try {
      String posfixCheck = file.getName().toLowerCase();

      if (posfixCheck.endsWith(".jar")) {
        EM_Config eModuleConfig = findConfigInJar(file);
        if (eModuleConfig != null) {
          return eModuleConfig;
        } else {
          return findConfigAroundFile(file);
        }
      } else if (posfixCheck.endsWith(".class")) {
        return findConfigAroundFile(file);
      }
    } catch (IOException ex) {
      throw new ConfigException(ex.getMessage());
    }

    return null;
  }

  /**
   * The config is read as a resource through a temporary loader over the jar. A missing resource
   * gives a null stream, which becomes an IOException, so this returns null and the caller falls
   * back to the folder.
   */
  private EM_Config findConfigInJar(File file) {
    EM_Config ec;
    String path = file.getPath() + File.separator + GlobalVariable.CONFIG_NAME;
    try {
      URL urls[] = {file.toURI().toURL()};
      try (URLClassLoader ucl = new URLClassLoader(urls);
           InputStream is = ucl.getResourceAsStream(GlobalVariable.CONFIG_NAME)) {
        ec = findConfig(is);
      }

      TSLogger.logMessage("\t\tconfig found in jar: " + path);
    } catch (IOException ex) {
      TSLogger.logMessage("\t\tconfig NOT found in jar: " + path + " " + ex.getMessage() + "\n\t\tchecking alternative...");

      return null;
    }

    return ec;
  }

  /**
   * Looks for the config in the folder that holds the file, and rethrows a failure to open it with
   * the searched path added.
   */
  private EM_Config findConfigAroundFile(File file) throws IOException {
    EM_Config ec = null;
    String path = file.getParent() + File.separator + GlobalVariable.CONFIG_NAME;

    try (InputStream is = new FileInputStream(path)) {
      ec = findConfig(is);
    } catch (IOException ex) {
      throw new IOException("\t\tconfig NOT found in directory: " + path + " " + ex.getMessage());
    }

    TSLogger.logMessage("\t\tconfig found in directory: " + path);
    return ec;
  }

  /**
   * Turns a missing stream into an IOException, so callers handle an absent config and a read
   * error the same way.
   */
  private EM_Config findConfig(InputStream is) throws IOException {
    if (is != null) {
      return new EM_Config(is);
    } else {
      throw new IOException("");
    }
  }

  /**
   * Result of listing a module: the candidate class names and, for jars, the top folder used as a
   * prefix for the configured main class.
   */
  class ClassListType {

    public ArrayList<String> classList = new ArrayList<String>();
    public String entryName;
  }

  /**
   * Both getters return null before any scan and after a failed one.
   */
  public Hashtable<SimElements, EMESInterface> getSimEMESTable() {
    return emci != null ? emci.getModElemTable() : null;
  }

  public Hashtable<Integer, EMMicroSection> getMMicroSectionTable() {
    return emci != null ? emci.getSectionTable() : null;
  }
}
