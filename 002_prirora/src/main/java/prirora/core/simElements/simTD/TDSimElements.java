/*
 * Base for TD elements placed at grid coordinates, holding the position and four links to other
 * elements: from, to, fromNear and toNear. Each link getter checks whether the stored link is a
 * SimDefaultElement. If it is, the getter looks up the element at that link's coordinates through
 * Core.getElements and caches the result when it is a TDSimElements. equals and hashCode both rely
 * on the exact class, coordinates, number and name.
 */
package prirora.core.simElements.simTD;

import prirora.core.Core;
import prirora.core.simElements.SimDefaultElement;
import prirora.core.simElements.SimElements;

public abstract class TDSimElements extends SimElements {
    private final int surX, surY;
    private TDSimElements from, to, fromNear, toNear;


    public TDSimElements(int x, int y, int index, String name, String defaultName) {
        // An empty name produces a real name from the default name and the position; for example,
        // "sig" at 4,7 becomes "sig 4 7".
        super(name,index,(name.length()==0)? (defaultName + " " + x + " " + y):name);
        surX = x;
        surY = y;
    }

    /**
     * Constructor for elements without a position, such as TDTrain: both coordinates are -1, and
     * an empty name with index 12 gives "train 12".
     */
    public TDSimElements(int index, String name, String defaultName) {
        super(name,index,(name.length()==0)? (defaultName + " " + index):name);
        surX = -1;
        surY = -1;
    }


    public int getSurX() { return surX; }
    public int getSurY() { return surY; }

    public TDSimElements getFrom() {
        // A failed lookup keeps the existing link rather than clearing it, so the same lookup runs
        // again on the next call.
        if(from instanceof SimDefaultElement){
            SimElements simelem = Core.getElements(from.getSurX(),from.getSurY());
            TDSimElements elem= (simelem instanceof TDSimElements)?(TDSimElements)simelem:null;
            if(elem!=null)
                from=elem;
        }
        return from;
    }
    public void setFrom(TDSimElements from) { this.from=from;}

    public TDSimElements getTo() {
        if(to instanceof SimDefaultElement){
            SimElements simelem = Core.getElements(to.getSurX(),to.getSurY());
            TDSimElements elem= (simelem instanceof TDSimElements)?(TDSimElements)simelem:null;
            if(elem!=null)
                to=elem;
        }
        return to;
    }
    public void setTo(TDSimElements to) { this.to = to; }


    public void setFromNear(TDSimElements fromNear) { this.fromNear = fromNear;}
    public void setToNear(TDSimElements toNear) { this.toNear = toNear; }

    public TDSimElements getToNear() {
        if(toNear instanceof SimDefaultElement){
            SimElements simelem = Core.getElements(toNear.getSurX(),toNear.getSurY());
            TDSimElements elem= (simelem instanceof TDSimElements)?(TDSimElements)simelem:null;
            if(elem!=null)
                toNear=elem;
        }
        return toNear;
    }

    public TDSimElements getFromNear() {
        if(fromNear instanceof SimDefaultElement){
            SimElements simelem = Core.getElements(fromNear.getSurX(),fromNear.getSurY());
            TDSimElements elem= (simelem instanceof TDSimElements)?(TDSimElements)simelem:null;
            if(elem!=null)
                fromNear=elem;
        }
        return fromNear;
    }

    /**
     * Compares what hashCode uses: the class, coordinates, index and name. Elements built without
     * a position (-1,-1) are therefore told apart by index and name.
     */
    @Override
    public boolean equals(Object obj) {
        TDSimElements se = null;
        // The class must match exactly, so a subclass instance never equals a base-class instance
        // with the same fields.
        if(obj instanceof TDSimElements && obj.getClass() == this.getClass())
            se=(TDSimElements)obj;
        else
            return false;
        if( se.getSurX() == this.getSurX() && se.getSurY() == this.getSurY() && se.number == this.number && java.util.Objects.equals(se.name, this.name) )
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Example: at 1,2 with number 0 and a null name, the hash goes 3, 178, 10504, 619736,
        // 36564424; int arithmetic wraps for large values.
        int hash = 3;
        hash = 59 * hash + this.surX;
        hash = 59 * hash + this.surY;
        hash = 59 * hash + this.number;
        hash = 59 * hash + (this.name != null ? this.name.hashCode() : 0);
        return hash;
    }

    /**
     * Identifies the element by position only; for example, coordinates 4 and 7 with separator ";"
     * give "4;7".
     */
    public String identToString(String separator){
        return surX+separator+surY;
    }
}
