/*
 * Layout manager that places one child at its preferred size in the middle of the container. The
 * child is the one handed to addLayoutComponent, or else the container's first child, picked on
 * first use and then kept. The preferred size is a square padded by the inset on both sides, plus
 * the container's insets.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** LayoutManager centering a single component */
public class CenterLayout implements LayoutManager {
    private static final String CL = "CenterLayout";
    private int inset;
    /**
     * Set by addLayoutComponent or lazily from getComponent(0); removeLayoutComponent leaves it in
     * place.
     */
    private Component component;

    public Dimension minimumLayoutSize(Container container) {
	return preferredLayoutSize(container);
    }

    //--------------------------------------------------

    public CenterLayout(int inset) {
	this.inset = inset;
    }

    //--------------------------------------------------

    public CenterLayout() {
	this(0);
    }

    //--------------------------------------------------

    public void removeLayoutComponent(Component component) {
    }

    //--------------------------------------------------

    public Dimension preferredLayoutSize(Container container) {
	Insets insets = container.getInsets();
	// A component added without a name is taken from the container.
	if (component == null) component = container.getComponent(0);
	Dimension dim = component.getPreferredSize();
	// Example: child prefers 40x20 with inset 5, so both sides become max(40, 20) + 5 + 5 = 50
	// before the container's insets are added.
	dim.height = dim.width = Math.max(dim.width, dim.height) + inset
		+ inset;//vylhava vic, nez je treba
	dim.width += insets.left + insets.right;
	dim.height += insets.top + insets.bottom;
	return dim;
    }

    //--------------------------------------------------

    public void layoutContainer(Container container) {
	Dimension dim = container.getSize();
	// The centre comes from the full container size, not counting insets; e.g. a 100x60 container
	// and a 30x20 child give bounds (35, 20, 30, 20).
	int y = dim.height / 2;
	int x = dim.width / 2;
	if (component == null) component = container.getComponent(0);
	dim = component.getPreferredSize();
	component.setBounds(x - dim.width / 2, y - dim.height / 2, dim.width,
		dim.height);
    }

    //--------------------------------------------------

    public void addLayoutComponent(String name, Component component) {
	this.component = component;
    }
}
