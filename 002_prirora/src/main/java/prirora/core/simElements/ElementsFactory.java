package prirora.core.simElements;

import prirora.GlobalVariable;
import prirora.core.Core;
import prirora.core.LanguageSupport;
import prirora.core.TSLogger;
import prirora.core.simElements.simOR.OREndElement;
import prirora.core.simElements.simOR.ORSignalElement;
import prirora.core.simElements.simOR.ORSimElements;
import prirora.core.simElements.simOR.ORStationElement;
import prirora.core.simElements.simOR.ORSwitchElement;
import prirora.core.simElements.simOR.ORTrain;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDSimElements;
import prirora.core.simElements.simTD.TDStationElement;
import prirora.core.simElements.simTD.TDSwitchElement;
import prirora.core.simElements.simTD.TDTrain;

/**
 * Class for extracting simulation enelents from text information.
 * Several types of methods : unified, static, different per connection type
 */
public class ElementsFactory {

    private static int xsur;
    private static int ysur;

    /**
     * Method extracts and create elements in connection specific way.
     * @param args element sintax
     * @return extracted element, <b>null</b> if extraction failed
     */
    public static SimElements getElement(String[] args) {
        // Only the OR and TD connection types build elements; any other active type returns null.
        switch (Core.getInstance().getConectionSource().getActiveConnectionType()) {
            case OR_SIM:
                return getORElement(args);
            case TD_SIM:
                return getTDElement(args);
        }
        return null;
    }
    
    /**
     * Structure of OR info : <br>
     * <I>command</I> <I>name</I> <I>status</I> [<I>specific info</I>] 
     * @param args element sintax
     * @return extracted element, <b>null</b> if extraction failed
     */
    public static SimElements getORElement(String[] args) {
        String name = null;
        int index = -1;
        SimElements elem = null;
        try {
            // The element kind is the first letter of the command. An empty command throws, and
            // the catch below turns that into a logged null.
            char type = args[0].charAt(0);//uloha elementu ... prvé pismeno
            name = args[1];//nazov elementu s indexom
            // The name must end in digits, since its last digit run becomes the index: "sw7" gives
            // 7. A name ending in letters makes the parse throw, and the element is rejected.
            if ((index = extractIndex(args)) == -1) {
                return null;
            }
            // These kinds read no status from args[2]. Only the station reads args[2], as its
            // source name.
            if (type == 'R' || type == 'T' || type == 'E') {
                switch (type) {
                    case 'R':
                        elem = new ORTrain(name, index);
                        break;
                    case 'T':
                        elem = new ORStationElement(name, index, args[2], "C", false);
                        break;
                    case 'E':
                        elem = new OREndElement(name, index);
                        break;
                    default:
                        throw new Exception();
                }
            } else {
                // Signals, switches and sections need a third field. Without it the array access
                // throws, and the element is logged and rejected.
                String status = args[2];
                switch (type) {
                    case 'S':
                        // The source name is derived from the index: index 3 gives "sig3".
                        elem = new ORSignalElement(name, index, "sig" + index, status);
                        break;
                    case 'W':
                        elem = new ORSwitchElement(name, index, "swch" + index, status);
                        break;
                    case 'C':
                        // A section links two elements that were registered earlier, looked up by
                        // name. If either is missing or is not an OR element, null is returned
                        // without logging. args[3] gives the direction, matched case-insensitively
                        // against "LR".
                        SimElements elem1 = Core.getElements(args[1]);
                        SimElements elem2 = Core.getElements(args[2]);
                        if (elem1 instanceof ORSimElements && elem2 instanceof ORSimElements) {
                            elem= Core.getInstance().getSectionList().addORSection(
                                    (ORSimElements) elem1,
                                    (ORSimElements) elem2,
                                    args[3].equalsIgnoreCase("LR"));
                        }
                        break;
                    default:
                        throw new Exception();
                }            
            }
            return elem;
        } catch (Exception e) {
            // Every parse failure ends here: short lines, bad numbers and unknown kinds. name is
            // still null if args[1] was missing.
            TSLogger.logMessageEnd(LanguageSupport.getString("Logger.readTDelemtnts.error2") + " " + name, true, 0);
            return null;
        }
    }
    
