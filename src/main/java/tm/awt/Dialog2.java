/*
 * Dialog that copies colors and font from a parent component and hides itself when the window is
 * closed. When shown it places itself centred over that parent, kept within the screen. It listens
 * to its own window events and removes that listener on dispose.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import tm.std.IntRect;

public class Dialog2 extends Dialog implements WindowListener {
    private static final String CL = "Dialog2";
    /**
     * Read in setVisible for placement; setParent dereferences it, so the constructors need a
     * non-null parent.
     */
    protected Component componentParent = null;

    //--------------------------------------------------

    protected Dialog2(Frame frame, Component componentParent, boolean mod) {
	super(frame, mod);
	addWindowListener(this);
	setParent(componentParent);
    }

    //--------------------------------------------------

    public void windowDeactivated(WindowEvent p1) {
    }

    //--------------------------------------------------

    public Dialog2(Component componentParent, boolean b) {
	this(AwtUtils.getFrame(componentParent), componentParent, b);
    }

    //--------------------------------------------------

    public void setParent(Component componentParent) {
	setBackground(componentParent.getBackground());
	setForeground(componentParent.getForeground());
	setFont(componentParent.getFont());
	this.componentParent = componentParent;
    }

    //--------------------------------------------------

    public void windowClosing(WindowEvent e) {
	// Hides instead of disposing, so the dialog can be shown again.
	setVisible(false);
    }

    //--------------------------------------------------
    /**
     * When shown, centers the dialog over its parent, kept within the screen.
     */
    public void setVisible(boolean visible) {
	if (visible) {
	    Dimension dim;
	    dim = Toolkit.getDefaultToolkit().getScreenSize();
	    // The arrays hold height first and width second, matching IntRect's y-first order.
	    int scrsizexy[] = { dim.height, dim.width };

	    dim = getSize();
	    int siz[] = { dim.height, dim.width };

	    dim = componentParent.getSize();
	    int parsizexy[] = { dim.height, dim.width };
	    Point p;
	    try {
		// Throws when the parent is not showing; the dialog then centres on the point 100,100.
		p = componentParent.getLocationOnScreen();
	    } catch (Exception ex) {
		p = new Point(100, 100);
	    }
	    int par[] = { p.y, p.x };
	    // Example: parent at y 200 with height 300 and dialog height 100 give y = 200 + 150 - 50 =
	    // 300.
	    int y = par[0] + parsizexy[0] / 2 - siz[0] / 2;
	    int x = par[1] + parsizexy[1] / 2 - siz[1] / 2;
	    IntRect rect = new IntRect(y, x, siz[0], siz[1]);
	    rect.squeeze(new IntRect(0, 0, scrsizexy[0], scrsizexy[1]));
	    // Both position and size come from the rectangle after squeeze.
	    setLocation(rect.xpos, rect.ypos);
	    setSize(rect.xsiz, rect.ysiz);
	    requestFocus();
	}
	super.setVisible(visible);
    }

    public void windowOpened(WindowEvent e) {
    }

    //--------------------------------------------------

    public void windowClosed(WindowEvent e) {
    }

    //--------------------------------------------------

    public void windowDeiconified(WindowEvent e) {
    }

    //--------------------------------------------------

    public void windowActivated(WindowEvent e) {
    }

    //--------------------------------------------------

    public void dispose() {
	// Detaches its own listener before the window is released.
	removeWindowListener(this);
	super.dispose();
    }

    //--------------------------------------------------

    public void windowIconified(WindowEvent e) {
    }

    public String paramString() {
	return "par=" + componentParent;
    }
}
