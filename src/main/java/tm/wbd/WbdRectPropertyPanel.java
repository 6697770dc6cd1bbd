/*
 * A property editor for a single WbdRect, built from four sub-editors stacked in one column.
 * setEditedObject snapshots the object's fields into the *Org fields and loads them into the
 * sub-editors. setDefaults, setOriginal and setCurrent reload the sub-editors from the fixed
 * defaults, that snapshot, or the live object. apply writes the editor values back through
 * applyToObject, repaints the union of the old and new area and sends the whole state.
 * setEditedObject has to come before apply or setCurrent, because both dereference editedObject.
 */
package tm.wbd;

import java.awt.Color;

import tm.awt.FillColumnLayout;
import tm.pro.PropertyPanel;
import tm.std.IntRect;

public class WbdRectPropertyPanel extends PropertyPanel {
	private static final String CL = "WbdRectPropertyPanel";
	
	private WbdRect editedObject = null;

	// parametry k editaci

	int yPosOrg, xPosOrg, ySizOrg, xSizOrg; boolean sizeLockedOrg;// geometrie
	int lineWidthOrg; Color lineColorOrg;// rametko
	int yradOrg, xradOrg;// zakulaceni
	Color fillColorOrg;// barvicka

	// defaultni hodnoty

	int	yPosDef = 0, xPosDef = 0, ySizDef = 100, xSizDef = 100; boolean sizeLockedDef = false;
	int lineWidthDef = 4; Color lineColorDef = Color.black;
	int yradDef = 0, xradDef = 0; 
	Color fillColorDef = Color.gray;

	// editacni komponenty

	PropertyPanel_Geometry		geometryEdr	= new PropertyPanel_Geometry("Geometry");
	PropertyPanel_Line			lineEdr		= new PropertyPanel_Line("Line");
	PropertyPanel_Rounding		roundingEdr	= new PropertyPanel_Rounding("Rounding");
	PropertyPanel_Fill			fillEdr		= new PropertyPanel_Fill("Fill");

	//	konstruktor

	public WbdRectPropertyPanel() {
		setLayout(new FillColumnLayout());
		add("pre", geometryEdr);
		add("pre", lineEdr);
		add("pre", roundingEdr);
		add("pre", fillEdr);
	}

	//
	//	komunikace s podradlym
	//

	public void setDefaults() {
		geometryEdr.setPos(yPosDef, xPosDef);
		geometryEdr.setSiz(ySizDef, xSizDef);
		geometryEdr.setSizeLocked(sizeLockedDef);
		lineEdr.setWidth(lineWidthDef);
		lineEdr.setColor(lineColorDef);
		roundingEdr.setRadius(yradDef, xradDef);
		fillEdr.setColor(fillColorDef);
	}	

	/**
	 * Restores the snapshot taken in setEditedObject. apply does not refresh that snapshot, so
	 * values applied since then are undone here.
	 */
	public void setOriginal() {
		geometryEdr.setPos(yPosOrg, xPosOrg);
		geometryEdr.setSiz(ySizOrg, xSizOrg);
		geometryEdr.setSizeLocked(sizeLockedOrg);
		lineEdr.setWidth(lineWidthOrg);
		lineEdr.setColor(lineColorOrg);
		roundingEdr.setRadius(yradOrg, xradOrg);
		fillEdr.setColor(fillColorOrg);
	}	

	/**
	 * The old bounds are captured before applyToObject, so the repaint covers both the old and the
	 * new area. The whole state (UPDATE_INIT) is then posted.
	 */
	public void apply() {
		IntRect bounds = new IntRect(editedObject);
		
		applyToObject(editedObject);
		
		bounds.sum(editedObject);
		bounds.translate(-editedObject.ypos, -editedObject.xpos);

		// selectedSiz widens the repaint area from the plain bounds.
		editedObject.repaint(WbdComponent.selectedSiz(bounds));

		editedObject.postMessage();
		// Any field may have changed in the editor, so the full state is sent rather than a
		// single-field update.
		editedObject.postUpdate(WbdComponent.UPDATE_INIT);
	}

	public void setEditedObject(Object o) {
		// A non-WbdRect argument throws ClassCastException here before any field is read.
		editedObject = (WbdRect) o;

		yPosOrg = editedObject.ypos;
		xPosOrg = editedObject.xpos;
		ySizOrg = editedObject.ysiz;
		xSizOrg = editedObject.xsiz;
		sizeLockedOrg = editedObject.hasSizeLocked;
		lineWidthOrg = editedObject.lineWidth;
		lineColorOrg = editedObject.lineColor;
		yradOrg = editedObject.yrad;
		xradOrg = editedObject.xrad;
		fillColorOrg = editedObject.fillColor;
		
		setOriginal();
	}

	//
	//	towards subordinates
	//
	
	public void applyToObject(Object o) { WbdRect wb = (WbdRect) o;
		wb.ypos = geometryEdr.getYPos(); wb.xpos = geometryEdr.getXPos();
		// The position is assigned directly, but the size goes through resize.
		wb.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
		wb.hasSizeLocked = geometryEdr.getSizeLocked();
		
		wb.lineWidth = lineEdr.getLineWidth();
		wb.lineColor = lineEdr.getColor();
		
		wb.yrad = roundingEdr.getYRadius();
		wb.xrad = roundingEdr.getXRadius();
		
		wb.fillColor = fillEdr.getColor();
	}

	public void setCurrent() {
		geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
		geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
		geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
		lineEdr.setWidth(editedObject.lineWidth);
		lineEdr.setColor(editedObject.lineColor);
		roundingEdr.setRadius(editedObject.yrad, editedObject.xrad);
		fillEdr.setColor(editedObject.fillColor);
	}

	
}
