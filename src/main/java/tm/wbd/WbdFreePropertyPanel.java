/*
 * Property editor for a WbdFree freehand line, combining a geometry sub-panel with a line
 * sub-panel for width and color. setEditedObject copies the object's geometry, size lock, line
 * width and color into the *Org fields and shows them. setDefaults, setOriginal and setCurrent
 * reload both editors from defaults, that copy or the live object. apply copies the editor values
 * through applyToObject, repaints old and new bounds together, and posts a message plus
 * UPDATE_INIT.
 */
package tm.wbd;

import java.awt.Color;

import tm.awt.FillColumnLayout;
import tm.pro.PropertyPanel;
import tm.std.IntRect;

public class WbdFreePropertyPanel extends PropertyPanel {
  private static final String CL = "WbdFreePropertyPanel";

  private WbdFree editedObject = null;

  int  yPosOrg;
  int  xPosOrg;
  int  ySizOrg;
  int  xSizOrg;
  boolean sizeLockedOrg;
  /**
   * Line attributes captured when editing starts, restored by setOriginal.
   */
  int lineWidthOrg;
  Color	lineColorOrg;

  int yPosDef 		 = 0;
  int xPosDef   	 = 0;
  int ySizDef 		 = 100;
  int xSizDef 		 = 100;
  boolean sizeLockedDef  = false;
  /**
   * Default width of one with black, the values setDefaults puts into lineEdr.
   */
  int lineWidthDef	 = 1;
  Color	lineColorDef	 = Color.black;

  PropertyPanel_Geometry  geometryEdr = new PropertyPanel_Geometry("Geometry");
  PropertyPanel_Line	  lineEdr = new PropertyPanel_Line("Line");

public WbdFreePropertyPanel() {
  setLayout(new FillColumnLayout());
  add("pre", geometryEdr);
  add("pre", lineEdr);
}

public void setDefaults() {
  geometryEdr.setPos(yPosDef, xPosDef);
  geometryEdr.setSiz(ySizDef, xSizDef);
  geometryEdr.setSizeLocked(sizeLockedDef);
  lineEdr.setWidth(lineWidthDef);
  lineEdr.setColor(lineColorDef);
}

public void setOriginal() {
  geometryEdr.setPos(yPosOrg, xPosOrg);
  geometryEdr.setSiz(ySizOrg, xSizOrg);
  geometryEdr.setSizeLocked(sizeLockedOrg);
  lineEdr.setWidth(lineWidthOrg);
  lineEdr.setColor(lineColorOrg);
}

public void apply() {
  // Bounds captured before applyToObject moves or resizes the object, so the union below also
  // repaints the vacated area.
  IntRect repRect = new IntRect(editedObject);

  applyToObject(editedObject);

  // repaint both the old and the new area
  repRect.sum(editedObject);
  repRect.translate(-editedObject.ypos, -editedObject.xpos);
  editedObject.repaint(WbdComponent.selectedSiz(repRect));
  editedObject.postMessage();
  // UPDATE_INIT carries the points, position, line width, line color and size lock of the WbdFree.
  editedObject.postUpdate(WbdComponent.UPDATE_INIT);
}

public void setEditedObject(Object obj) {
  // A ClassCastException arises here if the object is not a WbdFree.
  editedObject = (WbdFree)obj;

  yPosOrg = editedObject.ypos;
  xPosOrg = editedObject.xpos;
  ySizOrg = editedObject.ysiz;
  xSizOrg = editedObject.xsiz; 
  sizeLockedOrg = editedObject.hasSizeLocked;
  lineWidthOrg = editedObject.lineWidth;
  lineColorOrg = editedObject.lineColor;

  setOriginal();
}

/**
 * Writes geometry, size lock and line attributes into the given WbdFree without repainting or
 * posting updates; apply does those afterwards.
 */
public void applyToObject(Object obj) {
  WbdFree obj2 = (WbdFree)obj;

  obj2.ypos = geometryEdr.getYPos();
  obj2.xpos = geometryEdr.getXPos();
  obj2.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());

  obj2.hasSizeLocked = geometryEdr.getSizeLocked();
  obj2.lineWidth  = lineEdr.getLineWidth();
  obj2.lineColor  = lineEdr.getColor();
}

public void setCurrent() {
  geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
  geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
  geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
  lineEdr.setWidth(editedObject.lineWidth);
  lineEdr.setColor(editedObject.lineColor);
}
}  // end of class WbdFreePropertyPanel
