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
 * Freehand polyline whose points are relative to the object origin; rebox keeps that origin at the
 * top left of their bounding box. Only the first npoints elements are ever read.
 */
public class WbdFree extends WbdComponent {
  private static final String CL = "WbdFree";

  /** line color used by this object instance */
  Color lineColor = DEFAULT_LINECOLOR;

  /** line width */
  int   lineWidth = DEFAULT_LINEWIDTH;

  /** vector of points that make up the object
   * points are relative to the object origin
   */
  protected Vector       points = new Vector(32, 32);

  /** private attributes shared between event handling methods **/
  private IntVect         currentPoint = null;// point used in editing
  private IntRect         currentPointNeighborhood = null; // damage extracted during editing
  private IntVect         lastAdded = new IntVect(); // last point actually added

  /** for memorizing number of points during construction **/
  private int             npoints = 0;

  /** for memorizing Origin of currentPoint **/
  IntVect curpntOrg = null;

 /** for sending currentPoint relative change during editing **/
  int curpntIdx, curpntDy, curpntDx;

/**
 * Rectangle over the neighbours of point idx, used as the repaint area while that point is
 * dragged. With a single point it covers the point itself.
 */
private IntRect neighborhood(int idx) {
  int npnts = npoints-1;
  IntRect r = new IntRect(1, 1);

  if (idx > 0) {
    r.setPos((IntVect)points.elementAt(idx-1));
    if (idx < npnts) {
      r.sum((IntVect)points.elementAt(idx+1));
    }

  } else { // idx == 0
    if (idx < npnts) {
      r.setPos((IntVect)points.elementAt(idx+1));
    } else {
      r.sum((IntVect)points.elementAt(idx));    // happens when npnts == 0
    }
  }

  return r;
}
// "Adapters"

public boolean handleCreateEvent(Event evt) {
  if (evt.id == Event.MOUSE_DOWN) {  // set actual origin
    // The press position becomes the origin, so the first point and lastAdded are (0, 0).
    translate(evt.y, evt.x);  // point will be drawn at origin
    points.addElement(new IntVect(0, 0));
    lastAdded.set(0, 0);  // impedes addition of new point if mouse not moved
    npoints = 1;

  } else if (evt.id == Event.MOUSE_DRAG) {
    // Below two points, a drag closer than 10 to lastAdded is dropped. From two points on, the tg
    // value against the last two points times that distance must reach 5. A dropped drag returns
    // false.
    IntVect newpnt = new IntVect(evt.y, evt.x);

    // determine if new point should be appended according to
    // distance and trigonometric criteria
    if (npoints < 2) {
      if (newpnt.distance(lastAdded)  < 10) {  // skip point if too close
        return false;
      }
    }
    else
    if (newpnt.tg((IntVect)points.elementAt(npoints-1),
                  (IntVect)points.elementAt(npoints-2)) *
                                newpnt.distance(lastAdded) < 5) {
        // skip point if line continues almost straight
        return false;
    }

    points.addElement(newpnt);

    npoints += 1;

    // rebox may move the origin and shift every stored point, newpnt included, so lastAdded is
    // taken after it.
    rebox();
    lastAdded.set(newpnt);

    currentPoint = newpnt;

  } else if (evt.id == Event.MOUSE_UP) {
    return true;
  }
  return false;
}
public String toString() {
  if ((isEdited) && (currentPoint != null)) {
    return "WbdFree" + IntRect.toString(this) + npoints + "points,"
                                          + currentPoint;
  } else
    return "WbdFree" + IntRect.toString(this) + npoints + "points";
}
public void paint(Graphics g) {

  if (lineColor != null) {
    g.setColor(lineColor);

    // Segments join consecutive points, so one point draws no line. A null lineColor skips the
    // line, but edit points are still drawn.
    if (npoints > 0) {
      IntVect p1 = (IntVect)points.elementAt(0);

      for (int scan = 1; scan < npoints; scan++) {
        IntVect p2 = (IntVect)points.elementAt(scan);

        g.drawLine(p1.x, p1.y, p2.x, p2.y);
        p1 = p2;
      }
    }
  }

  if (isEdited) {
    for (int scan = npoints-1; scan >= 0; scan--) {
        paintEditionPoint((IntVect)points.elementAt(scan), g);
    }

    if (currentPoint != null) {
      paintSelectedEditionPoint(currentPoint, g);
    }
  }
}
/** Writes the state information belonging to the specified update
 * into the stream.
 */
public  void getStateUpdate(int updateId, DataOutputStream dos) throws IOException {
  IntVect  pnt;

  switch (updateId) {
  // The field order for each id must match updateState. writeShort keeps 16 bits, so a coordinate
  // of 40000 reads back as -25536.
  case UPDATE_POINTS: // sent for some specific pnts modifications
  case UPDATE_INIT:  // same as UPDATE_POINTS plus geometry and lineWidth
    // No size is sent, because the receiver recomputes it from the points with rebox.
    dos.writeShort(npoints);
    for (int scan = 0; scan < npoints; scan++) {
      pnt = (IntVect)points.elementAt(scan);
      BinarySerializer.writeIntVect(pnt, dos);
    }
    dos.writeShort(ypos); dos.writeShort(xpos);

    dos.writeShort(lineWidth);
    BinarySerializer.writeColor(lineColor, dos);

    dos.writeBoolean(hasSizeLocked);
    break;

  case UPDATE_POS:
    dos.writeShort(ypos);
    dos.writeShort(xpos);
    break;

  case UPDATE_SIZ:
    dos.writeShort(ysiz);
    dos.writeShort(xsiz);

    dos.writeShort(ypos);
    dos.writeShort(xpos);
    break;

  case UPDATE_SIZE_LOCKED:
    dos.writeBoolean(hasSizeLocked);
    break;

  case UPDATE_LINE_COLOR:
    BinarySerializer.writeColor(lineColor, dos);
    break;
  case UPDATE_LINE_WIDTH:
    dos.writeShort(lineWidth);
    break;

  case UPDATE_CURPNT_POS: // a single pnt modified
    dos.writeShort(curpntIdx);
    dos.writeShort(curpntDy); dos.writeShort(curpntDx);
    break;

  }
}
private int whichPoint3(IntVect where) {
  for (int scan = npoints-1; scan >= 0; scan--) {
    if (WbdComponent.isOverSelection(where, (IntVect)points.elementAt(scan))) {
      return scan;
    }
  }

  return -1;
}
/**
 * inverse operation for print
 */
public void unprint(InputStream istrm)
                 throws IOException, ObjectFormatException,
                        ClassNotFoundException {
  lineWidth = TextualSerializer.unprintInt(istrm);
  lineColor = TextualSerializer.unprintColor(istrm);
  hasSizeLocked = TextualSerializer.unprintBoolean(istrm);

  // Points are appended to the existing vector, which is not cleared first.
  npoints = TextualSerializer.unprintInt(istrm);
  for (int scan = 0; scan < npoints; scan++) {
    IntVect pnt = TextualSerializer.unprintIntVect(istrm);
    points.addElement(pnt);
  }
}

// "Modifiers"

public  void updateState(int updateId, DataInputStream strm)
                     throws IOException, ObjectFormatException {
  // Old bounds, summed below with the new ones so both areas repaint. UPDATE_SIZE_LOCKED,
  // UPDATE_LINE_COLOR and UPDATE_LINE_WIDTH repaint only the current area.
  IntRect repaintRect = new IntRect(this);

  switch (updateId) {
  case  2:
  case UPDATE_POINTS:

  {
    int count = strm.readShort();
    // Checked before the vector is cleared, so a negative count leaves the old points in place.
    if (count < 0) {
      throw new IOException("invalid point count: " + count);
    }
    points.removeAllElements();
    npoints = count;
    for (int scan = 0; scan < npoints; scan++) {
      IntVect pnt = BinarySerializer.readIntVect(strm);
      points.addElement(pnt);
    }

    ypos = strm.readShort();
    xpos = strm.readShort();

    lineWidth = strm.readShort();
    lineColor = BinarySerializer.readColor(strm);

    hasSizeLocked = strm.readBoolean();

    rebox();

    // add the previous damage to the new one
    repaintRect.sum(this);
  }
    break;

  case UPDATE_CURPNT_POS:
  {
    int pntIdx = strm.readShort();
    if (pntIdx < 0 || pntIdx >= npoints || pntIdx >= points.size()) {
      throw new IOException("invalid point index: " + pntIdx);
    }
    IntVect pnt = (IntVect)points.elementAt(pntIdx);

    pnt.y += strm.readShort();
    pnt.x += strm.readShort();
    rebox();

    // add the previous damage to the new one
    repaintRect.sum(this);
  }
  break;

  case UPDATE_POS:
    ypos = strm.readShort();
    xpos = strm.readShort();

    repaintRect.sum(this);
    break;

  case UPDATE_SIZ:
    // Size is read before position, the order getStateUpdate writes for UPDATE_SIZ.
    resize(strm.readShort(), strm.readShort());
    ypos = strm.readShort();
    xpos = strm.readShort();

    repaintRect.sum(this);
    break;

  case UPDATE_SIZE_LOCKED:
    setSizeLocked(strm.readBoolean());
    break;

  case UPDATE_LINE_COLOR:
    lineColor = BinarySerializer.readColor(strm);
    break;

  case UPDATE_LINE_WIDTH:
    lineWidth = strm.readShort();
    break;
  }

  repaintRect.translate(-ypos, -xpos);
  repaintSelected(repaintRect);
}
/*
 * Private method to determine the bounding box that will fit all points.
 * Bbox returned is relative to the anchor point.
 */
private IntRect getBoundingBox() {
  // With no points, a zero-size rectangle at the current position is returned.
  if (npoints < 1) {  // do nothing
    return new IntRect(ypos, xpos, 0, 0);
  }

  // first pnt is taken as starting pnt for expanding the rectangle
  IntVect anchor = (IntVect)points.elementAt(0);
  int  top, bottom, left, right;

  top = bottom = anchor.y;
  left = right = anchor.x;

  // Index 0 is the starting corner, so the scan stops above it. Top and bottom start equal, so
  // else-if is enough: no point can be both above top and below bottom.
  for (int scan = npoints-1; scan > 0; scan--) {
    IntVect pnt = (IntVect)points.elementAt(scan);
    if (pnt.y < top) {
      top = pnt.y;
    } else if (pnt.y > bottom) {
      bottom = pnt.y;
    }

    if (pnt.x < left) {
      left = pnt.x;
    } else if (pnt.x > right) {
      right = pnt.x;
    }
  }

  // Bounds are inclusive: y values from 2 to 5 give a height of 4.
  IntRect repack = new IntRect(top, left, bottom-top+1, right-left+1);

  return repack;
}
  public void resizeInternally(int ysiz0, int xsiz0, int ysiz1, int xsiz1) {
    // Float ratios of the new to the old size: going from 100 to 150 scales every point by 1.5.
    float yrel = (float)ysiz1 / ysiz0;
    float xrel = (float)xsiz1 / xsiz0;

    for (int scan = npoints-1; scan >= 0; scan--) {
      IntVect pnt = (IntVect)points.elementAt(scan);

      pnt.scale(yrel, xrel);
    }
  }
/*
 * Translate all points.
 */
private void translateAllPoints(int dy, int dx) {
  for (int scan = npoints-1; scan >= 0; scan--) {
    IntVect pnt = (IntVect)points.elementAt(scan);

    pnt.translate(dy, dx);
  }
}
/** Creates a new object instance and copies this one's attributes into it.
 */
public Object clone() {
  WbdFree wbdClone = new WbdFree();

  // The new WbdFree has its own points vector, and each point is added through its own clone call.
  wbdClone.set(this);  // WbdComponent's set

  // clone attributes
  wbdClone.lineWidth = lineWidth;
  wbdClone.lineColor = lineColor;
  wbdClone.hasSizeLocked = hasSizeLocked;

  for (int scan = 0; scan < npoints; scan++) {
    IntVect pnt = (IntVect)points.elementAt(scan);

    wbdClone.points.addElement(pnt.clone());
  }
  wbdClone.npoints = npoints;

  return wbdClone;
}
public boolean handleEditEvent(Event evt) {
  if (evt.id == Event.MOUSE_DOWN) {
    IntVect  whereEvent;

    IntVect oldPoint = currentPoint;

    // is click on one of the edit points
    whereEvent = new IntVect(evt.y, evt.x);

    int centeredPnt = whichPoint3(whereEvent);
    if (centeredPnt != -1) {
      // currentPoint is the stored element itself, so dragging edits the point in place.
      currentPoint = (IntVect)points.elementAt(centeredPnt);
      currentPointNeighborhood = neighborhood(centeredPnt);
      curpntIdx  = centeredPnt;
      // Absolute position at press time, so the release can send only the change. Origin (10, 20)
      // and point (3, 4) give (13, 24). Released with origin (8, 20) and point (7, 4), the delta
      // is (2, 0).
      curpntOrg = new IntVect(ypos+currentPoint.y, xpos+currentPoint.x);
    } else {
      currentPoint = null;
      curpntOrg    = null;
    }

    // repaint previous insertion point to erase it
    if (oldPoint != null) {
      repaintSelected(oldPoint);
    }

    // repaint new insertion point
    if (currentPoint != null) {
      repaintSelected(currentPoint);
    }

    postMessage();
    return true;

  } else if (evt.id == Event.MOUSE_DRAG) {
    if (currentPoint != null) {
      IntVect savPoint = new IntVect(currentPoint);

      currentPoint.set(evt.y, evt.x);

     IntRect oldBox = new IntRect(this);
     // If the bounds are unchanged, only the local area is repainted. Otherwise the neighbourhood
     // is moved by the returned offset to stay relative to the new origin.
     IntVect boxOrigin = rebox();

      if (oldBox.equals(this)) {
        // area repaired: neighborhood of the current point,
        //                previous current Point position
        //                and current Point new position
        IntRect repairNeighBorhood = new IntRect(currentPointNeighborhood);
        repairNeighBorhood.sum(savPoint);   // previous current point
        repairNeighBorhood.sum(currentPoint);
        repaintSelected(repairNeighBorhood);
      } else {
        // keep the neighborhood relative to the new origin
        currentPointNeighborhood.translate(-boxOrigin.y, -boxOrigin.x);
      }

      postMessage();
      return true;
    }

    return false;

  } else if (evt.id == Event.MOUSE_UP) {
    if (currentPoint != null) {
      // interaction is considered complete: post update
      if ((curpntOrg != null) && (currentPoint != null)) {
        // relative change vector
        curpntDy = (ypos+currentPoint.y) - curpntOrg.y;
        curpntDx = (xpos+currentPoint.x) - curpntOrg.x;
        postUpdate(UPDATE_CURPNT_POS);
      }

    }
    return true;

  } else if (evt.id == Event.KEY_RELEASE) {
      if (evt.key == 'n') {  // new - append point

        if (currentPoint != null) {
          int currentPointIdx = points.indexOf(currentPoint);

          if (currentPointIdx < npoints-1) { // can add point halfway to next
            IntVect nextPoint = (IntVect)points.elementAt(currentPointIdx+1);
            currentPoint = currentPoint.halfWay(nextPoint);

            points.insertElementAt(currentPoint, currentPointIdx+1);
            npoints += 1;

          } else { // last point: add a copy of it
            currentPoint = new IntVect(currentPoint);

            points.addElement(currentPoint);
            npoints += 1;
          }
        }

      } else if (evt.key == 'd') {  // delete
        if (currentPoint != null) {
          // At least two points must remain.
          if (npoints > 2) { // can delete point
            int currentPointIdx = points.indexOf(currentPoint);

            points.removeElement(currentPoint);
            npoints -= 1;

            rebox();

            // select the previous point
            if (currentPointIdx > 0) {
              currentPoint = (IntVect)points.elementAt(currentPointIdx-1);
            } else {
              currentPoint = (IntVect)points.elementAt(0);
            }
          }
        }
      }

    // unconditionally repaint
    repaintSelected();

    postMessage();
    postUpdate(UPDATE_POINTS);

    return true;
  }

  // when event is not handled locally, look in parent
  if (super.handleEditEvent(evt)) {
    return true;
  }

  return false;
}

public PropertyPanel getPropertyPanel() {
  return new WbdFreePropertyPanel();
}

/**
 * Takes points vector as is (relative to anchor point), recomputes
 * absolute anchor point after a boundingBox call and sets the size.
 * Returns the bounding box origin, necessary during interactive functions.
 */
private IntVect rebox() {
  IntRect bbox = getBoundingBox();

  setSiz(bbox.ysiz, bbox.xsiz);

  // re-anchor object using top & left sides position
  translate(bbox.ypos, bbox.xpos);

  // make the points relative to the new anchor
  translateAllPoints(-bbox.ypos, -bbox.xpos);

  return new IntVect(bbox.ypos, bbox.xpos);
}

/**
 * Straight operation for print
 */
public  void print(PrintStream strm, int indent) throws IOException {
  TextualSerializer.printInt(lineWidth, strm);
  TextualSerializer.printColor(lineColor, strm);
  TextualSerializer.printBoolean(hasSizeLocked, strm);

  TextualSerializer.printInt(npoints, strm);
  for (int scan = 0; scan < npoints; scan++) {
    IntVect pnt = (IntVect)points.elementAt(scan);
    TextualSerializer.printIntVect(pnt, strm);
  }
}
}  // end of class WbdFree
