/*
 * Abstract base for a drawable area that is itself a rectangle and draws through an attached
 * RigidCanvas peer. Subclasses supply painting, a property panel and the reading and writing of
 * their state; the base turns repaint requests in its own coordinates into peer repaints in
 * absolute coordinates. It follows the peer's size through a size listener and forwards status
 * messages and update notifications to one listener each. A Synchronizer and id, set together by
 * setSynchronizer, let it look other synchronized objects up by id.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import tm.ncp.Synchronizer;
import tm.ncp.Updatable;
import tm.ncp.UpdateEvent;
import tm.ncp.UpdateListener;
import tm.pro.PropertyDialog;
import tm.pro.PropertyEditable;
import tm.pro.PropertyPanel;
import tm.std.GenericEvent;
import tm.std.GenericListener;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;

public abstract class Canvasable extends IntRect implements GenericListener,
    PropertyEditable, Updatable {
    private static String CL = "Canvasable";
    protected RigidCanvas awtPeer = null;
    protected IntRect awtPeerArea = null;
    public boolean isVisible = true;
    /**
     * Stays false until validate runs; repaint() validates first when it is false, and a size
     * change of the peer sets it back to false.
     */
    public boolean isValid = false;
    protected StatusListener statusList = null;
    protected UpdateListener updateList = null;
    protected Synchronizer synchronizer = null;
    /**
     * Holds -1 until setSynchronizer gives a real id.
     */
    protected long synchronizedId = -1;

    public final long getSynchronizedId() {
	return synchronizedId;
    }

    /**
     * Called as the peer's size listener, registered in setAwtPeer; only size events from the
     * current peer count, and they cache the new size and force a revalidation on the next
     * repaint().
     */
    public void eventOccured(GenericEvent e) {
	// size of the peer changed
	if (e.getSource() == awtPeer && e.getId() == RigidCanvas.SIZE_EVENT) {
	    awtPeerArea = awtPeer.getSiz();
	    isValid = false;
	}
    }

    public abstract void getStateUpdate(int updateid, DataOutputStream data)
	    throws IOException;

    public abstract void paint(Graphics g);

    /**
     * Offsets are relative to this object; e.g. if getAbsolutePos gives y=10, x=20, then
     * repaint(5, 5, 3, 3) asks the peer to repaint from y=15, x=25.
     */
    public void repaint(int ofsy, int ofsx, int ysize, int xsize) {
	IntVect absPos = getAbsolutePos();
	repaintAwtPeer(absPos.y + ofsy, absPos.x + ofsx, ysize, xsize);
    }

    public final void repaint(IntRect rect) {
	repaint(rect.ypos, rect.xpos, rect.ysiz, rect.xsiz);
    }

    public void repaint() {
	if (!isValid)
	    validate();
	// Covers the whole extent, ysiz by xsiz, from this object's own origin.
	repaint(0, 0, ysiz, xsiz);
    }

    public void repaint(boolean visible) {
	isVisible = visible;
	repaint();
    }

    /**
     * Only one listener gets the event; without one the update is dropped.
     */
    public void postUpdate(int updateId) {
	UpdateEvent e = new UpdateEvent(this, this, updateId);
	if (updateList != null)
	    updateList.stateChanged(e);
    }

    public void setSynchronizer(Synchronizer syn, long id) {
	synchronizer = syn;
	synchronizedId = id;
    }

    public void postMessage(String s) {
	if (statusList != null)
	    statusList.statusChanged(new StatusEvent(this, s));
    }

    public abstract void updateState(int updateid, DataInputStream data)
	    throws IOException, ObjectFormatException;

    public void validate() {
	isValid = true;
    }

    public IntVect getAbsolutePos() {
	return getPos();
    }

    /**
     * Uses the peer's toolkit when attached and the default toolkit otherwise, so it also works
     * before a peer is set.
     */
    public final FontMetrics getFontMetrics(Font key) {
	if (awtPeer != null)
	    return awtPeer.getToolkit().getFontMetrics(key);
	else
	    return Toolkit.getDefaultToolkit().getFontMetrics(key);
    }

    public final void setMousePainting(boolean toSelectionMode) {
	if (awtPeer != null)
	    awtPeer.setSelectionMode(toSelectionMode);
    }

    public void setAwtPeer(RigidCanvas peer) {
	// Moves the size listener from the old peer to the new one so eventOccured only hears the
	// current peer; passing null detaches.
	if (awtPeer != null)
	    awtPeer.removeSizeListener(this);
	awtPeer = peer;
	if (awtPeer != null) {
	    awtPeerArea = awtPeer.getSiz();
	    awtPeer.addSizeListener(this);
	}
    }

    public void setStatusListener(StatusListener p) {
	statusList = p;
    }

    public boolean editProperties(String labels) {
	return PropertyDialog.editProperties(this, labels,
		30, getParentComponent());
    }

    /**
     * Arguments come in y-first order, but offRepaint takes x before y, hence the swap; nothing
     * happens without a peer.
     */
    public final void repaintAwtPeer(int ofsy, int ofsx, int ysize, int xsize) {
	if (awtPeer != null)
	    awtPeer.offRepaint(ofsx, ofsy, xsize, ysize);
    }

    public void setUpdateListener(UpdateListener p) {
	updateList = p;
    }

    public abstract PropertyPanel getPropertyPanel();

    public boolean handleEditEvent(Event p) {
	return false;
    }

    protected Component getParentComponent() {
	// With no peer the dialog in editProperties gets a null parent.
	if (awtPeer == null)
	    return null;
	return awtPeer.getParent();
    }

    public final Updatable findSynchronizedObject(long id) {
	if (synchronizer == null)
	    return null;
	Updatable object = synchronizer.findObject(id);
	// A failed lookup is reported through debugGlobally with this object and the id, and null is
	// still returned.
	if (object == null)
	    synchronizer.debugGlobally(this + ".findSynchronizedObject(" + id
		    + ")");
	return object;
    }
}
