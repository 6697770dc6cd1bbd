/*
 * Static color helpers. Blending moves each channel a fraction of the way from one color to
 * another, and darkening and lightening are blends toward black or white. Colors convert to and
 * from six-digit hex, with a fallback to basic color names. null stands for transparent in
 * toString, fromString and clone, and any blend with a null input returns null.
 */
package tm.awt;

import java.awt.Color;

public class ColorUtils {
    private static final String CL = "ColorUtils";
    private static final double defaultA = .5;

    /**
     * Each channel moves its fraction from c1 toward c2 and is truncated; e.g. red 100 to 200 at
     * 0.3 gives 130. Fractions outside 0 to 1 can push a channel past 0..255, which the Color
     * constructor rejects.
     */
    public static Color between(Color c1, Color c2, double rp, double gp,
	    double bp) {
	if (c1 == null || c2 == null)
	    return null;
	int r1 = c1.getRed(), g1 = c1.getGreen(), b1 = c1.getBlue();
	int r2 = c2.getRed(), g2 = c2.getGreen(), b2 = c2.getBlue();
	return new Color((int) (r1 + rp * (r2 - r1)), (int) (g1 + gp
		* (g2 - g1)), (int) (b1 + bp * (b2 - b1)));
    }

    //--------------------------------------------------

    public static Color between(Color c1, Color c2, double p) {
	return between(c1, c2, p, p, p);
    }

    //--------------------------------------------------

    public static Color between(Color c1, Color c2) {
	return between(c1, c2, defaultA);
    }

    //--------------------------------------------------
    /** hex form rrggbb, "transp" for null */
    public static String toString(Color c) {
	if (c == null)
	    return "transp";
	// Single hex digits get a leading zero so each channel is two characters; e.g. (255, 8, 0)
	// gives "ff0800".
	String r = Integer.toHexString(c.getRed());
	if (r.length() == 1)
	    r = "0" + r;
	String g = Integer.toHexString(c.getGreen());
	if (g.length() == 1)
	    g = "0" + g;
	String b = Integer.toHexString(c.getBlue());
	if (b.length() == 1)
	    b = "0" + b;
	return r + g + b;
    }

    //--------------------------------------------------

    public static Color shadowed(Color c, double rp, double gp, double bp) {
	// Blending from black by 1 - p makes p the share of darkening; e.g. red 200 at p = 0.3 becomes
	// 0.7 * 200 = 140.
	return between(Color.black, c, 1 - rp, 1 - gp, 1 - bp);
    }

    //--------------------------------------------------

    public static Color shadowed(Color c, double p) {
	return shadowed(c, p, p, p);
    }

    //--------------------------------------------------

    public static Color shadowed(Color c) {
	return shadowed(c, defaultA);
    }

    //--------------------------------------------------

    public static void main(String a[]) {
	// Expects at least one argument, a color string for Color.decode.
	System.out.println("" + Color.decode(a[0]));
    }

    //--------------------------------------------------

    public static Color illuminated(Color c, double rp, double gp, double bp) {
	// Moves p of the way to white; e.g. red 200 at 0.3 gives 200 + 0.3 * 55 = 216.5, truncated to
	// 216.
	return between(c, Color.white, rp, gp, bp);
    }

    //--------------------------------------------------

    public static Color illuminated(Color c, double p) {
	return illuminated(c, p, p, p);
    }

    //--------------------------------------------------

    public static Color illuminated(Color c) {
	return illuminated(c, defaultA);
    }

    //--------------------------------------------------

    public static Color darkerOf(Color c1, Color c2) {
	// Compares channel sums; on a tie c2 is returned.
	if (c1.getRed() + c1.getGreen() + c1.getBlue() < c2.getRed()
		+ c2.getGreen() + c2.getBlue())
	    return c1;
	else
	    return c2;
    }

    //--------------------------------------------------

    public static Color clone(Color c) {
	if (c == null)
	    return null;
	return new Color(c.getRed(), c.getGreen(), c.getBlue());
    }

    //--------------------------------------------------

    public static int bound(int value) {
	// Clamps to 0..255, e.g. 300 gives 255 and -4 gives 0.
	if (value > 255)
	    return 255;
	else if (value < 0)
	    return 0;
	else
	    return value;
    }

    //--------------------------------------------------

    public static Color fromString(String s) throws NumberFormatException {
	try {// hex form rrggbb
	    // Reads only the first six characters as hex, so "ff8000" gives (255, 128, 0); any failure
	    // falls through to the names.
	    int r = Integer.parseInt(s.substring(0, 2), 16);
	    int g = Integer.parseInt(s.substring(2, 4), 16);
	    int b = Integer.parseInt(s.substring(4, 6), 16);
	    return new Color(r, g, b);
	} catch (Exception ex) {
	}
	// fall back to color names
	s = s.toLowerCase();
	// Names match case-insensitively by their first letters, so "Blue" and "blu" both work; "tra"
	// gives null to match toString's "transp", and unknown names throw.
	if (s.startsWith("tra"))
	    return null;
	else if (s.startsWith("bla"))
	    return Color.black;
	else if (s.startsWith("blu"))
	    return Color.blue;
	else if (s.startsWith("cya"))
	    return Color.cyan;
	else if (s.startsWith("darkgra"))
	    return Color.darkGray;
	else if (s.startsWith("gra"))
	    return Color.gray;
	else if (s.startsWith("gre"))
	    return Color.green;
	else if (s.startsWith("lightgra"))
	    return Color.lightGray;
	else if (s.startsWith("mag"))
	    return Color.magenta;
	else if (s.startsWith("ora"))
	    return Color.orange;
	else if (s.startsWith("pin"))
	    return Color.pink;
	else if (s.startsWith("red"))
	    return Color.red;
	else if (s.startsWith("whi"))
	    return Color.white;
	else if (s.startsWith("yel"))
	    return Color.yellow;
	else
	    throw new NumberFormatException("not a color: " + s);
    }
}