    /**
     * definicnia komunikacneho protokolu pre server bude nasledovna <br>
     * <I>command</I> <I>name</I> <I>surX</I> <I>surY</I> <I>status</I> [<I>pozicie susedov</I>] 
     * @param args element sintax
     * @return extracted element, <b>null</b> if extraction failed
     */
    public static  TDSimElements getTDElement(String[] args) {
        String name = null;
        int index = -1;
        TDSimElements elem = null;
        try {
            char type = args[0].charAt(0);//uloha elementu ... prvé pismeno
            name = args[1];//nazov elementu s indexom
            if ((index = extractIndex(args)) == -1) {
                return null;
            }
            // A train carries only its name. Every other kind needs X, Y and status in args[2..4].
            if (type == 'R') {
                elem = new TDTrain(name, index);
            } else {
                int surX = Integer.parseInt(args[2]);
                int surY = Integer.parseInt(args[3]);
                String status = args[4];

                switch (type) {
                    case 'E':
                        elem = new TDEntryElement(surX, surY, index, name, status);
                        break;
                    case 'S':
                        elem = new TDSignalElement(surX, surY, index, name, status);
                        break;
                    case 'W':
                        elem = new TDSwitchElement(surX, surY, index, name, status);
                        break;
                    case 'T':
                        elem = new TDStationElement(surX, surY, index, name, status, false, false);
                        break;
                    default:
                        throw new Exception();
                }
            }

            // Neighbour positions follow from args[5] as X,Y pairs. An entry needs args up to
            // [12], a signal up to [14], a switch up to [22] and a station up to [8]. A shorter
            // line throws, and the whole element is discarded.
            if (args.length > 5 && elem != null) {
                if (elem instanceof TDEntryElement) {
                    elem.setFrom(getSimElement(Integer.parseInt(args[5]), Integer.parseInt(args[6])));
                    elem.setTo(getSimElement(Integer.parseInt(args[7]), Integer.parseInt(args[8])));
                    elem.setFromNear(getSimElement(Integer.parseInt(args[9]), Integer.parseInt(args[10])));
                    elem.setToNear(getSimElement(Integer.parseInt(args[11]), Integer.parseInt(args[12])));
                }else
                   
                if (elem instanceof TDSignalElement) {
                    elem.setFrom(getSimElement(Integer.parseInt(args[5]), Integer.parseInt(args[6])));
                    elem.setTo(getSimElement(Integer.parseInt(args[7]), Integer.parseInt(args[8])));
                    elem.setFromNear(getSimElement(Integer.parseInt(args[9]), Integer.parseInt(args[10])));
                    elem.setToNear(getSimElement(Integer.parseInt(args[11]), Integer.parseInt(args[12])));
                    //sets next element in dirrection of signal
                    ((TDSignalElement) elem).setNeighbour(getSimElement(Integer.parseInt(args[13]), Integer.parseInt(args[14])));
                }else
                    
                if (args.length > 13 && elem instanceof TDSwitchElement) {
                    elem.setFrom(getSimElement(Integer.parseInt(args[5]), Integer.parseInt(args[6])));
                    elem.setTo(getSimElement(Integer.parseInt(args[7]), Integer.parseInt(args[8])));
                    ((TDSwitchElement) elem).setFromDirect(getSimElement(Integer.parseInt(args[9]), Integer.parseInt(args[10])));
                    ((TDSwitchElement) elem).setToDirect(getSimElement(Integer.parseInt(args[11]), Integer.parseInt(args[12])));
                    ((TDSwitchElement) elem).setFromDivert(getSimElement(Integer.parseInt(args[13]), Integer.parseInt(args[14])));
                    ((TDSwitchElement) elem).setToDivert(getSimElement(Integer.parseInt(args[15]), Integer.parseInt(args[16])));
                    ((TDSwitchElement) elem).setFromNear(getSimElement(Integer.parseInt(args[17]), Integer.parseInt(args[18])));
                    ((TDSwitchElement) elem).setFromDirectNear(getSimElement(Integer.parseInt(args[19]), Integer.parseInt(args[20])));
                    ((TDSwitchElement) elem).setFromDivertNear(getSimElement(Integer.parseInt(args[21]), Integer.parseInt(args[22])));
                }else
                    
                if (args.length > 8 && elem instanceof TDStationElement) {
                    ((TDStationElement) elem).getStationWE().setFromNear(getSimElement(Integer.parseInt(args[5]), Integer.parseInt(args[6])));
                    ((TDStationElement) elem).getStationWE().setToNear(getSimElement(Integer.parseInt(args[7]), Integer.parseInt(args[8])));
                    ((TDStationElement) elem).getStationEW().setFromNear(getSimElement(Integer.parseInt(args[7]), Integer.parseInt(args[8])));
                    ((TDStationElement) elem).getStationEW().setToNear(getSimElement(Integer.parseInt(args[5]), Integer.parseInt(args[6])));
                }
            }
            return elem;
        } catch (Exception e) {
            TSLogger.logMessageEnd(LanguageSupport.getString("Logger.readTDelemtnts.error2") + " " + name, true, 0);
            return null;
        }
    }

