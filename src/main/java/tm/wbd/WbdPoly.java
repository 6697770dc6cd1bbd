/*
 * Models a filled, outlined polygon on the board. Vertices live in points as IntVect offsets from
 * the component's position, and rebox keeps their bounding box starting at (0,0) with the
 * component's size equal to that box. Creation clicks and edit events add, move, insert or delete
 * vertices and then call rebox. paint copies the vertices into the int arrays through makePolygon
 * before the AWT calls. getStateUpdate and updateState carry the same fields in the same order
 * over binary streams, as do print and unprint over text, so each pair must change together.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import tm.pro.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;

/**
 * A polygone <B>WbdComponent</B>
 */
public class WbdPoly extends WbdComponent {
    // Static attributes
    private static final String CL ="WbdPoly";
    
    // Instance attributes
    Color fillColor = DEFAULT_FILLCOLOR;    // the Fill Color of the polygone
    Color lineColor = DEFAULT_LINECOLOR;    // the Line Color of the polygone
    int lineWidth = DEFAULT_LINEWIDTH;             // the Line Width of the polygone

    protected Vector points = new Vector(4, 3); // vector of IntVect objects, containing the polygone vertices
    /**
     * Holds one of the objects in points, not a copy, so moving it moves that vertex and indexOf
     * can find it; null means no vertex is selected.
     */
    private IntVect currentPoint = null;        // polygone edition point currently moved ...
    private IntVect lastAdded = new IntVect();

    // Vertex count and coordinate arrays handed to the AWT polygon drawing calls
     protected int npoints = 0;
     /**
      * Start with room for 100 vertices; makePolygon replaces them with exact-size arrays once
      * points grows past that, and never shrinks them.
      */
     protected int[] xpoints = new int[100];
     protected int[] ypoints = new int[100];

    /**
     * Handles a creation event and returns true when no more events are needed, false otherwise.
     * @param evt an AWT event.
     * @return true when handling is completed
     */
    public boolean handleCreateEvent(Event evt) {
        int evtID = evt.id;

        if (evtID == Event.MOUSE_DOWN) {
            // The first click fixes the origin: the component moves by the click coordinates and
            // the first vertex sits at offset (0,0).
            if (npoints == 0) {
               translate(evt.y, evt.x);
               points.addElement(new IntVect(0, 0));
               lastAdded.set(0, 0);
               npoints = 1;
            }
            else {
                // A double click ends creation by returning true; every other event falls through
                // to return false, asking for more events.
                if (evt.clickCount == 2)
    	            return true;
                else {
                    // After rebox shifts every vertex, vect is still the same object in points, so
                    // it stays selected as currentPoint.
                    IntVect vect = new IntVect(evt.y, evt.x);
                    lastAdded.set(vect);
                    points.addElement(vect);
                    npoints ++;
                    rebox();
                    currentPoint = vect;
                }
           }
        }
        return false;
    }

    public String toString() {
        if (isEdited && currentPoint != null)
           return CL + IntRect.toString(this)+npoints+"sides: "+currentPoint;
        else
           return CL + IntRect.toString(this)+npoints+"sides";
    }

    /**
     * Paints the specified <B>WbdPoly</B> instance.
     * @param g a <B>Graphic</B> area provided by the AWT.
     */
    public void paint(Graphics g) {
        // makePolygon also resets npoints to points.size(), keeping the element accesses below in
        // range.
        makePolygon();
        if (npoints > 0) {
            if (fillColor != null) {
                g.setColor(fillColor);
                g.fillPolygon(xpoints, ypoints, npoints);
            }
            if (lineColor != null) {
                g.setColor(lineColor);
                g.drawPolygon(xpoints, ypoints, npoints);
                // Close polygone ... 
                IntVect lastPt = (IntVect)points.elementAt(npoints - 1);
                IntVect firstPt = (IntVect)points.elementAt(0);
                g.drawLine(lastPt.x, lastPt.y, firstPt.x, firstPt.y);
            }
        }
                                   
        if (isEdited) {
            // Markers are drawn after the shape, and the selected vertex is drawn again last so
            // its marker sits on top.
            for (int i = points.size() - 1; i >= 0; i--) {
                paintEditionPoint((IntVect)points.elementAt(i), g);
            }
            if (currentPoint != null) {  /* Selected point */
                paintSelectedEditionPoint(currentPoint, g);
            }
        }
     }
    
