/*
 * Marker for switch elements; its STATE enum has SWITCHED and NONE, each storing an int code.
 */
package prirora.core.simElements.interfaces;

//Interfaces dla elementow naprzemiennych
public interface ISwitchElement extends ISimElements{
    enum STATE {
        SWITCHED(4),
        NONE(5);
        private final int value;
        STATE(int i) {
            this.value=i;
        }
    };
}
