/*
 * Lets the user build a Font from a name field, a size field and bold and italic checkboxes, with
 * a column of font-name samples above them. Clicking a sample copies its name into the name field,
 * and toggling a checkbox pushes the combined style to every sample so they preview it. setFont2
 * loads a Font into the controls and getFont2 reads them back, and apply sends that Font to the
 * property listener.
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import tm.pro.PropertyEvent;
import tm.pro.PropertyPanel;

/** a panel for selecting a <b>java.awt.Font</b> object  */
public class FontPanel 
	extends PropertyPanel
	implements ItemListener, ActionListener
{
	/** canonical class name */
	public static final String 
		CL = "FontPanel";

	/**
	 * Sample names added when the constructor is given fill set to true.
	 */
	private static int numOfFonts = 6;
    private static String[] fontNames = new String[numOfFonts];

	static {
		fontNames[0] = "Arial";
		fontNames[1] = "Courier";
		fontNames[2] = "Dialog";
		fontNames[3] = "DialogInput";
		fontNames[4] = "Helvetica";
		fontNames[5] = "TimesRoman";
	}

	private ExclusiveSelection exSel = 
		new ExclusiveSelection();

	private Container panel = new ContRim();

	private Checkbox bCheck;
	private Checkbox iCheck;
	private Text2F nText;
	private Text2SInt sText;

	public FontPanel() {
		this(true);
	}

	public FontPanel( boolean fill ) {
		// Samples are stacked full width, each at its preferred height through the "pr" name used
		// in add(String).
		panel.setLayout(new FillColumnLayout());

		Container check = new ContRim();
		check.setLayout(new GridLayout(1,2));

		bCheck = new Checkbox("bold");
		iCheck = new Checkbox("italic");

		check.add(bCheck);
		check.add(iCheck);

		bCheck.addItemListener(this);
		iCheck.addItemListener(this);

		Container name = new ContRim();
		name.setLayout(new BorderLayout());

		nText = new Text2F("TimesRoman");
		sText = new Text2SInt(24L, 2);

		name.add("Center", nText);
		name.add("East", sText);

		nText.addActionListener(this);
		sText.addActionListener(this);
		
		setLayout(new BorderLayout());
	
		add("North", panel);
		add("Center", check);
		add("South", name);

		// default fonts
		if (fill) {
			for (int i = 0; i < numOfFonts; ++i) {
				add(fontNames[i]);
			}
		}
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() instanceof SelectableCompFont) {
			SelectableCompFont s = (SelectableCompFont)e.getSource();
			nText.setText(s.getFontName());
		} else if (e.getSource() instanceof Checkbox) {
			// A checkbox changed, so every sample is redrawn in the new style.
			setFontStyle(getFontStyle());
		}
	}

	public void add(String name) {
		SelectableComp s = new SelectableCompFont(name);

		panel.add("pr", s);
		exSel.add(s);
		s.addItemListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof Checkbox) {
			setFontStyle(getFontStyle());
		} else if (e.getSource() == nText) {
			// A typed name no longer comes from a sample, so any sample selection is cleared.
			exSel.deselectAll();
		}
	}

	// extends PropertyPanel;
	public void apply() {
		if (propertyListener != null) {
			PropertyEvent ev = new PropertyEvent(this, propertyName, getFont2());
			propertyListener.propertySet(ev);
		}
	}

	public void setEditedObject(Object obj) {
		setFont2((Font)obj);
	}

	public String paramString() {
		return "na="+nText.getText()+",st="+getFontStyle()+",si="+sText.getText();
	}
	
	// interface;
	public void setFont2(Font font) {
		// The loaded font need not match any sample, so the selection is cleared before the fields
		// are set.
		exSel.deselectAll();

		bCheck.setState(font.isBold());
		iCheck.setState(font.isItalic());
		nText.setText(font.getName());
		sText.setInt(font.getSize());
		// Restyles the samples to the loaded font's bold and italic state.
		setFontStyle(getFontStyle());
	}

	// interface;
	public Font getFont2() {
		String fontName = nText.getText();
		int fontStyle = getFontStyle();
		int fontSize = (int)sText.getInt();

		return new Font(fontName, fontStyle, fontSize);
	}

	private int getFontStyle() {
		// Builds the style from Font bit flags; e.g. both boxes checked gives PLAIN 0 | BOLD 1 |
		// ITALIC 2 = 3.
		int fontStyle = Font.PLAIN;

		if (bCheck.getState()) {
			fontStyle |= Font.BOLD;
		}
		if (iCheck.getState()) {
			fontStyle |= Font.ITALIC;
		}

		return fontStyle;
	}

	private void setFontStyle(int fontStyle) {
		Component [] subcomponents = panel.getComponents();

		// Every child of panel is cast to SelectableCompFont, so panel must only receive samples
		// through add(String).
		for (int i = subcomponents.length - 1; i >= 0; --i) {
			((SelectableCompFont)subcomponents[i]).setFontStyle(fontStyle);
		}
	}
}
