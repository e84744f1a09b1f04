/*
 * Front end for at most one loaded module. loadModul scans a file through a single explorer kept
 * for the object's whole life and stores the result. Every other call forwards to that module only
 * while one is loaded, and otherwise returns null or does nothing.
 */
package prirora.eModule;

import java.io.File;
import java.util.Hashtable;

import prirora.core.Core;
import prirora.core.LanguageSupport;
import prirora.core.TSLogger;
import prirora.core.simElements.SimElements;
import prirora.core.simElements.TSSimpleIndexElem;
import prirora.eModule.elementsMirror.EMESInterface;
import prirora.eModule.elementsMirror.EMMicroSection;
import prirora.eModule.exeptions.ExploringException;

public class EModuleImpl implements EModuleInterface {

  Core core;
  EM_ObjInterface eModuleObject;
  EM_Explorer eModuleExplorer;

  public EModuleImpl(Core core) {
    this.core = core;
    this.eModuleExplorer = new EM_Explorer(core);
  }

  @Override
  public boolean loadModul(File file) {
    // An empty core name table refuses loading before any scan, which leaves any loaded module in
    // place.
    if (core.getNameTable().isEmpty()) {
      TSLogger.logMessageEnd(LanguageSupport.getString("Logger.module.compatibilityWarrning1"), true, 1);
      return false;
    }
    EM_ObjImpl obj = null;
    try {
      obj = this.eModuleExplorer.scanModul(file);
      if (obj != null) {
        TSLogger.logMessageEnd(LanguageSupport.getString("Logger.module.loadModuleSuccess"), false, true);
        eModuleObject = obj;
        return true;
      }
    } catch (ExploringException ex) {
      TSLogger.logMessage(ex.getMessage());
    }
    TSLogger.logMessageEnd(LanguageSupport.getString("Logger.module.loadModuleFailure"), true, 0);
    // A failed load also drops a module that was loaded earlier.
    unloadModul();

    return false;
  }

  @Override
  public void unloadModul() {
    eModuleObject = null;

    // Clears the tables the explorer reports for its last scan. After a failed scan both are null
    // and nothing is cleared.
    Hashtable t1 = getModElemTable();
    Hashtable t2 = getModSectionTable();

    if (t1 != null) {
      t1.clear();
    }
    if (t2 != null) {
      t2.clear();
    }
  }

  @Override
  public boolean isLoaded() {
    return eModuleObject != null;
  }

  @Override
  public void restartModul() {
    if (isLoaded()) {
      eModuleObject.restart();
    }
  }

  @Override
  public String proceedCommand(EM_ConfigInit.METHOD_TYPE type, Hashtable<Integer, TSSimpleIndexElem> siesHash) {
    if (isLoaded()) {
      return eModuleObject.invokeMethod(type, siesHash);
    } else {
      return null;
    }
  }

  @Override
  public String getTDinitMethodParam() {
    if (isLoaded()) {
      return eModuleObject.buildParamCode();
    } else {
      return null;
    }
  }

  @Override
  public String getInternalStates(boolean setTDstate) {
    if (isLoaded()) {
      return eModuleObject.getFieldsValue(setTDstate).toString();
    } else {
      return null;
    }
  }

  /**
   * Both tables come from the explorer's last scan rather than from the stored module.
   */
  public Hashtable<SimElements, EMESInterface> getModElemTable() {
    return this.eModuleExplorer != null ? this.eModuleExplorer.getSimEMESTable() : null;
  }

  public Hashtable<Integer, EMMicroSection> getModSectionTable() {
    return this.eModuleExplorer != null ? this.eModuleExplorer.getMMicroSectionTable() : null;
  }
}
