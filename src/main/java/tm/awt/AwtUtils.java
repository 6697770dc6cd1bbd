/*
 * Shared AWT defaults and helpers. The static colors, fonts and sizes are used by the button
 * classes, and the converters turn KeyEvent and MouseEvent into the old java.awt.Event model.
 * Other helpers walk up the parent chain to find depth, root, frame, window or screen position,
 * and build debug text for old-style events. Static fields are initialized in textual order, so
 * the derived text input color and font metrics depend on fields declared above them.
 * eventToString builds on eventIdToString and eventModifiersToString.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;


public class AwtUtils
{
	private static final String CL = "AwtUtils";




	public static final int LEFT_ALIGNEMENT = -1;

	public static final int CENTER_ALIGNEMENT = 0;

	public static final int RIGHT_ALIGNEMENT = 1;

	public static Color defaultBackground = ColorUtils.fromString("cccccc");

	public static Color defaultForeground = Color.black;

	/**
	 * Computed once at class load from the two fields above. Reassigning defaultBackground or
	 * defaultForeground later does not update it, so call createTextInputColor again if they
	 * change.
	 */
	public static Color defaultTextInputColor =
		createTextInputColor(defaultBackground, defaultForeground);

	public static Color defaultTextInputBackgroundColor = Color.white;

	public static Color defaultSelectedTextColor = Color.white;

	public static Color defaultSelectedTextBackgroundColor = new Color(0x08, 0x24, 0x6b);

	public static Font defaultFont = new Font("Dialog", Font.BOLD, 12);

	public static Font defaultFontKbd = new Font("Arial", Font.PLAIN, 12);

	/**
	 * Measured once for defaultFont at class load through the default Toolkit. Button2Label seeds
	 * its layout with these metrics, so changing defaultFont afterwards leaves them stale.
	 */
	public static FontMetrics defaultFontMetrics =
		Toolkit.getDefaultToolkit().getFontMetrics(defaultFont);

	/**
	 * Button2 uses this as the rim and border width on each side when no height is passed.
	 * Button2Icon halves it for the pressed offset, which gives 0 for the value 1.
	 */
	public static int defaultComponentHeight = 1;

	public static int defaultComponentSpace = 1;

	public static long defaultHintDelay = 1000L;

	public static Color defaultHintBackgroundColor = Color.yellow;

	public static Font defaultHintFont = new Font("Dialog", Font.PLAIN, 12);

	public static int defaultCursorHeight = 16;

	public static int defaultScrollbarWidth = 12;



// Returns -1 for ids that have no old-style equivalent.
private static int newToOldKeyId(int id)
{
	switch (id)
	{
		case KeyEvent.KEY_TYPED:     return -1;

		case KeyEvent.KEY_PRESSED:   return Event.KEY_PRESS;
		case KeyEvent.KEY_RELEASED:  return Event.KEY_RELEASE;

		default:                     return -1;
	}
}


// Returns -1 for ids that have no old-style equivalent.
private static int newToOldMouseId(int id)
{
	switch (id)
	{
		case MouseEvent.MOUSE_CLICKED:  return -1;
		case MouseEvent.MOUSE_PRESSED:  return Event.MOUSE_DOWN;
		case MouseEvent.MOUSE_RELEASED: return Event.MOUSE_UP;
		case MouseEvent.MOUSE_MOVED:    return Event.MOUSE_MOVE;
		case MouseEvent.MOUSE_ENTERED:  return Event.MOUSE_ENTER;
		case MouseEvent.MOUSE_EXITED:   return Event.MOUSE_EXIT;
		case MouseEvent.MOUSE_DRAGGED:  return Event.MOUSE_DRAG;

		default:                        return -1;
	}
}



/**
 * Builds an old-style Event with the same source, coordinates and click count, a key of -1 and a
 * timestamp of 0. Returns null for MOUSE_CLICKED and for any id the mapper doesn't list, so
 * callers must check for null.
 */
public static Event mouseEventToEvent(MouseEvent e)
{
	int newId = newToOldMouseId(e.getID());
	if (newId == -1)
		return null;

	int modifiers = 0;
	int oldMods = e.getModifiers();
	// Only Alt and Meta survive, and both are folded into Event.META_MASK. Shift and Ctrl bits are
	// dropped.
	if (
		  ((oldMods & MouseEvent.ALT_MASK) == MouseEvent.ALT_MASK)
		|| ((oldMods & MouseEvent.META_MASK) == MouseEvent.META_MASK)
	   )
		modifiers |= Event.META_MASK;
	Event newEvent =
		new Event(e.getSource(), 0L, newId, e.getX(), e.getY(), -1,
				  modifiers, (Object)null);
	newEvent.clickCount = e.getClickCount();
	return newEvent;
}


/**
 * Maps KEY_PRESSED and KEY_RELEASED to an old Event whose key is the typed character, or the old
 * action code for arrow, navigation, Insert and F1-F12 keys. Returns null for KEY_TYPED and any
 * other id.
 */
