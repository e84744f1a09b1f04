/*
 * Parses simulator lines into Command objects in the same way as ParserOR, but keywords end in
 * '>', or a space for open and trackName, and there is no collision pattern.
 * registerAddictiveParameter builds two-value index elements.
 */
package prirora.core;

import java.util.Hashtable;

import prirora.core.simElements.TSSimpleIndexElem;

public class ParserTD {

    public Command handleInput(String massage) {

        if (massage.length() == 0) {
            return null;
        }
        // "$st" splits the name from "$dp"-separated arguments, as in ParserOR; a line without it
        // goes to the keyword patterns.
        String[] command = massage.split("\\$st");

        if (command.length == 1) {
            if (massage.matches("open .+")) {
                return new Command(Command.INCOM_COMMAND.OPEN, massage.substring(massage.indexOf(" ")));
            } else if (massage.matches("trackName .+")) {
                return new Command(Command.INCOM_COMMAND.TRACK_NAME, massage.substring(massage.indexOf(" ")));
            } else if (massage.matches("requestEnter>.+")) {
                // The text after the first '>' is split on commas; for example,
                // "requestEnter>a:1:2" gives ["a:1:2"].
                return new Command(Command.INCOM_COMMAND.REQUEST_ENTER, massage.split(">")[1].split(","));
            } else if (massage.matches("requestGreen>.+")) {
                return new Command(Command.INCOM_COMMAND.REQUEST_GREEN, massage.split(">")[1].split(","));
            } else if (massage.matches("requestTurnSwitch>.+")) {
                return new Command(Command.INCOM_COMMAND.REQUEST_SWITCH_TURN, massage.split(">")[1].split(","));
            } else if (massage.matches("requestTurnSignal>.+")) {
                return new Command(Command.INCOM_COMMAND.REQUEST_SIGNAL_TURN, massage.split(">")[1].split(","));
            } else if (massage.matches("sectionEnter>.+")) {
                return new Command(Command.INCOM_COMMAND.SECTION_ENTER, massage.split(">")[1].split(","));
            } else if (massage.matches("sectionLeave>.+")) {
                return new Command(Command.INCOM_COMMAND.SECTION_LEAVE, massage.split(">")[1].split(","));
            } else if (massage.matches("requestDepartmentStation>.+")) {
                return new Command(Command.INCOM_COMMAND.REQUEST_DEPARTMENT_STATION, massage.split(">")[1].split(","));
            } else {
                return new Command(massage);
            }

        } //
        else {
            return new Command(command[0], command[1].split("\\$dp"));
        }

    }

    public String[][] handleArg(String[] arg) {
        String[][] resultArgs = new String[arg.length][];
        for (int i = 0; i < arg.length; i++) {
            // Each argument becomes one row of "$q"-separated fields, read by ExecuterTD as x, y,
            // name and status.
            resultArgs[i] = arg[i].split("\\$q");

        }
        return resultArgs;
    }

    public void registerAddictiveParameter(String[] arg, Hashtable<Integer, TSSimpleIndexElem> siesHash) {
        if (arg == null) {
            return;
        }
        String[] s;
        for (int i = 0; i < arg.length; i++) {
            // Entries carry value pairs: "mark:a:b" is keyed by getCode of the mark. A five-part
            // section entry "mark:a:b:c:d" gives SECTION_FROM (a,b) and SECTION_TO (c,d).
            s = arg[i].split(":");
            if (!(s.length == 0 || s[0] == null)) {
                // A two-part entry counts only with the train mark; other two-part entries are
                // ignored here, unlike in ParserOR.
                if (s.length == 2 && s[0].charAt(0) == TSSimpleIndexElem.INDEX_CODE.TRAIN.getTSMarkChar()) {
                    siesHash.put(TSSimpleIndexElem.INDEX_CODE.TRAIN.getCodeIndex(), new TSSimpleIndexElem(s[1]));
                } else if (s.length == 3) {//default
                    siesHash.put(TSSimpleIndexElem.INDEX_CODE.getCode(s[0].charAt(0)).getCodeIndex(), new TSSimpleIndexElem(s[1], s[2]));
                } else if (s.length == 5 && s[0].charAt(0) == TSSimpleIndexElem.INDEX_CODE.SECTION.getTSMarkChar()) {
                    siesHash.put(TSSimpleIndexElem.INDEX_CODE.SECTION_FROM.getCodeIndex(), new TSSimpleIndexElem(s[1], s[2]));
                    siesHash.put(TSSimpleIndexElem.INDEX_CODE.SECTION_TO.getCodeIndex(), new TSSimpleIndexElem(s[3], s[4]));
                }
            }
        }
    }
}