    // Specific message sending methods
    
    /**
     * Writes the values selected by the update code to the specified stream.
     */
    public void getStateUpdate(int code, DataOutputStream out) throws IOException {
        // Codes not listed write nothing. writeShort keeps only the low 16 bits, so values outside
        // -32768..32767 reach the reader changed.
        switch (code) {
            case UPDATE_POS:     // position
                out.writeShort(ypos);
                out.writeShort(xpos);
                break;
            case UPDATE_SIZ:     // size and position
                out.writeShort(ysiz);
                out.writeShort(xsiz);
                out.writeShort(ypos);
                out.writeShort(xpos);
                break;
            case UPDATE_SIZE_LOCKED:     // size lock
                out.writeBoolean(hasSizeLocked);
                break;
            case UPDATE_LINE_COLOR:    // line color
                BinarySerializer.writeColor(lineColor, out);
                break;
            case UPDATE_LINE_WIDTH:    // line width
                out.writeShort(lineWidth);
                break;
            case UPDATE_FILL_COLOR:    // fill color
                BinarySerializer.writeColor(fillColor, out);
                break;
            // UPDATE_INIT and UPDATE_POINTS share one payload: count, vertices, position, line width, line color,
            // fill color and size lock. Size is not sent; the reader derives it from the vertices
            // through rebox.
            case UPDATE_INIT:     // all attributes
            case UPDATE_POINTS:    // points
                out.writeShort(npoints);
                for (int i = 0; i < npoints; i ++)
                    BinarySerializer.writeIntVect((IntVect) points.elementAt(i), out);
                out.writeShort(ypos);
                out.writeShort(xpos);
                out.writeShort(lineWidth);
                BinarySerializer.writeColor(lineColor, out);
                BinarySerializer.writeColor(fillColor, out);
                out.writeBoolean(hasSizeLocked);

                break;
        }
    }

    /**
     * Reads from the specified stream and sets the contained values.
     */
    public void unprint(InputStream stream) throws IOException, ObjectFormatException, ClassNotFoundException {
        // Reads in the order print writes: width, line color, fill color, size lock, count, then
        // vertices. Vertices are appended to points, and rebox derives the size from them.
        lineWidth = TextualSerializer.unprintInt(stream);
        lineColor = TextualSerializer.unprintColor(stream);
        fillColor = TextualSerializer.unprintColor(stream);
        hasSizeLocked = TextualSerializer.unprintBoolean(stream);
        npoints = TextualSerializer.unprintInt(stream);
        for (int i = 0; i < npoints; i ++) {
            IntVect p;
            p = TextualSerializer.unprintIntVect(stream);
            points.addElement(p);
        }
        rebox();
    }

