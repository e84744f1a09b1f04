/*
 * Holds one incoming command as an enum kind, its name text and an argument array. Constructors
 * that take the enum copy its constant name into cmdName. Constructors that take a string keep the
 * text as given and sort it into a kind through commandRecognizer. Kinds such as REQUEST_GREEN or
 * TRACK_NAME are never produced from text.
 */
package prirora.core;

public class Command {

    public static enum INCOM_COMMAND {

        UNNOWN_CMD, DATA, TRACK_NAME, DATA_COLLISION, COLLISION, OPEN, CLEAR, PROPERTY, END_DATA, EDIT, START, RESTART, STOP, REQUEST_ENTER, REQUEST_GREEN, REQUEST_DEPARTMENT_STATION, SECTION_ENTER, SECTION_LEAVE, REQUEST_SWITCH_TURN, REQUEST_SIGNAL_TURN, NO_EDIT
    }
    private INCOM_COMMAND cmd;
    private String[] args;
    private String cmdName;

    public Command(INCOM_COMMAND aCmd, String[] aArgs) {
        cmd = aCmd;
        cmdName = aCmd.toString();
        args = aArgs;
    }

    public Command(INCOM_COMMAND aCmd, String aArgs) {
        cmd = aCmd;
        cmdName = aCmd.toString();
        // A single argument is wrapped in a one-element array, so getArgs callers always see an
        // array here.
        args = new String[1];
        args[0] = aArgs;
    }

    public Command(String aCmd, String[] aArgs) {
        cmdName = aCmd;
        commandRecognizer(aCmd);
        args = aArgs;
    }

    /**
     * No arguments are set, so getArgs returns null for commands built this way.
     */
    public Command(String aCmd) {
        cmdName = aCmd;
        commandRecognizer(aCmd);
    }

    /**
     * Each pattern is a literal regex that must match the whole string, case-sensitively. So
     * "Start" or "data " falls through to UNNOWN_CMD.
     */
    private void commandRecognizer(String pCmd) {
        if (pCmd.matches("start")) {
            cmd = INCOM_COMMAND.START;
        } else if (pCmd.matches("data")) {
            cmd = INCOM_COMMAND.DATA;
        } else if (pCmd.matches("property")) {
            cmd = INCOM_COMMAND.PROPERTY;
        } else if (pCmd.matches("clear")) {
            cmd = INCOM_COMMAND.CLEAR;
        } else if (pCmd.matches("endData")) {
            cmd = INCOM_COMMAND.END_DATA;
        } else if (pCmd.matches("open")) {
            cmd = INCOM_COMMAND.OPEN;
        } else if (pCmd.matches("edit")) {
            cmd = INCOM_COMMAND.EDIT;
        } else if (pCmd.matches("start")) {
            cmd = INCOM_COMMAND.START;
        } else if (pCmd.matches("restart")) {
            cmd = INCOM_COMMAND.RESTART;
        } else if (pCmd.matches("stop")) {
            cmd = INCOM_COMMAND.STOP;
        } else if (pCmd.matches("collision")) {
            cmd = INCOM_COMMAND.COLLISION;
        } else if (pCmd.matches("noedit")) {
            cmd = INCOM_COMMAND.NO_EDIT;
        } else if (pCmd.matches("dataCollision")) {
            cmd = INCOM_COMMAND.DATA_COLLISION;
        } else {
            cmd = INCOM_COMMAND.UNNOWN_CMD;
        }
    }

    public INCOM_COMMAND getCmd() {
        return cmd;
    }

    public String[] getArgs() {
        return args;
    }

    public String getCmdName() {
        return cmdName;
    }

    /**
     * Returns the kind, not the original text. For example, new Command("foo") prints "UNNOWN_CMD"
     * while getCmdName gives "foo".
     */
    @Override
    public String toString() {
        return cmd.name();
    }
}
