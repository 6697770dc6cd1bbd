package tm.foil;

import java.awt.Graphics;

/**
 * A TextBlock with a bullet before each line; the bullets take a column at the left.
 */
public class TextBlockB extends TextBlock {
	private final static String CL = "TextBlockB";

	public TextBlockB() {
	}

	private int bulletWidth() {
		return ysiz / Math.max(1, lines.getNumOfLines());
	}

	protected void setBounds() {
		super.setBounds();
		setSiz(ysiz, xsiz + bulletWidth());
	}

	public void paint(Graphics g) {
		int b = bulletWidth();
		g.translate(b, 0);
		super.paint(g);
		g.translate(-b, 0);
		// super.paint leaves the text colour set
		for (int i = 0; i < lines.getNumOfLines(); i++)
			g.fillOval(b / 3, i * b + b / 3, b / 3, b / 3);
	}
}
