/*
 * An ACTION-mode button showing a bar lineWidth pixels thick, centered vertically and inset hh
 * pixels at each side, in the paint color.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.Graphics;


public class Button2Width extends Button2
{
	private static final String CL = "Button2Width";


	private int lineWidth;

	private int hh = 6;



	public Button2Width(String name, int lineWidth)
	{
		super(name, null, Button2.ACTION);
		setLineWidth(lineWidth);
	}



	public Dimension getPreferredSizeSpecific()
	{
		return new Dimension(70, 20);
	}

	public Dimension getMinimumSizeSpecific()
	{
		return new Dimension(20, 14);
	}

	public void paintSpecific(Graphics g)
	{
		Dimension size = getSizeSpecific();
		// Example: an inner size of 70x20 with lineWidth 4 fills 58x4 at (6,8).
		g.fillRect(hh, (size.height - lineWidth)/2, size.width - 2*hh, lineWidth);
	}







	public void setLineWidth(int w)
	{
		lineWidth = w;
		repaint();
	}

	public int getLineWidth()
	{
		return lineWidth;
	}


}
