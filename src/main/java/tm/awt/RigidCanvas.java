/*
 * Keeps a fixed-size board image in an off-screen buffer and shows a scrolled window of it.
 * offPaint clears a region, calls the overridable paintSpecific and draws the pointing device on
 * top, and paint copies the buffer shifted by the offset that scroll sets. processEvent moves
 * mouse events into board coordinates and sends them either to the active pointer or marker or to
 * handleEditEvent, which tracks click and drag and XOR-draws a rubber-band rectangle. Pointing
 * type and visibility are mirrored through the Updatable protocol: setters call postUpdate,
 * getStateUpdate writes the fields and updateState reads them back in the same order.
 */
package tm.awt;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import tm.ncp.Synchronizer;
import tm.ncp.Updatable;
import tm.ncp.UpdateEvent;
import tm.ncp.UpdateListener;
import tm.std.Applet2;
import tm.std.BinarySerializer;
import tm.std.GenericEvent;
import tm.std.GenericListener;
import tm.std.IntRect;
import tm.std.IntVect;

/**
   Basic functions for a canvas with static size and some basics for off-screen painting. Also there
   is a dragging functionality and a size changed event. Also it has a double buffering (off-screen)
   painting. Scrollbars can be added by a ScrollingPanel.
*/

public class RigidCanvas extends Canvas implements Updatable {
  private static final String CL = "RigidCanvas";

  /**
   * Applet parameter names read once by initParams; for the pointer and marker the defaults below
   * are passed to Applet2.getParameter.
   */
  public static final String PARAM_DEBUGMODE = "board.debugMode";
  public static final String PARAM_BOARDSIZE = "board.size";
  public static final String PARAM_POINTER   = "board.pointer";
  public static final String PARAM_MARKER    = "board.marker";

  /**
   * Used when no board size parameter is given; the arguments follow the (ysiz, xsiz) order in
   * which getSiz builds an IntRect.
   */
  public static final IntRect DEFAULT_BOARDSIZE = new IntRect(400, 600);
  /**
   * Pointer spec in the icon;x;y;scale format that initParams splits at semicolons.
   */
  public static final String DEFAULT_PARAM_POINTER = "icons/realPointer.gif;1;1;1.0";
  /**
   * Marker spec read by initParams as two hex digits of alpha followed by six hex digits of RGB.
   */
  public static final String DEFAULT_PARAM_MARKER = "40888888";
  

  /* scrolling: y-direction: increse -> scroll down, inside: [0, LEN-ysize[ */
  protected int ypos = 0, xpos = 0;
  /**
   * Board size in pixels; the off-screen image is created at exactly this size, and ypos/xpos
   * above are the board point shown at the canvas's top-left corner.
   */
  protected int ysiz = 1, xsiz = 1; 

  /**
   * Board point of the last unmodified MOUSE_DOWN; setSiz resets it to a new IntVect.
   */
  protected IntVect click = new IntVect();
  /** is null, if mouse was not dragged */
  protected IntRect drag = null;
  /**
   * Rectangle last XOR-drawn during a drag, so the next paintSelection erases it; null when
   * nothing is left to erase.
   */
  private IntRect dragOld = null;
  /**
   * Reused and overwritten on every drag step and release.
   */
  private IntVect drag_end = new IntVect();
  private boolean  selectionMode = true;
  /**
   * Created lazily by getOffGraphics and dropped by setSiz so it is rebuilt at the new size.
   */
  protected Image offImage = null;

  protected boolean debugMode = false;

  /**
   * Held apart from the current size; only setDefaultSiz changes it.
   */
  private IntRect defaultSiz = new IntRect(480, 640);

  /**
   * Id carried by the GenericEvent that setSiz sends to each size listener.
   */
  public static final int SIZE_EVENT = 43;

  /**
   * Listeners notified with SIZE_EVENT; addSizeListener keeps each one at most once.
   */
  private Vector sizeList = new Vector(); 

  /*=======================================-
    Pointing device
    */

  public static final int POINTINGTYPE_POINTER = 1;
  public static final int POINTINGTYPE_MARKER = 2;

  protected int pointingType = POINTINGTYPE_POINTER;

  public Pointer pointer = new Pointer();
  public Marker marker = new Marker();

