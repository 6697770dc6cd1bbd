package tm.foil;

import tm.wbd.WbdText;

/**
 * A block of text lines on a foil, edited, saved and shared as the multi-line WbdText is.
 */
public class TextBlock extends WbdText {
	private final static String CL = "TextBlock";

	public TextBlock() {
	}
}
