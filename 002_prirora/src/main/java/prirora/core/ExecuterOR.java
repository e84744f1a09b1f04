/*
 * Translates between the core and a simulator reached through a ConnectionUI. Outgoing actions
 * become text commands sent over the connection, some of them also updating the GUI play button.
 * Incoming text is parsed by ParserOR into a Command, dispatched by type to the core, the GUI or
 * the logger, and any reply the core computes is sent back as a multiCommand. The connection is
 * attached later through setConnection; until then outgoing actions are dropped. Incoming messages
 * are handled one at a time, because processInput and setConnection synchronize on the instance.
 */
package prirora.core;

import java.util.Hashtable;

import prirora.connection.ConnectionUI;
import prirora.core.simElements.SimElements;
import prirora.core.simElements.TSSimpleIndexElem;
import prirora.core.simElements.TSSimpleIndexElem.INDEX_CODE;
import prirora.core.simElements.interfaces.ISignalElement;
import prirora.core.simElements.interfaces.IStationElement.PERMITION_STATE;
import prirora.core.simElements.interfaces.ISwitchElement;
import prirora.core.simElements.simOR.ORSignalElement;
import prirora.core.simElements.simOR.ORStationElement;
import prirora.core.simElements.simOR.ORSwitchElement;
import prirora.eModule.EM_ConfigInit.METHOD_TYPE;
import prirora.gui.GUI;

/**
 * This class represents the communication between the Open Rails and this
 * program
 * 
 * @see ConnectionUI
 * @see ParserOR
 * @see Command
 * @see TSLogger
 * 
 */
public class ExecuterOR implements ExecuterUI
{

	/**
	 * One parser instance serves every incoming message: it turns the raw text into a Command,
	 * splits arguments into fields and fills index tables for the request commands.
	 */
	private ParserOR parser = new ParserOR();

	private Core core;
	/**
	 * Stays null until setConnection is called, and each processOutput checks it before sending.
	 */
	private ConnectionUI concetion;

	/**
	 * Create new instance of this class
	 * 
	 * @param core
	 *            = object of the ts2java core
	 */
	public ExecuterOR(Core core)
	{
		this.core = core;
	}

	/**
	 * Process all commands from the ts2java modul, which commands does not have
	 * auguments.
	 * 
	 * @param action
	 *            = desired action
	 */
	public void processOutput(ACTION action)
	{
		// With no connection the action is dropped completely, so STOP_SIM and RUN_SIM then leave
		// the play button untouched as well.
		if (concetion == null)
			return;

		switch (action)
		{
			case REQUEST_DATA:
				concetion.sendCommand("requestData");
				break;

			case STOP_SIM:
				concetion.sendCommand("stopsim");
				// The play button is updated after the command is sent, keeping the GUI in step
				// with what was requested.
				GUI.getInstance().setPlayButtonSelected(false);
				break;

			case RUN_SIM:
				concetion.sendCommand("runsim");
				GUI.getInstance().setPlayButtonSelected(true);
				break;

			case CONTROLER_ATTACHED:
				concetion.sendCommand("externControler=on");
				break;

			case CONTROLER_DISATTACHED:
				concetion.sendCommand("externControler=off");
				break;

			case RESTART:
				concetion.sendCommand("restart");
				break;
			// Actions that carry arguments are only handled by the two-argument overload and are
			// ignored here.
			default:
				break;
		}
	}