  /**
   * Device that receives events and is painted; always the pointer or the marker, chosen from
   * pointingType.
   */
  protected PointingDevice pointingDevice = pointer; 

  /**
   * When true, processEvent routes events to the pointing device instead of handleEditEvent.
   */
  protected boolean pointingActive = false;
  /**
   * Whether the pointing device is drawn into the buffer; also the value sent with
   * UPDATE_POINTINGSHOW.
   */
  protected boolean pointingVisible = false;

  Synchronizer synchronizer = null;

  /**
   * Ids of the two partial updates that getStateUpdate writes and updateState reads.
   */
  final int 
    UPDATE_POINTINGSHOW =61,
    UPDATE_POINTINGTYPE =62;

  /**
   * Single listener; postUpdate drops the event when it is null.
   */
  protected UpdateListener updateList = null;
  private StatusListener statusList = null;

  protected void paintPointingDevice(Graphics g) {
    // The device's own isVisible flag is checked in addition to the caller's pointingVisible
    // check.
    if (pointingDevice.isVisible) {
      pointingDevice.paint(g);
    }
  }

  /**
   * Returns null until a synchronizer has been set.
   */
  protected Updatable findSynchronizedObject(long uid) {
    if (synchronizer == null) return null;
    return synchronizer.findObject(uid);
  }

  /**
   * Mouse positions are shifted by the scroll offset so handlers see board coordinates: a click at
   * x=10 with xpos=200 arrives as x=210. Key events are not shifted, and events AwtUtils cannot
   * convert are dropped after the superclass has seen them.
   */
  protected void processEvent(AWTEvent evt) {
    super.processEvent(evt);
    Event event = null;
    if (evt instanceof MouseEvent) {
      event = AwtUtils.mouseEventToEvent((MouseEvent)evt);
      if (event != null) event.translate(xpos, ypos);
    } else if (evt instanceof KeyEvent) {
      event = AwtUtils.keyEventToEvent((KeyEvent)evt);
    }
    if (event == null) return;
    if (pointingActive) 
      handlePointingEvent(event);
    else
      handleEditEvent(event);
  }
 
  /**
   * Returns a copy of the drag end while a drag exists, otherwise of the click point, so callers
   * cannot change either field.
   */
  public final IntVect getMousePos() {
    return new IntVect(drag==null ? click : drag_end);
  }

  /**
   * Works on a copy of drag_end, so neither stored point changes; without a drag the result is
   * (0,0).
   */
  public final IntVect getMouseMove() {
    if (drag == null) return new IntVect(0,0);
    IntVect z = new IntVect(drag_end);
    z.minus(click);
    return z;
  }

  /**
   * The uid argument is not stored.
   */
  public void setSynchronizer(Synchronizer synchronizerArg, long uid) {
    synchronizer = synchronizerArg;
  }

  public int getPointingType() {
    return pointingType;
  }

  /**
   * Any type other than POINTINGTYPE_POINTER selects the marker; the device is hidden and
   * UPDATE_POINTINGTYPE is posted.
   */
  public void setPointingType(int type) {
    pointingType = type; 
    if (pointingType == POINTINGTYPE_POINTER)
      pointingDevice = pointer;
    else 
      pointingDevice = marker;
    pointingVisible = false; 
    postUpdate(UPDATE_POINTINGTYPE);
  }

  public void postMessage(String s) {
    if (statusList != null) 
      statusList.statusChanged(new StatusEvent(this, s));
  }

  /**
   * Reads exactly what getStateUpdate writes for the same id, in the same order, so a change on
   * one side needs the same change on the other; unknown ids read nothing.
   */
  public void updateState(int updateId, DataInputStream dis) throws IOException {
    switch(updateId) {
      case UPDATE_INIT: { // initial state
        Color  background = BinarySerializer.readColor(dis);
        Color  foreground = BinarySerializer.readColor(dis);
        setColors(background, foreground);
        IntRect siz = BinarySerializer.readIntRect(dis);
        // setSiz clears pointingVisible and notifies size listeners, so the visibility flag must
        // be read after it.
        setSiz(siz);
        pointingType = dis.readInt();
        if (pointingType == POINTINGTYPE_POINTER)
          pointingDevice = pointer;
        else 
          pointingDevice = marker;
        pointingVisible = dis.readBoolean();
        break;
      }
      case UPDATE_POINTINGSHOW: {
        pointingVisible = dis.readBoolean();
        // The device itself is passed where offRepaint takes an IntRect, so only its own rectangle
        // is repainted.
        offRepaint(pointingDevice);
        postMessage("");
        break;
      }
      case UPDATE_POINTINGTYPE: {
        pointingDevice.repaint(false);
        pointingType = dis.readInt();
        if (pointingType == POINTINGTYPE_POINTER)
          pointingDevice = pointer;
        else 
          pointingDevice = marker;
        postMessage("");
        break;
      }
    }
  }

