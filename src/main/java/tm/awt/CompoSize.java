package tm.awt;

import java.awt.Component;

/**
 * FillColumnLayout's record of a child and its height rule: -1 preferred height, -2 minimum
 * height, else a fixed height in pixels.
 */
class CompoSize {
    private static final String CL = "CompoSize";
    Component c;
    int s;

    CompoSize(Component c, int s) {
	this.c = c;
	this.s = s;
    }
}