	/**
	 * This method process all command, which commands have auguments.<br>
	 * All commands vill be send via connetion to the OR.
	 * 
	 * @param action
	 *            = desired action
	 * @param massage
	 *            = auguments of the command
	 */
	public void processOutput(ACTION action, String massage)
	{
		// A missing connection or an empty argument sends nothing and only ends the current log
		// line, so a reply that is an empty string is also dropped here.
		if (concetion == null || massage == null || massage.length() == 0)
		{
			TSLogger.logMessageEnd("");
			return;
		}

		switch (action)
		{
			case MULTI_COMAND:
				concetion.sendCommand("multiCommand=" + massage);
				break;

			case INIT_PARAMETERS:
				// Commas and colons are swapped, using "!@" as a temporary marker so the first
				// replacement is not undone by the second; for example "a:1,b:2" becomes
				// "a:1!@b:2", then "a,1!@b,2", then "a,1:b,2". An argument that already contains
				// "!@" would have those characters turned into colons too.
				String msgTransf = massage.replaceAll(",", "!@");
				msgTransf = msgTransf.replaceAll(":", ",");
				msgTransf = msgTransf.replaceAll("!@", ":");
				concetion.sendCommand("initParametersList=" + msgTransf);
				break;

			case RESTART_COMMNAD:
				concetion.sendCommand("restartCommand=" + massage);
				break;

			case RENAME:
				concetion.sendCommand("rename " + massage);
				break;
			case SEND_PROPERTY:
				concetion.sendCommand("sendProperty " + massage);
				break;
			default:
				break;
		}
	}