  /**
   * The first MOUSE_DOWN while hidden makes the device visible and posts that; every event then
   * goes to the device, MOUSE_ENTER takes keyboard focus and MOUSE_UP repaints the whole board.
   * Always returns false.
   */
  protected boolean handlePointingEvent(Event event) {
    if ((event.id == Event.MOUSE_DOWN) && (pointingVisible == false)) {
      pointingVisible = true;
      postUpdate(UPDATE_POINTINGSHOW);
    }
    pointingDevice.handleEditEvent(event);
    if (event.id == Event.MOUSE_ENTER) {
      requestFocus();
    } else if (event.id == Event.MOUSE_UP) {
      offRepaint(getSiz());
    }
    return(false);
  }

  /**
   * Region is in board coordinates; clearing, paintSpecific and the device are all clipped to it,
   * so subclasses may paint everything while only this region changes. Nothing happens when no
   * buffer can be made, e.g. when createImage returns null before the canvas is displayable.
   */
  protected final void offPaint(int x, int y, int w, int h) {
    Graphics osg = getOffGraphics();
    if (osg == null) 
      return;
    osg.clipRect(x,y,w,h);
    // clear
    osg.setColor(getBackground());
    osg.fillRect(x, y, w, h); 
    paintSpecific(osg);
    if (pointingVisible) 
      paintPointingDevice(osg);
    // A fresh Graphics is taken from the buffer on each call, so it is released here.
    osg.dispose();
  }

  /**
   * Updates the buffer first, then asks for a screen repaint of the same region moved by the
   * scroll offset: board x=100 with xpos=40 repaints screen x=60.
   */
  public final void offRepaint(int x, int y, int w, int h) {
    offPaint(x, y, w, h);
    repaint(-xpos+x, -ypos+y, w, h);
  }

  public final void offRepaint(IntRect r) {
    offRepaint(r.xpos, r.ypos, r.xsiz, r.ysiz);
  }

  public final void offRepaint() {
    offRepaint(0,0,xsiz,ysiz);
  }

  /**
   * Skips the default clear in update; paint covers the board with the buffer and the rest with
   * the parent's background, which avoids flicker.
   */
  public final void update(Graphics g) {
    paint(g);
  }


  /**
   * Turning off hides the device and posts the change; turning on leaves it hidden until the next
   * MOUSE_DOWN in handlePointingEvent.
   */
  public void setPointingActive(boolean b) {
    pointingActive = b;
    if (pointingActive == false) {
      pointingVisible = false; 
      postUpdate(UPDATE_POINTINGSHOW);
    }
  }

  /**
   * Replaces any earlier listener, both here and in both devices.
   */
  public void setUpdateListener(UpdateListener ul) {
    updateList = ul;
    /* the UpdateListener is passed to the PointingDevices */
    pointer.setUpdateListener(updateList);
    marker.setUpdateListener(updateList);
  }

  // overwritten upon need
  protected void paintSpecific(Graphics g) {
  }

  public boolean isPointingActive() {
    return(pointingActive);
  }

  public boolean isFocusTraversable() {
    return(true);
  }

  public final IntRect getMouseDrag() {
    return(drag);
  }

  // Updatable
  public void getStateUpdate(int updateId, DataOutputStream dos) throws IOException {
    // For UPDATE_INIT the order is background, foreground, size, pointing type, visibility,
    // matching updateState.
    switch(updateId) {
      case UPDATE_INIT: { // initial state
        BinarySerializer.writeColor(getBackground(), dos);
        BinarySerializer.writeColor(getForeground(), dos);
        BinarySerializer.writeIntRect(getSiz(), dos);
        dos.writeInt(pointingType);
        dos.writeBoolean(pointingVisible);
        break;
      }
      case UPDATE_POINTINGSHOW: {
        dos.writeBoolean(pointingVisible);
        break;
      }
      case UPDATE_POINTINGTYPE: {
        dos.writeInt(pointingType);
        break;
      }
    }
  }

