/*
 * Operations the rest of the program uses on a module: loading from a file, unloading, restarting,
 * forwarding commands, and reading init parameters and internal states.
 */
package prirora.eModule;

import java.io.File;
import java.util.Hashtable;

import prirora.core.simElements.TSSimpleIndexElem;

public interface EModuleInterface {

  public boolean loadModul(File file);

  public void unloadModul();

  public boolean isLoaded();

  public void restartModul();

  public String proceedCommand(EM_ConfigInit.METHOD_TYPE type, Hashtable<Integer, TSSimpleIndexElem> siesHash);

  public String getInternalStates(boolean setTDStates);

  public String getTDinitMethodParam();
}
