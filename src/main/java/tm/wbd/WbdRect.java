/*
 * A rectangle whiteboard component that paints an optionally rounded, filled and outlined
 * rectangle in its own coordinates. Its state travels two ways: as binary updates keyed by an id,
 * where getStateUpdate writes and updateState reads the same fields in the same order, and as a
 * textual form, where print and unprint cover only the style fields and the size lock. Each field
 * added to the class has to be added to both state streams, both textual methods and clone.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import tm.pro.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.IntRect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;

public class WbdRect extends WbdComponent {
	private final static String CL = "WbdRect";

	/**
	 * A null fill or line colour makes paint skip that layer.
	 */
	Color fillColor = DEFAULT_FILLCOLOR;
	Color lineColor = DEFAULT_LINECOLOR;
	int lineWidth = DEFAULT_LINEWIDTH;
	int yrad  = 0, xrad = 0;

	//	obvyklejsi konstruktory nejsou
	
	//
	//	high level
	//
	
	public String toString() {
		return CL + IntRect.toString(this);
	}

	/**
	 * The fill is inset by lineWidth on every side, so the border never overdraws it. For example,
	 * xsiz 100 and lineWidth 4 give a fill starting at x 4 that is 92 wide.
	 */
	public void paint(Graphics g) {
		int i;

		if (fillColor != null) {
			g.setColor(fillColor);
			if (yrad==0 && xrad==0)
				g.fillRect(lineWidth, lineWidth,
						   xsiz-2*lineWidth, ysiz-2*lineWidth);
			else
				g.fillRoundRect(lineWidth, lineWidth,
								xsiz-2*lineWidth, ysiz-2*lineWidth,
								2*xrad-2*lineWidth, 2*yrad-2*lineWidth);
		}

		if (lineColor != null) {
			g.setColor(lineColor);
			if (yrad==0 && xrad==0)
				for (i=0; i<lineWidth; i++)
					g.drawRect(i, i, xsiz-1-2*i, ysiz-1-2*i);
			else
				for (i=0; i<lineWidth; i++)
					g.drawRoundRect(i, i, xsiz-1-2*i, ysiz-1-2*i, 2*xrad-1-2*i, 2*yrad-1-2*i);
		}
	}
	
	//	state streams
	
	public void getStateUpdate(int id, DataOutputStream ds) throws IOException {
		// Each case writes exactly what the matching case of updateState reads, in the same order.
		// A size update also carries the position, and an unknown id writes nothing.
		switch (id) {
		case UPDATE_INIT: // whole state
			ds.writeShort(ypos);
			ds.writeShort(xpos);
			ds.writeShort(ysiz);
			ds.writeShort(xsiz);
			ds.writeBoolean(hasSizeLocked);
			ds.writeShort(yrad);
			ds.writeShort(xrad);
			BinarySerializer.writeColor(fillColor, ds);
			BinarySerializer.writeColor(lineColor, ds);
			ds.writeShort(lineWidth);
			break;
		case UPDATE_POS:
			ds.writeShort(ypos);
			ds.writeShort(xpos);
			break;
		case UPDATE_SIZ:
			ds.writeShort(ypos);
			ds.writeShort(xpos);
			ds.writeShort(ysiz);
			ds.writeShort(xsiz);
			break;
		case UPDATE_SIZE_LOCKED:
			ds.writeBoolean(hasSizeLocked);
			break;
		case UPDATE_LINE_COLOR:
			BinarySerializer.writeColor(lineColor, ds);
			break;
		case UPDATE_LINE_WIDTH:
			ds.writeShort(lineWidth);
			break;
		case UPDATE_FILL_COLOR:
			BinarySerializer.writeColor(fillColor, ds);
			break;
		case UPDATE_RADIUS:
			ds.writeShort(yrad);
			ds.writeShort(xrad);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the style fields in the order print writes them. The size lock goes through
	 * setSizeLocked instead of a plain assignment.
	 */
	public void unprint(InputStream is)
		throws IOException, ObjectFormatException, ClassNotFoundException
	{
		lineWidth = TextualSerializer.unprintInt(is);
		lineColor = TextualSerializer.unprintColor(is);
		fillColor = TextualSerializer.unprintColor(is);
		setSizeLocked(TextualSerializer.unprintBoolean(is));
		yrad = TextualSerializer.unprintInt(is);
		xrad = TextualSerializer.unprintInt(is);
	}
	
	public void updateState(int id, DataInputStream ds)
		throws IOException, ObjectFormatException
	{

		// The old bounds are copied before any field changes. The geometry cases then widen them
		// to the union of old and new, so the vacated area is repainted too.
		IntRect bounds = new IntRect(this);

		switch (id) {
		case UPDATE_INIT: // whole state
			ypos = ds.readShort();
			xpos = ds.readShort();
			ysiz = ds.readShort();
			xsiz = ds.readShort();
			// Keeps the same order as getStateUpdate: the lock sits between the size and the
			// radii.
			setSizeLocked(ds.readBoolean());
			yrad = ds.readShort();
			xrad = ds.readShort();
			fillColor = BinarySerializer.readColor(ds);
			lineColor = BinarySerializer.readColor(ds);
			lineWidth = ds.readShort();
			bounds.sum(this);
			break;
		case UPDATE_POS:
			ypos = ds.readShort();
			xpos = ds.readShort();
			bounds.sum(this);
			break;
		case UPDATE_SIZ:
			ypos = ds.readShort();
			xpos = ds.readShort();
			ysiz = ds.readShort();
			xsiz = ds.readShort();
			bounds.sum(this);
			break;
		case UPDATE_SIZE_LOCKED:
			setSizeLocked(ds.readBoolean());
			break;
		case UPDATE_LINE_COLOR:
			lineColor = BinarySerializer.readColor(ds);
			break;
		case UPDATE_LINE_WIDTH:
			lineWidth = ds.readShort();
			break;
		case UPDATE_FILL_COLOR:
			fillColor = BinarySerializer.readColor(ds);
			break;
		case UPDATE_RADIUS:
			yrad = ds.readShort();
			xrad = ds.readShort();
			break;
		default:
			break;
		}
		
		//	repaint the union of the old and new bounds, relative to the new origin
		
		bounds.translate(-ypos, -xpos);
		repaintSelected(bounds);
	}
	
	//	persistence

	public Object clone() {
		// set copies the inherited part, and the lines below copy the fields declared here.
		WbdRect r = new WbdRect();

		r.set(this);
		
		r.lineColor = lineColor;
		r.lineWidth = lineWidth;
		r.fillColor = fillColor;
		r.hasSizeLocked = hasSizeLocked;
		r.yrad = yrad;
		r.xrad = xrad;
		
		return r;
	}


	public void print(PrintStream os, int i) throws IOException {
		TextualSerializer.printInt(lineWidth, os);
		TextualSerializer.printColor(lineColor, os);
		TextualSerializer.printColor(fillColor, os);
		TextualSerializer.printBoolean(hasSizeLocked, os);
		TextualSerializer.printInt(yrad, os);
		TextualSerializer.printInt(xrad, os);
	}
	
	public PropertyPanel getPropertyPanel() {
		return new WbdRectPropertyPanel();
	}
}
