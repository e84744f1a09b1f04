/*
 * Turns incoming text lines into Command objects, using "keyword=arg,arg" lines or a
 * "$st"-separated name with arguments. handleArg splits each argument further on "$q".
 * registerAddictiveParameter fills a table keyed by TSSimpleIndexElem code indexes with
 * single-value elements.
 */
package prirora.core;

import java.util.Hashtable;

import prirora.core.simElements.TSSimpleIndexElem;

public class ParserOR {

    /**
     * @param massage incoming message
     */
    public Command handleInput(String massage) {

        if (massage.length() == 0) {
            return null;
        }

        // "$st" separates a command name from "$dp"-separated arguments; for example,
        // "data$stA$dpB" gives name "data" and args ["A","B"]. Text after a second "$st" is
        // dropped, and a marker with nothing after it leaves one part, which goes to the patterns
        // below.
        String[] command = massage.split("\\$st");

        if (command.length == 1) {
            // Each pattern needs its keyword and at least one more character. The argument keeps
            // the separator, so "open a.trk" passes " a.trk" and "trackName=t1" passes "=t1".
            if (massage.matches("open .+")) {
                return new Command(Command.INCOM_COMMAND.OPEN, massage.substring(massage.indexOf(" ")));
            } else if (massage.matches("trackName=.+")) {
                return new Command(Command.INCOM_COMMAND.TRACK_NAME, massage.substring(massage.indexOf("=")));
            } else if (massage.matches("requestEnter=.+")) {
                // split("=")[1] keeps only the text between the first and second '=', and commas
                // split that into arguments. For example, "requestEnter=a:1,b:2" gives
                // ["a:1","b:2"].
                return new Command(Command.INCOM_COMMAND.REQUEST_ENTER, massage.split("=")[1].split(","));
            } else if (massage.matches("requestGreen=.+")) {
                return new Command(Command.INCOM_COMMAND.REQUEST_GREEN, massage.split("=")[1].split(","));
            } else if (massage.matches("requestTurnSwitch=.+")) {
                return new Command(Command.INCOM_COMMAND.REQUEST_SWITCH_TURN, massage.split("=")[1].split(","));
            } else if (massage.matches("requestTurnSignal=.+")) {
                return new Command(Command.INCOM_COMMAND.REQUEST_SIGNAL_TURN, massage.split("=")[1].split(","));
            } else if (massage.matches("sectionEnter=.+")) {
                return new Command(Command.INCOM_COMMAND.SECTION_ENTER, massage.split("=")[1].split(","));
            } else if (massage.matches("sectionLeave=.+")) {
                return new Command(Command.INCOM_COMMAND.SECTION_LEAVE, massage.split("=")[1].split(","));
            } else if (massage.matches("requestDepartmentStation=.+")) {
                return new Command(Command.INCOM_COMMAND.REQUEST_DEPARTMENT_STATION, massage.split("=")[1].split(","));
            } else if (massage.matches("collision=.+")) {
                return new Command(Command.INCOM_COMMAND.COLLISION, massage.split("=")[1].split(","));
            } else {
                // A line matching no pattern is passed whole to the single-string Command
                // constructor.
                return new Command(massage);
            }

        } //
        else {
            return new Command(command[0], command[1].split("\\$dp"));
        }

    }

    /**
     * divides aditive arguments into array
     *
     * @param arg input arguments
     * @return array of aditive arguments
     */
    public String[][] handleArg(String[] arg) {
        // One row per argument; an argument without "$q" becomes a one-field row.
        String[][] resultArgs = new String[arg.length][];
        for (int i = 0; i < arg.length; i++) {
            resultArgs[i] = arg[i].split("\\$q");
        }
        return resultArgs;
    }

    /**
     * arguments parser isolated because there are minor diferneces in comands that can afect the logic
     *
     * @param arg
     * @param siesHash
     */
    public void registerAddictiveParameter(String[] arg, Hashtable<Integer, TSSimpleIndexElem> siesHash) {
        if (arg == null) {
            return;
        }
        String[] s;
        for (int i = 0; i < arg.length; i++) {
            // An entry is "mark:value", or "mark:from:to" for a section, and the first character
            // of the mark chooses the key.
            s = arg[i].split(":");
            if (!(s.length == 0 || s[0] == null)) {
                // A two-part entry with the train mark goes under TRAIN; any other two-part entry
                // is keyed by INDEX_CODE.getCode of its first character.
                if (s.length == 2 && s[0].charAt(0) == TSSimpleIndexElem.INDEX_CODE.TRAIN.getTSMarkChar()) {
                    siesHash.put(TSSimpleIndexElem.INDEX_CODE.TRAIN.getCodeIndex(), new TSSimpleIndexElem(s[1]));
                } else if (s.length == 2) {
                    siesHash.put(TSSimpleIndexElem.INDEX_CODE.getCode(s[0].charAt(0)).getCodeIndex(), new TSSimpleIndexElem(s[1]));
                } else if (s.length == 3 && s[0].charAt(0) == TSSimpleIndexElem.INDEX_CODE.SECTION.getTSMarkChar()) {
                    siesHash.put(TSSimpleIndexElem.INDEX_CODE.SECTION_FROM.getCodeIndex(), new TSSimpleIndexElem(s[1]));
                    siesHash.put(TSSimpleIndexElem.INDEX_CODE.SECTION_TO.getCodeIndex(), new TSSimpleIndexElem(s[2]));
                }
            }
        }
    }
}
