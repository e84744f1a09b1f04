/*
 * Wraps a sim element and a fixed open flag as an AWT Component, so its name and its string form
 * both come from the wrapped element.
 */
package prirora.controlModule;

import java.awt.Component;

import prirora.core.simElements.simTD.TDSimElements;

/**
 * table entry of a sim element with its state
 */

public class SimpleTableElem extends Component{

    private TDSimElements elem;
    private boolean state;
    

    public SimpleTableElem(TDSimElements elems,boolean state){
        this.elem = elems;
        this.state = state;
    }

    @Override
    public String getName(){
        return elem.getName();
    }
    
    /**
     * This returns the flag given to the constructor, which no member of this class changes.
     */
    public boolean isOpen(){
        return state;
    }

    public TDSimElements getElem() {
        return elem;
    }

    @Override
    public String toString(){
        return elem.getName();
    }
   
}
