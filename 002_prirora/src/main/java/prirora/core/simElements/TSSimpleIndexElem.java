/*
 * Wraps one simulation element found through ElementsFactory.retElem, by a name (one string) or by
 * X and Y coordinates (two strings). The nested INDEX_CODE enum maps short index codes both ways:
 * integer index to one-character mark, and mark back to constant.
 */
package prirora.core.simElements;

/** 
 * Simple index element with index codes for short form indeces.
 */
public class TSSimpleIndexElem {
    /**
     * code index translator
     */
    public enum INDEX_CODE {
        IDENT(-100, "i"),
        STATION_EXIT(Integer.MAX_VALUE, "f"),
        STATION_ACT(0, "0"),
        STATION_1(1, "1"),
        STATION_2(2, "2"),
        STATION_3(3, "3"),
        STATION_4(4, "4"),
        STATION_5(5, "5"),
        STATION_6(6, "6"),
        STATION_7(7, "7"),
        STATION_8(8, "8"),
        STATION_9(9, "9"),
        SECTION_FROM(-101, "r"),
        SECTION_TO(-102, "o"),
        SECTION(-103, "s"),
        TRAIN(-104, "t"),
        OTHER(-106, "e"),
        STATION_VALUE(-107, "v"),
        SIGNAL(-108, "g"),
        SWITCH(-109, "w"),
        ENTRY(-110, "n");
        public final Integer index;
        public final String tdMark;
        public final char tdMarkChar;
        
        INDEX_CODE(Integer index, String tdMark) {
            this.index = index;
            this.tdMark = tdMark;
            this.tdMarkChar = tdMark.charAt(0);
        }

        public Integer getCodeIndex() {
            return index;
        }
        
        /**
         * Tests the argument, not this constant: only MAX_VALUE (STATION_EXIT), 0 (STATION_ACT)
         * and -107 (STATION_VALUE) count, so 1 through 9 return false.
         */
        public boolean isINDEX_CODE_StationType(int index) {
            return index == TSSimpleIndexElem.INDEX_CODE.STATION_EXIT.index || 
                   index == TSSimpleIndexElem.INDEX_CODE.STATION_ACT.index || 
                   index == TSSimpleIndexElem.INDEX_CODE.STATION_VALUE.index;
        }

        public String getTSMark() {
            return tdMark;
        }

        public char getTSMarkChar() {
            return tdMarkChar;
        }

        /**
         * The Integer unboxes against the int, so values compare numerically: getCode(5) gives
         * STATION_5, while getCode(42) gives OTHER.
         */
        public static INDEX_CODE getCode(int i) {
            for (INDEX_CODE ic : INDEX_CODE.values()) {
                if (ic.getCodeIndex() == i) {
                    return ic;
                }
            }
            return INDEX_CODE.OTHER;
        }

        /**
         * OTHER is both a real mark and the fallback, so 'e' and any unknown character, such as
         * 'x', both give OTHER.
         */
        public static INDEX_CODE getCode(char c) {
            for (INDEX_CODE ic : INDEX_CODE.values()) {
                if (ic.getTSMarkChar() == c) {
                    return ic;
                }
            }
            return INDEX_CODE.OTHER;
        }
        
        @Override
        public String toString() {
            return "(" + getCodeIndex() + ") " + name();
        }
    }

    private SimElements elem;//finding by name & by coors

    public TSSimpleIndexElem(String... param) {
        // retElem returns null for an unknown name, for unmatched coordinates or for a parameter
        // count other than one or two.
        this.elem = ElementsFactory.retElem(param);
    }

    public SimElements getElem() {
        return elem;
    }

    /**
     * Needs a non-null element.
     */
    public String getName() {
        return elem.getName();
    }
    
    @Override
    public String toString() {
        return elem.getName();
    }
}
