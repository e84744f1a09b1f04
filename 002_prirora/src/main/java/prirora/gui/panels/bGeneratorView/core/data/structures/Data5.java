package prirora.gui.panels.bGeneratorView.core.data.structures;

/**
 * Five values for a template row, e.g. ("PROP_SIGNAL", "getSig", "SIGNALS", "newsig", "signals").
 */
public class Data5<A, B, C, D, E> extends Data4<A, B, C, D> {

    private E e;

    public Data5(A a, B b, C c, D d, E e) {
        super(a, b, c, d);
        this.e = e;
    }

    public E getE() {
        return e;
    }
}
