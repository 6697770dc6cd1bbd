/*
 * Property-editing panel for choosing a color, where null means transparent. A grid of swatch
 * buttons fills the centre, and below it sit a hex text field and a preview button. A click on a
 * swatch or an action in the text field goes through setColor, which updates both the text and the
 * preview. apply hands the text field's color to the property listener under propertyName.
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import tm.pro.PropertyEvent;
import tm.pro.PropertyPanel;

public class ColorPanel extends PropertyPanel implements ActionListener {
    private static final String CL = "ColorPanel";
    /**
     * Shared base palette; add(int, int) draws its rows of shades from it.
     */
    final protected static Color colors[] = new Color[9];
    static {
	colors[0] = Color.gray;
	colors[1] = Color.red;
	colors[2] = Color.green;
	colors[3] = Color.blue;
	colors[4] = Color.cyan;
	colors[5] = Color.magenta;
	colors[6] = Color.yellow;
	colors[7] = Color.orange;
	colors[8] = Color.pink;
    }
    /**
     * Pairs of button and color in the order added; actionPerformed finds the clicked button here.
     */
    private Vector swatches;
    private Container panel;
    private Text2SColor text;
    private Button2Label button;

    //--------------------------------------------------

    public ColorPanel(int ysiz, int xsiz) {
	// The grid has ysiz rows and xsiz columns, and the list grows by xsiz at a time.
	swatches = new Vector(xsiz, xsiz);
	setLayout(new BorderLayout());
	panel = new ContRim(new Insets(0, 0, 0, 0));
	panel.setLayout(new GridLayout(ysiz, xsiz, 0, 0));
	add("Center", panel);
	//bottom panel
	Container bottom = new ContRim(new Insets(0, 0, 0, 0));
	GridBagLayout bord = new GridBagLayout();
	bottom.setLayout(bord);
	GridBagConstraints cons = new GridBagConstraints();

	cons.gridx = 0;
	cons.fill = GridBagConstraints.NONE;
	cons.weightx = 0;
	cons.anchor = GridBagConstraints.CENTER;
	cons.insets = new Insets(AwtUtils.defaultComponentSpace,
		AwtUtils.defaultComponentSpace, 0, 0);
	// Text and preview both start as black so they agree before any choice is made.
	text = new Text2SColor(Color.black);
	text.addActionListener(this);
	LabelAndText hexField = new LabelAndText("#", text);
	bord.setConstraints(hexField, cons);
	bottom.add(hexField);

	cons.gridx = 1;
	cons.fill = GridBagConstraints.BOTH;
	cons.weightx = 1;
	cons.anchor = GridBagConstraints.CENTER;
	cons.insets = new Insets(AwtUtils.defaultComponentSpace,
		AwtUtils.defaultComponentSpace, 0,
		AwtUtils.defaultComponentSpace);//symetric...
	// preview of the current color
	button = new Button2Label("");
	button.setBackground(Color.black);

	bord.setConstraints(button, cons);
	bottom.add(button);

	add("South", bottom);
    }

    //--------------------------------------------------

    public ColorPanel() {
	// The default fills the 5 by 6 grid exactly: transparent, black and white, then 9 palette
	// colors each with one darker and one lighter shade, 3 + 27 = 30 cells.
	this(5, 6);
	add((Color) null);
	add(Color.black);
	add(Color.white);
	add(9, 1);
    }

    //--------------------------------------------------

    public void add(Color color) {
	Color cl;
	SButton b;
	if (color == null) { //transparent
	    // The transparent swatch gets a "T" label and keeps the default background; its stored
	    // color is null, so choosing it selects transparent.
	    cl = null;
	    b = new SButton("T");
	    b.setFont(new Font("Courier", Font.BOLD, 10));
	} else {
	    // The stored color is a fresh copy, not the caller's instance.
	    cl = ColorUtils.clone(color);
	    b = new SButton("");
	    b.setBackground(cl);
	}
	b.addActionListener(this);
	swatches.addElement(new Button2Color(b, cl));
	panel.add(b);
    }

    //--------------------------------------------------

    /** adds darker shades, the color itself and lighter shades */
    public void add(Color color, int dark, int light) {
	// Each step moves 30% toward black or white. Darker shades are shadowed i times from the
	// original, so they list darkest first. Lighter shades build on the previous one, so for
	// dark=2, light=1 the order is shadowed twice, once, original, lighter.
	double step = .3;
	for (int i = dark; i > 0; i--) {
	    Color cl = ColorUtils.clone(color);
	    for (int j = i; j > 0; j--)
		cl = ColorUtils.shadowed(cl, step);
	    add(cl);
	}
	Color cl = ColorUtils.clone(color);
	add(cl);
	for (int i = 1; i <= light; i++) {
	    cl = ColorUtils.illuminated(cl, step);
	    add(cl);
	}
    }

    //--------------------------------------------------

    public void add(Color palette[], int maxcol, int shades) {
	// Only the first maxcol palette entries are used, each with that many shades on both sides.
	for (int i = 0; i < palette.length; i++)
	    if (i < maxcol)
		add(palette[i], shades, shades);
    }

    //--------------------------------------------------

    protected void add(int maxcol, int shades) {
	// The palette has 9 entries, so any maxcol of 9 or more uses all of them.
	add(colors, maxcol, shades);
    }

    //--------------------------------------------------

    public Color getColor() {
	// The text field is the source of the current color; apply reads the same value.
	return text.getColor();
    }

    //--------------------------------------------------

    public void setColor(Color color) {
	text.setColor(color);
	if (color == null) {
	    // The transparent state shows the panel background with a "T", matching the transparent
	    // swatch.
	    button.setBackground(getBackground());
	    button.setLabel("T");
	} else {
	    button.setBackground(color);
	    button.setLabel("");
	}
	button.repaint();
    }

    //--------------------------------------------------

    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == text)
	    setColor(text.getColor());
	else if (e.getSource() instanceof Button2) {
	    // Buttons are matched by identity, newest first; a source not in the list changes nothing.
	    for (int i = swatches.size() - 1; i >= 0; i--) {
		Button2Color swatch = (Button2Color) swatches.elementAt(i);
		if (e.getSource() == swatch.b) {
		    setColor(swatch.c);
		    break;
		}
	    }
	}
    }

    //--------------------------------------------------

    public void apply() {
	if (propertyListener != null) {
	    PropertyEvent e = new PropertyEvent(this, propertyName, text
		    .getColor());
	    propertyListener.propertySet(e);
	}
    }

    //--------------------------------------------------

    public void setEditedObject(Object ref) {
	// The reference must be a Color or null; anything else fails the cast.
	setColor((Color) ref);
    }

    //--------------------------------------------------

    public String paramString() {
	return "col=" + text.getText();
    }
}
