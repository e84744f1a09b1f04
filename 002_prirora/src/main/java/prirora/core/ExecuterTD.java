/*
 * Connects the train simulator to the core. processInput parses each incoming line with ParserTD
 * and then updates the element model, the GUI or the log. For request-type events it asks the
 * core's module for an answer and sends that back as a multiCommand. processOutput turns ACTION
 * values into the simulator's text commands and sends them over the connection given to
 * setConnection; until one is set, or after it is set to null, output is dropped. processInput and
 * setConnection share this object's lock, so a connection change waits for the input being
 * handled, including the 800 ms pause after a DATA load.
 */
package prirora.core;

import java.util.Hashtable;

import prirora.connection.ConnectionUI;
import prirora.core.simElements.SimElements;
import prirora.core.simElements.TSSimpleIndexElem;
import prirora.core.simElements.interfaces.ISignalElement;
import prirora.core.simElements.interfaces.IStationElement;
import prirora.core.simElements.interfaces.ISwitchElement;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDStationElement;
import prirora.core.simElements.simTD.TDSwitchElement;
import prirora.eModule.EM_ConfigInit;
import prirora.gui.GUI;

/**
 * executes comunication for TrainSimulator
 */
public class ExecuterTD implements ExecuterUI {

    /**
     * One parser instance serves every message, including the argument splitting done by
     * prepareData and readElementsInMsg inside processInput.
     */
    private ParserTD parser = new ParserTD();
    private Core core;
    /**
     * Null until setConnection is called; both processOutput overloads check it before sending
     * anything.
     */
    private ConnectionUI concetion;

    public ExecuterTD(Core core) {
        this.core = core;
    }

    @Override
    public void processOutput(ACTION action) {
        // With no connection there is nowhere to send, so the action is dropped without a log
        // entry.
        if (concetion == null) {
            return;
        }

        switch (action) {
            case REQUEST_DATA:
                concetion.sendCommand("requestData");
                break;
            case STOP_SIM:
                concetion.sendCommand("stopsim");
                // The play button follows the command as soon as it is sent; the START and STOP
                // inputs in processInput set it again when those arrive.
                GUI.getInstance().setPlayButtonSelected(false);
                break;
            case RUN_SIM:
                concetion.sendCommand("runsim");
                GUI.getInstance().setPlayButtonSelected(true);
                break;
            case FAST:
                concetion.sendCommand("fast");
                break;
            case SLOW:
                concetion.sendCommand("slow");
                break;
            case CONTROLER_ATTACHED:
                concetion.sendCommand("externControler on");
                break;
            case CONTROLER_DISATTACHED:
                concetion.sendCommand("externControler off");
                break;
            // RESTART goes out as "resume" with no argument, unlike RESTART_COMMNAD, which needs a
            // message and the other overload.
            case RESTART:
                concetion.sendCommand("resume");
                break;

            // CLICK, and every action that needs a message (RENAME, SEND_PROPERTY, MULTI_COMAND,
            // INIT_PARAMETERS, RESTART_COMMNAD), sends nothing through this overload.
            default:
                break;
        }
    }

    @Override
    public void processOutput(ACTION action, String massage) {
        // Each case puts a command word and a space before the message; for example, MULTI_COMAND
        // with "a b" sends "multiCommand a b".
        if (!(concetion == null || massage == null || massage.length() == 0)) {
            switch (action) {
                case RENAME:
                    concetion.sendCommand("rename " + massage);
                    break;
                case SEND_PROPERTY:
                    concetion.sendCommand("sendProperty " + massage);
                    break;

                case MULTI_COMAND:
                    concetion.sendCommand("multiCommand " + massage);
                    break;
                case INIT_PARAMETERS:
                    concetion.sendCommand("initParametersList " + massage);
                    break;
                case RESTART_COMMNAD:
                    concetion.sendCommand("restartCommand " + massage);
                    break;
                default:
                    break;
            }
        }else{
            // No connection or an empty message sends nothing. The empty logMessageEnd closes a
            // log line left open by logMessage. This is how the request cases in processInput end
            // their line when the module's answer is an empty string.
            TSLogger.logMessageEnd("");//finish previous message
        }
    }

