/*
 * A lightweight button that drives its own press state from mouse and space-bar events and reports
 * through two listener lists. In ACTION mode a press only shows the sunken look, and a release
 * inside the bounds fires an ActionEvent carrying the button name. In STATE mode each such release
 * toggles isPressed before firing. Hint text goes out as StatusEvents on mouse entry and focus
 * gain, and an empty message follows on exit and focus loss. paint draws rim and face, then shifts
 * and clips the Graphics to the inner area for the paintSpecific and size hooks that subclasses
 * override.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;


@SuppressWarnings("deprecation")
public class Button2 extends Component
	implements MouseListener, MouseMotionListener, FocusListener, KeyListener
{
	private static final String CL = "Button2";


	protected static final int STATE = 2004;

	protected static final int ACTION = 2005;

	protected int mode = ACTION;

	protected String name = null;

	protected boolean isPressed = false;

	/**
	 * What is drawn. This can differ from isPressed while the mouse is held down, or in ACTION
	 * mode.
	 */
	protected boolean visualIsPressed = false;

	private boolean hasFocus = false;

	private LitRect rimRect;

	private int yIns = 0, xIns = 0;

	/**
	 * Border width on each side between the outer size and the area given to paintSpecific. Size
	 * queries add 2*spec and paint removes it.
	 */
	private int ySpec, xSpec;

	private String hintText = "";

	private Vector actionList = new Vector();

	private Vector statusList = new Vector();

	private static boolean hintsAllowed = false;




	/**
	 * With height 1 the rim and border are 1 pixel wide, so the default 20x20 specific size
	 * becomes a 22x22 preferred size.
	 */
	protected Button2(String name, String hint, int mode, int height)
	{
		setName(name);
		setHint(hint);
		this.mode = mode;

		rimRect = new LitRect(this);
		rimRect.width = height;
		ySpec = yIns + height;
		xSpec = xIns + height;
		addMouseListener(this);
		addMouseMotionListener(this);
		addFocusListener(this);
		addKeyListener(this);
	}

	protected Button2(String name, String hint, int mode)
	{
		this(name, hint, mode, AwtUtils.defaultComponentHeight);
	}



	/**
	 * A null event comes from a space-bar release and counts as inside. In STATE mode a release
	 * outside restores the drawn state to isPressed without firing, which cancels the press.
	 */
	public void mouseReleased(MouseEvent e)
	{
		if (mode == ACTION)
		{
			visualIsPressed = false;
			if ((e == null) || (new Rectangle(getSize()).contains(e.getPoint())))
				triggerEvent();
		}
		else
		{
			if ((e == null) || (new Rectangle(getSize()).contains(e.getPoint())))
			{
				visualIsPressed = isPressed = (!isPressed);
				triggerEvent();
			}
			else
				visualIsPressed = isPressed;
		}
		repaint();
	}

	/**
	 * Space simulates a mouse press. mousePressed never reads its argument, so null is accepted.
	 */
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyChar() == ' ')
			mousePressed(null);
	}

	public boolean isPressed()
	{
		return isPressed;
	}

	private void postMessage(String status)
	{
		StatusEvent statusEvent = new StatusEvent(this, status);
		for (int loop = 0; loop < statusList.size(); loop++)
		{
			((StatusListener)statusList.elementAt(loop))
				.statusChanged(statusEvent);
		}
	}

	/**
	 * Posts hintText as a status message. A null hint suppresses every status message from this
	 * button.
	 */
	public void mouseEntered(MouseEvent e)
	{
		requestFocus();
		hasFocus = true;
		repaint();
		if (hintText != null)
			doHinting(hintText, e.getPoint());
	}


	/**
	 * Copying through new String makes a null name throw here, so every constructor needs a
	 * non-null name.
	 */
	public void setName(String name)
	{
		this.name = new String(name);
	}

	public String getName()
	{
		return new String(name);
	}

	public void mouseExited(MouseEvent e)
	{
		hasFocus = false;
		repaint();
		if (hintText != null)
			doHinting("", null);
	}


	public void removeStatusListener(StatusListener l)
	{
		statusList.removeElement(l);
	}

	public Dimension getPreferredSizeSpecific()
	{
		return getMinimumSizeSpecific();
	}

	public Dimension getMinimumSizeSpecific()
	{
		return new Dimension(20, 20);
	}

	public void paintSpecific(Graphics g)
	{
	}

	public String paramString()
	{
		return CL + "[name=" + name + ",mode=" + mode + (mode == ACTION ? ""
			: (",isPressed=" + isPressed)) + "]";
	}

	public boolean isFocusTraversable()
	{
		return true;
	}

	/**
	 * Example: a 22x22 button with a 1-pixel border on both sides leaves a 20x20 inner area.
	 */
	public Dimension getSizeSpecific()
	{
		Dimension dim = getSize();
		dim.width -= 2 * xSpec;
		dim.height -= 2 * ySpec;
		return dim;
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
		if (mode == ACTION)
		{
			visualIsPressed = true;
		}
		else
		{
			visualIsPressed = (!isPressed);
		}
		repaint();
	}

	public void mouseDragged(MouseEvent e)
	{
	}

	public void setPressed(boolean stateOn)
	{
		isPressed = stateOn;
		visualIsPressed = stateOn;
		repaint();
	}

	public void mouseMoved(MouseEvent e)
	{
		if (hintText != null)
			doHinting(null, e.getPoint());
	}

	public void keyTyped(KeyEvent e)
	{
	}


	public static void setHintsAllowed(boolean val)
	{
		hintsAllowed = val;
	}

	/**
	 * A null hintStr, as sent by mouseMoved, posts nothing. An empty string is still posted.
	 */
	private void doHinting(String hintStr, final Point proximity)
	{
		if (hintStr != null)
			postMessage(hintStr);
	}


	/**
	 * Removing before adding keeps each listener only once and moves a re-added one to the end of
	 * the notification order.
	 */
	public void addActionListener(ActionListener l)
	{
		actionList.removeElement(l);
		actionList.addElement(l);
	}

	public void removeActionListener(ActionListener l)
	{
		actionList.removeElement(l);
	}

	public Dimension getPreferredSize()
	{
		Dimension dim = getPreferredSizeSpecific();
		return new Dimension(dim.width + 2 * xSpec, dim.height + 2 * ySpec);
	}

	public Dimension getMinimumSize()
	{
		Dimension dim = getMinimumSizeSpecific();
		return new Dimension(dim.width + 2 * xSpec, dim.height + 2 * ySpec);
	}

	public void setHint(String str)
	{
		hintText = str;
	}

	public void focusGained(FocusEvent e)
	{
		hasFocus = true;
		repaint();
		if (hintText != null)
			doHinting(hintText, new Point(0, getSize().height));
	}

	public void focusLost(FocusEvent e)
	{
		hasFocus = false;
		repaint();
		if (hintText != null)
			doHinting("", null);
	}

	/**
	 * The early return stops listeners from being registered twice, since the constructor already
	 * added them. Disabling removes them, so a disabled button ignores input.
	 */
	public void setEnabled(boolean val)
	{
		if (val == true)
		{
			if (isEnabled())	// already listening
				return;
			addMouseListener(this);
			addMouseMotionListener(this);
			addFocusListener(this);
			addKeyListener(this);
		}
		else
		{
			removeMouseListener(this);
			removeMouseMotionListener(this);
			removeFocusListener(this);
			removeKeyListener(this);
		}
		super.setEnabled(val);
		hasFocus = false;
		repaint();
	}


	public void addStatusListener(StatusListener l)
	{
		statusList.removeElement(l);
		statusList.addElement(l);
	}

	/**
	 * Listeners are called synchronously, in registration order, with the button name as the
	 * action command.
	 */
	public void triggerEvent()
	{
		ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName());
		for (int loop = 0; loop < actionList.size(); loop++)
		{
			((ActionListener)actionList.elementAt(loop))
				.actionPerformed(ae);
		}
	}

	public void keyReleased(KeyEvent e)
	{
		if (e.getKeyChar() == ' ')
			mouseReleased(null);
	}

	/**
	 * Programmatic click that fires in both modes, toggling isPressed first in STATE mode.
	 */
	public void press()
	{
		if (mode == ACTION)
		{
			visualIsPressed = false;
		}
		else
		{
			visualIsPressed = (isPressed = !isPressed);
		}
		repaint();
		triggerEvent();
	}

	/**
	 * Only STATE mode reacts, and it fires only when the value actually changes.
	 */
	public void press(boolean e)
	{
		if ((mode != ACTION)
			&& (e != isPressed))
		{
			setPressed(e);
			triggerEvent();
		}
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();

		// A disabled button gets no rim. The rim uses one etching value while drawn pressed and
		// another while raised.
		if (isEnabled() == true)
			if (visualIsPressed == true)
			{
				rimRect.etching = 0x1861f;
				rimRect.set(yIns, xIns, d.height - 2 * yIns, d.width - 2 * xIns);
				rimRect.paint(g);
			}
			else
			{
				rimRect.etching = 0x18620;
				rimRect.set(yIns, xIns, d.height - 2 * yIns, d.width - 2 * xIns);
				rimRect.paint(g);
			}


		// With focus, the face is shaded 0.1 darker when pressed and 0.35 lighter when raised.
		if ((isEnabled() == true) && (hasFocus == true))
			if (visualIsPressed == true)
				g.setColor(ColorUtils.shadowed(getBackground(), 0.1));
			else
				g.setColor(ColorUtils.illuminated(getBackground(), 0.35));
		else
			g.setColor(getBackground());
		g.fillRect(xSpec, ySpec, d.width - 2 * xSpec, d.height - 2 * ySpec);

		// From here on, subclass painting uses inner coordinates starting at (0,0) and cannot draw
		// over the border.
		g.translate(xSpec, ySpec);
		g.clipRect(0, 0, d.width - 2 * xSpec, d.height - 2 * ySpec);

		// Disabled content is drawn in a color between foreground and background.
		if (isEnabled() == true)
			g.setColor(getForeground());
		else
			g.setColor(ColorUtils.between(getForeground(), getBackground()));

		g.setFont(getFont());

		paintSpecific(g);
	}

}
