/*
 * Holds one ordered step between two neighbouring TD elements; a section's route is a list of
 * these, and the opposite direction is built by walking that list backwards and swapping each
 * step's ends.
 */
package prirora.core.sectionsUnused;

import prirora.core.simElements.simTD.TDSimElements;

/**
 * Class which contains two TDSimElements which are next to each other.
 */
public class Subsecion {

    private TDSimElements elemStart;
    private TDSimElements elemEnd;

    public Subsecion(final TDSimElements elemStart, final TDSimElements elemEnd) {
        this.elemStart = elemStart;
        this.elemEnd = elemEnd;
    }

    public TDSimElements getElemStart() {
        return elemStart;
    }

    public TDSimElements getElemEnd() {
        return elemEnd;
    }

    @Override
    public String toString() {
        // A null end prints as "none", so a step from S1 with no end reads "S1  -  none".
        return (elemStart != null ? elemStart.getName() : "none") + "  -  " + (elemEnd != null ? elemEnd.getName() : "none");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
