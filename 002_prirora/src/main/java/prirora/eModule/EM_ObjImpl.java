/*
 * Holds one instance of a verified module class and forwards each call to the config interpreter
 * together with that instance, so the interpreter does the reflective work on the module. The
 * instance is created once on construction through the class's public no-argument constructor, and
 * restart replaces it through the same constructor.
 */
package prirora.eModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import prirora.core.Core;
import prirora.core.TSLogger;
import prirora.core.simElements.TSSimpleIndexElem;
import prirora.core.simElements.simTD.TDSimElements;
import prirora.eModule.elementsMirror.EMElements;
import prirora.eModule.elementsMirror.EMMicroSectionTable;
import prirora.eModule.exeptions.ClassVerifyingException;

public class EM_ObjImpl implements EM_ObjInterface {

  Class loadedClass;
  Constructor eModuleConstructor;
  EM_Config config;
  EM_ConfigInterpreter interpreter;
  public enum MethodType {
    GET,

    REQUEST_ENTER,
    REQUEST_DEPARTURE,
    REQUEST_GREEN,

    SECTION_ENTER,
    SECTION_LEAVE,

    TURN_SWITCH_ON,
    TURN_SWITCH_OFF,
    TURN_SIGNAL_ON,
    TURN_SIGNAL_OFF
  }
  Hashtable<TDSimElements, EMElements> mElemTable = new Hashtable<TDSimElements, EMElements>();
  EMMicroSectionTable mMicroSectionTable = new EMMicroSectionTable();
  EM_ConfigInterpreter mMapper;
  Core td2jc = Core.getInstance();
  Object modulInstance;

  /**
   * The module is instantiated here, so its no-arg constructor runs during loading. A class that
   * cannot be instantiated fails the loading.
   */
  public EM_ObjImpl(Class clazz, EM_ConfigInterpreter interpreter) throws ClassVerifyingException {
    this.loadedClass = clazz;
    this.interpreter = interpreter;
    this.config = interpreter.getConfig();

    initInstance();
    if (modulInstance == null) {
      throw new ClassVerifyingException("\t\tinstance of " + clazz.getSimpleName() + " could not be created");
    }
  }

  /**
   * getConstructor finds only a public no-argument constructor. Without one, or if it throws, the
   * error goes to standard output and modulInstance stays null, which the constructor turns into a
   * ClassVerifyingException.
   */
  private void initInstance() {
    try {
      eModuleConstructor = loadedClass.getConstructor();

      // Lets a public constructor be called even when the class itself is not accessible from this
      // package.
      if (!eModuleConstructor.isAccessible()) {
        eModuleConstructor.setAccessible(true);
      }

      modulInstance = eModuleConstructor.newInstance();

    } catch (InstantiationException ex) {
      System.out.println("InstantiationException " + ex.getMessage());
    } catch (IllegalAccessException ex) {
      System.out.println("IllegalAccessException " + ex.getMessage());
    } catch (IllegalArgumentException ex) {
      System.out.println("IllegalArgumentException " + ex.getMessage());
    } catch (InvocationTargetException ex) {
      System.out.println("InvocationTargetException " + ex.getMessage());
    } catch (NoSuchMethodException ex) {
      System.out.println("NoSuchMethodException " + ex.getMessage());
    } catch (SecurityException ex) {
      System.out.println("SecurityException " + ex.getMessage());
    }
  }

  @Override
  public String invokeMethod(EM_ConfigInit.METHOD_TYPE type, Hashtable<Integer, TSSimpleIndexElem> siesHash) {
    // The interpreter receives the live instance, so state changed by earlier calls carries over
    // until restart.
    return interpreter.invokeMethod(modulInstance, type, siesHash);
  }

  @Override
  public String buildParamCode() {
    // Built from the interpreter alone, without the instance.
    return interpreter.buildTD_InitParamMassage();
  }

  @Override
  public EM_Answer getFieldsValue(boolean setElemState) {
    EM_Answer answer = new EM_Answer();

    // A fresh EM_Answer is handed to the interpreter to fill from the instance's fields, and
    // setElemState is passed through unchanged.
    return interpreter.readInternalModulState(modulInstance, answer, setElemState);
  }

  public EM_ConfigInterpreter getInterpreter(){
      return interpreter;
  }

  /**
   * Replaces the instance with a fresh one, dropping all module state. Does nothing if the first
   * instantiation failed, and reuses the constructor found in initInstance. If the constructor
   * fails now, the old instance stays and the user is told.
   */
  @Override
  public void restart() {
    try {
      // The constructor throws when no instance exists, so this check holds for any object that
      // gets past it. A failed call below leaves the previous instance assigned.
      if (modulInstance != null) {
        modulInstance = eModuleConstructor.newInstance();
      }

    } catch (InstantiationException ex) {
      System.out.println("InstantiationException " + ex.getMessage());
    } catch (IllegalAccessException ex) {
      System.out.println("InstantiationException " + ex.getMessage());
    } catch (IllegalArgumentException ex) {
      System.out.println("IllegalArgumentException " + ex.getMessage());
    } catch (InvocationTargetException ex) {
      // the module's constructor failed: the user is told that the old instance and its state stay
      TSLogger.logMessageEnd("\t\tnew instance of " + loadedClass.getSimpleName() + " could not be created, the module keeps its state", true, 2);
    }
  }
}
