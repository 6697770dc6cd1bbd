package tm.awt;

import java.awt.Color;

/** a colour swatch button of ColorPanel and its colour (null for transparent) */
class Button2Color {
    private static final String CL = "Button2Color";
    SButton b;
    Color c;

    Button2Color(SButton b, Color c) {
	this.b = b;
	this.c = c;
    }
}