  /**
   * Both devices get their peer before initParams configures them; the canvas stays disabled until
   * setSiz, which initParams calls, enables it.
   */
  public RigidCanvas(Applet2 applet) {
    super();
    pointer.setAwtPeer(this);
    marker.setAwtPeer(this);
    // key, mouse and mouse motion events are handled in processEvent()
    enableEvents(AWTEvent.KEY_EVENT_MASK |
                 AWTEvent.MOUSE_EVENT_MASK |
                 AWTEvent.MOUSE_MOTION_EVENT_MASK);
    setEnabled(false);
    initParams(applet);
  }

  /**
   * Builds the whole buffer on first use and draws nothing if that fails. The buffer is drawn at
   * minus the scroll offset, and any part of the component right of or below the board is filled
   * with the parent's background.
   */
  public final void paint(Graphics g) {
    if (offImage == null) {
      offPaint(0, 0, xsiz, ysiz);
      if (offImage == null) 
        return;
    }
    g.drawImage(offImage, -xpos, -ypos, this);

    Dimension d = getSize();
    if (d.width > xsiz) {
      g.setColor(getParent().getBackground());
      g.fillRect(-xpos+xsiz, 0, d.width-xsiz, d.height);
    }
    if (d.height > ysiz) {
      g.setColor(getParent().getBackground());
      g.fillRect(0, -ypos+ysiz, xsiz, d.height-ysiz);
    }
  }

  /**
   * The event is built even when no listener is set.
   */
  public void postUpdate(int updateId) {
    UpdateEvent evt = new UpdateEvent(this, this, updateId);
    if (updateList != null) 
      updateList.stateChanged(evt);
  }

  public String toString() {
    return(""+CL+"["+"("+ypos+","+xpos+")"+ysiz+"x"+xsiz+"]");
  }

  /**
   * No range check is made here; ScrollingPanel keeps the offset inside the board.
   */
  public final void scroll(int y, int x) {
    ypos = y;
    xpos = x; 
    repaint(); 
  }

  public void removeSizeListener(GenericListener el) {
    sizeList.removeElement(el);
  }

  /**
   * Non-positive sizes throw Error. Otherwise scroll, click and drag are reset, the buffer is
   * dropped so the next paint makes one at the new size, the device is hidden, each size listener
   * gets SIZE_EVENT, and the canvas is enabled.
   */
  public void setSiz(int ysizArg, int xsizArg) {
    if ((ysizArg <= 0) || (xsizArg <= 0)) 
      throw new Error("wrong size: ("+ysizArg+","+xsizArg+")");
    ypos = 0; 
    xpos = 0; 
    ysiz = ysizArg;
    xsiz = xsizArg; 
    if (offImage != null) offImage.flush();
    offImage = null; 
    // click goes back to the origin until the next MOUSE_DOWN.
    click = new IntVect(); 
    drag = null; 
    for(int i=0; i<sizeList.size(); i++) {
      GenericListener lw = (GenericListener)sizeList.elementAt(i);
      lw.eventOccured(new GenericEvent(this, SIZE_EVENT));
    }
    pointingVisible = false;
    setEnabled(true);
    repaint();
  }

  public void setSiz(IntRect r) {
    setSiz(r.ysiz, r.xsiz);
  }

  public final IntRect getSiz() {
    return(new IntRect(ysiz, xsiz));
  }

  /**
   * null restores 480x640 in (ysiz, xsiz) order; any other value is copied.
   */
  public void setDefaultSiz(IntRect z) { 
    if (z == null)
      defaultSiz = new IntRect(480, 640);
    else
      defaultSiz = new IntRect(z); 
  }

  /**
   * Returns the stored rectangle itself, not a copy.
   */
  public IntRect getDefaultSiz() { 
    return defaultSiz; 
  }

