package prirora.core;

import prirora.connection.ConnectionUI;

/**
 * Decides to invent need command
 */
public interface ExecuterUI {

    /**
     * More complex action witch could be processed by executer.<br>
     * <b>Any one defoult or null cazes not prepare require command.</b>
     */
    public enum ACTION {

        /**
         * In ExecuterTD, RENAME, SEND_PROPERTY, MULTI_COMAND, INIT_PARAMETERS and RESTART_COMMNAD
         * act only through the two-argument processOutput. CLICK sends nothing in either overload.
         */
        CLICK, REQUEST_DATA, RENAME, RUN_SIM, STOP_SIM, FAST, SLOW, RESTART, RESTART_COMMNAD,SEND_PROPERTY,MULTI_COMAND,INIT_PARAMETERS,CONTROLER_DISATTACHED,CONTROLER_ATTACHED
    }

    /**
     * ExecuterUI is locked untill connection is set up ore disconnected.
     *
     * @param action
     */
    public void processOutput(ACTION action);

    /**
     * a ExecuterUI is locked untill connection is set up ore disconnected.
     *
     * @param massage
     * @param action
     */
    public void processOutput(ACTION action,String massage);

    /**
     * for extern playways
     *
     * @param command
     */
    public void processInput(String command);

    /**
     * is synchronised
     *
     * @param conn
     */
    public void setConnection(ConnectionUI conn);

}
