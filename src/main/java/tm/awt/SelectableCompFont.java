/*
 * Shows a font's name drawn in that font, at the default font's size, so the entry previews the
 * font; setFontStyle swaps the style and repaints.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/** a font list entry: shows the font's name in that font */
public class SelectableCompFont extends SelectableComp
{
	private static final String CL = "SelectableCompFont";
	private String fontName;

	public SelectableCompFont(String fontName)
	{
		this.fontName = fontName;
		setFontStyle(Font.PLAIN);
	}

	public String getFontName()
	{
		return fontName;
	}

	public void setFontStyle(int fontStyle)
	{
		setFont(new Font(fontName, fontStyle, AwtUtils.defaultFont.getSize()));
		repaint();
	}

	public Dimension getPreferredSize()
	{
		FontMetrics fm = getFontMetrics(getFont());
		return new Dimension(fm.stringWidth(fontName) + 4, fm.getHeight() + 2);
	}

	protected void paintSpecific(Graphics g, Dimension d)
	{
		FontMetrics fm = g.getFontMetrics(getFont());
		g.setFont(getFont());
		// The baseline at 1 plus the ascent puts the glyph tops one pixel below the edge.
		g.drawString(fontName, 2, 1 + fm.getAscent());
	}
}
