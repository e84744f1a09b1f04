/*
 * Holds four values of independent generic types. The constructor sets them once, and each is read
 * back through its own getter; Data5 extends this with a fifth value.
 */
package prirora.gui.panels.bGeneratorView.core.data.structures;

/**
 * Four values for a template row, e.g. ("signals", "PROP_SIGNAL", "4", "red").
 */
public class Data4<A, B, C, D> {

    private A a;
    private B b;
    private C c;
    private D d;

    public Data4(A a, B b, C c, D d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public A getA() {
        return a;
    }

    public B getB() {
        return b;
    }

    public C getC() {
        return c;
    }

    public D getD() {
        return d;
    }
}