public static Event keyEventToEvent(KeyEvent e)
{
	int newId = newToOldKeyId(e.getID());
	if (newId == -1)
		return null;

	// Action keys come as KEY_ACTION or KEY_ACTION_RELEASE with their old key code.
	int key = e.getKeyChar();
	// Scans the pair table with stride 2. For example, VK_F5 matches at an even index and key
	// becomes Event.F5 from the next slot. The codes in the table are distinct, so at most one
	// pair matches.
	for (int i = 0; i < actionKeys.length; i += 2)
		if (e.getKeyCode() == actionKeys[i])
			key = actionKeys[i + 1];
	// A changed key marks an action key, so KEY_PRESS becomes KEY_ACTION and KEY_RELEASE becomes
	// KEY_ACTION_RELEASE. Modifiers are passed through unchanged.
	if (key != e.getKeyChar())
		newId = (newId == Event.KEY_PRESS) ? Event.KEY_ACTION : Event.KEY_ACTION_RELEASE;
	return new Event(e.getSource(), 0L, newId, 0, 0, key, e.getModifiers(), (Object)null);
}

// Pairs of a KeyEvent action key code and its old Event key code.
private static final int[] actionKeys = {
	KeyEvent.VK_UP, Event.UP, KeyEvent.VK_DOWN, Event.DOWN,
	KeyEvent.VK_LEFT, Event.LEFT, KeyEvent.VK_RIGHT, Event.RIGHT,
	KeyEvent.VK_HOME, Event.HOME, KeyEvent.VK_END, Event.END,
	KeyEvent.VK_PAGE_UP, Event.PGUP, KeyEvent.VK_PAGE_DOWN, Event.PGDN,
	KeyEvent.VK_INSERT, Event.INSERT,
	KeyEvent.VK_F1, Event.F1, KeyEvent.VK_F2, Event.F2, KeyEvent.VK_F3, Event.F3,
	KeyEvent.VK_F4, Event.F4, KeyEvent.VK_F5, Event.F5, KeyEvent.VK_F6, Event.F6,
	KeyEvent.VK_F7, Event.F7, KeyEvent.VK_F8, Event.F8, KeyEvent.VK_F9, Event.F9,
	KeyEvent.VK_F10, Event.F10, KeyEvent.VK_F11, Event.F11, KeyEvent.VK_F12, Event.F12};


/**
 * Counts the ancestors up to the root. A top-level component gives 0, and a component in a panel
 * in a frame gives 2.
 */
public static int componentDepth(Component c)
{
	int depth = 0;
	Component p = c.getParent();
	while (p != null)
	{
		depth++;
		p = p.getParent();
	}
	return depth;
}


public static Component getUltimateParent(Component c)
{
	Component parent = c;
	Component ancestor = null;
	while ((ancestor = parent.getParent()) != null)
		parent = ancestor;
	return parent;
}


/**
 * Tests c itself before its parents, so a Frame argument returns itself. The argument must be
 * non-null, because a null one reaches getParent. Returns null when no ancestor is a Frame.
 */
public static Frame getFrame(Component c)
{
	for (;;)
	{
		if (c instanceof Frame)
			return (Frame)c;
		c = c.getParent();
		if (c == null) break;
	}
	return null;
}


/**
 * Same walk as getFrame, but it stops at any Window, which includes frames and dialogs.
 */
public static Window getWindow(Component comp)
{
	for (;;)
	{
		if (comp instanceof Window)
			return (Window)comp;
		comp = comp.getParent();
		if (comp == null) break;
	}
	return null;
}


/**
 * Sums the getLocation of c and of each parent up to a Window, then adds the window location and
 * subtracts its left and top insets. Example: a component at (5,10) in a panel at (20,30), in a
 * window at (100,200) with insets left 4 and top 22, gives (121,218). Without a Window ancestor,
 * the sum of the relative locations is returned.
 */
public static Point getScreenPos(Component c)
{
	Point pos = new Point(0, 0);
	Component comp = c;
	while (true)
	{
		if (comp instanceof Window)
		{
			Point loc = comp.getLocation();
			pos.translate(loc.x, loc.y);
			Insets insets = ((Container)comp).getInsets();
			pos.translate(-insets.left, -insets.top);
			return pos;
		}
		if (comp == null)
			return pos;
		Point loc = comp.getLocation();
		pos.translate(loc.x, loc.y);
		comp = comp.getParent();
	}
}


/**
 * Invalidating c first marks it and its ancestors as invalid, so validating the root then lays out
 * the whole changed path.
 */
public static void validate(Component c)
{
	c.invalidate();
	Component ancestor = getUltimateParent(c);
	if (ancestor != null)
		ancestor.validate();
}


public static void dbgEvent(Event e)
{
	System.out.println(eventToString(e));
}


/**
 * Produces text such as Event[id=KEY_PRESS,tgt=...,key=97,mod=NONE]. MOUSE_DOWN adds the click
 * count, ACTION_EVENT adds arg, and unlisted ids show only id and target.
 */
