/*
 * Check box built on Button2 in STATE mode, with the pressed state standing for checked. Its own
 * drawing area is fixed at 8 by 8, and when checked it draws a two-stroke tick, blended toward the
 * background when disabled.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.Graphics;

public class Checkbox2 extends Button2 {
	private static final String CL = "Checkbox2";

	public void setState(boolean s) {
		setPressed(s);
	}

	//--------------------------------------------------

	public boolean getState() {
		return isPressed();
	}

	//--------------------------------------------------

	public Checkbox2(String label, String altLabel, boolean state) {
		super(label, altLabel, STATE);
		// Applied after the super constructor so the starting state overrides whatever Button2
		// sets up.
		setPressed(state);
	}

	//--------------------------------------------------

	public Checkbox2(String label, boolean state) {
		this(label, null, state);
	}

	//--------------------------------------------------

	public Checkbox2(String label) {
		this(label, null, false);
	}

	//--------------------------------------------------
	public Dimension getPreferredSizeSpecific() {
		int siz = 8;
		return new Dimension(siz, siz);
	}
	//--------------------------------------------------

	public Dimension getMinimumSizeSpecific() {
		return getPreferredSizeSpecific();
	}
	//--------------------------------------------------
	public void paintSpecific(Graphics g) {
		// Nothing is drawn when unchecked.
		if (isPressed) {
			Dimension siz = getSizeSpecific();
			if (!isEnabled())
				g.setColor(ColorUtils.between(g.getColor(), getBackground()));
			// check mark
			g.drawLine(0, siz.height / 2, siz.width / 2, siz.height);
			g.drawLine(siz.width / 2 - 1, siz.height, siz.width - 1, 0);
		}
	}

}
