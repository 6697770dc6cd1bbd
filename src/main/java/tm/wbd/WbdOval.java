/*
 * Oval shape drawn inside its xsiz by ysiz box with a line color, a fill color and a line width; a
 * null color skips that part. State moves in two forms: getStateUpdate writes and updateState
 * reads binary fields per update type, and print/unprint use a textual form. getPropertyPanel
 * supplies the editor panel.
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

public class WbdOval extends WbdComponent {

	private final static String CL = "WbdOval";

	/**
	 * Each field starts from a default and may become null through either reader.
	 */
	Color fillColor = DEFAULT_FILLCOLOR;
	Color lineColor = DEFAULT_LINECOLOR;
	int lineWidth = DEFAULT_LINEWIDTH;

	public String toString() {
		return CL + IntRect.toString(this);
	}

	public void paint(Graphics g) {
		if(lineColor != null) {
			g.setColor(lineColor);
			if(fillColor == null) {
				// Outline only: one 1-pixel oval per unit of width, each inset by one more pixel.
				// Example: width 3 in a 20x10 box draws (0,0,19,9), (1,1,17,7) and (2,2,15,5).
				for(int lw = 0; lw < lineWidth; ++lw) {
					g.drawOval(lw, lw, xsiz-1-2*lw, ysiz-1-2*lw);
				}
			} else {
				// With a fill color the whole oval is filled with the line color, and the inner
				// fill below leaves a ring lineWidth thick.
				g.fillOval(0,0,xsiz,ysiz);
			}
		}
		if(fillColor != null) {
			g.setColor(fillColor);
			// The inner oval is inset by lineWidth even without a line color. Example: 20x10 with
			// width 2 fills (2,2,16,6).
			g.fillOval(lineWidth, lineWidth, xsiz-2*lineWidth, ysiz-2*lineWidth);
		}
	}

	public void getStateUpdate(int upt, DataOutputStream dos) throws IOException {
		switch(upt) {
			// The binary form sends fill before line color, unlike print; each reader mirrors its
			// own writer.
			case UPDATE_INIT:
				dos.writeShort(ypos);
				dos.writeShort(xpos);
				dos.writeShort(ysiz);
				dos.writeShort(xsiz);
				BinarySerializer.writeColor(fillColor, dos);
				BinarySerializer.writeColor(lineColor, dos);
				// lineWidth is sent as a 16-bit short.
				dos.writeShort(lineWidth);
				dos.writeBoolean(hasSizeLocked);
				break;
			case UPDATE_POS:
				dos.writeShort(ypos);
				dos.writeShort(xpos);
				break;
			case UPDATE_SIZ:
				dos.writeShort(ypos);
				dos.writeShort(xpos);
				dos.writeShort(ysiz);
				dos.writeShort(xsiz);
				break;
			case UPDATE_SIZE_LOCKED:
				dos.writeBoolean(hasSizeLocked);
				break;
			case UPDATE_LINE_COLOR:
				BinarySerializer.writeColor(lineColor, dos);
				break;
			case UPDATE_LINE_WIDTH:
				dos.writeShort(lineWidth);
				break;
			case UPDATE_FILL_COLOR:
				BinarySerializer.writeColor(fillColor, dos);
				break;
		}
	}

	public void unprint(InputStream is) throws IOException, ObjectFormatException, ClassNotFoundException {
		lineWidth = TextualSerializer.unprintInt(is);
		lineColor = TextualSerializer.unprintColor(is);
		fillColor = TextualSerializer.unprintColor(is);
		setSizeLocked(TextualSerializer.unprintBoolean(is));
	}

	public void updateState(int upt, DataInputStream dis) throws IOException, ObjectFormatException {
		// Starts with the old bounds; sum adds the new ones, so the repaint covers both.
		tm.std.IntRect dirtyRect = new tm.std.IntRect(this);
		switch(upt) {
			case UPDATE_INIT:
				ypos = dis.readShort();
				xpos = dis.readShort();
				ysiz = dis.readShort();
				xsiz = dis.readShort();
				fillColor = BinarySerializer.readColor(dis);
				lineColor = BinarySerializer.readColor(dis);
				lineWidth = dis.readShort();
				setSizeLocked(dis.readBoolean());
				dirtyRect.sum(this);
				break;
			case UPDATE_POS:
				ypos = dis.readShort();
				xpos = dis.readShort();
				dirtyRect.sum(this);
				break;
			case UPDATE_SIZ:
				ypos = dis.readShort();
				xpos = dis.readShort();
				ysiz = dis.readShort();
				xsiz = dis.readShort();
				dirtyRect.sum(this);
				break;
			case UPDATE_SIZE_LOCKED:
				setSizeLocked(dis.readBoolean());
				break;
			// Color and width updates leave the position alone, so the old bounds already cover
			// the repaint.
			case UPDATE_LINE_COLOR:
				lineColor = BinarySerializer.readColor(dis);
				break;
			case UPDATE_LINE_WIDTH:
				lineWidth = dis.readShort();
				break;
			case UPDATE_FILL_COLOR:
				fillColor = BinarySerializer.readColor(dis);
				break;
		}
		// Shifting by the new position turns the area into the component's own coordinates.
		dirtyRect.translate(-ypos, -xpos);
		repaintSelected(dirtyRect);
	}

	public Object clone() {
		WbdOval ret = new WbdOval();
		ret.set(this);
		ret.lineWidth = lineWidth;
		// Color objects are immutable, so the clone shares them.
		ret.lineColor = lineColor;
		ret.fillColor = fillColor;
		ret.hasSizeLocked = hasSizeLocked;
		return ret;
	}

	public void print(PrintStream ps, int tabs) throws IOException {
		// Text order is lineWidth, line color, fill color, size lock, matching unprint.
		TextualSerializer.printInt(lineWidth, ps);
		TextualSerializer.printColor(lineColor, ps);
		TextualSerializer.printColor(fillColor, ps);
		TextualSerializer.printBoolean(hasSizeLocked, ps);
	}

	public PropertyPanel getPropertyPanel() {
		WbdOvalPropertyPanel pcb = new WbdOvalPropertyPanel();
		return pcb;
	}
}
