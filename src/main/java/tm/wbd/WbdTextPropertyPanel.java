/*
 * Edits the position, font, colour, alignment and leading of a WbdText through three stacked
 * sub-editors. setEditedObject records the object's starting values and loads the editors.
 * setDefaults, setOriginal and setCurrent only refill the editors, while apply copies the editor
 * values into the object and repaints it. setEditedObject must run first, because the other
 * methods read editedObject.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Font;

import tm.awt.FillColumnLayout;
import tm.pro.PropertyPanel;
import tm.std.IntRect;

public class WbdTextPropertyPanel extends PropertyPanel {

    private static final String CL = "WbdTextPropertyPanel";

	private WbdText editedObject = null;

	/**
	 * Captured by setEditedObject so that setOriginal can return the editors to their state before
	 * editing.
	 */
	int         yPosOrg,      xPosOrg;
	Font        fontOrg;
	Color       fontColorOrg;
	int         alignementOrg;
    int         leadingOrg;

	int         yPosDef =     0;
	int         xPosDef =     0;
	Font        fontDef =     new Font("Dialog", Font.BOLD, 24);
	Color       fontColorDef =  Color.black;
    int         alignementDef = -1;
    int         leadingDef =    0;

	PropertyPanel_Geometry geometryEdr = new PropertyPanel_Geometry("Geometry");
	PropertyPanel_Font fontEdr = new PropertyPanel_Font("Font");
    PropertyPanel_Paragraph paragraphEdr = new  PropertyPanel_Paragraph("Paragraph");


	public WbdTextPropertyPanel() {
		setLayout(new FillColumnLayout());
		add("pre", geometryEdr);
		add("pre", fontEdr);
		add("pre", paragraphEdr);
	}


	public void setDefaults() {
		//Style default:
		geometryEdr.setPos(yPosDef, xPosDef);
		fontEdr.setFontProp(fontDef);
		fontEdr.setColor(fontColorDef);
        paragraphEdr.setAlignement(alignementDef);
        paragraphEdr.setLeading(leadingDef);
	}

	public void setOriginal() {
		geometryEdr.setPos(yPosOrg, xPosOrg);
		fontEdr.setFontProp(fontOrg);
		fontEdr.setColor(fontColorOrg);
        paragraphEdr.setAlignement(alignementOrg);
        paragraphEdr.setLeading(leadingOrg);
	}

	public void apply() {
		// Built from the bounds before the change and merged with the new bounds below, so the
		// repaint covers both the old and the new text area.
		IntRect  repaintRect = new IntRect(editedObject);

		applyToObject(editedObject);

		repaintRect.sum(editedObject);

		// Shifts the combined area into the object's own coordinates, measured from its new
		// position.
		repaintRect.translate( - editedObject.ypos, - editedObject.xpos);

		editedObject.repaint(WbdComponent.selectedSiz(repaintRect));
		editedObject.postMessage();
		editedObject.postUpdate(WbdComponent.UPDATE_INIT);
	}

	public void setEditedObject(Object object) {
		editedObject = (WbdText)object;

		//To allow operation cancel:
		yPosOrg = editedObject.ypos;
		xPosOrg = editedObject.xpos;
		fontColorOrg = editedObject.lineColor;
		fontOrg =      editedObject.font;
		alignementOrg = editedObject.alignement;
        leadingOrg =    editedObject.leading;

        setCurrent();
	}

	/**
	 * Writes back only position, colour, font, alignment and leading. The size shown by setCurrent
	 * is not copied back.
	 */
	public void applyToObject( Object object) {
		WbdText  sib = (WbdText)object;

		sib.ypos = geometryEdr.getYPos();
		sib.xpos = geometryEdr.getXPos();

		sib.lineColor = fontEdr.getColor();
		sib.setFont(fontEdr.getFontProp());
        sib.alignement = paragraphEdr.getAlignement();
        sib.setLeading(paragraphEdr.getLeading());
	}

	/**
	 * Reads the object's live values, including size and size lock, rather than the saved
	 * originals.
	 */
	public void setCurrent() {
		geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
		geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
		geometryEdr.setSizeLocked(editedObject.hasSizeLocked);

		fontEdr.setFontProp(editedObject.font);
		fontEdr.setColor(editedObject.lineColor);

        paragraphEdr.setAlignement(editedObject.alignement);
        paragraphEdr.setLeading(editedObject.leading);
	}


}