  /**
   * Name of a pointing type for debug output; unknown values give POINTINGTYPE_INVALID.
   */
  public static String pointingTypeToString(int x) {
    String pointingTypeString = "";
  	switch(x) {
      case POINTINGTYPE_POINTER:		pointingTypeString = "POINTINGTYPE_POINTER";	break;
      case POINTINGTYPE_MARKER:			pointingTypeString = "POINTINGTYPE_MARKER";		break;
      default:															pointingTypeString = "POINTINGTYPE_INVALID";  break;
  	}
  	return pointingTypeString;
  }

  /**
   * Turning off XOR-draws the current rectangles once more, which erases them from the buffer, and
   * forgets dragOld; turning on only sets the flag.
   */
  public void setSelectionMode(boolean b) {
    if (b) {
      selectionMode = true; 
    } else {
      if (selectionMode)  { 
        paintSelection();
        dragOld = null;
        selectionMode = false;
        repaint();
      }
    }
  }

  /**
   * Removing first keeps each listener at most once and moves a re-added one to the end of the
   * notification order.
   */
  public void addSizeListener(GenericListener lw) {
    sizeList.removeElement(lw);
    sizeList.addElement(lw);
  }

  /**
   * Replaces the earlier listener in the canvas and in both devices.
   */
  public void setStatusListener(StatusListener sl) {
    statusList = sl;  
    /* the StatusListener is passed on to the PointingDevices */
    pointer.setStatusListener(statusList);
    marker.setStatusListener(statusList);
  }

  /**
   * Always the full board size, whatever the scroll position.
   */
  public final Dimension getPreferredSize() {
    return(new Dimension(xsiz, ysiz));
  }

  protected PointingDevice getPointingDevice() {
    return pointingDevice;
  }

  // overwrite (called by the garbage collector!)
  public void finalize() {
    if (offImage != null) 
      offImage.flush();
  }

  public void setColors(Color bg, Color fg) {
    setBackground(bg);
    setForeground(fg);
  }

  // dragging events
  protected void handleEditEvent(Event event) {
    // Only events without modifier keys are handled. The rubber band relies on XOR, since drawing
    // a rectangle twice restores the pixels: MOUSE_DOWN erases the rectangle left by the last
    // release, each MOUSE_DRAG erases dragOld and draws the new drag, and MOUSE_UP erases dragOld
    // and draws the final rectangle, which stays until the next MOUSE_DOWN.
    if (event.modifiers == 0)  {
      if (event.id == Event.MOUSE_DOWN) {
        requestFocus();
        if (selectionMode) {
          // Must run while drag still holds the last rectangle; once drag is null it could no
          // longer be erased.
          paintSelection();
          repaint();
        }
        /* first clear then set */
        drag = null; 
        click = new IntVect(event.y, event.x);
      } else if (event.id == Event.MOUSE_DRAG) {
        drag_end.set(event.y, event.x);
        // The end point is bounded against the board size; the click point is not.
        drag_end.bound(0,0,ysiz,xsiz);
        drag = new IntRect(click, drag_end);
        if (selectionMode) {
          paintSelection();
          repaint();
          // After the first drag step the same dragOld object is reused and records what was just
          // drawn.
          if (dragOld == null)
            dragOld = new IntRect(drag);
          else
            dragOld.set(drag);
        }
      } else if (event.id == Event.MOUSE_UP) {
        /* else nothing more to happen here (in the default implementation */
        if (drag != null) {
          // A release without any drag leaves drag null, so getMousePos then reports the click
          // point.
          drag_end.set(event.y, event.x);
          drag_end.bound(0,0,ysiz,xsiz);
          drag = new IntRect(click, drag_end);
        }
        if (selectionMode) {
          paintSelection();
          repaint();
          // With dragOld cleared, the next paintSelection draws only drag, which removes the final
          // rectangle.
          dragOld = null;
        }
      }
    }
  }

  /**
   * Prints the board from its origin with paintSpecific only; the pointing device and rubber band
   * are left out.
   */
  public void print(Graphics g) {
    g.setClip(0,0,xsiz,ysiz); // recover from scrolling
    paintSpecific(g);
  }