    @Override
    public synchronized void processInput(String massage) {
        Command command;

        // The parser returns null only for an empty line, and the switch below is skipped in that
        // case.
        command = parser.handleInput(massage);
        String answer = null;
        // A fresh table for each message, so parameters from one request never carry into the
        // next. The parser fills it keyed by TSSimpleIndexElem code indexes.
        Hashtable<Integer, TSSimpleIndexElem> siesHash = new Hashtable();

        try {

            // Every case runs inside the try, so an exception in any of them ends in the error1
            // log line and is not rethrown.
            if (command != null) {

                switch (command.getCmd()) {
                    case TRACK_NAME:
                        // Only the first argument is used as the track name.
                        String commandArg = command.getArgs()[0];
                        TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise20") + "   '" + commandArg + "'");
                        Core.setLoadedTrackName(commandArg);
                        break;
                    case DATA:
                        TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise1"));
                        // The start time is set before prepareData runs. The line opened by
                        // logMessage is closed by prepareData's own logMessageEnd when a full
                        // element list loads.
                        TSLogger.setStartTime();
                        prepareData(command.getArgs());
                        // This sleep holds the object's lock, so any other processInput or
                        // setConnection call waits at least 800 ms after a DATA message.
                        sleep(800);
                        break;
                    case DATA_COLLISION:
                        TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise2"));
                        // On a data collision the simulator is told to stop first, and then the
                        // GUI logger shows error2 with the value 2.
                        processOutput(ACTION.STOP_SIM);
                        GUI.getInstance().getLoger().notifyMassage(LanguageSupport.getString("Logger.command.error2"), 2);
                        break;
                    case REQUEST_ENTER:
                        // All request and section cases follow the same pattern. The parser fills
                        // siesHash, the identifying entry is logged, and the core's module builds
                        // an answer. A null answer logs a warning and sends nothing; any other
                        // answer goes back as multiCommand.
                        parser.registerAddictiveParameter(command.getArgs(), siesHash);
                        TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise3") + "   " + "(" + siesHash.get(TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex()) + ")");
                        answer = core.proceedModulCommand(EM_ConfigInit.METHOD_TYPE.REQUEST_DEPARTURE_ENTRY, siesHash);
                        if (answer == null) {
                            TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.warning"));
                            break;
                        }
                        processOutput(ACTION.MULTI_COMAND, answer);

                        break;
                    case REQUEST_DEPARTMENT_STATION:
                        parser.registerAddictiveParameter(command.getArgs(), siesHash);
                        TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise20") + "   " + "(" + siesHash.get(TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex()) + ")");
                        answer = core.proceedModulCommand(EM_ConfigInit.METHOD_TYPE.REQUEST_DEPARTURE_STATION, siesHash);
                        if (answer == null) {
                            TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.warning"));
                            break;
                        }
                        processOutput(ACTION.MULTI_COMAND, answer);
                        break;
                    case REQUEST_GREEN:
                        parser.registerAddictiveParameter(command.getArgs(), siesHash);
                        TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise4") + "   " + "(" + siesHash.get(TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex()) + ")");
                        answer = core.proceedModulCommand(EM_ConfigInit.METHOD_TYPE.REQUEST_GREEN, siesHash);
                        if (answer == null) {
                            TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.warning"));
                            break;
                        }
                        processOutput(ACTION.MULTI_COMAND, answer);

                        break;
                    case SECTION_ENTER:
                        parser.registerAddictiveParameter(command.getArgs(), siesHash);
                        // Section events log the SECTION_FROM and SECTION_TO entries, which
                        // registerAddictiveParameter builds from a five-part section argument.
                        TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise5") + "   " + "(" + siesHash.get(TSSimpleIndexElem.INDEX_CODE.SECTION_FROM.getCodeIndex()) + ", " + siesHash.get(TSSimpleIndexElem.INDEX_CODE.SECTION_TO.getCodeIndex()) + ")");
                        answer = core.proceedModulCommand(EM_ConfigInit.METHOD_TYPE.SECTION_ENTER, siesHash);
                        if (answer == null) {
                            TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.warning"));
                            break;
                        }
                        processOutput(ACTION.MULTI_COMAND, answer);
                        break;
                    case SECTION_LEAVE:
                        parser.registerAddictiveParameter(command.getArgs(), siesHash);
                        TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise6") + "   " + "(" + siesHash.get(TSSimpleIndexElem.INDEX_CODE.SECTION_FROM.getCodeIndex()) + ", " + siesHash.get(TSSimpleIndexElem.INDEX_CODE.SECTION_TO.getCodeIndex()) + ")");
                        answer = core.proceedModulCommand(EM_ConfigInit.METHOD_TYPE.SECTION_LEAVE, siesHash);
                        if (answer == null) {
                            TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.warning"));
                            break;
                        }
                        processOutput(ACTION.MULTI_COMAND, answer);
                        break;
                    case REQUEST_SWITCH_TURN:
                        // Switch and signal requests skip registerAddictiveParameter and read
                        // arguments by position. The first two form the identifier, and the
                        // third's first letter picks the command. For example,
                        // "requestTurnSwitch>3,5,O" gives ident ("3","5") and TURN_SWITCH_ON.
                        siesHash.put(TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex(), new TSSimpleIndexElem(command.getArgs()[0], command.getArgs()[1]));
                        TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise7") + "   " + "(" + siesHash.get(TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex()) + ")");
                        // A letter other than 'O' or 'C' leaves answer null, which takes the
                        // warning branch. Fewer than three arguments throws, which leads to the
                        // error1 log.
                        if (command.getArgs()[2].charAt(0) == 'O') {//open
                            answer = core.proceedModulCommand(EM_ConfigInit.METHOD_TYPE.TURN_SWITCH_ON, siesHash);
                        } else if (command.getArgs()[2].charAt(0) == 'C') {//close
                            answer = core.proceedModulCommand(EM_ConfigInit.METHOD_TYPE.TURN_SWITCH_OFF, siesHash);
                        }
                        if (answer == null) {
                            TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.warning"));
                            break;
                        }
                        processOutput(ACTION.MULTI_COMAND, answer);
                        break;
                    case REQUEST_SIGNAL_TURN:
                        siesHash.put(TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex(), new TSSimpleIndexElem(command.getArgs()[0], command.getArgs()[1]));
                        TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise8") + "   " + "(" + siesHash.get(TSSimpleIndexElem.INDEX_CODE.IDENT.getCodeIndex()) + ")");
                        // Same rule as for switches: 'G' picks TURN_SIGNAL_ON, 'R' picks
                        // TURN_SIGNAL_OFF, and any other letter leaves answer null.
                        if (command.getArgs()[2].charAt(0) == 'G') {//green
                            answer = core.proceedModulCommand(EM_ConfigInit.METHOD_TYPE.TURN_SIGNAL_ON, siesHash);
                        } else if (command.getArgs()[2].charAt(0) == 'R') {//red
                            answer = core.proceedModulCommand(EM_ConfigInit.METHOD_TYPE.TURN_SIGNAL_OFF, siesHash);
                        }
                        if (answer == null) {
                            TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.warning"));
                            break;
                        }
                        processOutput(ACTION.MULTI_COMAND, answer);
                        break;

                    case CLEAR:
                        TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise11"));
                        // The local model is cleared first, then the simulator is told to stop.
                        core.clearSimModel();
                        processOutput(ACTION.STOP_SIM);
                        break;
                    case START:
                        TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise15"));
                        // START and STOP only set the play button and send nothing back, unlike
                        // CLEAR and the collision cases, which send stopsim.
                        GUI.getInstance().setPlayButtonSelected(true);
                        break;
                    case RESTART:
                        TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise16"));
                        break;
                    case STOP:
                        TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise18"));
                        GUI.getInstance().setPlayButtonSelected(false);
                        break;
                    case UNNOWN_CMD:
                        TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise19") + "   " + command.getCmdName());
                        break;
                    case PROPERTY:
                        TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise9"));
                        // Property messages reuse the element-update path, so each argument must
                        // have the x$qy$qname$qstatus layout that readElementsInMsg reads.
                        readElementsInMsg(command.getArgs());

                        break;
                    case COLLISION:
                        TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise10"));

                        processOutput(ACTION.STOP_SIM);
                        // The stop command is sent first, then the GUI gets the whole Command to
                        // show the collision.
                        GUI.getInstance().trainCollisionMsg(command);

                        break;
                    case OPEN:
                        // Opening a track stops the simulation and then asks for the new track's
                        // data with requestData.
                        processOutput(ACTION.STOP_SIM);
                        TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise13"));
                        processOutput(ACTION.REQUEST_DATA);
                        break;
                    case EDIT:
                        processOutput(ACTION.STOP_SIM);
                        TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise14"));
                        // Entering edit mode drops the local model; NO_EDIT below stops again and
                        // asks for the data, so the model can be rebuilt.
                        core.clearSimModel();
                        break;
                    case NO_EDIT:
                        processOutput(ACTION.STOP_SIM);
                        TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise17"));
                        processOutput(ACTION.REQUEST_DATA);
                        break;
                    case END_DATA:
                        TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise12"));
                        // END_DATA passes control to the core once the simulator reports the
                        // transfer complete.
                        core.dataTransferEnd();
                        break;
                }

            }
        } catch (Exception ex) {
            // command cannot be null here, because the try body runs only after the null check.
            // The exception is logged with the command name and swallowed.
            TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.error1") + "   \"" + command.getCmdName() + "\"");

        }
    }

    /**
     * decide if comes data structure or only new element properties
     *
     * @param arg input
     */
    private void prepareData(String[] arg) {

        // A first argument starting with a digit marks an element update rather than a full
        // element list. For example, "4$q7$qS1$qO" is sent on to readElementsInMsg.
        if (Character.isDigit(arg[0].charAt(0))) { //nije osobito elegantno
            readElementsInMsg(arg);
            return;
        }
        // Each argument is split on "$q" into the fields that core.addElements reads.
        String[][] args = parser.handleArg(arg);
        // A new element list replaces the old one: neighbours resolve by position, so an element
        // left from the last load would be linked and its sections listed twice.
        core.getSimElemTable().clear();
        // handleArg makes one row per argument, so arg.length also bounds args.
        for (int i = 0; i < arg.length; i++) {
            if (!core.addElements(args[i])) {
                // If any element is rejected, the model is cleared and the module dismounted.
                // Elements added before the failure go with it, and the completion log line is
                // skipped.
                core.clearSimModel();
                core.dismountModul();
                return;
            }
        }
        // Reached only when every element in the list was added.
        TSLogger.logMessageEnd(LanguageSupport.getString("Logger.readTDelemtnts.info"), false, true);

    }

    /**
     * proceed elements update
     *
     * @param arg input
     */
    private void readElementsInMsg(String[] arg) {
        String[][] args = parser.handleArg(arg);
        for (int i = 0; i < arg.length; i++) {
            // Fields are x, y, name and status in that order. A non-numeric coordinate throws;
            // elements updated earlier in the loop keep their new state, and processInput logs
            // error1.
            int surX = Integer.parseInt(args[i][0]);
            int surY = Integer.parseInt(args[i][1]);
            String name = args[i][2];
            char status = args[i][3].charAt(0);
            // Elements are found by grid position. A null result, or an element of another type,
            // fails every instanceof test and is skipped.
            SimElements elem = Core.getElements(surX, surY);

            // 'O' gives each type's on state (GREEN, SWITCHED, ALLOW, ALLOW_DEP), and any other
            // character gives the off state. For example, "4$q7$qS1$qR" sets the signal at (4,7)
            // to RED and renames it S1.
            if (elem instanceof TDSignalElement) {
                ((TDSignalElement) elem).setState(status == 'O' ? ISignalElement.STATE.GREEN : ISignalElement.STATE.RED);
                elem.setName(name);
            } else if (elem instanceof TDSwitchElement) {
                ((TDSwitchElement) elem).setState(status == 'O' ? ISwitchElement.STATE.SWITCHED : ISwitchElement.STATE.NONE);
                elem.setName(name);
            } else if (elem instanceof TDEntryElement) {
                ((TDEntryElement) elem).setState(status == 'O' ? TDEntryElement.STATE.ALLOW : TDEntryElement.STATE.DISALLOW);
                elem.setName(name);
            } else if (elem instanceof TDStationElement) {
                ((TDStationElement) elem).setPermision(status == 'O' ? IStationElement.PERMITION_STATE.ALLOW_DEP : IStationElement.PERMITION_STATE.DISALLOW_DEP);
                elem.setName(name);
            }
        }
    }

    private void sleep(long millis) {
        try {
            // An interrupt ends the wait early; the exception is caught and not passed on.
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
        }
    }

    @Override
    public synchronized void setConnection(ConnectionUI con) {

        // Being synchronized, this waits for a running processInput to finish, so the connection
        // never changes halfway through one input. Passing null turns all output off.
        concetion = con;

    }

}
