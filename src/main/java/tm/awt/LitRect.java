package tm.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import tm.std.IntRect;

/**
 * A 3-D rim of the given width around this rectangle, lit and shadowed from the owner's
 * background: ContRim.IN sunk, ContRim.OUT raised, ContRim.INTERN an etched groove and
 * ContRim.OTHER a ridge.
 */
public class LitRect extends IntRect
{
	private static final String
		CL = "LitRect";
	private Component owner;
	public int etching = ContRim.IN;
	public int width = 1;

	public LitRect(Component owner)
	{
		this.owner = owner;
	}

	public void paint(Graphics g)
	{
		Color bg = owner.getBackground();
		Color lit = ColorUtils.illuminated(bg);
		Color shade = ColorUtils.shadowed(bg);
		switch (etching)
		{
		case ContRim.OUT:
			paintRim(g, lit, shade, 0, width);
			break;
		case ContRim.INTERN:
			paintRim(g, shade, lit, 0, width / 2);
			paintRim(g, lit, shade, width / 2, width - width / 2);
			break;
		case ContRim.OTHER:
			paintRim(g, lit, shade, 0, width / 2);
			paintRim(g, shade, lit, width / 2, width - width / 2);
			break;
		default:
			paintRim(g, shade, lit, 0, width);
		}
	}

	/** draws lines from ofs inwards: top and left in c1, bottom and right in c2 */
	private void paintRim(Graphics g, Color c1, Color c2, int ofs, int lines)
	{
		for (int i = ofs; i < ofs + lines; i++)
		{
			int y1 = ypos + i, x1 = xpos + i;
			int y2 = ypos + ysiz - 1 - i, x2 = xpos + xsiz - 1 - i;
			g.setColor(c1);
			g.drawLine(x1, y1, x2, y1);
			g.drawLine(x1, y1, x1, y2);
			g.setColor(c2);
			g.drawLine(x1, y2, x2, y2);
			g.drawLine(x2, y1, x2, y2);
		}
	}
}