	/**
	 * Process every commands received from the ts2java modul.
	 * 
	 * @param massage
	 *            = the message received from tis modul
	 */
	public synchronized void processInput(String massage)
	{
		// A null result from the parser leaves the method with nothing done and nothing logged.
		Command command = parser.handleInput(massage);
		String answer = null;
		// A new table for each message holds the parsed request fields, keyed by INDEX_CODE code
		// indexes, and is handed to the core as its input.
		Hashtable<Integer, TSSimpleIndexElem> siesHash = new Hashtable<>();

		try
		{
			if (command != null)
			{
				switch (command.getCmd())
				{
					case TRACK_NAME:
						// Only the first argument is used; with no arguments the array access
						// throws and the catch below logs the command name.
						String commandArg = command.getArgs()[0];
						TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise20")
								+ "   '" + commandArg + "'");
						Core.setLoadedTrackName(commandArg);
						break;

					case DATA:
						TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise1"));
						// The logger start time is reset just before the element data is read.
						TSLogger.setStartTime();
						prepareData(command.getArgs());
						break;

					case DATA_COLLISION:
						TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise2"));
						processOutput(ACTION.STOP_SIM);
						GUI.getInstance().getLoger()
								.notifyMassage(LanguageSupport.getString("Logger.command.error2"), 2);
						break;

					case REQUEST_ENTER:
						// Each request case follows the same steps: fill the table from the
						// arguments, log the identifier, let the core compute a reply, log a
						// warning if the reply is null, and otherwise send it back as a
						// multiCommand.
						parser.registerAddictiveParameter(command.getArgs(), siesHash);
						TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise3") + "   " + "("
								+ siesHash.get(INDEX_CODE.IDENT.getCodeIndex()) + ")");
						answer = core.proceedModulCommand(METHOD_TYPE.REQUEST_DEPARTURE_ENTRY, siesHash);

						if (answer == null)
						{
							TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.warning"));
							break;
						}
						processOutput(ACTION.MULTI_COMAND, answer);
						break;

					case REQUEST_DEPARTMENT_STATION:
						parser.registerAddictiveParameter(command.getArgs(), siesHash);
						TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise20") + "   "
								+ "(" + siesHash.get(INDEX_CODE.IDENT.getCodeIndex()) + ")");
						answer = core.proceedModulCommand(METHOD_TYPE.REQUEST_DEPARTURE_STATION, siesHash);

						if (answer == null)
						{
							TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.warning"));
							break;
						}
						processOutput(ACTION.MULTI_COMAND, answer);
						break;

					case REQUEST_GREEN:
						parser.registerAddictiveParameter(command.getArgs(), siesHash);
						TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise4") + "   " + "("
								+ siesHash.get(INDEX_CODE.IDENT.getCodeIndex()) + ")");
						answer = core.proceedModulCommand(METHOD_TYPE.REQUEST_GREEN, siesHash);

						if (answer == null)
						{
							TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.warning"));
							break;
						}
						processOutput(ACTION.MULTI_COMAND, answer);
						break;

					case SECTION_ENTER:
						parser.registerAddictiveParameter(command.getArgs(), siesHash);
						TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise5") + "   " + "("
								+ siesHash.get(INDEX_CODE.SECTION_FROM.getCodeIndex()) + ", "
								+ siesHash.get(INDEX_CODE.SECTION_TO.getCodeIndex()) + ")");
						answer = core.proceedModulCommand(METHOD_TYPE.SECTION_ENTER, siesHash);

						if (answer == null)
						{
							TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.warning"));
							break;
						}
						processOutput(ACTION.MULTI_COMAND, answer);
						break;

					case SECTION_LEAVE:
						parser.registerAddictiveParameter(command.getArgs(), siesHash);
						TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise6") + "   " + "("
								+ siesHash.get(INDEX_CODE.SECTION_FROM.getCodeIndex()) + ", "
								+ siesHash.get(INDEX_CODE.SECTION_TO.getCodeIndex()) + ")");
						answer = core.proceedModulCommand(METHOD_TYPE.SECTION_LEAVE, siesHash);

						if (answer == null)
						{
							TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.warning"));
							break;
						}
						processOutput(ACTION.MULTI_COMAND, answer);
						break;

					case REQUEST_SWITCH_TURN:
						// Open Rails names the switch: requestTurnSwitch=NAME,O|C
						siesHash.put(INDEX_CODE.IDENT.getCodeIndex(),
								new TSSimpleIndexElem(command.getArgs()[0]));
						TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise7") + "   " + "("
								+ siesHash.get(INDEX_CODE.IDENT.getCodeIndex()) + ")");
						// The second argument selects the method from its first character, 'O' or
						// 'C'; any other letter leaves answer null, so only the warning is logged.
						// A missing or empty second argument throws and is caught below.
						if (command.getArgs()[1].charAt(0) == 'O')
							answer = core.proceedModulCommand(METHOD_TYPE.TURN_SWITCH_ON, siesHash);
						else if (command.getArgs()[1].charAt(0) == 'C')
							answer = core.proceedModulCommand(METHOD_TYPE.TURN_SWITCH_OFF, siesHash);

						if (answer == null)
						{
							TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.warning"));
							break;
						}
						processOutput(ACTION.MULTI_COMAND, answer);
						break;

					case REQUEST_SIGNAL_TURN:
						// Open Rails names the signal: requestTurnSignal=NAME,G|R
						siesHash.put(INDEX_CODE.IDENT.getCodeIndex(),
								new TSSimpleIndexElem(command.getArgs()[0]));
						TSLogger.logMessage("    " + LanguageSupport.getString("Logger.command.recognise8") + "   " + "("
								+ siesHash.get(INDEX_CODE.IDENT.getCodeIndex()) + ")");
						// As with switches, only 'G' and 'R' pick a method; any other first
						// character ends in the warning.
						if (command.getArgs()[1].charAt(0) == 'G')
							answer = core.proceedModulCommand(METHOD_TYPE.TURN_SIGNAL_ON, siesHash);
						else if (command.getArgs()[1].charAt(0) == 'R')
							answer = core.proceedModulCommand(METHOD_TYPE.TURN_SIGNAL_OFF, siesHash);

						if (answer == null)
						{
							TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.warning"));
							break;
						}
						processOutput(ACTION.MULTI_COMAND, answer);
						break;

					case PROPERTY:
						TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise9"));
						// Property messages carry name and state records, so they share the state
						// update used for data messages that begin with a digit.
						readElementsInMsg(command.getArgs());
						break;

					case COLLISION:
						TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise10"));
						processOutput(ACTION.STOP_SIM);
						GUI.getInstance().trainCollisionMsg(command);
						break;

					case CLEAR:
						TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise11"));
						// The model is cleared before the stop is sent, so it is already empty
						// when the simulation halts.
						core.clearSimModel();
						processOutput(ACTION.STOP_SIM);
						break;

					case END_DATA:
						TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise12"));
						core.dataTransferEnd();
						break;

					case OPEN:
						processOutput(ACTION.STOP_SIM);
						TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise13"));
						// OPEN, RESTART and NO_EDIT all stop the simulation and then request the
						// full data again, which arrives later as a DATA command.
						processOutput(ACTION.REQUEST_DATA);
						break;

					case EDIT:
						processOutput(ACTION.STOP_SIM);
						TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise14"));
						// EDIT stops the simulation and clears the model but requests no data.
						core.clearSimModel();
						break;

					case START:
						TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise15"));
						GUI.getInstance().setPlayButtonSelected(true);
						break;

					case RESTART:
						processOutput(ACTION.STOP_SIM);
						TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise16"));
						processOutput(ACTION.REQUEST_DATA);
						break;

					case NO_EDIT:
						processOutput(ACTION.STOP_SIM);
						TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise17"));
						processOutput(ACTION.REQUEST_DATA);
						break;

					case STOP:
						TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise18"));
						GUI.getInstance().setPlayButtonSelected(false);
						break;

					case UNNOWN_CMD:
						TSLogger.logMessageEnd("    " + LanguageSupport.getString("Logger.command.recognise19") + "   "
								+ command.getCmdName());
						// The switch has no default, so command types not listed here are ignored
						// without a log entry.
						break;
				}
			}
		}
		catch (Exception e)
		{
			// Exceptions can only arise in the branch where command is non-null, so its name can
			// be read here. Elements already added or states already set before the failure stay
			// in place.
			TSLogger.logMessageEnd(
					"    " + LanguageSupport.getString("Logger.command.error1") + "   \"" + command.getCmdName() + "\"");
		}
	}

	/**
	 * If the first argument starts with a digit, the arguments are read as state records for
	 * existing elements instead of element definitions. Otherwise each argument is split into
	 * fields and handed to the core. The first element the core rejects clears the model,
	 * dismounts the module and skips the rest. An empty argument array throws on arg[0], and
	 * processInput catches it.
	 */
	private void prepareData(String[] arg)
	{
		if (Character.isDigit(arg[0].charAt(0)))
		{
			readElementsInMsg(arg);
			return;
		}

		String[][] args = parser.handleArg(arg);

		// The loop relies on handleArg returning one field row for each input argument.
		for (int i = 0; i < arg.length; i++)
		{
			if (!core.addElements(args[i]))
			{
				core.clearSimModel();
				core.dismountModul();
				return;
			}
		}

		// After a successful load the method pauses for 200 ms. Because it runs inside the
		// synchronized processInput, the next incoming message waits out this pause.
		TSLogger.logMessageEnd(LanguageSupport.getString("Logger.readTDelemtnts.info"), false, true);
		sleep(200);
	}

	private void readElementsInMsg(String[] arg)
	{
		String[][] args = parser.handleArg(arg);
		// fields per element: Name, State (Open Rails finds its elements by name)
		for (int i = 0; i < arg.length; i++)
		{
			// Each record needs at least two fields. A short record throws, and records before it
			// stay applied.
			String name = args[i][0];
			// Only 'O' selects the active state; every other character selects the inactive one.
			// For example, a signal record "S1,O" sets GREEN and "S1,X" sets RED, and for a switch
			// the same records set SWITCHED and NONE.
			char status = args[i][1].charAt(0);

			// A name with no element, or with an element of another type, is skipped without
			// a message.
			SimElements elem = Core.getElements(name);
			if (elem instanceof ORSignalElement)
			{
				((ORSignalElement) elem)
						.setState(status == 'O' ? ISignalElement.STATE.GREEN : ISignalElement.STATE.RED);
			}
			else if (elem instanceof ORSwitchElement)
			{
				((ORSwitchElement) elem)
						.setState(status == 'O' ? ISwitchElement.STATE.SWITCHED : ISwitchElement.STATE.NONE);
			}
			else if (elem instanceof ORStationElement)
			{
				((ORStationElement) elem).setState(status == 'O' ? PERMITION_STATE.ALLOW_DEP : PERMITION_STATE.DISALLOW_DEP);
			}
		}
	}

	/**
	 * An interrupt ends the pause early and is otherwise ignored.
	 */
	private void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
		}
	}

	/**
	 * set up the connetion to the OR.
	 * 
	 * @link ConnectionUI
	 */
	public synchronized void setConnection(ConnectionUI con)
	{
		// Holding the instance lock means the connection is not replaced while a message is being
		// processed. Passing null makes all later output calls send nothing.
		this.concetion = con;
	}

}