public static String eventToString(Event e)
{
	String res = "Event[id=" + eventIdToString(e.id) + ",tgt=" + e.target;
	switch (e.id)
	{
		case Event.KEY_PRESS:
		case Event.KEY_RELEASE:
		case Event.KEY_ACTION:
		case Event.KEY_ACTION_RELEASE:
			res += ",key=" + e.key + ",mod=" + eventModifiersToString(e.modifiers);
			break;
		case Event.MOUSE_DOWN:
		case Event.MOUSE_UP:
		case Event.MOUSE_DRAG:
			// position is written as (y,x)
			res += ",pos=(" + e.y + "," + e.x + ")";
			res += ",mod=" + eventModifiersToString(e.modifiers);
			if (e.id == Event.MOUSE_DOWN)
				res += ",cnt=" + e.clickCount;
			break;
		case Event.MOUSE_MOVE:
		case Event.MOUSE_ENTER:
		case Event.MOUSE_EXIT:
			res += ",pos=(" + e.y + "," + e.x + ")";
			break;
		case Event.ACTION_EVENT:
			res += ",arg=" + e.arg;
			break;
		default:
			break;
	}
	return res + "]";
}


public static String eventIdToString(int id)
{
	switch (id)
	{
		case Event.WINDOW_DESTROY:			return "WINDOW_DESTROY";
		case Event.WINDOW_EXPOSE:			return "WINDOW_EXPOSE";
		case Event.WINDOW_ICONIFY:			return "WINDOW_ICONIFY";
		case Event.WINDOW_DEICONIFY:		return "WINDOW_DEICONIFY";
		case Event.WINDOW_MOVED:			return "WINDOW_MOVED";
		case Event.KEY_PRESS:				return "KEY_PRESS";
		case Event.KEY_RELEASE:				return "KEY_RELEASE";
		case Event.KEY_ACTION:				return "KEY_ACTION";
		case Event.KEY_ACTION_RELEASE:		return "KEY_ACTION_RELEASE";
		case Event.MOUSE_DOWN:				return "MOUSE_DOWN";
		case Event.MOUSE_UP:				return "MOUSE_UP";
		case Event.MOUSE_MOVE:				return "MOUSE_MOVE";
		case Event.MOUSE_ENTER:				return "MOUSE_ENTER";
		case Event.MOUSE_EXIT:				return "MOUSE_EXIT";
		case Event.MOUSE_DRAG:				return "MOUSE_DRAG";
		case Event.SCROLL_LINE_UP:			return "SCROLL_LINE_UP";
		case Event.SCROLL_LINE_DOWN:		return "SCROLL_LINE_DOWN";
		case Event.SCROLL_PAGE_UP:			return "SCROLL_PAGE_UP";
		case Event.SCROLL_PAGE_DOWN:		return "SCROLL_PAGE_DOWN";
		case Event.SCROLL_ABSOLUTE:			return "SCROLL_ABSOLUTE";
		case Event.LIST_SELECT:				return "LIST_SELECT";
		case Event.LIST_DESELECT:			return "LIST_DESELECT";
		case Event.ACTION_EVENT:			return "ACTION_EVENT";
		case Event.LOAD_FILE:				return "LOAD_FILE";
		case Event.SAVE_FILE:				return "SAVE_FILE";
		case Event.GOT_FOCUS:				return "GOT_FOCUS";
		case Event.LOST_FOCUS:				return "LOST_FOCUS";
	}
	return "UNKNOWN_EVENT_ID";
}


/**
 * Joins the set flags with | in the fixed order ALT, CTRL, SHIFT, META. For example,
 * CTRL_MASK|SHIFT_MASK gives CTRL|SHIFT, and 0 gives NONE.
 */
public static String eventModifiersToString(int m)
{
	String res = "";
	if ((m & Event.ALT_MASK) == Event.ALT_MASK)
		res += "ALT";
	if ((m & Event.CTRL_MASK) == Event.CTRL_MASK)
	{
		if (res.length() > 0) res += "|";
		res += "CTRL";
	}
	if ((m & Event.SHIFT_MASK) == Event.SHIFT_MASK)
	{
		if (res.length() > 0) res += "|";
		res += "SHIFT";
	}
	if ((m & Event.META_MASK) == Event.META_MASK)
	{
		if (res.length() > 0) res += "|";
		res += "META";
	}
	if (res.length() == 0)
		res += "NONE";
	return res;
}




/**
 * Compares by reference. When ColorUtils.darkerOf returns the background object itself, the result
 * is the background shadowed by 0.2; otherwise it is the background illuminated by 0.1. The second
 * argument only steers that choice.
 */
public static Color createTextInputColor(Color background, Color ioBounds)
{
	if (ColorUtils.darkerOf(background, ioBounds) == background)
		return ColorUtils.shadowed(background, 0.2);
	else
		return ColorUtils.illuminated(background, 0.1);
}



}
