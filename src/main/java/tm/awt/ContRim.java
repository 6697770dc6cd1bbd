/*
 * Container that fills its background and draws an etched rectangle inset from its edges,
 * reporting insets so that children sit inside the rim. Each side is built from an outer margin,
 * the rim width and an inner offset, and the reported inset is their sum. The shorter constructors
 * fill in default spacing, IN etching, or zero width.
 */
package tm.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

public class ContRim extends Container {
    private static final String CL = "ContRim";
    /**
     * IN and OUT are the etching styles handed to LitRect; INTERN and OTHER are not read here.
     */
    public static final int IN = 99871;
    public static final int OUT = 99872;
    public static final int INTERN = 1015;
    public static final int OTHER = 1016;
    protected Insets insets;
    private LitRect rect;
    /**
     * Top and left of the drawn rectangle; oysiz and oxsiz are the total vertical and horizontal
     * margins taken off the size.
     */
    private int oypos;
    private int oxpos;
    private int oysiz;
    private int oxsiz;

    public Insets getInsets() {
	// A fresh copy each call, so callers cannot change the stored insets.
	return new Insets(insets.top, insets.left, insets.bottom, insets.right);
    }

    //--------------------------------------------------

    public ContRim(Insets ins, int etching, int width, Insets off) {
	oypos = ins.top;
	oxpos = ins.left;
	oysiz = oypos + ins.bottom;
	oxsiz = oxpos + ins.right;
	// Example: margin 4, width 2, offset 3 give an inset of 9 on every side.
	insets = new Insets(ins.top + width + off.top, ins.left + width
		+ off.left, ins.bottom + width + off.bottom, ins.right + width
		+ off.right);
	rect = new LitRect(this);
	rect.etching = etching;
	rect.width = width;
    }

    //--------------------------------------------------

    public ContRim(int ins, int etching, int width, int off) {
	this(new Insets(ins, ins, ins, ins), etching, width, new Insets(off,
		off, off, off));
    }

    //--------------------------------------------------

    public ContRim(boolean off) {
	// The flag decides whether the inner offset is the default component space or 0.
	this(AwtUtils.defaultComponentSpace, IN,
		AwtUtils.defaultComponentHeight,
		off ? AwtUtils.defaultComponentSpace : 0);
    }

    //--------------------------------------------------

    public ContRim() {
	this(false);
    }

    //--------------------------------------------------

    public ContRim(Insets ins) {
	this(ins, IN, 0, new Insets(0, 0, 0, 0));
    }

    //--------------------------------------------------

    public ContRim(int off) {
	this(0, IN, 0, off);
    }
    //--------------------------------------------------

    public void paint(Graphics g) {
	Dimension dim = getSize();
	int y = dim.height;
	int x = dim.width;
	g.setColor(getBackground());
	g.fillRect(0, 0, x, y);
	// E.g. a 100x50 container with margin 4 gets a rectangle starting at 4,4, 42 high and 92 wide.
	rect.set(oypos, oxpos, y - oysiz, x - oxsiz);
	rect.paint(g);
	super.paint(g);
    }
}
