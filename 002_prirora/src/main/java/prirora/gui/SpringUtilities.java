package prirora.gui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Helper for containers laid out by a SpringLayout.
 */
public class SpringUtilities {

    /**
     * Lays the first rows * cols children of parent out as a grid of equal cells, each as large as
     * the largest child, starting at (initialX, initialY) with xPad and yPad between the cells. The
     * parent's east and south edges are tied to the last cell, so the cells follow the parent's
     * size.
     */
    public static void makeGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
        SpringLayout layout = (SpringLayout) parent.getLayout();
        int count = rows * cols;

        Spring width = Spring.constant(0);
        Spring height = Spring.constant(0);
        for (int i = 0; i < count; i++) {
            width = Spring.max(width, layout.getConstraints(parent.getComponent(i)).getWidth());
            height = Spring.max(height, layout.getConstraints(parent.getComponent(i)).getHeight());
        }

        SpringLayout.Constraints cell = null;
        for (int i = 0; i < count; i++) {
            Component c = parent.getComponent(i);
            cell = layout.getConstraints(c);
            cell.setWidth(width);
            cell.setHeight(height);
            // first column starts at initialX, the others after the cell on the left
            cell.setX(i % cols == 0 ? Spring.constant(initialX)
                    : Spring.sum(layout.getConstraint(SpringLayout.EAST, parent.getComponent(i - 1)), Spring.constant(xPad)));
            // first row starts at initialY, the others below the cell above
            cell.setY(i < cols ? Spring.constant(initialY)
                    : Spring.sum(layout.getConstraint(SpringLayout.SOUTH, parent.getComponent(i - cols)), Spring.constant(yPad)));
        }

        SpringLayout.Constraints parentCons = layout.getConstraints(parent);
        parentCons.setConstraint(SpringLayout.EAST, Spring.sum(cell.getConstraint(SpringLayout.EAST), Spring.constant(xPad)));
        parentCons.setConstraint(SpringLayout.SOUTH, Spring.sum(cell.getConstraint(SpringLayout.SOUTH), Spring.constant(yPad)));
    }
}
