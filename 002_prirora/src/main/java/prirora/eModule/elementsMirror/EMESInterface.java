/*
 * Declares what the mirror types share: attaching and invoking an EMESMethod getter on a module
 * instance, a name, and an enum state with a positive-state test.
 */
package prirora.eModule.elementsMirror;

/**
 * Provide common methods for {@link prirora.eModule.elementsMirror.EMStationElement} and {@link prirora.eModule.elementsMirror.EMElements}.
 */
public interface EMESInterface {

    void setGetterMethod(EMESMethod method);

    Object invokeGetterMethod(Object instance);

    String getName();

    String toString();

    <E extends Enum> void setState(E state);

    <E extends Enum> E getState();

    boolean isPositiveState();

    Class getStateClass();
}
