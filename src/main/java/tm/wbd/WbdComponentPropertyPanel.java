/*
 * Edits the position, size and size lock of a WbdComponent through one geometry sub-panel.
 * setEditedObject copies the object's values into the *Org fields and loads them into the editor.
 * setDefaults, setOriginal and setCurrent reload the editor from the fixed defaults, from that
 * copy, or from the live object. apply writes the editor values back, repaints, and posts a
 * message and UPDATE_INIT.
 */
package tm.wbd;

import tm.awt.FillColumnLayout;
import tm.pro.PropertyPanel;
import tm.std.IntRect;

public class WbdComponentPropertyPanel extends PropertyPanel {
  private static final String CL = "WbdComponentPropertyPanel";

  /**
   * Null until setEditedObject runs, so apply and setCurrent need that call first.
   */
  private WbdComponent  editedObject = null;

  /**
   * Values captured by setEditedObject so setOriginal can restore them after the editor has been
   * changed.
   */
  int  yPosOrg;
  int  xPosOrg;
  int  ySizOrg;
  int  xSizOrg;
  boolean sizeLockedOrg;

  int yPosDef = 0;  
  int xPosDef = 0;  
  int ySizDef = 100;
  int xSizDef = 100;
  boolean sizeLockedDef = false;
  PropertyPanel_Geometry geometryEdr = new PropertyPanel_Geometry("Geometry");

public WbdComponentPropertyPanel() {
  setLayout(new FillColumnLayout());
  add("pre", geometryEdr);
}

public void setDefaults() {
  geometryEdr.setPos(yPosDef, xPosDef);
  geometryEdr.setSiz(ySizDef, xSizDef);
  geometryEdr.setSizeLocked(sizeLockedDef);
}

public void setOriginal() {
  geometryEdr.setPos(yPosOrg, xPosOrg);
  geometryEdr.setSiz(ySizOrg, xSizOrg);
  geometryEdr.setSizeLocked(sizeLockedOrg);
}

public void apply() {
  IntRect repRect = new IntRect(editedObject);

  editedObject.ypos = geometryEdr.getYPos();
  editedObject.xpos = geometryEdr.getXPos();
  editedObject.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
  editedObject.hasSizeLocked = geometryEdr.getSizeLocked();

  // repaint both the old and the new area
  repRect.sum(editedObject);
  // The repaint area is made relative to the new origin. For example, if the old bounds are at
  // (10,10) and the new ones at (50,50), the union starts at (10,10) and becomes (-40,-40).
  repRect.translate(-editedObject.ypos, -editedObject.xpos);
  editedObject.repaint(WbdComponent.selectedSiz(repRect));
  editedObject.postMessage();
  editedObject.postUpdate(WbdComponent.UPDATE_INIT);
}

public void setEditedObject(Object obj) {
  editedObject = (WbdComponent)obj;

  yPosOrg = editedObject.ypos;
  xPosOrg = editedObject.xpos;
  ySizOrg = editedObject.ysiz;
  xSizOrg = editedObject.xsiz; 
  sizeLockedOrg = editedObject.hasSizeLocked;
  
  setOriginal();
}

public void setCurrent() {
  geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
  geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
  geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
}
}  // end of class WbdComponentPropertyPanel
