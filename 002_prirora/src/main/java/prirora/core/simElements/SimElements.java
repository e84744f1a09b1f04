package prirora.core.simElements;

import prirora.core.simElements.interfaces.ISimElements;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;

/**
 * Class defines base of simulation elements. from which all TrainSim simulation elements
 * will extending.
 */
public abstract class SimElements implements Comparable<SimElements>, ISimElements{
    /**
     * name of elem
     */
    protected String name;
    /**
     * index of elem
     */
    protected int number;
    /**
     * name of elem in source simulation
     */
    protected String realName;

    public SimElements(String name, int number, String realName) {
        this.name = name;
        this.number = number;
        this.realName = realName;
    }

    public String getName() {
        return name;
    }
    
    public void setName(String name){
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Method will return code element reporting to others elements.
     * @return the code specific for each simulation.
     */
    public abstract String getShortcut();

    public String getRealName() {
        return realName;
    }

    @Override
    public String toString() {
        return name;
    }
    
    @Override
    public int compareTo(SimElements elem) {
        // Entries sort before signals whatever their names. This rule applies only between those
        // two kinds.
        if(elem instanceof TDSignalElement && this instanceof TDEntryElement) return -1;
        else if(elem instanceof TDEntryElement && this instanceof TDSignalElement) return 1;
        // Otherwise shorter names come first and equal lengths compare as text, so "S9" sorts
        // before "S10".
        return elem.getName().length() > name.length() ? -1 :
               elem.getName().length() < name.length() ? 1 : getName().compareTo(elem.getName());
    }
    
    /**
     * Method sets to current object state received pareamtr.
     * @param <E> A Enum class determining what kind of enum implements the given enum method
     * @param state state fro which is maded identical
     */
    public abstract <E extends Enum> void setState(E state);
    
    /**
     * @param <E> A Enum class determining what kind of enum implements the given enum method
     * @return reprezentation of presend state of current object.
     */
    public abstract <E extends Enum> E getState();

    public abstract String identToString(String index);
    
}
