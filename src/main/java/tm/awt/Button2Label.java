/*
 * An ACTION-mode button showing a text label centered in its inner area, sized from font metrics
 * enlarged by 30%.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;


public class Button2Label extends Button2
{
	private static final String CL = "Button2Label";


	private String visualLabel;

	private FontMetrics fontMetrics = null;

	private int ascent;

	private int ysiz;

	private int xsiz;



	public Button2Label(String name, String hint, String visualLabel)
	{
		super(name, hint, Button2.ACTION);
		this.visualLabel = visualLabel;
		initGraphics(AwtUtils.defaultFontMetrics);
	}

	/**
	 * Uses the label as the name and has no hint, so it posts no status messages.
	 */
	public Button2Label(String visualLabel)
	{
		this(visualLabel, null, visualLabel);
	}



	private void initGraphics(FontMetrics fm)
	{
		fontMetrics = fm;
		ascent = fontMetrics.getAscent();
		ysiz = ascent + fontMetrics.getDescent();
		xsiz = fontMetrics.stringWidth(visualLabel);
	}



	/**
	 * Remeasures when the font metrics differ or the component is invalid, as after setLabel.
	 * Example: ascent 12 and descent 3 give a height of 15, which scales to 19 by truncation.
	 */
	public Dimension getPreferredSizeSpecific()
	{
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
		if ((fm != fontMetrics) || (isValid() == false))
			initGraphics(fm);
		int ysiz3 = (int)(ysiz * 1.3);
		int xsiz3 = (int)(xsiz * 1.3);
		return new Dimension(xsiz3, ysiz3);
	}

	public Dimension getMinimumSizeSpecific()
	{
		return getPreferredSizeSpecific();
	}

	public void paintSpecific(Graphics g)
	{
		Dimension size = getSizeSpecific();
		int h = size.height, w = size.width;

		FontMetrics fm = g.getFontMetrics();
		if (fm != fontMetrics)
			initGraphics(fm);

		// Centers the text box and adds the ascent to get the baseline. An inner height of 20 with
		// a text height of 15 gives y = 2 + 12 = 14.
		int y = (h - ysiz) / 2 + ascent;
		int x = (w - xsiz) / 2;

		// Blends the color already dimmed by Button2.paint toward the background once more.
		if (isEnabled() == false)
			g.setColor(ColorUtils.between(g.getColor(), getBackground()));


		g.drawString(visualLabel, x, y);

	}


	public void setLabel(String visualLabel)
	{
		this.visualLabel = visualLabel;

		invalidate();
	}

	public String getLabel()
	{
		return visualLabel;
	}

}
