/*
 * A whiteboard text component whose size is computed from its text and font rather than set by the
 * user. The text lives in an Emacs buffer. numOfLines, currentLine and currentColumn are cached
 * copies that setText and the key handler refresh, and setBounds derives the size from them and
 * from the font metrics cached by setFont. A click puts the component into edit mode; key events
 * then go to the buffer and post UPDATE_TEXT, and a click outside ends editing and posts the whole
 * state. On the clipboard it offers itself, or its first line as a string.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;

import tm.pro.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.Emacs;
import tm.std.IntRect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;

public class WbdText extends WbdComponent {
	private final static String CL = "WbdText";

	Font		font = DEFAULT_FONT;
	Color		lineColor = DEFAULT_LINECOLOR;
	int   		leading = 0;			// additionaly to font
	int			alignement = -1;		// -1 left, 0 center, 1 right

	protected Emacs lines = new Emacs();

	/**
	 * These three must be refreshed after every change to lines, otherwise paint and setBounds
	 * work from stale values.
	 */
	private int numOfLines;					// udrzujeme informace o tavani v interni eacs, coz je takove cache
	private int currentLine;
	private int currentColumn;

	// font, rozmerova a ktresliva fakta
	
	private int fontSize;
	private String fontName;            	// Arial, Courier ...
	/**
	 * Pixel offsets for the italic slant, derived in setFont as k times descent and k times
	 * ascent. italicBoth is their sum and is added to the width.
	 */
	private int italicLeft,italicRight; 	// podle fontu priblizne vychylena ctverecka
	private int italicBoth;
	/**
	 * Replaced together with ascent, descent and lineHeight in setFont.
	 */
	private FontMetrics fontMetr = getFontMetrics(font);
	private int ascent,descent;			    // ruzne velky fonty maji ruzne rulicky
    private int lineHeight;					// ascent+descent+leading

	//
	//	dataflavors
	//

	public synchronized DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {
			DATAFLAVOR_WBDCOMPONENT,
			DataFlavor.stringFlavor,
			DataFlavor.plainTextFlavor,
		};
	}

	//
	//	low level
	//
	
	public boolean handleCreateEvent(Event e) {
		if (e.id == Event.MOUSE_DOWN) {
			// Places the new component at the mouse position, given y before x like the rest of
			// the class.
			translate(e.y, e.x);
			return true;
		}
		else
			return false;
	}
	
	public void clicked() {
		super.clicked();
		// Edit mode is what makes paint draw the cursor.
		setEdited(true);
	}
	
	public WbdText() {
		// Order matters: setFont fills ascent and descent, which setLeading needs for lineHeight,
		// and each step recomputes the bounds. The lock is set directly because setSizeLocked is
		// empty here.
		setText(lines);
		setFont(font);
		setLeading(leading);
		hasSizeLocked = true;
	}
	
	public WbdText(InputStream is) {
		this();
		setText(new Emacs(is));
		// Text read from a stream is shown in bold 14-point Courier instead of the default font.
		setFont(new Font("Courier", Font.BOLD, 14));
	}

	public WbdText(Emacs emacs) {
		this();
		setText(emacs);
	}

	public void setColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	//
	//	zadavani a vypisovani textu
	//

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Accepts the same three flavours that getTransferDataFlavors lists.
		if (flavor.equals(DATAFLAVOR_WBDCOMPONENT)
			|| flavor.equals(DataFlavor.stringFlavor)
			|| flavor.equals(DataFlavor.plainTextFlavor))
			return true;
		else
			return false;
	}
	
	public void paint(Graphics g) {
		String currentString;
		int x,y;
        
		if (lineColor != null) {
			g.setColor(lineColor);
			g.setFont(font);
			// The first baseline sits at ascent, so the top of the text touches y 0, and each
			// further line moves down by lineHeight.
			y = ascent;
			for (int i=0; i<numOfLines; i++) {
				currentString = lines.getLine(i);
				if (alignement == -1)
					x = italicLeft;
				else if (alignement == 1)
					x = italicLeft +
					    (xsiz - italicBoth - 1) -
						    fontMetr.stringWidth(currentString);
				else
					x = italicLeft +
				        ((xsiz - italicBoth) -
						  fontMetr.stringWidth(currentString)) / 2;
				g.drawString(currentString, x, y);
				// The cursor is drawn only on the current line while editing, in scB. The line
				// colour is then restored for the lines below. The substring relies on
				// currentColumn being within that line's length.
				if (i == currentLine && isEdited) {
					g.setColor(scB);
					paintCursor(
						g, 
						y,
						x + fontMetr.stringWidth(currentString.substring(0, currentColumn)));
					g.setColor(lineColor);
				}
				y += lineHeight;
			}
		}
	}

	public Transferable copyTransferable() {
		return this;
	}

	// slanted cursor line following the italic skew
	
	protected void paintCursor(Graphics g,int y,int x) {
		// The line runs from descent below the baseline, shifted left by italicLeft, to ascent
		// above it, shifted right by italicRight. For an upright font both offsets are 0, so the
		// line is vertical.
		g.drawLine(x-italicLeft,       y+descent,
		           x-italicLeft+italicBoth, y-ascent);
	}

	//
	//	persistence, persistence
	//
	
	public void getStateUpdate(int id, DataOutputStream ds) throws IOException {
		// The font and text updates also carry the position, because setBounds may move xpos for
		// centred or right-aligned text. There is no size update, since the receiver derives the
		// size itself.
		switch (id) {
		case UPDATE_INIT: // whole state
			BinarySerializer.writeColor(lineColor, ds);
			BinarySerializer.writeFont(font, ds);
			ds.writeShort(leading);
			ds.writeByte(alignement);
			BinarySerializer.writeEmacs(lines, ds);
			ds.writeShort(ypos); ds.writeShort(xpos);
			break;
		case UPDATE_POS:
			ds.writeShort(ypos); ds.writeShort(xpos);
			break;
		case UPDATE_LINE_COLOR:
			BinarySerializer.writeColor(lineColor, ds);
			break;
		case UPDATE_FONT:
			BinarySerializer.writeFont(font, ds);
			ds.writeShort(ypos); ds.writeShort(xpos);
			break;
		case UPDATE_LEADING:
			ds.writeShort(leading);
			break;
		case UPDATE_ALIGNEMENT:
			ds.writeByte(alignement);
			break;
		case UPDATE_TEXT:
			BinarySerializer.writeEmacs(lines, ds);
			ds.writeShort(ypos); ds.writeShort(xpos);
			break;
		default:
			break;
		}
	}
	
	public String toString() {
		return CL + IntRect.toString(this) + fontName + fontSize;
	}

	// only the first line is offered as text
	
	public synchronized Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException
	{
		if (flavor.equals(DATAFLAVOR_WBDCOMPONENT))
			return clone(); 
		else if (flavor.equals(DataFlavor.stringFlavor))
			return lines.getLine(0);
		else if (flavor.equals(DataFlavor.plainTextFlavor))
			return new StringReader(lines.getLine(0));
		else
			throw new UnsupportedFlavorException(flavor);
	}

	public void setFont(Font newFont) {
		double k;
        
		font = newFont;
		// Every cached metric below has to be set before setBounds runs at the end.
		fontSize = font.getSize();
		fontName = font.getName();

		fontMetr = getFontMetrics(font);
		ascent  = fontMetr.getAscent();
		descent = fontMetr.getDescent();
        lineHeight = ascent + descent + leading; 

		// An italic font whose name is not listed keeps 0.24. With ascent 12, descent 3 and k
		// 0.24, italicLeft is (int)0.72 = 0, italicRight is (int)2.88 = 2 and italicBoth is 2.
		k = font.isItalic() ? 0.24 : 0.0;
		if (font.isItalic()) {
			if (fontName.equals("Arial"))       k = 0.24;
			else if (fontName.equals("Courier"))    k = 0.24;
			else if (fontName.equals("Dialog"))     k = 0.24;
			else if (fontName.equals("DialogInput")) k = 0;
			else if (fontName.equals("Helvetica"))  k = 0.24;
			else if (fontName.equals("TimesRoman")) k = 0.3;
			else if (fontName.equals("Symbol"))     k = 0;
		}
		italicLeft = (int) (descent * k);
        italicRight = (int) (ascent * k);
		italicBoth = italicLeft + italicRight;

        setBounds();
	}

	public void unprint(InputStream is)
		throws IOException, ObjectFormatException, ClassNotFoundException
	{
		// Reads in the order print writes. A null font stops reading there, leaving leading,
		// alignment and text as they were.
		lineColor = TextualSerializer.unprintColor(is);
		// Assigned directly because setSizeLocked does nothing in this class.
		hasSizeLocked = TextualSerializer.unprintBoolean(is);
		if ((font = TextualSerializer.unprintFont(is)) == null)
			return;
		leading = TextualSerializer.unprintInt(is);
		alignement = TextualSerializer.unprintAlignement(is);
		// Runs after the alignment is read, since the setBounds inside it uses the alignment to
		// shift xpos.
		setFont(font);
		setLeading(leading);// alignement je mimo setLeading

		// changing Emacs obsahu
		lines = new Emacs();
		lines.unprint(is);
		setText(lines);
	}

	public void updateState(int id, DataInputStream ds) throws IOException, ObjectFormatException {
		
		IntRect bounds = new IntRect(this);

		switch (id) {
		case UPDATE_INIT: // whole state
			lineColor = BinarySerializer.readColor(ds);
			setFont(BinarySerializer.readFont(ds));
			// Comes after setFont, so lineHeight uses the new ascent and descent.
			setLeading(ds.readShort());
			alignement = ds.readByte();
			setText(BinarySerializer.readEmacs(ds));
			// Read after setText, so the sender's position replaces any shift that setBounds
			// applied.
			ypos = ds.readShort(); xpos = ds.readShort();
			bounds.sum(this);
			break;
		case UPDATE_POS:
			ypos = ds.readShort(); xpos = ds.readShort();
			bounds.sum(this);
			break;
		case UPDATE_LINE_COLOR:
			lineColor = BinarySerializer.readColor(ds);
			break;
		case UPDATE_FONT:
			setFont(BinarySerializer.readFont(ds));
			ypos = ds.readShort(); xpos = ds.readShort();
			bounds.sum(this);
			break;
		case UPDATE_LEADING:
			// Leading changes the height, so the new bounds join the repaint area.
			setLeading(ds.readShort());
			bounds.sum(this);
			break;
		case UPDATE_ALIGNEMENT:
			alignement = ds.readByte();
			break;
		case UPDATE_TEXT:
			setText(BinarySerializer.readEmacs(ds));
			ypos = ds.readShort(); xpos = ds.readShort();
			bounds.sum(this);
			break;
		default:
			break;
		}

		bounds.translate(-ypos, -xpos);
		repaintSelected(bounds);
	}

	public void setLeading(int value) {
		// With ascent 12, descent 3 and leading 2, lineHeight is 17.
		leading = value;
		lineHeight = ascent + descent + leading; 
        setBounds();
	}

	public void pasteTransferable(Transferable tr) {
		try {
			// Only the string flavour is used. Anything else, or a failed transfer, just beeps.
			if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				lines.add((String) tr.getTransferData(DataFlavor.stringFlavor));
				setText(lines);	// refreshes the cached line count and cursor, then the bounds
				repaint();
			} else
				beep();
		} catch (IOException e) {
			beep();
		} catch (UnsupportedFlavorException e) {
			beep();
		}
	}

	public void setAwtPeer(WbdCanvas awtPeer) {
		super.setAwtPeer(awtPeer);
		// Recomputes the size once the component has a peer.
		setBounds();
	}
	
	protected void setBounds() {
		int newYsiz,newXsiz;
		int oldXsiz=this.xsiz;

		// With 3 lines, ascent 12, descent 3 and leading 2, the height is 12 + 2·17 + 3 = 49. With
		// no lines it comes out as minus the leading.
		newYsiz = ascent + lineHeight * (numOfLines-1) + descent;
		
		newXsiz = 0;
		for (int i=numOfLines-1; i>=0; i--)
			newXsiz = Math.max(newXsiz, fontMetr.stringWidth(lines.getLine(i)));
		newXsiz += italicBoth;
        // The width is the widest line plus the italic slant, plus one pixel.
        setSiz(newYsiz, newXsiz+1);

		// keep the aligned edge in place
		if (alignement == 0) {
			// Shrinking from 101 to 81 moves centred text right by 10 and right-aligned text by
			// 20.
			xpos += (oldXsiz - xsiz)/2;
        } else if (alignement == 1) {
			xpos += (oldXsiz - xsiz);
        }
	}

	//
	//	persistence 2
	//

	public Object clone() {
		WbdText tx = new WbdText();
		
		tx.set(this);
		// The copy gets a clone of the buffer, not the same buffer object.
		tx.setText((Emacs) lines.clone());
		
		tx.lineColor = lineColor;

		tx.setFont(font);
		tx.setLeading(leading);
		// The alignment is assigned last, so the setBounds calls above still see left alignment
		// and do not shift the copied position.
		tx.alignement = alignement;

		tx.hasSizeLocked = hasSizeLocked;

		return tx;
	}

	// the size follows the text, so size locking is ignored
	
	public void setSizeLocked(boolean l) {
	}
	
	//	provadeni a interpretace editacnich udalosti
	//

	public PropertyPanel getPropertyPanel() {
		return new WbdTextPropertyPanel();
	}
	
	public boolean handleEditEvent(Event event) {

		// The superclass handles the event first. Event coordinates are relative to the component,
		// so the position is added before the contains test.
		if (super.handleEditEvent(event))
			return true;
		
		if (event.id == Event.MOUSE_DOWN
			&& !contains(ypos+event.y, xpos+event.x)
		) {
			
			setEdited(false);

			if (parent != null) parent.repaintSelected();

			postMessage("Finished editing of " + this);

			// Leaving edit mode sends the whole state, not just the text.
			postUpdate(UPDATE_INIT);
			return true;

		} else if (event.id == Event.KEY_ACTION && event.key == Event.F1) {
			postUpdate(UPDATE_TEXT);
			return true;
		} else if (event.id == Event.KEY_PRESS
				   && (event.modifiers & Event.CTRL_MASK) == Event.CTRL_MASK
				   && (event.modifiers & Event.SHIFT_MASK) == Event.SHIFT_MASK
			) {
			switch (event.key) {
			case 3: // Ctrl+C
				alignement=0;
				break;
			case 12: // Ctrl+L
				alignement=-1;
				break;
			case 18: // Ctrl+R
				alignement=1;
				break;
			default:
				// Any other Ctrl+Shift key is left unhandled.
				return false;
			}
			repaintSelected();
			return true;
				
		} else if (event.id == Event.KEY_ACTION || event.id == Event.KEY_PRESS) {
			IntRect b = new IntRect(this);
			lines.handleEvent(event);
			// Refreshes the cache directly instead of through setText, keeping the same buffer.
			numOfLines = lines.getNumOfLines();
			currentLine = lines.getCurrentLine();
			currentColumn = lines.getCurrentColumn();
			setBounds();
			// The bounds captured before the key are compared with the new ones, and only if they
			// are unchanged is a repaint requested here.
			if (equals(b))
				repaintSelected();
			postUpdate(UPDATE_TEXT);

			return true;
		} else {
			return false;
		}
	}

	//
	//	textual persistence
	//
	
	public void print(PrintStream os, int i) throws IOException {
		TextualSerializer.printColor(lineColor, os);
		TextualSerializer.printBoolean(hasSizeLocked, os);
		TextualSerializer.printFont(font, os);
		TextualSerializer.printInt(leading, os);
		TextualSerializer.printAlignement(alignement, os);
		// The buffer is written last, indented two steps deeper than the fields.
		lines.print(os, i+2);
	}

	//
	//	text edit
	//

	public void setText(Emacs l) {
		lines = l;
		numOfLines = lines.getNumOfLines();
		currentLine = lines.getCurrentLine();
		currentColumn = lines.getCurrentColumn();
		setBounds();
	}
	
	public void setText(String s) {
		// Unlike setText(Emacs), this keeps the current buffer object and only replaces its
		// contents.
		lines.clear();
		lines.add(s);
		numOfLines = lines.getNumOfLines();
		currentLine = lines.getCurrentLine();
		currentColumn = lines.getCurrentColumn();
		setBounds();
	}
	
}
