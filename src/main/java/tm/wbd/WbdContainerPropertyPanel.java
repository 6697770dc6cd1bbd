/*
 * Same edit cycle as the component panel, with a background-fill editor added below the geometry
 * editor. setEditedObject copies position, size, size lock and fill color into the *Org fields.
 * setDefaults, setOriginal and setCurrent load the editors from defaults, that copy or the live
 * container. apply copies the editor values through applyToObject, repaints the union of the old
 * and new bounds, and posts a message and UPDATE_INIT.
 */
package tm.wbd;

import java.awt.Color;

import tm.awt.FillColumnLayout;
import tm.pro.PropertyPanel;
import tm.std.IntRect;

public class WbdContainerPropertyPanel extends PropertyPanel {
  private static final String CL = "WbdContainerPropertyPanel";

  private WbdContainer editedObject = null;

  int	yPosOrg;
  int	xPosOrg;
  int	ySizOrg;
  int	xSizOrg;
  boolean sizeLockedOrg;
  /**
   * Fill color captured when editing starts; setOriginal puts it back into fillEdr.
   */
  Color	fillColorOrg;

  int yPosDef = 0;  
  int xPosDef = 0;  
  int ySizDef = 100;
  int xSizDef = 100;
  boolean sizeLockedDef = false;
  Color fillColorDef = Color.gray;

  PropertyPanel_Geometry geometryEdr = new PropertyPanel_Geometry("Geometry");
  PropertyPanel_Fill fillEdr = new PropertyPanel_Fill("Background");

public WbdContainerPropertyPanel() {
  setLayout(new FillColumnLayout());
  add("pre", geometryEdr);
  add("pre", fillEdr);
}

public void setDefaults() {
  geometryEdr.setPos(yPosDef, xPosDef);
  geometryEdr.setSiz(ySizDef, xSizDef);
  geometryEdr.setSizeLocked(sizeLockedDef);
  fillEdr.setColor(fillColorDef);
}

public void setOriginal() {
  geometryEdr.setPos(yPosOrg, xPosOrg);
  geometryEdr.setSiz(ySizOrg, xSizOrg);
  geometryEdr.setSizeLocked(sizeLockedOrg);
  fillEdr.setColor(fillColorOrg);
}

public void apply() {
  // Bounds are taken before applyToObject changes them; taking them afterwards would leave the
  // vacated area unrepainted.
  IntRect repRect = new IntRect(editedObject);

  applyToObject(editedObject);

  // repaint both the old and the new area
  repRect.sum(editedObject);
  repRect.translate(-editedObject.ypos, -editedObject.xpos);
  editedObject.repaint(WbdComponent.selectedSiz(repRect));

  editedObject.postMessage();
  editedObject.postUpdate(WbdComponent.UPDATE_INIT);
}

public void setEditedObject(Object obj) {
  editedObject = (WbdContainer)obj;

  yPosOrg = editedObject.ypos;
  xPosOrg = editedObject.xpos;
  ySizOrg = editedObject.ysiz;
  xSizOrg = editedObject.xsiz; 
  sizeLockedOrg = editedObject.hasSizeLocked;
  fillColorOrg  = editedObject.fillColor;
  
  setOriginal();
}

/**
 * Writes the editor values into any WbdContainer passed in, not only editedObject. It does no
 * repaint and posts nothing; apply adds those steps. A non-WbdContainer argument fails at the
 * cast.
 */
public void applyToObject(Object obj) {
  WbdContainer obj2 = (WbdContainer)obj;

  obj2.ypos = geometryEdr.getYPos();
  obj2.xpos = geometryEdr.getXPos();
  obj2.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());

  obj2.hasSizeLocked = geometryEdr.getSizeLocked();
  obj2.fillColor = fillEdr.getColor();
}

public void setCurrent() {
  geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
  geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
  geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
  fillEdr.setColor(editedObject.fillColor);
}
}  // end of class WbdContainerPropertyPanel
