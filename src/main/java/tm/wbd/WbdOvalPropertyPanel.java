/*
 * Edits a WbdOval through three sub-panels for geometry, line and fill, stacked in one column.
 * setEditedObject snapshots the oval's values into the *Org fields and loads them into the
 * sub-panels. setDefaults, setOriginal and setCurrent reload the sub-panels from the fixed
 * defaults, from that snapshot or from the oval's live values. apply copies the sub-panel values
 * back through applyToObject, repaints the affected area and broadcasts the full state.
 * setEditedObject must run first, because apply and setCurrent dereference editedObject.
 */
package tm.wbd;

import java.awt.Color;

import tm.awt.FillColumnLayout;
import tm.pro.PropertyPanel;
import tm.std.IntRect;

/**
 * A property panel for a <B>WbdOval</B> Instance
 */
public class WbdOvalPropertyPanel extends PropertyPanel {
    // Static attributes
    private static final String CL = "WbdOvalPropertyPanel";

    // Instance attributes
    private WbdOval editedObject = null;   // a WbdOval object to be edited

    // Initial and reference values for editted object's properties, and defaults for current class ...
    int         yPosOrg;
    int         xPosOrg;
    int         ySizOrg;
    int         xSizOrg;
    boolean     sizeLockedOrg;
    int         lineWidthOrg;
    Color       lineColorOrg;
    Color       fillColorOrg;

    /**
     * Fallback values loaded only by setDefaults; they reach the oval only when apply is called
     * afterwards.
     */
    int         yPosDef         = 0;
    int         xPosDef         = 0;
    int         ySizDef         = 100;
    int         xSizDef         = 100;
    boolean     sizeLockedDef   = false;
    int         lineWidthDef    = 4;
    Color       lineColorDef    = Color.black;
    Color       fillColorDef    = Color.gray;

    // Instance components
    PropertyPanel_Geometry  geometryEdr     = new PropertyPanel_Geometry("Geometry"); 
    PropertyPanel_Line      lineEdr         = new PropertyPanel_Line("Line");   
    PropertyPanel_Fill      fillEdr         = new PropertyPanel_Fill("Fill");

    // Constructors

    /**
     * Constructs a <B>WbdOvalPropertyPanel</B> ...
     */
    public WbdOvalPropertyPanel() {
        setLayout(new FillColumnLayout());
        add("pre", geometryEdr);    
        add("pre", lineEdr);                
        add("pre", fillEdr);       
    }
      
    public void setDefaults() {
        geometryEdr.setPos(yPosDef, xPosDef);
        geometryEdr.setSiz(ySizDef, xSizDef);
        geometryEdr.setSizeLocked(sizeLockedDef);

        lineEdr.setWidth(lineWidthDef);
        lineEdr.setColor(lineColorDef);

        fillEdr.setColor(fillColorDef);
    }

    public void setOriginal() {
        geometryEdr.setPos(yPosOrg, xPosOrg);
        geometryEdr.setSiz(ySizOrg, xSizOrg);
        geometryEdr.setSizeLocked(sizeLockedOrg);

        lineEdr.setWidth(lineWidthOrg);
        lineEdr.setColor(lineColorOrg);

        fillEdr.setColor(fillColorOrg);
    }

    /**
     * Old bounds are captured before applyToObject so that, summed with the new bounds, rect
     * covers both where the oval was and where it is now. Subtracting the new position makes rect
     * relative to the oval: with a new position of (15,20), a rect at (10,20) becomes (-5,0).
     */
    public void apply() {
        IntRect rect = new IntRect(editedObject);
        applyToObject(editedObject);
        rect.sum(editedObject);
        rect.translate(-editedObject.ypos, -editedObject.xpos);
        editedObject.repaint(WbdComponent.selectedSiz(rect));
        editedObject.postMessage();
        editedObject.postUpdate(WbdComponent.UPDATE_INIT);    // all attributes
    }

    public void setEditedObject(Object _editedObject) {
        editedObject    = (WbdOval)_editedObject;
        // Initialized private attributes values.
        yPosOrg         = editedObject.ypos;
        xPosOrg         = editedObject.xpos;
        ySizOrg         = editedObject.ysiz;
        xSizOrg         = editedObject.xsiz;
        sizeLockedOrg   = editedObject.hasSizeLocked;
        lineWidthOrg    = editedObject.lineWidth;
        lineColorOrg    = editedObject.lineColor;
        fillColorOrg    = editedObject.fillColor;      
        // Reset panel components ...
        setOriginal();
    }

    /**
     * Position is written straight into the fields while size goes through resize; nothing is
     * repainted or posted here, which apply does afterwards.
     */
    public void applyToObject(Object _editedObject) {
        WbdOval oval = (WbdOval)_editedObject;
     
        oval.ypos = geometryEdr.getYPos();
        oval.xpos = geometryEdr.getXPos();
        oval.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
        oval.hasSizeLocked = geometryEdr.getSizeLocked();

        oval.lineWidth = lineEdr.getLineWidth();
        oval.lineColor = lineEdr.getColor();
        oval.fillColor = fillEdr.getColor();    
    }

    /**
     * Unlike setOriginal, reads the oval's present values, so changes made elsewhere since
     * setEditedObject show up in the panel.
     */
    public void setCurrent() {
        geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
        geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
        geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
        lineEdr.setWidth(editedObject.lineWidth);
        lineEdr.setColor(editedObject.lineColor);
        fillEdr.setColor(editedObject.fillColor);        
    }
}
