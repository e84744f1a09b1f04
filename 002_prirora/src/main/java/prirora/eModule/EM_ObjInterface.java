/*
 * Calls a loaded module exposes: running a method by type over indexed elements, building
 * parameter code, reading its fields into an answer, and restarting it.
 */
package prirora.eModule;

import java.util.Hashtable;

import prirora.core.simElements.TSSimpleIndexElem;

public interface EM_ObjInterface {

  public static enum CONTROL_COMAND {

    READ_FIELDS, READ_AND_SET_FIELDS, REQUEST_ENTER, REQUEST_GREEN, SECTION_ENTER, SECTION_LEAVE,
    TURN_SWITCH_ON, TURN_SWITCH_OFF, TURN_SIGNAL_ON, TURN_SIGNAL_OFF
  }

  public String invokeMethod(EM_ConfigInit.METHOD_TYPE type, Hashtable<Integer, TSSimpleIndexElem> siesHash);

  public String buildParamCode();

  public EM_Answer getFieldsValue(boolean setElemState);

  public void restart();
}