    public void updateState(int code, DataInputStream in) throws IOException, ObjectFormatException {
        // rect keeps the bounds before the update; position, size and point updates sum it with
        // the new bounds so the repaint covers both.
        IntRect rect = new IntRect(this);
        
        switch(code) {
            case UPDATE_POS:     // position
                ypos = in.readShort();
                xpos = in.readShort();
                rect.sum(this);
                break;
            case UPDATE_SIZ:     // size and position
                // Arguments are evaluated left to right, so the first short is the height and the
                // second the width, matching the writer's order.
                resize(in.readShort(), in.readShort());
                ypos = in.readShort();
                xpos = in.readShort();
                rect.sum(this);
                break;
            case UPDATE_SIZE_LOCKED:     // size lock
                setSizeLocked(in.readBoolean());
                break;
            case UPDATE_LINE_COLOR:    // line color
                lineColor = BinarySerializer.readColor(in);
                break;
            case UPDATE_LINE_WIDTH:    // line width
                lineWidth = in.readShort();
                break;
            case UPDATE_FILL_COLOR:    // fill color
                fillColor = BinarySerializer.readColor(in);
                break;
            case UPDATE_INIT:     // all attributes
            case UPDATE_POINTS:    // points
                // Generalize with reading from a stream ...
                points.removeAllElements();
                // A count of zero or less reads no vertex and leaves points empty for rebox, which
                // needs at least one.
                npoints = in.readShort();
                for (int i = 0; i < npoints; i ++) {
                    IntVect p;
                    p = BinarySerializer.readIntVect(in);
                    points.addElement(p);
                }
                ypos = in.readShort();
                xpos = in.readShort();
                lineWidth = in.readShort();
                lineColor = BinarySerializer.readColor(in);
                fillColor = BinarySerializer.readColor(in);
                hasSizeLocked = in.readBoolean();
                // When the sent vertices already have their box at (0,0), this moves nothing and
                // only derives the size: vertices (0,0) and (10,20) give 11 by 21.
                rebox();
                rect.sum(this);
                break;
        }
        // Every code, unknown ones included, ends with this repaint; color-only updates repaint
        // just the old bounds.
        rect.translate(-ypos, -xpos);        
        repaintSelected(rect);
    }

        
    /**
     * Needs at least one vertex, since elementAt(0) throws on an empty Vector. Seeding with vertex
     * 0 lets else-if suffice on each axis. Sizes count both edge pixels: vertices (0,0), (10,20)
     * and (5,-3) give top-left (0,-3) and size 11 by 24.
     */
    private IntRect getBoundingBox() {
        int         ybottom;
        int         xbottom;
        int         ytop;
        int         xtop;

        IntVect     vect;

        vect = (IntVect)points.elementAt(0);
        ytop = ybottom = vect.y;
        xtop = xbottom = vect.x;

        for (int i = points.size() - 1; i > 0; i--) {
            vect = (IntVect)points.elementAt(i);
            if (vect.y < ytop) {
            ytop = vect.y;
            } else if (vect.y > ybottom) {
                ybottom = vect.y;
            }
            if (vect.x < xtop) {
                xtop = vect.x;
            } else if (vect.x > xbottom) {
                xbottom = vect.x;
            }
        }
    
        return new IntRect(ytop, xtop, ybottom - ytop + 1, xbottom - xtop + 1);
    }


    public void resizeInternally(int oldYSiz, int oldXSiz, int newYSiz, int newXSiz) {

        // Each vertex is scaled by new over old size, e.g. 100 to 50 gives 0.5; a zero old size
        // gives infinity or NaN, not an exception. The loop relies on npoints matching
        // points.size().
        float yScale = (float) newYSiz/ (float) oldYSiz;
        float xScale = (float) newXSiz/ (float) oldXSiz;
        for (int i = npoints-1; i >= 0; i--) {
            ((IntVect)points.elementAt(i)).scale(yScale, xScale);
        }
    }

    // Others methods ...

    private void translateAllPoints(IntVect vect) {
        for (int i = points.size() - 1; i >= 0; i--) {
            ((IntVect)points.elementAt(i)).translate(vect);
        }
    }

    private void translateAllPoints(int yTrans, int xTrans){
        for (int i = points.size() - 1; i >= 0; i--){
            ((IntVect)points.elementAt(i)).translate(yTrans, xTrans);
        }
    }

     // Cloneable --
     public Object clone() {
        int i;

        // set(this) takes position and size; style fields follow one by one, and a clone of each
        // vertex is added rather than the vertex itself. currentPoint is not carried over, so the
        // copy has no selection.
        WbdPoly poly = new WbdPoly();
 
       poly.set(this);
       poly.lineWidth = lineWidth;
       poly.lineColor = lineColor;
       poly.fillColor = fillColor;
       poly.hasSizeLocked = hasSizeLocked;
                
        for (i = 0; i < points.size(); i ++)
            poly.points.addElement(((IntVect) points.elementAt(i)).clone());

        poly.makePolygon();
     
         return poly;
    } 
    
