/*
 * Marker for signal elements; its STATE enum has GREEN and RED, each storing an int code.
 */
package prirora.core.simElements.interfaces;

//Interface dla kierunkowyh (wlaczonych) elementow

public interface ISignalElement extends ISimElements{
    enum STATE {
        GREEN(0),
        RED(1);
        private final int value;
        STATE(int i) {
            this.value=i;
        }
    };
}
