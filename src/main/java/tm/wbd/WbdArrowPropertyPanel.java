/*
 * Edits one WbdArrow through four sub-editors stacked in a column: geometry, line, and one editor
 * for each arrow head. setEditedObject copies the arrow's fields into the *Org snapshot and shows
 * them. setDefaults, setOriginal and setCurrent refill the editors from the default fields, from
 * that snapshot or from the live arrow, and none of them changes the arrow. apply writes the
 * editor values back through applyToObject, repaints the old and new area and posts a message and
 * an UPDATE_INIT update. setEditedObject must run before apply or setCurrent, because both read
 * editedObject.
 */
package tm.wbd;

import java.awt.Color;

import tm.awt.FillColumnLayout;
import tm.pro.PropertyPanel;
import tm.std.IntRect;

public class WbdArrowPropertyPanel extends PropertyPanel
  {
  private static final String CL= "WbdArrowPropertyPanel";
  /**
   * Set only by setEditedObject; apply and setCurrent dereference it, so it must be set before
   * they run.
   */
  private WbdArrow editedObject= null;

  // default properties
  int  yPosDef=0;
  int  xPosDef=0;
  int  ySizDef=100;
  int  xSizDef=100;
  boolean sizeLockedDef=false;
  int begHeadStyleDef=0;
  /**
   * The two heads start with different style codes (0 and 1); each code is turned into editor text
   * by WbdArrow.headStyleToString.
   */
  int endHeadStyleDef=1;
  double begHeadWidthFactorDef=3;
  double begHeadLengthFactorDef=2;
  double endHeadWidthFactorDef=3;
  double endHeadLengthFactorDef=2;
  int  lineWidthDef=4;
  Color lineColorDef=Color.black;


  // original properties
  int  yPosOrg;
  /**
   * Filled by setEditedObject, so setOriginal can put the editors back to the values the arrow had
   * when editing began, even after apply has changed the arrow.
   */
  int  xPosOrg;
  int  ySizOrg;
  int  xSizOrg;
  boolean sizeLockedOrg;
  int  lineWidthOrg;
  Color lineColorOrg;
  int begHeadStyleOrg;
  int endHeadStyleOrg;
  double begHeadWidthFactorOrg;
  double begHeadLengthFactorOrg;
  double endHeadWidthFactorOrg;
  double endHeadLengthFactorOrg;
  // components
  PropertyPanel_Geometry geometryEdr= new PropertyPanel_Geometry("Geometry");
  PropertyPanel_Line     lineEdr=     new PropertyPanel_Line("Line");
  /**
   * The same head editor class serves both ends; only the title and the fields it is loaded from
   * differ.
   */
  PropertyPanel_Head     begHeadEdr=  new PropertyPanel_Head("BegHead");
  PropertyPanel_Head     endHeadEdr=  new PropertyPanel_Head("EndHead");
  //
  public WbdArrowPropertyPanel()
    {
    // panel layout
    setLayout(new FillColumnLayout());
    add("pre",geometryEdr);
    add("pre",lineEdr);
    add("pre",begHeadEdr);
    add("pre",endHeadEdr);
    }
  //
  public void setDefaults()
    {
    // Only the editors change here; the arrow keeps its values until apply is called.
    geometryEdr.setPos(yPosDef,xPosDef);
    geometryEdr.setSiz(ySizDef,xSizDef);
    geometryEdr.setSizeLocked(sizeLockedDef);
    lineEdr.    setWidth(lineWidthDef); 
    lineEdr.    setColor(lineColorDef);
    begHeadEdr. setStyle (WbdArrow.headStyleToString(begHeadStyleDef));
    begHeadEdr. setWidthFactor (begHeadWidthFactorDef);
    begHeadEdr. setLengthFactor (begHeadLengthFactorDef);
    endHeadEdr. setStyle (WbdArrow.headStyleToString(endHeadStyleDef));
    endHeadEdr. setWidthFactor (endHeadWidthFactorDef);
    endHeadEdr. setLengthFactor (endHeadLengthFactorDef);
    }
  //
  public void setOriginal()
    {
    geometryEdr.setPos(yPosOrg,xPosOrg);
    geometryEdr.setSiz(ySizOrg,xSizOrg);
    geometryEdr.setSizeLocked(sizeLockedOrg);
    lineEdr.    setWidth(lineWidthOrg); 
    lineEdr.    setColor(lineColorOrg);
    begHeadEdr. setStyle (WbdArrow.headStyleToString(begHeadStyleOrg));
    begHeadEdr. setWidthFactor (begHeadWidthFactorOrg);
    begHeadEdr. setLengthFactor (begHeadLengthFactorOrg);
    endHeadEdr. setStyle (WbdArrow.headStyleToString(endHeadStyleOrg));
    endHeadEdr. setWidthFactor (endHeadWidthFactorOrg);
    endHeadEdr. setLengthFactor (endHeadLengthFactorOrg);
    }
  //
  public void apply()
    {
    // Bounds are captured before the edit so the area the arrow leaves is also repainted.
    IntRect rect= new IntRect(editedObject);
    applyToObject(editedObject);
    // repaint
    rect.sum(editedObject);
    rect.translate(-editedObject.ypos,-editedObject.xpos);
    editedObject.repaint(WbdComponent.selectedSiz(rect));
    editedObject.postMessage();
    editedObject.postUpdate(WbdComponent.UPDATE_INIT);
    }
  //
  public void setEditedObject(Object obj)
    {                        
    // Throws ClassCastException if the object is not a WbdArrow, before any snapshot field is
    // written.
    editedObject= (WbdArrow)obj;
    yPosOrg= editedObject.ypos;
    xPosOrg= editedObject.xpos;
    ySizOrg= editedObject.ysiz;
    xSizOrg= editedObject.xsiz;
    sizeLockedOrg= editedObject.hasSizeLocked;
    lineWidthOrg= editedObject.lineWidth;
    lineColorOrg= editedObject.lineColor;
    begHeadStyleOrg=  editedObject.begHeadStyle;
    begHeadWidthFactorOrg= editedObject.begHeadWidthFactor;
    begHeadLengthFactorOrg= editedObject.begHeadLengthFactor;
    endHeadStyleOrg=  editedObject.endHeadStyle;
    endHeadWidthFactorOrg= editedObject.endHeadWidthFactor;
    endHeadLengthFactorOrg= editedObject.endHeadLengthFactor;
    // The editors show the snapshot just taken, so they match the arrow at this point.
    setOriginal();
    }
  //
  public void applyToObject(Object obj)
    {
    WbdArrow arrow= (WbdArrow)obj;
    arrow.ypos= geometryEdr.getYPos();
    arrow.xpos= geometryEdr.getXPos();
    // Size goes through resize rather than direct field writes, while the position is assigned
    // directly.
    arrow.resize(geometryEdr.getYSiz(),geometryEdr.getXSiz());
    arrow.hasSizeLocked= geometryEdr.getSizeLocked();
    arrow.lineWidth= lineEdr.getLineWidth();
    arrow.lineColor= lineEdr.getColor();
    // parseStyle reverses headStyleToString, so a style shown in the editor comes back as the same
    // code.
    arrow.begHeadStyle= WbdArrow.parseStyle(begHeadEdr.getStyle());
    arrow.begHeadWidthFactor= begHeadEdr.getWidthFactor();
    arrow.begHeadLengthFactor= begHeadEdr.getLengthFactor();
    arrow.endHeadStyle= WbdArrow.parseStyle(endHeadEdr.getStyle());
    arrow.endHeadWidthFactor= endHeadEdr.getWidthFactor();
    arrow.endHeadLengthFactor= endHeadEdr.getLengthFactor();
    // rebox runs last so it sees every geometry, line and head value already written.
    arrow.rebox();
    }
  //
  public void setCurrent()
    {
    // Reads the live arrow, which differs from the snapshot once apply has run.
    geometryEdr.setPos(editedObject.ypos,editedObject.xpos);
    geometryEdr.setSiz(editedObject.ysiz,editedObject.xsiz);
    geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
    lineEdr.    setWidth(editedObject.lineWidth); 
    lineEdr.    setColor(editedObject.lineColor);
    begHeadEdr. setStyle (WbdArrow.headStyleToString(editedObject.begHeadStyle));
    begHeadEdr. setWidthFactor (editedObject.begHeadWidthFactor);
    begHeadEdr. setLengthFactor (editedObject.begHeadLengthFactor);
    endHeadEdr. setStyle (WbdArrow.headStyleToString(editedObject.endHeadStyle));
    endHeadEdr. setWidthFactor (editedObject.endHeadWidthFactor);
    endHeadEdr. setLengthFactor (editedObject.endHeadLengthFactor);
    }
  }