    /**
     * -1 in either coordinate means "no neighbour" and yields null. An unknown position gets a
     * placeholder, so a forward reference still resolves. A registered element that is not a TD
     * element yields null.
     */
    private static TDSimElements getSimElement(int x, int y) {
        if (x != -1 && y != -1) {
            SimElements elem;
            if ((elem = Core.getElements(x, y)) == null) {
                elem = new SimDefaultElement(x, y);
            }
            return elem instanceof TDSimElements ? (TDSimElements) elem : null;
        }
        return null;
    }

    /**
     * Pulling index out of "servers information".
     * if failed , error is logend and -1 is returned.
     */
    private static int extractIndex(String[] args) {
        // Appending "" turns a missing name into the text "null", which has no digits and so fails
        // to parse.
        String name = getValueAtPosition(args, 1) + "";
        //posledne cislo v nazve je index
        String arr[] = name.split("\\D+", 100);
        if (arr.length != 0) {
            return Integer.parseInt(arr[arr.length - 1]);
        } else {
            TSLogger.logMessageEnd(LanguageSupport.getString("Logger.readTDelements.error1")
                    + " \"" + name + "\" at position ("
                    + getValueAtPosition(args, 2) + ","
                    + getValueAtPosition(args, 3) + ")", true, 0);
            TSLogger.logMessageEnd(LanguageSupport.getString("Logger.readTDelements.error1") + " Element at position ("
                    + getValueAtPosition(args, 2) + ","
                    + getValueAtPosition(args, 3) + ") has no name", true, 0);
        }
        // A name without digits normally throws in parseInt before reaching this point, so callers
        // get an exception, not -1.
        return -1;
    }
    
    /**
     * Secure way to get on array guaranteed values.
     *
     * @param i position
     * @return value from array or <b>null</b> if failed
     */
    public static String getValueAtPosition(String[] args, int i) {
        try {
            return args[i];
        } catch (ArrayIndexOutOfBoundsException ex) {
            return null;
        }
    }

    /**
     * Method creates from given data composed hesh key.
     *
     * @param name text name for given element
     * @return integer, represent given element
     */
    public static int getHeshKey(String name) {
        return name.hashCode();
    }

    /**
     * Method creates from given data composed hesh key.
     *
     * @param x position on X axis
     * @param y position on Y axis
     * @return integer, represent given element
     */
    public static int getHeshKey(int x, int y) {
        // The key is unique only while 0 <= x < 226: (5,2) gives 457, but (226,0) and (0,1) both
        // give 226.
        return (y * 226) + x;
    }

    /**
     * Method creates from given data composed hesh key.
     *
     * @param elem element for which is hesh key generated
     * @return integer, represent given element
     */
    public static int getHeshKey(SimElements elem) {
        // Trains are keyed by name, other TD elements by position, and everything else by name. A
        // null element throws.
        if (elem instanceof TDTrain) {
            return getHeshKey(elem.getName());
        } else if (elem instanceof TDSimElements) {
            return getHeshKey(((TDSimElements) elem).getSurX(), ((TDSimElements) elem).getSurY());
        } else {
            return getHeshKey(elem.getName());
        }
    }

    /**
     * Looks up an element by name (1 parameter) or by position (2 parameters).
     * A default station from {@link SimDefaultElement} is returned for the
     * "ErrStaNE" name or for negative coordinates.
     *
     * @param params parametez, may by 1 or 2
     * @return element if found, <b>null</b> if not
     */
    public static SimElements retElem(String... params) {
        // The name "ErrStaNE" is matched case-insensitively. Any other single name is looked up
        // directly.
        if (params.length == 1) {
            if (params[0].equalsIgnoreCase(GlobalVariable.OR_NOT_EXIST_STATION)) {
                return SimDefaultElement.defaultORStation;
            } else {
                return Core.getElements(params[0]);
            }
        } else if (params.length == 2) {
            // Non-numeric coordinates throw NumberFormatException to the caller.
            int x = Integer.parseInt(params[0]);
            int y = Integer.parseInt(params[1]);
            // A negative value in either coordinate returns the default TD station instead of a
            // lookup.
            if (x >= 0 && y >= 0) {
                return Core.getElements(x, y);
            } else {
                return SimDefaultElement.defaultTDStation;
            }
        }
        // Zero parameters, or more than two, give null.
        return null;
    }
}
