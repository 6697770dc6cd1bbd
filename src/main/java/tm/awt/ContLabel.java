/*
 * Container that draws a text label at its top left followed by an etched bar running to the right
 * edge. Its insets reserve the label's height above the children. The label height starts as the
 * default font size and is refreshed from the real font metrics on each paint.
 */
package tm.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

/** container with a label followed by an etched bar */
public class ContLabel extends Container {
    private static final String CL = "ContLabel";
    protected String label;
    private int labelHeight = AwtUtils.defaultFont.getSize();
    protected int barWidth = AwtUtils.defaultComponentHeight * 2;
    private LitRect rect;
    protected Insets eIns = new Insets(2, 10, 2, 10);
    protected Insets iIns = new Insets(0, 10, 0, 10);

    public Insets getInsets() {
	// With the defaults and label height h the insets are top 2 + h, left 20, bottom 2, right 20.
	return new Insets(eIns.top + labelHeight + iIns.top, eIns.left
		+ iIns.left, eIns.bottom + iIns.bottom, eIns.right
		+ iIns.right);
    }

    //--------------------------------------------------

    public ContLabel(String label) {
	this.label = label;
	rect = new LitRect(this);
	rect.etching = ContRim.IN;
	rect.width = barWidth / 2;
    }

    //--------------------------------------------------

    public void paint(Graphics g) {
	Dimension dim = getSize();
	int y = dim.height;
	int x = dim.width;
	g.clearRect(0, 0, x, y);
	FontMetrics fm = g.getFontMetrics();
	int asc = fm.getAscent();
	// Later getInsets calls use the measured height; layout done before the first paint uses the
	// font size instead.
	labelHeight = asc + fm.getDescent();
	int lloc = fm.stringWidth(label);
	g.setColor(getForeground());
	g.drawString(label, eIns.left, asc);
	// The bar starts one component space past the end of the label text.
	int lborder = eIns.left + lloc
		+ AwtUtils.defaultComponentSpace;
	// The first argument centres the bar on the ascent; e.g. ascent 12 and barWidth 20 give 2 +
	// (12 - 20) / 2 = -2.
	rect.set(eIns.top + (asc - barWidth) / 2, lborder, barWidth, x
		- lborder - eIns.right);
	rect.paint(g);
	super.paint(g);
    }
}
