/*
 * Shows a horizontal bar as thick as the line width, centred in the entry.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.Graphics;

/** a line-width list entry: shows a line of that width, getLineWidth() */
public class SelectableCompWidth extends SelectableComp
{
	private static final String CL = "SelectableCompWidth";
	private int lineWidth;

	public SelectableCompWidth(int lineWidth)
	{
		this.lineWidth = lineWidth;
	}

	public int getLineWidth()
	{
		return lineWidth;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(40, lineWidth + 6);
	}

	protected void paintSpecific(Graphics g, Dimension d)
	{
		g.fillRect(3, (d.height - lineWidth) / 2, d.width - 6, lineWidth);
	}
}
