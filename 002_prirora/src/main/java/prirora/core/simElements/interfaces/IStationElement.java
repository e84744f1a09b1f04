/*
 * Contract for station elements that expose two directional child stations (east-west and
 * west-east), a departure permission enum and nullable root, default and direction flags.
 */
package prirora.core.simElements.interfaces;

import prirora.core.simElements.SimElements;

//Interfaces dla elementów wyłączających

public interface IStationElement extends ISimElements {
    enum PERMITION_STATE{
        ALLOW_DEP,
        DISALLOW_DEP
    };
    //Boolean {True:W->E, False:E->W}
    public SimElements getStationEW();
    public SimElements getStationWE();
    public Boolean isDirectionWS();
    public Boolean isRoot();
    public Boolean isDefault();
}
