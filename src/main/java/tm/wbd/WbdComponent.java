/*
 * Provides the abstract base of whiteboard drawing components: a rectangle on a Canvasable that
 * can sit inside a parent, be named, selected, edited, copied and streamed. Editing marks are
 * drawn from static colors and sizes set by setEditionRendering and the current editing mode, and
 * whichPoint and resizeToPoint turn a pointer over those marks into a resize. Play-mode mouse
 * events enter through deliverPlayEvent, which descends to the deepest component under the
 * pointer, synthesizes enter and exit events from the static lastVisited and lastDown, and bubbles
 * them to parents through postPlayEvent. Text streams carry a WBD header and one object written by
 * printObject and read back by unprintObject, while updateState and getStateUpdate exchange
 * compact binary state records.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Hashtable;

import tm.awt.Canvasable;
import tm.awt.ColorUtils;
import tm.pro.PropertyDialog;
import tm.pro.PropertyPanel;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;
import tm.std.Utils;

/**
 * Coordinates are given y first throughout, as in IntVect(y, x) and IntRect(ypos, xpos, ysiz,
 * xsiz), and a component's position is relative to its parent, as getAbsolutePos and the event
 * routing show.
 */
public abstract class WbdComponent extends Canvasable 
    implements Cloneable, Transferable
{
    /**
     * Prefix used in the diagnostic printed by updateState.
     */
    private static String CL = "WbdComponent";

    /** turns the debugging mode on */
    public static boolean debugMode = false;

    /** default line width */
    static int 
	DEFAULT_LINEWIDTH = 1;
    /** default line color */
    static Color 
	DEFAULT_LINECOLOR = ColorUtils.fromString("9999cc");
    /** default fill color */
    static Color 
	DEFAULT_FILLCOLOR = null;
    /** default font */
    static Font 
	DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 18);

    /** defines where this wbd component came from */
    public URL origin = null;



    // stream reading & writing
    
    protected static String destination = null;
    protected static int streamCounter = 0;




    // GUI interface

    /** if this component is selected or not */
    public boolean isSelected = false;
    
    /** true while this component is being edited */
    public boolean isEdited = false;
    /**
     * Marks the innermost component of an editing chain; setEdited hands it between a component
     * and its parent, and paintEdition picks the highlight ink when it is set.
     */
    public boolean isTopEdited = false;

    /** this will be true when it is being created */
    public boolean isBeingCreated = false;

    /**
     * Sent and read as the last field of the full-state record in getStateUpdate and updateState.
     */
    public boolean hasSizeLocked = false;




    // names
    /** name of this component, registered in 'names' */
    protected String name = null;
    /** table of all the component names */
    protected static Hashtable names = new Hashtable(30);
    /** auxiliary for naming components */
    private static int numOfComponents = 0;


    // icons
    protected static String iconPath = null;



    
    /**
     * Canvas that receives focus requests; setWbdCanvas sets it together with the peer.
     */
    protected WbdCanvas wbdCanvas = null;
    /**
     * Containing component, or null at the top; positions are relative to it, unconsumed play
     * events bubble to it, and it takes back the top-edited mark when editing ends.
     */
    public WbdComponent parent = null;
    





    // EVENT HANDLING

    /** last component the mouse has entered */
    private static WbdComponent lastVisited = null;
    /** component that received the last mouse down */
    private static WbdComponent lastDown = null;





    // EDITING

    /** minimum component size */
    protected final static int MINSIZ = 1;

    // point's codes
    public static final int NONE = -1, OTHER = 0;
    /**
     * Handle codes returned by whichPoint and accepted by resizeToPoint; whichPoint never yields
     * CENTER, and resizeToPoint leaves the bounds unchanged for OTHER and CENTER.
     */
    public static final int NW = 1, N = 2, NE = 3, E = 4,
    	SE = 5, S = 6, SW = 7, W = 8, CENTER = 9;

    /**
     * Values for setEditingMode; every paint method compares against each one exactly, so any
     * other value draws no marks.
     */
    public static final int EDITING_FULL     = 1413;
    public static final int EDITING_DISCRETE = 1414;
    public static final int EDITING_BLIND    = 1415;

    /** current rendering mode of the edition marks */
    protected static int editingMode = EDITING_DISCRETE;

    /** selection colors */
    protected static Color scB, scW, scY, scBS, scYS;
    /** selection sizes: NORMAL, NORMAL/2, MINOR, MINOR/2 */
    protected static int ssN, ssN2, ssM, ssM2;

    /**
     * Stores the mark colors and derives the handle sizes from the radius ir; with ir = 2, ssN = 5
     * and ssN2 = 2 for the outer square, and ssM = 3 and ssM2 = 1 for the inner one.
     */
    public static void setEditionRendering (Color b, Color w, Color y, 
					    int ir)
    {
	scB = b;
	scW = w;
	scY = y;
	// When scB comes back as the darker of scB and scW, the bevel shades are darkened by 0.3;
	// otherwise they are lightened by 0.3.
	if (ColorUtils.darkerOf(scB, scW) == scB) {
	    scBS = ColorUtils.shadowed(scB, 0.3);
	    scYS = ColorUtils.shadowed(scY, 0.3);
	}
	else {
	    scBS = ColorUtils.illuminated(scB, 0.3);
	    scYS = ColorUtils.illuminated(scY, 0.3);
	}
	// ssN2 and ssM2 are the offsets that center a square of side ssN or ssM on a point; ssN =
	// 2*ir+1 is always odd, so the square has a middle pixel.
	ssN = 2*ir+1; ssN2 = ssN/2;
	ssM = ssN-2; ssM2 = ssM/2;
    }

    static {
	// Installs the default marks, with radius 2, when the class is initialized and before any
	// component paints.
	setEditionRendering(Color.blue, Color.white, 
			    ColorUtils.fromString("ff00ff"),
			    2);
    }

    /**
     * The value is not checked; an unknown mode makes every paint method draw nothing.
     */
    public static void setEditingMode (int mode)
    {
	editingMode = mode;
    }

    /**
     * Codes other than the three modes map to INVALID.
     */
    public static String editingModeToString (int mode)
    {
	switch (mode) {
	case EDITING_FULL:
	    return "FULL";
	case EDITING_DISCRETE:
	    return "DISCRETE";
	case EDITING_BLIND:
	    return "BLIND";
	default:
	    return "INVALID";
	}
    }

    /** keys & selection points rendering */
    public static final void paintEditionPoint (IntVect b, Graphics g)
    {
	// In FULL mode a white outline of side ssN frames an ink square of side ssM; for b at x 10, y
	// 20 with ssN 5, the outline starts at (8, 18) and the fill at (9, 19) with side 3.
	if (editingMode == EDITING_FULL) {
	    g.setColor(scW);
	    g.drawRect (b.x-ssN2, b.y-ssN2, ssN, ssN);
	    g.setColor(scB);
	    g.fillRect (b.x-ssM2, b.y-ssM2, ssM, ssM);
	}
	// DISCRETE mode draws a single solid ink square of side ssN centered on b; BLIND draws
	// nothing.
	if (editingMode == EDITING_DISCRETE) {
	    g.setColor(scB);
	    g.fillRect (b.x-ssN2, b.y-ssN2, ssN, ssN);
	}
	if (editingMode == EDITING_BLIND) {
	}
    }
    /** as above, except with the highlight ink */ 
    public static final void paintSelectedEditionPoint (IntVect b, Graphics g)
    {
	if (editingMode == EDITING_FULL) {
	    g.setColor(scW);
	    g.drawRect (b.x-ssN2, b.y-ssN2, ssN, ssN);
	    g.setColor(scY);
	    g.fillRect (b.x-ssM2, b.y-ssM2, ssM, ssM);
	}
	if (editingMode == EDITING_DISCRETE) {
	    g.setColor(scY);
	    g.fillRect (b.x-ssN2, b.y-ssN2, ssN, ssN);
	}
	if (editingMode == EDITING_BLIND) {
	}
    }
    /** keys & selection rectangle rendering */
    public static final void paintSelectionPoint (IntVect b, Graphics g)
    {
	// Draws exactly what paintEditionPoint draws for the same point and mode.
	if (editingMode == EDITING_FULL) {
	    g.setColor(scW);
	    g.drawRect (b.x-ssN2, b.y-ssN2, ssN, ssN);
	    g.setColor(scB);
	    g.fillRect (b.x-ssM2, b.y-ssM2, ssM, ssM);
	}
	if (editingMode == EDITING_DISCRETE) {
	    g.setColor(scB);
	    g.fillRect (b.x-ssN2, b.y-ssN2, ssN, ssN);
	}
	if (editingMode == EDITING_BLIND) {
	}
    }

    /** draws the frame around the edited component */
    public final void paintEdition (Graphics g) 
    {
        // FULL mode draws white rings on every second pixel inside the mark band, then a bevel:
        // top and left lines in the shaded ink, bottom and right lines in the full ink, at offsets
        // from -ssN2 to 0 in steps of 2. With ssN2 = 2 that is one white ring at offset -1 and
        // bevel lines at offsets -2 and 0.
        if (editingMode == EDITING_FULL) {
	    // xs and ys are the offsets of the last pixel, because drawRect covers width + 1 pixels.
	    int xs = xsiz-1, ys = ysiz-1, ir = ssN2;
	    g.setColor(scW);
	    for (int i= -ir+1; i<0; i+=2) {
		g.drawRect (xpos+i, ypos+i, xs-i-i, ys-i-i);
	    }
	    int a = xpos+xs, b = ypos+ys;
	    // isTopEdited switches both inks to the highlight color, so only the innermost edited
	    // component shows in it.
	    g.setColor(isTopEdited ? scYS : scBS);
	    for (int i=-ir; i<=0; i+=2) {
		g.drawLine(xpos+i, ypos+i, xpos+i, b-i);
		g.drawLine(xpos+i, ypos+i, a-i, ypos+i);
	    }
	    g.setColor(isTopEdited ? scY : scB);
	    for (int i=-ir; i<=0; i+=2) {
		g.drawLine(xpos+i, b-i, a-i, b-i);
		g.drawLine(a-i, ypos+i, a-i, b-i);
	    }
	}
        if (editingMode == EDITING_DISCRETE) {
	    // DISCRETE mode draws ssN2 solid rings just outside the bounds, at offsets -ssN2 to -1;
	    // with ssN2 = 2 that is two rings.
	    int xs = xsiz-1, ys = ysiz-1, ir = ssN2;
	    g.setColor(isTopEdited ? scY : scB);
	    for (int i= -ir; i<0; i++) {
		g.drawRect (xpos+i, ypos+i, xs-i-i, ys-i-i);
	    }
	}
        if (editingMode == EDITING_BLIND) {
	}
    }

    /** draw a frame of keys in the selection points */
    public final void paintSelectionPoints (Graphics g)
    {
	if (editingMode == EDITING_FULL) {
	    g.setColor(scW);
	    // i and j are the top-left of a handle square centered on the component's top-left corner;
	    // far edges use xsiz-1 and ysiz-1 and middles use xsiz/2 and ysiz/2, which puts the eight
	    // handles on the corners and edge midpoints.
	    int i = ypos-ssN2, j = xpos-ssN2;
	    g.fillRect (j, i, ssN, ssN);		// NW
	    g.fillRect (j, i+ysiz-1, ssN, ssN);		// SW
	    g.fillRect (j+xsiz-1, i, ssN, ssN);		// NE
	    g.fillRect (j+xsiz-1, i+ysiz-1, ssN, ssN);	// SE
	    g.fillRect (j+xsiz/2, i, ssN, ssN);		// N
	    g.fillRect (j+xsiz/2, i+ysiz-1, ssN, ssN);	// S
	    g.fillRect (j, i+ysiz/2, ssN, ssN);		// W
	    g.fillRect (j+xsiz-1, i+ysiz/2, ssN, ssN);	// E

	    // The ink squares start one pixel further in, since ssN2 - ssM2 is 1 for any radius of 1
	    // or more, which leaves a white border around each.
	    g.setColor(scB);
	    i = ypos-ssM2; j = xpos-ssM2;
	    g.fillRect (j, i, ssM, ssM);		// NW
	    g.fillRect (j, i+ysiz-1, ssM, ssM);		// SW
	    g.fillRect (j+xsiz-1, i, ssM, ssM);		// NE
	    g.fillRect (j+xsiz-1, i+ysiz-1, ssM, ssM);	// SE
	    g.fillRect (j+xsiz/2, i, ssM, ssM);		// N
	    g.fillRect (j+xsiz/2, i+ysiz-1, ssM, ssM);	// S
	    g.fillRect (j, i+ysiz/2, ssM, ssM);		// W
	    g.fillRect (j+xsiz-1, i+ysiz/2, ssM, ssM);	// E
	}
        if (editingMode == EDITING_DISCRETE) {
	    g.setColor(scB);
	    int i = ypos-ssN2, j = xpos-ssN2;
	    g.fillRect (j, i, ssN, ssN);		// NW
	    g.fillRect (j, i+ysiz-1, ssN, ssN);		// SW
	    g.fillRect (j+xsiz-1, i, ssN, ssN);		// NE
	    g.fillRect (j+xsiz-1, i+ysiz-1, ssN, ssN);	// SE
	    g.fillRect (j+xsiz/2, i, ssN, ssN);		// N
	    g.fillRect (j+xsiz/2, i+ysiz-1, ssN, ssN);	// S
	    g.fillRect (j, i+ysiz/2, ssN, ssN);		// W
	    g.fillRect (j+xsiz-1, i+ysiz/2, ssN, ssN);	// E
	}
        if (editingMode == EDITING_BLIND) {
	}
    }



    /** area covered by the selection marks */
    public static final IntRect selectedSiz (IntVect b)
    {
	// Builds a 1x1 rectangle at b; with ssN 5 and b at x 10, y 20, the result starts at (8, 18)
	// and is 6 wide and 6 high.
	return selectedSiz(new IntRect (b.y, b.x, 1, 1));
    }

    public static final IntRect selectedSiz (IntRect r)
    {
	// Grows r by ssN2 at the top-left and by ssN - ssN2 at the bottom-right, enough to cover
	// handle squares centered on its edges.
	return new IntRect(r.ypos-ssN2, r.xpos-ssN2, r.ysiz+ssN, r.xsiz+ssN);
    }

    public final IntRect selectedSiz ()
    {
	// The rectangle is built only from ysiz and xsiz, with no position.
	return selectedSiz(new IntRect (ysiz, xsiz));
    }

    /** returns the code of the edition point under 'b' */
    public final int whichPoint (IntVect b)
    {
	// s starts as the handle square centered on the top-left corner and slides around the edges;
	// for xpos 0, ypos 0, xsiz 40, ysiz 20 and ssN2 2, its x goes -2, 38, 18 while y is -2, then y
	// becomes 18 and x goes 18, 38, -2, then y becomes 8 and x goes -2, 38. Tests run NW, NE, N,
	// S, SE, SW, W, E, so where squares overlap on a small component the earlier code wins.
	IntRect s = new IntRect(ypos-ssN2, xpos-ssN2, ssN, ssN);

	if (b.isContainedIn(s)) return NW;
	s.xpos += xsiz;
	if (b.isContainedIn(s)) return NE;
	s.xpos -= xsiz/2;
	if (b.isContainedIn(s)) return N;
	s.ypos += ysiz;
	if (b.isContainedIn(s)) return S;
	s.xpos += xsiz/2;
	if (b.isContainedIn(s)) return SE;
	s.xpos -= xsiz;
	if (b.isContainedIn(s)) return SW;
	s.ypos -= ysiz/2;
	if (b.isContainedIn(s)) return W;
	s.xpos += xsiz;
	if (b.isContainedIn(s)) return E;
	// A point outside every handle square gives OTHER when contains accepts it, and NONE
	// otherwise.
	if (contains(b)) return OTHER;
	return NONE;
    }

    /* internal editing */
    public void resizeInternally (int oysiz, int oxsiz, int nysiz, int nxsiz)
    {
    }
    /** drag/activate */
    public void clicked ()
    {
    }
    /** moves the given edition point to 'b', resizing accordingly */
    public void resizeToPoint (int corner, IntVect b)
    {
	// The old size is kept so that resizeInternally is told only of real changes. Dragged edges
	// follow b while the opposite edges stay fixed: for NW with ypos 10, ysiz 20 and b.y 5, ysiz
	// becomes 25 and ypos 5, so the bottom stays at 30.
	int oysiz = ysiz, oxsiz = xsiz;
	switch (corner) {
	case NW:
		ysiz = ypos+ysiz-b.y;
		ypos = b.y;
		xsiz = xpos+xsiz-b.x;
		xpos = b.x;
	    break;
	case NE:
		xsiz = b.x-xpos;
		ysiz = ypos+ysiz-b.y;
		ypos = b.y;
	    break;
	case SE:
		xsiz = b.x-xpos;
		ysiz = b.y-ypos;
	    break;
	case SW:
		ysiz = b.y-ypos;
		xsiz = xpos+xsiz-b.x;
		xpos = b.x;
	    break;
	case N:
		ysiz = ypos+ysiz-b.y;
		ypos = b.y;
	    break;
	case S:
		ysiz = b.y-ypos;
	    break;
	case E:
		xsiz = b.x-xpos;
	    break;
	case W:
		xsiz = xpos+xsiz-b.x;
		xpos = b.x;
	    break;
	case OTHER:
	    break;
	case CENTER:
	    break;

	}
	// Dragging a handle past the opposite edge leaves a negative size, which is passed to
	// regularize before the MINSIZ clamp below.
	if (ysiz < 0 || xsiz < 0) {
	    regularize();
	}
	// Sizes never end below MINSIZ, so a handle dropped exactly on the opposite edge leaves a
	// 1-pixel component.
	if (ysiz < MINSIZ) ysiz = MINSIZ;
	if (xsiz < MINSIZ) xsiz = MINSIZ;
	if (oysiz != ysiz || oxsiz != xsiz) {
	    resizeInternally(oysiz, oxsiz, ysiz, xsiz);
	}
    }
    /** scales position and size */
    public void resizeByFactor (float fy, float fx)
    {
	int oysiz = ysiz, oxsiz = xsiz;
	// Each value is scaled and rounded by adding 0.5 before the cast; ypos 7 with fy 1.5 gives
	// (int)11.0 = 11. The sizes are then clamped to MINSIZ.
	ypos = (int)(ypos*fy + 0.5); xpos = (int)(xpos*fx + 0.5); 
	ysiz = (int)(ysiz*fy + 0.5); ysiz = ysiz<MINSIZ ? MINSIZ : ysiz;
	xsiz = (int)(xsiz*fx + 0.5); xsiz = xsiz<MINSIZ ? MINSIZ : xsiz;
	if (oysiz != ysiz || oxsiz != xsiz) {
	    resizeInternally(oysiz, oxsiz, ysiz, xsiz);
	}
    }
    /** scales the position of the middle point */
    public void repositionByFactor (float fy, float fx)
    {
	// Only the middle point is scaled and then handed to setMid; the size is not scaled.
	IntVect d = getMid ();
	d.y = (int)(d.y*fy+0.5); d.x = (int)(d.x*fx+0.5);
	setMid (d);
    }
    /** clips this to the box 'r' */
    public void boundByBox (IntRect r)
    {
	int oysiz = ysiz, oxsiz = xsiz;
	// Each axis first clamps the start to the box and then trims the size if the original far edge
	// passed the box's far edge. With a box from 0 to 100, ypos 90 and ysiz 30 give ysiz 10; ypos
	// -10 and ysiz 30 give ypos 0 with ysiz still 30, so the component shifts instead of
	// shrinking.
	int py = ypos; ypos = ypos < r.ypos ? r.ypos : ypos;
	if (py+ysiz > r.ypos+r.ysiz) ysiz = r.ypos+r.ysiz-ypos; 
	// A component lying entirely past the far edge ends just inside it at MINSIZ: ypos 100 in a
	// box ending at 100 gives ysiz 0, then ypos 99 and ysiz 1.
	if (ysiz < MINSIZ) { ypos += ysiz-MINSIZ; ysiz = MINSIZ; }
	int px = xpos; xpos = xpos < r.xpos ? r.xpos : xpos;
	if (px+xsiz > r.xpos+r.xsiz) xsiz = r.xpos+r.xsiz-xpos; 
	if (xsiz < MINSIZ) { xpos += xsiz-MINSIZ; xsiz = MINSIZ; }
	if (oysiz != ysiz || oxsiz != xsiz) {
	    resizeInternally(oysiz, oxsiz, ysiz, xsiz);
	}
    }




    /**
     * Hook that setSelected calls on the parent; empty here.
     */
    public void reset () {}





    // CLIPBOARD

    /** transferable instance for local clipboard */
    protected static WbdComponent clipboard = null;

    public static WbdComponent getFromClipboard () 
    {
	// The stored component and each component returned are separate clone objects, so callers
	// never receive the stored instance.
	if (clipboard == null) return null;
	WbdComponent wbdc = (WbdComponent)clipboard.clone();
	return wbdc;
    }
    public static void putToClipboard (WbdComponent src)
    {
	// Stores a clone, not src itself.
	clipboard = (WbdComponent)src.clone();
    }
    /**
     * Returns this component; getTransferData hands out clones of it.
     */
    public Transferable copyTransferable () {return(this);}




    // TRANSFERABLE 

    private static Class wbdClass;

    /** DataFlavor instance for this class */
    public static final DataFlavor DATAFLAVOR_WBDCOMPONENT = 
	   new DataFlavor (wbdClass!=null ? wbdClass :
			   (wbdClass=classForName("tm.wbd.Wbd")),
			   "WbdComponent");

    /**
     * Turns a missing class into NoClassDefFoundError, so the failure surfaces while the flavor
     * constant is being initialized.
     */
    private static Class classForName (String nm)
    {
	try {
	    return (Class.forName(nm));
	}
	catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /** returns the flavors this can be transferred as */
    public synchronized DataFlavor[] getTransferDataFlavors ()
    {
	return new DataFlavor[] { DATAFLAVOR_WBDCOMPONENT };
    }
    /** queries if it supports the passed flavor */
    public boolean isDataFlavorSupported (DataFlavor f)
    {
	return f.equals(DATAFLAVOR_WBDCOMPONENT);
    }
    /** actually gives you the data required, if it can */
    public synchronized Object getTransferData (DataFlavor f)
	 throws UnsupportedFlavorException, IOException
    {
	// Each request returns a fresh clone, so receivers never hold this instance.
	if (f.equals(DATAFLAVOR_WBDCOMPONENT)) return clone();
	else throw(new UnsupportedFlavorException(f));
    }

    /**
     * Does nothing when there is no peer.
     */
    protected void beep () 
    { if (awtPeer != null) awtPeer.getToolkit().beep(); }

    public void postMessage (WbdComponent i) 
    { postMessage (i.toString()); }
    public void postMessage ()
    { postMessage (toString()); }

    /**
     * Looks up properties by the string form of the runtime class, the same key createObject
     * passes to PropertyDialog.getEditor.
     */
    public boolean editProperties ()
    { return editProperties(getClass().toString()); }

    public PropertyPanel getPropertyPanel ()
    { return new WbdComponentPropertyPanel(); }



    /** set selection */
    public void setSelected (boolean s)
    {
	// The parent's reset hook runs on every call, including one that sets the same value again.
	isSelected = s;
	if (parent!=null) {
	    parent.reset();
	}
    }
    /** set edition state */
    public void setEdited (boolean s)
    {
	// Only one of the pair carries isTopEdited: starting to edit this takes the mark from the
	// parent, and finishing gives it back.
	isEdited = s;
	if (s) {
	    if (parent!=null) {
		parent.isTopEdited = false;
	    }
	    isTopEdited = true;
	}
	else {
	    isTopEdited = false;
	    if (parent!=null) {
		parent.isTopEdited = true;
	    }
	}
    }
    /** set size lock */
    public void setSizeLocked (boolean s)
    { hasSizeLocked = s; }


    /** sets the name of this if it isn't used by another component;
	returns false if it is */
    public boolean setName (String nm)
    {
	// names is static and shared by every component. The method returns true with no change when
	// nm already maps to this, and false when another component holds nm; otherwise the old name's
	// entry is removed and nm is registered. This is the only place in the class that removes
	// entries from names.
	Object prevval = names.get(nm);
	// if it is already used for a different element: failure
	// (if it isn't used or is used for this element: success)
	if (prevval == this) return true;
	if (prevval != null) return false;
	names.remove(name);
	names.put (nm, this);
	name = nm;
	return true;
    }

    /** return the name */
    public String getName ()
    { return name; }





    // STREAMS

    /** TEXT & BINARY components streams */
    public static final int TXT=0, BIN=1;

    public static final int INDENT = 2;

    public static void setIconPath (String path)
    {
	iconPath = path;
    }

    public static String getIconPath ()
    {
	return(iconPath);
    }




    // GENERAL TOOLKIT

    public WbdComponent ()
    {
	// Every instance, clones included, takes the next Component_N name and registers it, so
	// setName can later rename it; the counter only grows.
	numOfComponents++;
	name = "Component_"+numOfComponents;
	names.put(name, this);
    }

    public abstract String toString ();

    public static final WbdComponent createObject (String nm)
    {
	// Instantiates by class name, then applies the defaults of the PropertyDialog editor
	// registered under the class's string form, when there is one.
	WbdComponent wbdc = (WbdComponent)Utils.createObjectFromName(nm); 
        PropertyDialog pd = PropertyDialog.getEditor(wbdc.getClass().toString());
	if (pd != null) {
	    pd.applyToObject(wbdc);
	}
	return(wbdc);
    }

    // utility

    public static final void printObject (WbdComponent component, PrintStream p) 
	throws IOException
    { printObject(component, p, 0); }

    public static final void printObject 
	(WbdComponent component, PrintStream p, int ind) 
	throws IOException
    {
	// Record layout is indent, begin marker for the object, its rectangle, the subclass body from
	// print, then the end marker; unprintObject reads the same order.
	TextualSerializer.printIndent(ind, p);
	TextualSerializer.printBeginObject(component, p);

	TextualSerializer.printIntRect (component, p);

	component.print(p, ind);

	TextualSerializer.printEndObject(p);

	// PrintStream reports write failures only through checkError, so they are turned into an
	// IOException here.
	if (p.checkError()) {
	    throw new IOException (
		"error printing \""+component+"\"");
	}
    }




    public static final WbdComponent unprintObject (InputStream p, URL o)
	throws IOException, ObjectFormatException, ClassNotFoundException
    {
	// The begin marker yields an instance that is already created; anything that is not a
	// WbdComponent is reported as a format error instead of a cast failure.
	Object obj = TextualSerializer.unprintBeginObject(p);
	WbdComponent wbdc;
	try {
	    wbdc = (WbdComponent)obj;
	} catch (ClassCastException e) {
	    throw (new ObjectFormatException("not a WbdComponent: "+obj));
	}
	IntRect dt = TextualSerializer.unprintIntRect(p);
	wbdc.set(dt);
	// origin is set before unprint runs, so the subclass body reader can see where the data came
	// from.
	wbdc.origin = o;
	wbdc.unprint(p);
	TextualSerializer.unprintEndObject(p);
	return(wbdc);
    }

    public static final void printHeader (PrintStream p)
	throws IOException
    { p.println("WBD3.0#"); }

    public static final void unprintHeader (InputStream p)
	throws IOException, ObjectFormatException
    { 
	// The three letters are compared case-insensitively; end of stream reads -1, which as a char
	// matches no letter and so fails as a format error.
	if (Character.toUpperCase((char)p.read()) != 'W' ||
	    Character.toUpperCase((char)p.read()) != 'B' ||
	    Character.toUpperCase((char)p.read()) != 'D')
	    throw(new ObjectFormatException("not a WBD format"));
	// The version is read up to '#', so the header written by printHeader parses as version 3.0;
	// any other version is refused.
	String v = TextualSerializer.unprintWord(p, '#');
	if (!v.toUpperCase().equals("3.0")) {
	    throw(new ObjectFormatException("unsupported WBD version: "+v));
	}
	TextualSerializer.unprintLn (p);
    }


    public static final void printFotter (PrintStream p)
	throws IOException
    { p.println(); }

    /**
     * Reads nothing, so the blank line printFotter writes stays in the stream.
     */
    public static final void unprintFotter (InputStream p)
	throws IOException, ObjectFormatException
    { }

    public static final void printSeparator (PrintStream p)
	throws IOException
    { p.println(); }

    public static final void unprintSeparator (InputStream p)
	throws IOException, ObjectFormatException
    { TextualSerializer.unprintLn(p); }

    public static final void writeWbdStream (WbdComponent c,
                                             OutputStream os,
                                             int type) 
	throws IOException
    {
	// The three header letters go straight to os; in TXT mode the rest of the header, the object
	// and a blank footer line follow through a PrintStream, giving the layout readWbdStream
	// expects.
	os.write('W');
	os.write('B');
	os.write('D');
	if (type==TXT) {
	    PrintStream ps = new PrintStream(os);
	    ps.print("3.0");
	    ps.println("#");
	    printObject (c, ps);
	    ps.println();
	}
	else {
	    os.write('B');
	}
    }
    public static final void writeWbdStream (WbdComponent c, 
                                             OutputStream os) 
	throws IOException
    {
	writeWbdStream(c, os, TXT);
    }


    public static final WbdComponent readWbdStream (InputStream is, URL org)
	throws IOException, ObjectFormatException, ClassNotFoundException
    {
	// Reads the header, one object, and then the footer, which consumes nothing.
	unprintHeader (is);
	WbdComponent c = unprintObject (is, org);
	unprintFotter (is);

	return (c);
    }



    // GENERAL ATTRIBUTES

    public WbdComponent getCurrentComponent () 
    { return(this); }
    public WbdComponent getEditedComponent () 
    { return(this); }

    public int getComponentCount ()
    { return(0); }
    /**
     * A leaf has no children, so every index throws.
     */
    public WbdComponent getComponent (int i)
    { throw(new ArrayIndexOutOfBoundsException("no components")); }
    public final IntVect getAbsolutePos ()
    {
	// Adds each ancestor's position to this one; a child at y 5, x 5 inside a parent at y 10, x 20
	// that has no parent of its own gives y 15, x 25.
	IntVect b = getPos();
	WbdComponent c = this;
	while (c.parent != null) {
	    c = c.parent;
	    b.translate (c.getPos());
	}
	return(b);
    }
    public WbdComponent[] getComponents () {	return(null);	}



    // PRINTING & UNPRINTING

    public void print (PrintStream p, int ind) throws IOException {}
    public void unprint (InputStream p) throws IOException, ObjectFormatException, ClassNotFoundException {}



    // RESIZING                               

    public void resize (int y, int x) 
    {
	// Unlike resizeToPoint, no MINSIZ clamp is applied here.
	int oysiz = ysiz, oxsiz = xsiz;
	ysiz = y;
	xsiz = x;
	if (oysiz != ysiz || oxsiz != xsiz) {
	    resizeInternally(oysiz, oxsiz, ysiz, xsiz);
	}
    }
    public void resize (IntRect b) 
    {
	resize (b.ysiz, b.xsiz);
    }





    // PAINTING

    public final void repaintSelected (IntVect j)
    { repaint(j.y-ssN2, j.x-ssN2, 1+ssN, 1+ssN); }
    /**
     * Repaints the same area selectedSiz(r) would return.
     */
    public final void repaintSelected (IntRect r)
    { repaint(r.ypos-ssN2, r.xpos-ssN2, r.ysiz+ssN, r.xsiz+ssN); }
    /**
     * Covers the component plus the handle margin in its own frame, starting at -ssN2.
     */
    public final void repaintSelected ()
    { repaint(-ssN2, -ssN2, ysiz+ssN, xsiz+ssN); }


    public static final boolean isOverSelection (IntVect c, IntVect s)
    {
	// True when c lies in the ssN square centered on s, the area a handle drawn at s covers.
	return c.isContainedIn(new IntRect(s.y-ssN2, s.x-ssN2, ssN, ssN));
    }




    // WBD FOCUS COMMANDS

    /** WbdComponents are not focus traversable */
    public boolean isFocusTraversable()
    { return(false); }

    /** method invoked by the peer to notify the WBD 
	that it has the focus */
    public void requestFocus ()
    {
	// lastVisited is updated even without a peer; the canvas is told only when a peer is attached.
	lastVisited = this;
	if (awtPeer != null) {
	    wbdCanvas.setWbdFocusOwner(this);
	}
    }
    public void setWbdCanvas (WbdCanvas c)
    {
	// Also makes this the last visited component, so the next enter and exit events are measured
	// from it.
	setAwtPeer (c);
	wbdCanvas = c; lastVisited = this;
    }
    /** passes the focus on to the next component */
    public void transferFocus ()
    {if (awtPeer != null) wbdCanvas.transferWbdFocus();}


    public final void deliverPlayEvent (Event ev)
    {
	// Events other than mouse up and drag are routed by position: getComponentAt picks a child or
	// this, and a child gets the event shifted into its own frame by subtracting its position. Up
	// and drag events instead go to lastDown, so a drag keeps reaching the pressed component after
	// the pointer leaves it.
	if (ev.id != Event.MOUSE_UP && ev.id != Event.MOUSE_DRAG) {
	    WbdComponent wbdc = getComponentAt (ev.y, ev.x);
	    if (wbdc == null) {
		// (ev.x,ev.y) is not in the area of any WbdComponent
		return;
	    }

	    if (wbdc != this) {
		ev.translate (-wbdc.xpos, -wbdc.ypos);
		wbdc.deliverPlayEvent (ev);
	    }
	    else {
		// On reaching a new component, the previous one gets MOUSE_EXIT with the point converted
		// into its frame as ap + ev - alp, and then this one gets MOUSE_ENTER.
		if (lastVisited != this) {
		    if (lastVisited != null) {
			IntVect ap = getAbsolutePos ();
			IntVect alp = lastVisited.getAbsolutePos ();
			lastVisited.postPlayEvent(
			    new Event (lastVisited, 0L, Event.MOUSE_EXIT, 
				       ap.x + ev.x - alp.x, 
				       ap.y + ev.y - alp.y, 0, 0));
		    }
		    lastVisited = this;
		    postPlayEvent(
			new Event (this, 0L, Event.MOUSE_ENTER, 
				   ev.x, ev.y, 0, 0));
		}

		// Remembered so that later up and drag events are routed to this component.
		if (ev.id == Event.MOUSE_DOWN) lastDown = this;
    
		postPlayEvent(ev);
	    }
	}
	else {
	    // mouse up and drag events go to the component that got
	    // the mouse down, generating enter/exit events for it
	    if (lastDown == null) return;
	    // Shifts the event from this frame into lastDown's frame by the difference of their
	    // absolute positions.
	    IntVect ap = getAbsolutePos ();
	    IntVect alp = lastDown.getAbsolutePos ();
	    ev.y += ap.y - alp.y;
	    ev.x += ap.x - alp.x;
	    // contains is tested in parent coordinates, so lastDown's position is added back. Leaving
	    // while marked as visited posts MOUSE_EXIT and clears lastVisited; moving back inside
	    // posts MOUSE_ENTER and restores it.
	    if (lastDown == lastVisited && !lastDown.contains(ev.y+lastDown.ypos, ev.x+lastDown.xpos)) {
		lastDown.postPlayEvent (
		     new Event (lastDown, 0L, Event.MOUSE_EXIT, 
			      ev.x, ev.y, 0, 0));
		lastVisited = null;
	    }
	    else if (lastDown != lastVisited && lastDown.contains(ev.y+lastDown.ypos, ev.x+lastDown.xpos)) {
		lastDown.postPlayEvent (
		     new Event (lastDown, 0L, Event.MOUSE_ENTER,
			      ev.x, ev.y, 0, 0));
		lastVisited = lastDown;
	    }
	    lastDown.postPlayEvent (ev);
	}
    }


    public void pasteTransferable (Transferable tfe)
    {
	// Pasting is refused here with a beep.
	beep ();
    }






    // EDITING COMMANDS

public Object clone ()
{
// Needs a public no-argument constructor on the runtime class, otherwise an Error is thrown; the
// new instance gets its own generated name from the constructor, and set(this) is then applied to
// it.
WbdComponent wbdc = null;
try {
wbdc = getClass().newInstance();
} catch (Exception e) {
throw(new Error("instantiation exception"));
}
wbdc.set(this);
return (wbdc);
}

    /** returns the component at this level that owns location 'i,j' */
    public WbdComponent getComponentAt (int i, int j)
    { 
	// Children are tested from the highest index down, so the last one containing the point wins;
	// after them comes this component's own area from getSiz, and otherwise null.
	int index = getComponentCount (); 
	while (--index >= 0) {
	    WbdComponent wbdc = getComponent(index);
	    if (wbdc.contains(i, j)) return(wbdc);
	}
	if (getSiz().contains(i, j)) return(this);
	return(null);
    }
    /** returns the component at this level that owns location 'b' */
    public WbdComponent getComponentAt (IntVect b)
    {
	return getComponentAt (b.y, b.x);
    }





    // MOUSE COMMANDS

    /** returns the position of the mouse relative to this component */
    public final IntVect getMousePos ()
    {
	// The peer reports a canvas position, and subtracting the absolute position gives local
	// coordinates; the result is null when there is no peer or no position.
	if (awtPeer == null) return null;
	IntVect p =awtPeer.getMousePos();
	if (p == null) return null;
	IntVect o = getAbsolutePos();
	p.translate(-o.y, -o.x);
	return (p);
    }
    /** returns the mouse movement reported by the peer */
    public final IntVect getMouseMove ()
    {
	if (awtPeer == null) return null;
	return(awtPeer.getMouseMove());
    }
    /** returns the mouse drag area relative to this component */
    public final IntRect getMouseDrag ()
    {
	if (awtPeer == null) return null;
	// Same conversion as getMousePos, applied to the dragged rectangle.
	IntRect r =awtPeer.getMouseDrag();
	if (r == null) return null;
	IntVect o = getAbsolutePos();
	r.translate(-o.y, -o.x);
	return (r);
    }


    

    // SHORT CUT STREAM SERVICES

    public static final int UPDATE_POS = 5;
    public static final int UPDATE_SIZ = 6;
    public static final int UPDATE_SIZE_LOCKED = 7;
    public static final int UPDATE_LINE_COLOR = 12;
    public static final int UPDATE_LINE_WIDTH = 13;
    public static final int UPDATE_FILL_COLOR = 14;
    public static final int UPDATE_FONT = 15;
    public static final int UPDATE_COMPONENTS = 22;
    public static final int UPDATE_RADIUS = 31;
    public static final int UPDATE_LEADING = 32;
    public static final int UPDATE_ALIGNEMENT = 33;
    public static final int UPDATE_TEXT = 34;
    public static final int UPDATE_SELECTION = 35;
    public static final int UPDATE_STYLE = 36;
    public static final int UPDATE_POINTS = 51;
    public static final int UPDATE_CURPNT_POS = 53;
    public static final int UPDATE_EDIT = 61;
    public static final int UPDATE_LOCATION = 71;

    public void updateState (int spec, DataInputStream is)
	throws IOException, ObjectFormatException
    {
	// oldA keeps the area before the change, and sum combines it with the new one so that one
	// repaint covers both places. Shifting by minus the new position puts it in the local frame
	// repaintSelected expects: moving from y 10 to y 30 with height 5 gives an area from 10 to 35,
	// repainted from local y -20.
	IntRect oldA = new IntRect(this);
	switch (spec) {
	case UPDATE_SIZ:
	    // Values travel as 16-bit shorts, so only -32768 to 32767 round-trip.
	    ysiz = is.readShort();
	    xsiz = is.readShort();
	    oldA.sum(this);
	    break;
	case UPDATE_POS:
	    ypos = is.readShort();
	    xpos = is.readShort();
	    oldA.sum(this);
	    break;
	case UPDATE_INIT:
	    try {
		unprint(is);
	    }
	    catch (ClassNotFoundException e) {
		// On this failure the trailing fields of the record are left unread and nothing is
		// repainted.
		System.err.println(CL+".updateState(): "+this+".unprint() failed: "+e);
		return;
	    }
	    // The full-state record is the printed body followed by four shorts: ypos, xpos, ysiz,
	    // xsiz, then the size lock. This order must match getStateUpdate.
	    ypos = is.readShort();
	    xpos = is.readShort();
	    ysiz = is.readShort();
	    xsiz = is.readShort();
	    hasSizeLocked = is.readBoolean();
	    oldA.sum(this);	    
	    break;
	}
	oldA.translate(-ypos, -xpos);
	repaintSelected(oldA);
    }

    public void getStateUpdate (int spec, DataOutputStream os)
	throws IOException
    {
	// UPDATE_SIZ and UPDATE_POS write the height or y first, matching updateState; codes not
	// listed write nothing.
	switch (spec) {
	case UPDATE_SIZ:
	    os.writeShort(ysiz);
	    os.writeShort(xsiz);
	    break;
	case UPDATE_POS:
	    os.writeShort(ypos);
	    os.writeShort(xpos);
	    break;
	case UPDATE_SIZE_LOCKED:
	    os.writeBoolean(hasSizeLocked);
	    break;
	case UPDATE_INIT:
	    // UPDATE_INIT is the full-state record that updateState reads back, and handleEditEvent posts
	    // it.
	    print(new PrintStream(os), 0);
	    os.writeShort(ypos);
	    os.writeShort(xpos);
	    os.writeShort(ysiz);
	    os.writeShort(xsiz);
	    os.writeBoolean(hasSizeLocked);
	    break;
	}
    }








    // EVENT HANDLING COMMANDS

    public boolean handleCreateEvent (Event ev)
    {
	// Creation is driven by the mouse: a press moves the component by the press point, a drag
	// calls set with the position and that position offset by the drag point, and a release
	// returns true to end creation; every other event returns false.
	if (ev.id == Event.MOUSE_DOWN) {
	    translate(ev.y, ev.x);
	}
	else if (ev.id == Event.MOUSE_DRAG) {
	    IntVect p = getPos();
	    IntVect d = new IntVect(ev.y, ev.x);
	    d.translate(p);
	    set(p, d);
	}
	else if (ev.id == Event.MOUSE_UP) {
	    return true;
	}
	return false;
    }

    /** processes keyboard and mouse events for play mode, local to its edited component;
	returns if it fully processed the event -- may be redefined in subclasses */
    public boolean handlePlayEvent (Event ev)
    {
	return(false);
    }

    public final boolean postPlayEvent (Event ev)
    {
	// When this component does not consume the event, it is shifted into the parent's frame by
	// adding this position and offered there, up the chain until one returns true; the event
	// object itself is changed along the way.
	if (handlePlayEvent(ev)) return true;
	if (parent != null) {
	    ev.translate (xpos, ypos);
	    if (parent.postPlayEvent(ev)) {
		return true;
	    }
	}
	return false;
    }

    /** shift+space finishes the editing of this component */
    public boolean handleEditEvent (Event ev)
    {
	// modifiers must equal SHIFT_MASK exactly, so shift combined with any other modifier does not
	// finish editing.
	if (ev.id == Event.KEY_PRESS &&
		ev.key == ' ' &&
		ev.modifiers == Event.SHIFT_MASK) {
	    // Gives the top-edited mark back to the parent, repaints the parent's marks and posts the
	    // full-state record.
	    setEdited(false);
	    if (parent != null) {
		parent.repaintSelected();
	    }
	    postMessage("Finished editing of "+this);
	    // UPDATE_INIT is the full-state update code handled by updateState and getStateUpdate.
	    postUpdate(UPDATE_INIT);
	    return true;
	}
	return false;
    }

}