    public boolean handleEditEvent(Event evt) {
        int evtID = evt.id;

        if (evtID == Event.MOUSE_DOWN) {
            currentPoint = whichPoint2(new IntVect(evt.y, evt.x));
            repaintSelected();
            postMessage();
            return true;
        }
        else if (evtID == Event.MOUSE_DRAG) {
            if (currentPoint != null) {
                IntRect rect = new IntRect(this);
                // The vertex moves to the drag coordinates as given; rebox may then change
                // position and size and shift every vertex.
                currentPoint.set(evt.y, evt.x);
                rebox();
                if (this.equals(rect)) // One of the sides is occupied ...
                    repaintSelected();
                
                this.postMessage();
                return true;
            } else
                return false;
        } else if (evtID == Event.MOUSE_UP) {
            return true;
        } else if (evtID == Event.KEY_RELEASE) {
            if (evt.key == 'n') {   // n: new point        
                if (currentPoint != null) {     // Makes sure a point is selected
                    int i = points.indexOf(currentPoint);
                    // Inserts a vertex half way to the next one, wrapping from last to first: with
                    // 4 vertices and index 3 selected, it lands at index 4, between vertices 3 and
                    // 0, and becomes the selection.
                    if (i == npoints-1)
                        currentPoint = currentPoint.halfWay((IntVect)points.elementAt(0));
                    else
                        currentPoint = currentPoint.halfWay((IntVect)points.elementAt(i+1));
           
                    points.insertElementAt(currentPoint, i+1);
                    npoints++;
                }
            } else if (evt.key == 'd') {    // d: delete point
                // At least two vertices are kept; the selection then moves to the previous vertex,
                // or to the new first one when vertex 0 was removed.
                if (currentPoint != null && npoints > 2) {
                    int i = points.indexOf(currentPoint);
                    points.removeElement(currentPoint);
                    npoints --;
                    rebox();
                    //old selected point is deleted : a new one must be selected ...
                    if (i > 0)
                        currentPoint = (IntVect)points.elementAt(i-1);
                    else
                        currentPoint = (IntVect)points.elementAt(0);
                }
            }   
            // Any key release, whatever the key, repaints and broadcasts the full point list.
            repaintSelected();
            postMessage();
            postUpdate(UPDATE_POINTS);    // points
            return true;
        } else {
            if (super.handleEditEvent(evt) == true)
                return true;
            
        }
        return false;
    }
    
    /**
     * Returns a property panel dedicated to the poly Instance.
     */
    public PropertyPanel getPropertyPanel() {
        return new WbdPolyPropertyPanel();
    }

    protected void rebox() {
        IntRect rect = getBoundingBox();
        this.setSiz(rect.ysiz, rect.xsiz);
        // Moves the component by the box's top-left offset and shifts every vertex back by the
        // same amount: a box at (-3,5) moves the component by (-3,5) and adds (3,-5) to each
        // vertex.
        this.translate(rect.ypos, rect.xpos);
        this.translateAllPoints(-rect.ypos, -rect.xpos);
    }

    /**
     * Writes the component to the specified stream.
     */
    public void print(PrintStream stream, int topIndent) throws IOException {
        TextualSerializer.printInt(lineWidth, stream);
        TextualSerializer.printColor(lineColor, stream);
        TextualSerializer.printColor(fillColor, stream);
        TextualSerializer.printBoolean(hasSizeLocked, stream);
        TextualSerializer.printInt(npoints, stream);
        for (int i = 0; i < npoints; i++) {
            TextualSerializer.printIntVect((IntVect)points.elementAt(i), stream);
        }
    }

    private IntVect whichPoint2(IntVect point){

        // Scans from the last vertex down, so where markers overlap the highest index wins.
        for(int i = points.size() - 1; i >= 0; i--){
            if(isOverSelection(point, (IntVect)points.elementAt(i)))
                return (IntVect)points.elementAt(i);
        }
        return null;
    }

    private void makePolygon() {
        npoints = points.size();
        // Grow the coordinate arrays when there are more vertices than they can hold
        if (npoints > xpoints.length) {
            xpoints = new int[npoints];
            ypoints = new int[npoints];
        }
        IntVect point;
        for (int i = npoints-1; i >= 0; i--) {
            point = (IntVect)points.elementAt(i);
            xpoints[i] = point.x;
            ypoints[i] = point.y;
        }
    }    
    
}
