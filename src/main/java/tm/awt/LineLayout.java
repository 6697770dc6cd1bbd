/*
 * Places a container's children in one row (HOR) or one column (VER) of equal cells, each xsiz
 * wide and ysiz high as fixed at construction, with child j placed j cells from the top-left inset
 * corner.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** line layout places components directly below or beside each other and only supports direction (HOR,VER) and equal size */
public class LineLayout 
	implements LayoutManager 
{
	private static final String 
		CL = "LineLayout";

	/** horizontal orientation */
	public final static int
		HOR = 0;

	/** vertical orientation */
	public final static int
		VER = 1;

    private int dir,ysiz,xsiz;

    public Dimension minimumLayoutSize(Container target) {
		return preferredLayoutSize(target);
    }

    public LineLayout(int dir, int ysiz, int xsiz) {
    	this.dir = dir;

		// Any direction other than VER or HOR falls back to HOR.
		if (this.dir != HOR && this.dir != VER) {
			this.dir = HOR;
		}

        this.ysiz = ysiz;
        this.xsiz = xsiz;
   	}

    public void removeLayoutComponent(Component component) {
    }

    public Dimension preferredLayoutSize(Container parent) {
 
		int w,h,i=parent.getComponentCount();
		Insets insets = parent.getInsets();

		if (dir == LineLayout.HOR) {
			// Counts every child, hidden or not; e.g. three children with 20 by 10 cells in a row
			// and no insets give 60 by 10.
			w = xsiz*(i)+insets.left+insets.right;
			h = ysiz+insets.top+insets.bottom;
		} else {
			w = xsiz+insets.left+insets.right;
			h = ysiz*i+insets.top+insets.bottom;
		}

		return new Dimension(w, h);
   }

    public void layoutContainer(Container parent) {
		Component c;

		int i = parent.getComponentCount();
	
        Insets insets = parent.getInsets();

		if (dir == LineLayout.HOR) {
			for (int j = 0;j < i ;++j) {
				c = parent.getComponent(j);
				// Hidden children keep their cell, so the visible ones stay where their index puts
				// them.
				if (c.isVisible())
				{
					c.setBounds(xsiz*j+insets.left, insets.top, xsiz, ysiz);
				}
			}
		} else {
			for (int j = 0;j < i ;++j) {
				c = parent.getComponent(j);
				if (c.isVisible())
				{
					c.setBounds(insets.left, ysiz*j + insets.top, xsiz, ysiz);
				}
			}
    	}
    }

	/**
	 * Constraint names are ignored since every cell has the same size.
	 */
	public void addLayoutComponent(java.lang.String name, java.awt.Component comp) {}
}