  private void initParams(Applet2 applet) {
    String param;

    /* debugMode */
    param = applet.getParameter(PARAM_DEBUGMODE);
    // Any value starting with T or t turns debug output on.
    if (param != null) 
      if (param.length() > 0 && Character.toUpperCase(param.charAt(0)) == 'T') debugMode = true;
    if (debugMode)
      System.out.println(CL+".initParams(): "+PARAM_DEBUGMODE+"="+debugMode);

    /* size */
    IntRect ir = DEFAULT_BOARDSIZE;
    param = applet.getParameter(PARAM_BOARDSIZE);
    if (param != null) {
      if (param.length() > 0) {
        // Format widthxheight: 800x600 gives xsiz 800 and ysiz 600, stored as IntRect(600, 800). A
        // value without a second number throws NoSuchElementException, a non-number
        // NumberFormatException.
        StringTokenizer st = new StringTokenizer(param, "x");
        int xsiz = Integer.valueOf(st.nextToken()).intValue();
        int ysiz = Integer.valueOf(st.nextToken()).intValue();
        if (debugMode)
          System.out.println(CL+".initParams(): "+PARAM_BOARDSIZE+"="+xsiz+"x"+ysiz);
        ir = new IntRect(ysiz, xsiz);
      }
    }
    // Default and current size start equal; setSiz also resets state and enables the canvas.
    setDefaultSiz(ir);
    setSiz(ir);


    /* pointer: (i)con-(x)-(y)-scale */
    param = applet.getParameter(PARAM_POINTER, DEFAULT_PARAM_POINTER);
    if (param != null) {
      if (param.length() > 0) {
        // All four fields are required: icons/p.gif;3;5;2.0 gives icon icons/p.gif, x 3, y 5 and
        // scale 2.0, and the applet turns the icon path into a URL string.
        StringTokenizer st = new StringTokenizer(param, ";", false);
        String icon   = st.nextToken();   
        String xS     = st.nextToken();
        String yS     = st.nextToken();
        String scaleS = st.nextToken();
        String url    = applet.createURLString(icon);
        int x         = Integer.valueOf(xS).intValue();
        int y         = Integer.valueOf(yS).intValue();
        float scale   = Float.valueOf(scaleS).floatValue();
        if (debugMode) {
          System.out.println(CL+".initParams(): "+PARAM_POINTER+"="+url+";"+x+";"+y+";"+scale);
        }
        // setImage takes y before x.
        pointer.setImage(url, y, x);
        pointer.setScale(scale);
      }
    }

    /* marker: ARGB values in HEX */
    param = applet.getParameter(PARAM_MARKER,DEFAULT_PARAM_MARKER);
    if (param != null) {
      if (param.length() > 0) {
        // Needs at least eight characters: 80FF0000 gives alpha 0x80 = 128 and RGB text FF0000 for
        // ColorUtils.fromString; characters after the eighth are ignored.
        String argbString = param.substring(0,2);
        String rgbString = param.substring(2,8);
        Color color = ColorUtils.fromString(rgbString);
        int alpha = Integer.parseInt(argbString,16);
        if (debugMode) {
          System.out.println(CL+".initParams(): "+PARAM_MARKER+"="+alpha+";"+ColorUtils.toString(color));
        }
        marker.setColor(color,alpha);
      }
    }

  }

  // lazy creating of offscreen image
  private final Graphics getOffGraphics() {
    // The buffer has the board size, not the component size.
    if (offImage == null) {
      offImage = createImage(xsiz, ysiz);
      if (offImage == null) return(null);
    }
    Graphics osg = offImage.getGraphics();
    // An image that yields no Graphics is discarded, so the next call tries createImage again.
    if (osg == null) {
      System.err.println(CL+".getOffGraphics(): offImage.getGraphics()=null");
      offImage = null;
      return(null);
    } else {
      return(osg);
    }
  }

  /**
   * Uses the foreground in XOR mode against the background, so drawing a rectangle a second time
   * removes it. Draws into the buffer only; callers repaint.
   */
  private void paintSelection() {
    Graphics osg = getOffGraphics();
    if (osg == null) return;
    osg.setColor(getForeground());
    osg.setXORMode(getBackground());
    if (dragOld != null) osg.drawRect(dragOld.xpos, dragOld.ypos, dragOld.xsiz, dragOld.ysiz);
    if (drag != null) osg.drawRect(drag.xpos, drag.ypos, drag.xsiz, drag.ysiz);
    osg.dispose();
  }

}
