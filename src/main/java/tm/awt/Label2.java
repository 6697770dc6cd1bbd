package tm.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/** a label that can conveniently span over more lines
  * by using a LF separated string.
  */
public class Label2 extends Component
{
	private static final String
  		CL = "Label2";

	/** left alignement (cf. Label) */
    public static final int LEFT = -1;

	/** center alignement (cf. Label) */
    public static final int CENTER = 0;

	/** right alignement (cf. Label) */
    public static final int RIGHT = 1;

	private int left;
	private int right;
    private int alignement;
    /**
     * -1 means the minimum width is measured from the text rather than from a column count.
     */
    private int columns = -1;

	private int linNumMax;
	private int linNum;
    private String[] lins;

    private int leading;

	public Label2(int left, int columns, int linNumMax, int leading, String text, int alignement, int right) {
		this.columns = columns;
		this.linNumMax = linNumMax;
		// The array size caps the line count. setText drops lines beyond linNumMax.
		lins = new String[this.linNumMax];
        this.leading = leading;
        this.alignement = alignement;
        this.left = left;
        this.right = right;
        setText(text);
	}

	/** 
	 * creates a Label2 object <br>
	 * <i>left</i> and <i>right</i> 
	 * 	integers indent the label from the left or right (like insets).<br>
	 * If you specify -1 for "columns" then the minimum size will be calculated 
	 * according to the current font and the actual text rather than columns 
	 * specified
	 */
	public Label2(int left, int columns, String text, int alignement, int right) {
		this(left,columns,1,0,text,alignement,right);
	}

    public Label2(String text, int alignement) {
    	this(0,-1,1,0,text,alignement,0);
    }

    public Label2(String text) {
    	this(text,CENTER);
    }

	public void paint(Graphics g)
	{
		Dimension size = getSize();

		g.setColor(getBackground());
		g.fillRect(0, 0, size.width, size.height);

		g.setColor(getForeground());
		FontMetrics fm = g.getFontMetrics();

		int lineheight = fm.getAscent()+fm.getDescent();
		// Leading goes between lines only. For example, 3 lines of height 14 with leading 2 give
		// 3*16-2 = 46.
		int blocksize = linNum*(lineheight+leading)-leading;
		// Centers the block vertically. y is the baseline of the first line.
		int y = fm.getAscent() + ((size.height - blocksize)/2);

		int width,x;

		for (int i = 0; i < linNum; ++i) {
			width = fm.stringWidth(lins[i]);

			if (alignement == CENTER) {
				// CENTER ignores the left and right indents.
				x = (size.width - width)/2;
			} else if (alignement == RIGHT) {
				x = (size.width - width - right);
			} else {
				// LEFT and any unrecognised alignement value use the left indent.
				x = left;
			}

			g.drawString(lins[i], x, y);

			y += (lineheight + leading);
		}
	}

	public Dimension getMinimumSize() {
		FontMetrics fm = getFontMetrics(getFont());

		int height = linNum * ((fm.getAscent()+fm.getDescent())+leading)-leading;
		int width = 0;

		if (columns == -1) {
			int help;

			for (int i = 0; i < linNum; ++i) {
				help = fm.stringWidth(lins[i]);

				if (help > width) {
					width = help;
				}
			}
		} else {
			// Width is columns times the width of '0'.
			width = columns*fm.charWidth('0');
		}

		// left and right are always added, whatever the alignment.
		return new Dimension(left + width + right, height);
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	public void setText( String text ) {
		linNum = 0;
		int p1 = 0;
		int p2;

		while (linNum < linNumMax) {
			// Splits at each LF character (0x0a).
			p2 = text.indexOf(0x0a, p1);

			if (p2 == -1) {
				// rest of string contains no lf
				lins[linNum++] = text.substring(p1, text.length());
				break;
			} else {
				lins[linNum++] = text.substring(p1, p2);

				// A trailing LF adds no empty last line. "a\nb\n" gives 2 lines, while an empty
				// text gives one empty line.
				if (p2 == text.length()-1) {
					// special case lf at end of string
					break;
				} else {
					p1 = p2+1;
				}
			}
		}

		// Invalidates so the parent re-queries the size for the new line count.
		invalidate();
	}
}
