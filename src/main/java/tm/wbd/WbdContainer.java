package tm.wbd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import tm.awt.Dialog2;
import tm.awt.StatusListener;
import tm.ncp.UpdateListener;
import tm.pro.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.GenericEvent;
import tm.std.GenericListener;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;
import tm.std.Utils;

/**
	This component is for containing (and displaying) several (child) components.
	Child components can overlap; their order in the list is their Z-order.
	Positions of child components are relative to the container.

	@see WbdComponent
*/

public class WbdContainer extends WbdComponent implements GenericListener {
	private static final String CL = "WbdContainer";	// For debugging.

	/** The background for this component. */
	Color fillColor = null;

	/** Max number of components contained. */
	protected static final int MAX_COMPONENTS = 100;

	/** Component list. */
	protected Vector components = new Vector(10, 10);

	static final String M_NOS = "No object selected!";
	static final String M_AHNE = "Action has no effect: ";

	/**
	 * The component user is (maybe) working with.
	 * It has the "selected" (and possibly the "edited") attribute set.
	 */
	protected WbdComponent curCom = null;

	private int curComPoint;
	private boolean curComResizing;

	/** Mouse position, while dragging the offset to the current component. */
	private int mouseY, mouseX;

	boolean dragged = false;

	private static Dialog2 newObjectDialog = null;
	private static NewObjectPanel newObjectPanel;

	/** Panel shared by all whiteboard components. */
	public static WbdPanel wbdPanel = null;

	/**
		Constructs container and returns it.
		@param c corresponding component
		@return container (may be newly created)
	*/

	public static WbdContainer fromComponent(WbdComponent c) {
		WbdContainer dw;
		if (c instanceof WbdContainer)	// It already is a container.
			dw = (WbdContainer) c;
		else {
			// A non-container is wrapped: the new container starts at 0/0 with size 1x1 and then
			// grows to the component's bounds, so a 30x40 component at 0/0 gives a container
			// covering 0/0 to 30x40.
			dw = new WbdContainer();
			dw.set(0, 0, 1, 1);
			c.setPos(0, 0);	// Put component into 0/0.
			dw.sum(c);	// Set size of container.
			dw.add(c);	// Add it.
		}
		return dw;
	}

	// Show result message for a command applied to n components.
	// If n is 0, report that no object was selected. If "whatDetail" is not null,
	//  it is appended after a colon to give more detail.

	private void postMessageSelected(String command, int n, String whatDetail) {
		if (n == 0)
			postMessage(M_AHNE + M_NOS);
		else if (n == 1) {
			if (whatDetail == null)
				postMessage(command + " 1 component.");
			else
				postMessage(command + " 1 component: " + whatDetail + ".");
		} else {
			if (whatDetail == null)
				postMessage(command + " " + n + " components.");
			else
				postMessage(command + " " + n + " components: " + whatDetail + ".");
		}
	}

	// Show result message without detail.

	private void postMessageSelected(String text, int n) {
		postMessageSelected(text, n, null);
	}

	/**
	 * Delete all component's children regardless of selection or current state.
	 * @return number of deleted components
	 * @see WbdContainer#removeSelected
	 * @see WbdContainer#ungroupSelected
	 */

	public int removeAllSelected() {
		int n = 0;

		// Walk from the top down so that removing an element does not shift the indexes still to
		// visit.
		for (int i = getComponentCount() - 1; i >= 0; i--) {
			WbdComponent c = (WbdComponent) getComponent(i);
			// UPDATE_DESTROY is posted while the child is still attached; remove() then clears its
			// parent.
			c.postUpdate(UPDATE_DESTROY);
			remove(c);
			n++;
		}
		if (n > 0)
			postUpdate(UPDATE_COMPONENTS);
		curCom = null;	// Nothing left to edit.
		if (n > 0)
			postMessageSelected("Deleted", n);
		else
			postMessage(M_AHNE + "Container was empty!");
		return n;
	}

	/**
	 * Bring all selected components to the front (next higher Z-position).
	 * @return number of brought components
	 * @see WbdContainer#sendBackwardSelected
	 */

	public int bringForwardSelected() {
		int	n = 0,
			s = getComponentCount() - 1,
			index,
			lastpos = -1;
		// Walk from the top down: a component swapped one step up lands on an index already
		// visited, so it is never moved twice in one call.
		for (index = s; index >= 0; index--) {
			WbdComponent c = (WbdComponent) getComponent(index);
			if (c.isSelected) {
				// If the topmost component is selected, it cannot
				//  be brought further forward, so stop here.
				if (index == s)
					break;
				bringForward(c);
				// lastpos is the 1-based layer the topmost moved component ends on, e.g. index 3
				// moves to index 4 and is reported as layer 5.
				if (lastpos == -1)
					lastpos = index + 2;
				n++;
			}
		}
		if (n > 0)
			postUpdate(UPDATE_COMPONENTS);
		// index equals s only after the break, or when the container is empty (s is -1 and the
		// loop never runs).
		if (index == s)
			postMessage("Bring forward: object already at the top.");
		else
			postMessageSelected("Brought forward", n, "layer " + lastpos);
		return n;
	}

	/**
	 * Add a component to component list.
	 * @param c component to add
	 * @see WbdContainer#addSelected
	 * @see WbdContainer#components
	 */

	public void add(WbdComponent c) {
		c.parent = this;
		components.addElement(c);
	}

	/**
	 * Select all components which are completely contained in this rectangle 'r'.
	 * @param r rectangle which all selected components must be contained in
	 * @return number of selected components
	 */

	public int select(IntRect r) {
		int n = 0;
		// Selection is additive: components already selected stay selected, but only those inside
		// r are counted.
		for (int i = getComponentCount() - 1; i >= 0; i--) {
			WbdComponent c = getComponent(i);
			if (c.isContainedIn(r)) {
				c.isSelected = true;
				n++;
			}
		}
		if (n == 0)
			postMessage(M_NOS);
		else
		{
			// curCom is set only for a single hit; with several hits it keeps its previous value.
			if (n == 1)
				curCom = getTopSelected();
			postMessageSelected("Selected", n);
		}
		return n;
	}

	/**
		Show component list on screen (for debug).
	*/

	public void list(PrintStream ps, int indent) {
		Utils.list(components, ps, indent);
	}

	/**
	 * Return component at specified index.
	 * @param index specifiing which component to return
	 * @return component at specified index
	 */

	public WbdComponent getComponent(int index) {
		return (WbdComponent) components.elementAt(index);
	}

	/**
	 * Set or remove edit attribute of this component.
	 * When editing starts, the current child component gets selected.
	 * When editing stops, the current child stops being edited
	 * and all children get deselected.
	 * @param edited if component is being edited
	 * @see WbdComponent#setEdited
	 */

	public void setEdited(boolean edited) {
		super.setEdited(edited);
		if (isEdited) {
			if (curCom == null)
				return;
			curCom.isSelected = true;
		} else {
			// The current child stops editing first, because deselectSelected only clears the
			// selected flags and never ends editing.
			if (curCom != null) {
				curCom.setEdited(false);
				curCom = null;
			}
			deselectSelected();
		}
	}

	/**
	 * Return the top selected component within this container
	 * (for single selection only).
	 * @return the top selected component
	 */

	protected WbdComponent getTopSelected() {
		for (int i = getComponentCount() - 1; i >= 0; i--) {
			WbdComponent c = (WbdComponent) getComponent(i);
			if (c.isSelected)
				return c;
		}
		return null;
	}

	/**
	 * Add a component to this container and select it.
	 * Its middle is positioned to 'pos'.
	 * @param c the component to add
	 * @param pos the position to shift it to
	 * @see WbdContainer#add
	 */

	public void addSelected(WbdComponent c, IntVect pos) {
		deselectSelected();
		c.parent = null;
		c.setMid(pos);
		c.setWbdCanvas(wbdCanvas);
		c.setStatusListener(statusList);
		c.setUpdateListener(updateList);
		c.isSelected = true;
		curCom = c;
		c.setEdited(false);
		c.isBeingCreated = false;
		add(c);
		c.postUpdate(UPDATE_CREATE);
		postUpdate(UPDATE_COMPONENTS);
		curCom = c;
		postMessage("Added: " + curCom);
	}

	/**
	 * Group all selected components together to a new container.
	 * @return number of components added to new container
	 * @see WbdContainer#ungroupSelected
	 */

	public int groupSelected() {
		int n = 0;
		int index = -1;
		WbdContainer dw = new WbdContainer();
		dw.parent = this;
		dw.setWbdCanvas(wbdCanvas);
		dw.setStatusListener(statusList);
		dw.setUpdateListener(updateList);
		IntRect r = new IntRect();
		// i advances only past unselected components, since removing a selected one shifts the
		// next component into slot i.
		for (int i = 0; i < getComponentCount();) {
			WbdComponent c = getComponent(i);
			if (c.isSelected) {
				// index keeps the slot of the lowest selected component, so the group takes that
				// Z-position; r starts as its bounds and grows to the union of all selected ones.
				if (index == -1) {
					index = i;
					r.set(c);
				} else
					r.sum(c);
				c.isSelected = false;
				dw.add(c);
				remove(c);
				n++;
			} else
				i++;
		}
		// Set correct size and components positions.
		//  (r has been set while running loop before).
		if (n != 0) {
			dw.set(r);
			dw.isSelected = true;
			// Children become relative to the group: with r at (10,20), a child at (15,25) ends at
			// (5,5).
			IntVect ov = r.getPos();
			ov.minus();
			for (int i = dw.getComponentCount() - 1; i >= 0; i--)
				dw.getComponent(i).translate(ov);
			components.insertElementAt((WbdComponent) dw, index);
			// The group itself is announced with UPDATE_CREATE, while its children only get UPDATE_INIT.
			dw.postUpdateNoChild(UPDATE_CREATE);
			postUpdate(UPDATE_COMPONENTS);
			curCom = dw;
		}
		postMessageSelected("Grouped", n, "layer " + index);
		return n;
	}

	/**
	 * Send all selected components one position down (z-level) in this container.
	 * @return number of shifted components
	 * @see WbdContainer#bringForwardSelected
	 */

	public int sendBackwardSelected() {
		int n = 0;
		int lastpos = -1;
		int i, s = getComponentCount();
		// Walk from the bottom up: a component swapped one step down lands on an index already
		// visited.
		for (i = 0; i < s; i++) {
			WbdComponent c = (WbdComponent) getComponent(i);
			if (c.isSelected) {
				// If the bottommost component is selected, it cannot
				//  be sent further backward, so stop here.
				if (i == 0)
					break;
				sendBackward(c);
				// lastpos is the 1-based layer of the lowest moved component after the move, e.g.
				// index 3 goes to index 2 and is reported as layer 3.
				if (lastpos == -1)
					lastpos = i;
				n++;
			}
		}
		if (n > 0)
			postUpdate(UPDATE_COMPONENTS);
		// i is 0 here after the break, or when the container is empty.
		if (i == 0)
			postMessage("Send backward: object already at the bottom.");
		else
			postMessageSelected("Sent backward", n, "layer " + lastpos);
		return n;
	}

	// Pass an edit event to the child being edited and repaint if it changed.

	private boolean handleChildEditEvent(Event ev, WbdComponent c) {
		// The event is shifted into the child's coordinates and shifted back at the end, because
		// the caller keeps using it; r holds the old bounds, so the repaint covers both the old
		// and the new area.
		IntRect r = new IntRect(c);
		ev.translate(-r.xpos, -r.ypos);
		c.handleEditEvent(ev);
		// Did component change?
		if (c.ysiz != r.ysiz || c.xsiz != r.xsiz ||
			c.ypos != r.ypos || c.xpos != r.xpos) {
			IntRect r2 = new IntRect(r);
			r2.sum(c);
			repaintSelected(r2);
		}
		ev.translate(r.xpos, r.ypos);
		return true;
	}

	// Return whether event could be handled.

	protected boolean handleTabEvent(Event ev) {
		// Only Tab and space with no modifier, Shift or Ctrl are handled; key releases are
		// consumed, but only presses act.
		if (ev.id != Event.KEY_PRESS && ev.id != Event.KEY_RELEASE)
			return false;
		if (ev.key != Event.TAB && ev.key != ' ')
			return false;
		if (ev.modifiers != 0 && ev.modifiers != Event.SHIFT_MASK &&
			ev.modifiers != Event.CTRL_MASK)
			return false;
		if (ev.id == Event.KEY_RELEASE)
			return true;
		// Tab moves curCom up through the Z-order and Shift+Tab moves it down. Stepping past
		// either end leaves nothing current, and the next press starts again at the bottom (Tab)
		// or the top (Shift+Tab). Ctrl+Tab cycles forward.
		if (ev.key == Event.TAB) {
			int n = getComponentCount();
			if (ev.shiftDown()) {
				if (curCom == null) {
					deselectSelected();
					if (n > 0) {
						curCom = getComponent(n - 1);
						curCom.isSelected = true;
					}
				} else {
					curCom.isSelected = false;
					int i = components.indexOf(curCom);
					if (i == 0) {
						curCom = null;
					} else {
						curCom = getComponent(i -1);
						curCom.isSelected = true;
					}
				}
			} else {
				if (curCom == null) {
					deselectSelected();
					if (n > 0) {
						curCom = getComponent(0);
						curCom.isSelected = true;
					}
				} else {
					curCom.isSelected = false;
			 		int i = components.indexOf(curCom);
					if (i == n - 1)
						curCom = null;
					else {
						curCom = getComponent(i + 1);
						curCom.isSelected = true;
					}
				}
			}
			if (curCom != null)
				curCom.postMessage();
			else
				postMessage();
			return true;
		}
		// Reached only for space: Ctrl+space opens the properties of the current child, or of this
		// container when none is current.
		if (ev.modifiers == Event.CTRL_MASK) {
			if (curCom == null)
				editProperties();
			else
				curCom.editProperties();
			return true;
		}
		// Shift+space is consumed without effect.
		if (ev.modifiers != 0)
			return true;
		if (curCom == null) {
			postMessage(M_NOS);
			return false;
		}
		postMessage("Editing " + curCom);
		curCom.setEdited(true);
		return true;
	}

	/**
		Read fields from stream.
		@param ps stream connected to serialized field data
	*/

	public void unprint(InputStream ps) throws IOException,
		ObjectFormatException, ClassNotFoundException {
		int n;

		// Fields are read in the order print() writes them: color, size lock, child count, line
		// break, then each child.
		fillColor = TextualSerializer.unprintColor(ps);
		hasSizeLocked = TextualSerializer.unprintBoolean(ps);
		n = TextualSerializer.unprintInt(ps);
		TextualSerializer.unprintLn(ps);
		for (int i = 0; i < n; i++)
			add(WbdComponent.unprintObject(ps, origin));
	}

	// Update component state.

	public void updateState(int commandId, DataInputStream ds)
		throws IOException, ObjectFormatException {
		// r keeps the old bounds; cases that move or resize grow it to cover the new bounds as
		// well, so one repaint clears the old area and draws the new one.
		IntRect r = new IntRect(this);
		switch (commandId) {
			case UPDATE_INIT:
				// Each case reads exactly what the same case of getStateUpdate writes, in the same
				// order; any mismatch misreads the rest of the stream.
				ypos = ds.readShort();
				xpos = ds.readShort();
				ysiz = ds.readShort();
				xsiz = ds.readShort();
				fillColor = BinarySerializer.readColor(ds);
				hasSizeLocked = ds.readBoolean();
				// The child list is rebuilt from ids; ids with no known object are skipped, so the
				// container may end up with fewer than n children.
				components.removeAllElements();
				short n = ds.readShort();
				for (int i = 0; i < n; i++) {
					long id = ds.readLong();
					WbdComponent c = (WbdComponent) findSynchronizedObject(id);
					if (c == null) {
						System.out.println(CL + ".updateState(): " +
							"id=" + id + " no such object");
						continue;
					}
					c.setWbdCanvas(wbdCanvas);
					c.setStatusListener(statusList);
					c.setUpdateListener(updateList);
					add(c);
				}
				r.sum(this);	// New location and size.
				break;
		    case UPDATE_COMPONENTS:
				// Each entry also carries the child's position; children arrive neither selected
				// nor edited.
				components.removeAllElements();
				n = ds.readShort();
				for (int i = 0; i < n; i++) {
					long id = ds.readLong();
					short y = ds.readShort();
					short x = ds.readShort();
					WbdComponent c = (WbdComponent) findSynchronizedObject(id);
					if (c == null) {
						String ms = ".updateState(): id=" + id + " no such object";
						System.out.println(CL + ms);
						continue;
					}
					c.setEdited(false);
					c.setSelected(false);
					c.ypos = y;
					c.xpos = x;
					c.setWbdCanvas(wbdCanvas);
					c.setStatusListener(statusList);
					c.setUpdateListener(updateList);
					add(c);
				}
				break;
			case UPDATE_EDIT:
				ypos = ds.readShort();
				xpos = ds.readShort();
				// Java evaluates arguments left to right, so the first short is the y size and the
				// second is both stored in xsiz and passed as the x size.
				resize(ds.readShort(), xsiz = ds.readShort());
				fillColor = BinarySerializer.readColor(ds);
				hasSizeLocked = ds.readBoolean();
				r.sum(this);	// New location and size.
				break;
			case UPDATE_POS:
				ypos = ds.readShort();
				xpos = ds.readShort();
				r.sum(this);	// New location and size.
				break;
		    case UPDATE_SIZ:
				// Here size comes before position, matching the writer's case 6.
				resize(ds.readShort(), ds.readShort());
				ypos = ds.readShort();
				xpos = ds.readShort();
				r.sum(this);	// New location and size.
				break;
			case UPDATE_FILL_COLOR:
				fillColor = BinarySerializer.readColor(ds);
				break;
			case UPDATE_SIZE_LOCKED:
				hasSizeLocked = ds.readBoolean();
				break;
			default:	break;
		}
		// Every case, including those that read nothing positional, ends in one repaint of r.
		r.translate(-ypos, -xpos);
		repaintSelected(r);
	}

	/**
		Some component has requested to be pasted.
		@param t a component object
		@see WbdContainer#addSelected
	*/

	public void pasteTransferable(Transferable t) {
		if (!(t instanceof WbdComponent)) {
			beep();
			return;
		}
		// The transferred object is cloned, so a new instance is added rather than the one passed
		// in.
		addSelected((WbdComponent) ((WbdComponent) t).clone(), getMid());
	}

	/**
	 * Set UpdateListener object for this component and its children.
	 * @param ul listener to add
	 */

	public void setUpdateListener(UpdateListener ul) {
		super.setUpdateListener(ul);	/* Call superclass. */
		for (int i = getComponentCount() - 1; i >= 0 ; i--) {
			WbdComponent c = getComponent(i);
			c.setUpdateListener(ul);
		}
	}

	/**
	 * Return all children of this container.
	 * @return array of contained components, or null if there are none
	 */

	public WbdComponent[] getComponents() {
		int n = getComponentCount();
		// Returns null, not an empty array, when there are no children; callers must check.
		if (n == 0)
			return null;
		WbdComponent[] wbdcom = new WbdComponent[n];
		for (int i = 0; i < n; i++)
			wbdcom[i] = getComponent(i);
		return wbdcom;
	}

	/**
	 * Release components in container and destroy it.
	 * @param c_org container to split up
	 * @return number of released components or -1 if container is not a child
	 * @see WbdContainer#groupSelected
	 */

	public int ungroup(WbdContainer c_org) {
		int index = components.indexOf(c_org);
		// -1 means c_org is not a direct child; in that case nothing changes.
		if (index == -1)
			return -1;
		IntVect ov = c_org.getPos();
		WbdComponent[] wbdcom = c_org.getComponents();	// Array of components contained in this container.
		components.removeElement(c_org);	// Destroy container.
		if (wbdcom == null)	// an empty group releases nothing
			return 0;
		// Inserting each child at the same index, from last to first, keeps their original order;
		// translating by the group's position turns their coordinates back into this container's.
		for (int i = wbdcom.length - 1; i >= 0; i--) {
			WbdComponent c = wbdcom[i];
			c.translate(ov);
			c.isSelected = true;
			c.parent = this;
			components.insertElementAt(c, index);
		}
		return wbdcom.length;
	}

	/**
	 * Return a copy of this object including copies of all children.
	 * @return copy of this container
	 */

	public Object clone() {
		WbdContainer dw = (WbdContainer) super.clone();
		int n = components.size();
		for (int i = 0; i < n; i++) {
			WbdComponent c = (WbdComponent) ((WbdComponent) components.elementAt(i)).clone();
			dw.add(c);
		}
		dw.fillColor = fillColor;
		return dw;
	}

	/**
	 * Show the dialog where user can select the new object to create.
	 * @param listener listener notified of the selected object
	 */

	public void showNewObjectDialog(GenericListener listener) {
		// The dialog and panel are static, built once and shared by all containers; only the
		// listener is replaced on each call.
		if (newObjectDialog == null) {
			newObjectDialog = new Dialog2(getParentComponent(), true);
			newObjectDialog.setTitle("Create new object:");
			newObjectDialog.setLayout(new BorderLayout());
			newObjectPanel = new NewObjectPanel(WbdComponent.iconPath);
			newObjectDialog.add("Center", newObjectPanel);
			newObjectDialog.pack();
		}
		newObjectPanel.setNewObjectListener(listener);
		newObjectDialog.setVisible(true);
	}

	/**
	 * Remove a component from component list.
	 * @param c component to remove
	 * @return if component has been found in list
	 * @see WbdContainer#components
	 */

	public boolean remove(WbdComponent c) {
		// A component whose parent is another container keeps that parent link.
		if (c.parent == this)	/* For direct children only. */
			c.parent = null;	/* Set unconnected since deleted. */
		return components.removeElement(c);
	}

	/**
		Some action occured this component has to be notified of.
		@param commandId UPDATE_* code
	*/

	public void postUpdateNoChild(int commandId) {
		// For UPDATE_CREATE the children only get UPDATE_INIT posted.
		if (commandId == UPDATE_CREATE)
			for (int i = 0; i < components.size(); i++)
				((WbdComponent) components.elementAt(i)).postUpdate(UPDATE_INIT);
		super.postUpdate(commandId);
	}

	/**
	 * Propagate new wbdCanvas and apply to all children.
	 * @param wc new WbdCanvas applied
	 */

	public void setWbdCanvas(WbdCanvas wc) {
		super.setWbdCanvas(wc);	// Call superclass.
		for (int i = getComponentCount() - 1; i >= 0; i--)
			getComponent(i).setWbdCanvas(wc);
	}

	/**
		Forget the current component.
	*/

	public void reset() {
		curCom = null;
	}

	// Implementation of GenericListener interface.
	// See there for doc.

	public void eventOccured(GenericEvent ev) {
		super.eventOccured(ev);
		// Only this event id from the shared new-object panel creates an object; every event also
		// goes to the superclass first.
		if (ev.getSource() == newObjectPanel && ev.getId() == NewObjectPanel.NEWOBJECT_EVENT) {
			createSelected(((NewObjectPanel) ev.getSource()).getNewObject());
			newObjectDialog.hide();
		}
	}

	/**
		Return description for debugging this object.
		@return debug information string for this object
	*/

	public String toString() {
		return CL + IntRect.toString(this) + components.size() + "components";
	}

	/**
		Construct a container.
	 */

	public WbdContainer() {
		super();
	}

	/**
	 * Construct a container for specified size.
	 * @param size  size for container
	 */

	public WbdContainer(IntRect size) {
		super();
		setSiz(size);
	}

	/**
	 * Return number of contained components.
	 * @return number of components in list
	 */

	public int getComponentCount() {
		return components.size();
	}

	/**
	 * Return the current selected component in this container
	 * that user maybe is working with.
	 * @return res the current selected component
	 */

	public WbdComponent getCurrentComponent() {
		return curCom;
	}

	/**
	 * Return the edited component "really" edited.
	 * If this container is not edited directly but only child components,
	 * then return the edited child object, else return this container.
	 * Method can be overwritten if this specification/behavior does not
	 * match required application conditions.
	 * @return object actually being edited
	 */

	public WbdComponent getEditedComponent() {
		// Descends through nested edited containers to the innermost edited component.
		if (curCom != null && curCom.isEdited)
			return curCom.getEditedComponent();
		return this;
	}

	/**
	 * Delete all selected components (also containers are deleted).
	 * Containers get deleted in any case and previously contained
	 * components as well. When components get ungrouped, they are
	 * simply removed from this container (see below ungroupSelected()).
	 * @return number of deleted components
	 * @see WbdContainer#removeAllSelected
	 * @see WbdContainer#ungroupSelected
	 */

	public int removeSelected() {
		int n = 0;

		// Top down, so removals do not shift unvisited indexes; UPDATE_DESTROY is posted while each
		// child is still attached.
		for (int i = getComponentCount() - 1; i >= 0; i--) {
			WbdComponent c = getComponent(i);
			if (c.isSelected) {
				c.postUpdate(UPDATE_DESTROY);
				remove(c);
				n++;
			}
		}
		if (n > 0)
			postUpdate(UPDATE_COMPONENTS);
		curCom = null;	// Nothing left to edit.
		postMessageSelected("Deleted", n);
		return n;
	}

	/**
	 * Split all selected containers into the components they contain.
	 * @return number of ungrouped containers
	 * @see WbdContainer#groupSelected
	 * @see WbdContainer#removeSelected
	 * @see WbdContainer#removeAllSelected
	 */

	public int ungroupSelected() {
		int n = 0, ssum = 0;
		// Top down: ungroup inserts the released children at the group's index, at or above i, so
		// this call never revisits them.
		for (int i = getComponentCount() - 1; i >= 0; i--) {
			WbdComponent c = getComponent(i);
			if (!c.isSelected)
				continue;
			if (c instanceof WbdContainer) {
				ssum += ungroup((WbdContainer) c);
				n++;
				// UPDATE_COMPONENTS is posted once per ungrouped container, before the removed group gets
				// UPDATE_DESTROY.
				postUpdate(UPDATE_COMPONENTS);
				c.postUpdate(UPDATE_DESTROY);
			}
		}
		curCom = null;
		postMessageSelected("Ungrouped", n, "released " + ssum + " components");
		return n;
	}

	/**
	 * Set a component to the front (next higher Z-position).
	 * @param c component to shift forward
	 * @return position of component c seen from bottom or -1 if already at top
	 * @see WbdContainer#sendBackward
	 */

	public int bringForward(WbdComponent c) {
		// Swaps c with the component directly above it; the return value is c's new 0-based index.
		int n = components.indexOf(c);
		if (n == components.size() - 1)
			return -1;

		WbdComponent c2;
		n++;
		c2 = (WbdComponent) components.elementAt(n);
		components.setElementAt(c, n);
		components.setElementAt(c2, n - 1);
		return n;
	}

	/**
		Return the top selected component as transferable object.
		@return transferable object for this component
		@see WbdContainer#pasteTransferable
	*/

	public Transferable copyTransferable() {
		return getTopSelected();
	}

	/**
	 * Create a new object and put it into this component, where user
	 * can set size and position. The new component gets selected.
	 * @param c component to add
	 */

	public void createSelected(WbdComponent c) {
		deselectSelected();
		// isBeingCreated sends later edit events to handleChildCreateEvent until creation
		// finishes.
		curCom = c;
		curCom.parent = null;
		curCom.setPos(0, 0);
		curCom.setWbdCanvas(wbdCanvas);
		curCom.setStatusListener(statusList);
		curCom.setUpdateListener(updateList);
		curCom.isSelected = true;
		curCom.setEdited(false);
		curCom.isBeingCreated = true;
		add(curCom);
		setMousePainting(false);
		postMessage("Creating object.");
	}

	/**
		Draw this component and all objects contained.
		@param g drawing context
	*/

	public void paint(Graphics g) {
		if (fillColor != null) {
			g.setColor(fillColor);
			g.fillRect(0, 0, xsiz, ysiz);
		}
		Rectangle r = g.getClipBounds();
		// List order is Z-order: later components are painted over earlier ones.
		for (int i = 0; i < components.size(); i++) {
			WbdComponent com = (WbdComponent) components.elementAt(i);
			if (com.intersects(r)) {
				// Component being edited is drawed on whole area, which
				//  can be influenced by editing (highlighting).
				if (com.isEdited) {
					// The edited component's clip starts ssN2 before its origin and is ssN larger
					// than its size, so highlighting just outside its bounds stays visible.
					com.paintEdition(g);
					Graphics g2 = g.create();
					g2.translate(com.xpos, com.ypos);
					// Extended clipping for edited component (highlighting effects).
					g2.clipRect(-ssN2, -ssN2, com.xsiz + ssN, com.ysiz + ssN);
					com.paint(g2);
					g2.dispose();
				} else {
					// Unedited components are clipped to their own bounds; selection points are
					// drawn with the container's graphics, so they can reach past those bounds.
					Graphics g2 = g.create(com.xpos, com.ypos, com.xsiz, com.ysiz);
					com.paint(g2);
					g2.dispose();
					if (com.isSelected)
						com.paintSelectionPoints(g);
				}
			}
		}
	}

	/**
	 * Send some action to this component (and all children) to be further handled,
	 * 	for instance to the component canvas parent.
	 * @param commandId UPDATE_* code defining the action
	 */

	public void postUpdate(int commandId) {
		// UPDATE_CREATE is passed down to every child, and through nested containers to all
		// descendants.
		if (commandId == UPDATE_CREATE)
			for (int i = 0; i < components.size(); i++)
				((WbdComponent) components.elementAt(i)).postUpdate(UPDATE_CREATE);
		super.postUpdate(commandId);
	}

	/**
		Write fields to stream.
		@param commandId UPDATE_* code
		@param ds stream connected to broadcast medium or medium to store field data.
	*/

	public void getStateUpdate(int commandId, DataOutputStream ds) throws IOException {
		int n;
		WbdComponent c;
		switch (commandId) {
			case UPDATE_INIT:
				// Sizes and positions are written as shorts, keeping only the low 16 bits; values
				// outside -32768..32767 arrive changed.
				ds.writeShort(ypos);
				ds.writeShort(xpos);
				ds.writeShort(ysiz);
				ds.writeShort(xsiz);
				BinarySerializer.writeColor(fillColor, ds);
				ds.writeBoolean(hasSizeLocked);
				// The components this group contains:
				n = components.size();
				ds.writeShort(n);
				for (int i = 0; i < n; i++) {
					c = (WbdComponent) components.elementAt(i);
					ds.writeLong(c.getSynchronizedId());
				}
				break;
	        case UPDATE_COMPONENTS:
				n = components.size();
				ds.writeShort(n);
				for (int i = 0; i < n; i++) {
					c = (WbdComponent) components.elementAt(i);
					ds.writeLong(c.getSynchronizedId());
					ds.writeShort(c.ypos);
					ds.writeShort(c.xpos);
				}
				break;
			case UPDATE_EDIT:
				ds.writeShort(ypos);
				ds.writeShort(xpos);
				ds.writeShort(ysiz);
				ds.writeShort(xsiz);
				BinarySerializer.writeColor(fillColor, ds);
				ds.writeBoolean(hasSizeLocked);
				break;
			case UPDATE_POS:
				ds.writeShort(ypos);
				ds.writeShort(xpos);
				break;
	        case UPDATE_SIZ:
				ds.writeShort(ysiz);
				ds.writeShort(xsiz);
				ds.writeShort(ypos);
				ds.writeShort(xpos);
				break;
			case UPDATE_FILL_COLOR:
				BinarySerializer.writeColor(fillColor, ds);
				break;
			case UPDATE_SIZE_LOCKED:
				ds.writeBoolean(hasSizeLocked);
				break;
			default:	break;
		}
	}

	/**
	 *	Resize component and components it contains.
	 * All components contained in this container get resized by the
	 * scaling factors and then kept inside the new container size.
	 * Components with locked size are only repositioned.
	 * @param xbefore horizontal size before operation
	 * @param ybefore vertical size before operation
	 * @param xafter horizontal size after operation
	 * @param yafter vertical size after operation
	 */

	public void resizeInternally(int xbefore, int ybefore,
		int xafter, int yafter) {
		// Each factor is new size over old size, e.g. 100 to 150 gives 1.5. A zero old size gives
		// an infinite or NaN factor, because float division does not throw.
		float xf = (float) xafter / xbefore;
		float yf = (float) yafter / ybefore;
		IntRect r = new IntRect(0, 0, xafter, yafter);
		for (int i = components.size() - 1; i >= 0; i--) {
			WbdComponent c = (WbdComponent) components.elementAt(i);
			// Locked components only move by the factors; the others scale and are then clamped
			// into the new bounds.
			if (c.hasSizeLocked) {
				c.repositionByFactor(xf, yf);
				continue;
			}
			c.resizeByFactor(xf, yf);
			c.boundByBox(r);	// Stay inside component.
		}
	}

	/**
	 * Set status listener for this component and its children.
	 * @param sl listener to add
	 */

	public void setStatusListener(StatusListener sl) {
		super.setStatusListener(sl);	// Call superclass.
		for (int i = getComponentCount() - 1; i >= 0 ; i--) {
			WbdComponent c = getComponent(i);
			c.setStatusListener(sl);
		}
	}

	// Pass an event to the child being created; finish creation when it is done.

	private boolean handleChildCreateEvent(Event ev, WbdComponent c) {
		IntRect r = new IntRect(c);
		ev.translate(-r.xpos, -r.ypos);
		if (c.handleCreateEvent(ev)) {
			// Creation ends when the child returns true: the child is announced with UPDATE_CREATE, then
			// the child list with UPDATE_COMPONENTS. Otherwise only the changed area is repainted.
			c.isBeingCreated = false;
			c.clicked();
			curCom.postUpdate(UPDATE_CREATE);
			postUpdate(UPDATE_COMPONENTS);
		} else {
			IntRect r2 = new IntRect(r);
			r2.sum(c);
			repaintSelected(r2);
		}
		postMessage(c);
		ev.translate(r.xpos, r.ypos);
		return true;
	}

	void deselectSelected() {
		for (int i = getComponentCount() - 1; i >= 0; i--)
			getComponent(i).isSelected = false;
	}

	public PropertyPanel getPropertyPanel() {
		return new WbdContainerPropertyPanel();
	}

	/**
	 * Clone all selected components; clones are offset by 12 pixels
	 * and selected instead of the originals.
	 * @return number of cloned components.
	 */

	public int cloneSelected() {
		int n = 0;
		// Top down; clones are appended above all existing components, so the loop never reaches
		// them.
		for (int i = getComponentCount() - 1; i >= 0; i--) {
			WbdComponent c = (WbdComponent) getComponent(i);
			if (c.isSelected) {
				c.isSelected = false;
				WbdComponent c2 = (WbdComponent) c.clone();
				c2.isSelected = true;
				c2.setWbdCanvas(wbdCanvas);
				c2.setStatusListener(statusList);
				c2.setUpdateListener(updateList);
				c2.parent = this;
				// Each clone is offset 12/12 from its original and replaces it in the selection.
				c2.translate(12, 12);
				add(c2);
				n++;
				c2.postUpdate(UPDATE_CREATE);
			}
		}
		if (n > 0)
			postUpdate(UPDATE_COMPONENTS);
		postMessageSelected("Cloned", n);
		if (n == 1)
			curCom = getTopSelected();
		return n;
	}

	/**
	 * Copy the top selected component to clipboard.
	 * @see WbdContainer#pasteFromClipboardSelected
	 */

	public void copyToClipboardSelected() {
		WbdComponent c = getTopSelected();
		if (c == null) {
			postMessage(M_NOS);
			return;
		}
		putToClipboard(c);
		postMessage("Copied to clipboard: " + c);
	}

	/**
	 * Add the component currently on top of clipboard to this container.
	 * @see WbdContainer#copyToClipboardSelected
	 */

	public void pasteFromClipboardSelected() {
		WbdComponent c = getFromClipboard();
		if (c == null) {
			postMessage("Clipboard empty!");
			return;
		}
		addSelected(c, getMid());
	}

	/**
		Some event occured when a component is being edited.
		@param ev the event
		@return whether this component handled this event
		@see WbdComponent#handleEditEvent
	*/

	public boolean handleEditEvent(Event ev) {
		if (curCom != null && curCom.isEdited) {
			handleChildEditEvent(ev, curCom);
		} else if (curCom != null && curCom.isBeingCreated) {
			handleChildCreateEvent(ev, curCom);
		} else if (ev.id == Event.MOUSE_DOWN) {
			// Open property dialog when double clicking on component.
			if (ev.clickCount == 2 && curCom != null)
				curCom.editProperties();
			// mouseY/mouseX hold the press point here; once a component is current, they become
			// its offset from the pointer.
			mouseY = ev.y;
			mouseX = ev.x;

			if (curCom == null) {
				// Find component under the mouse position.
				deselectSelected();
				curCom = getComponentAt(mouseY, mouseX);
				if (curCom == this)	// Do not consider container itself as component.
					curCom = null;
				if (curCom != null) {
					curCom.isSelected = true;
					curCom.clicked();
					curComPoint = 0;
					curComResizing = false;
				}
			} else {
				// If clicked outside current component, select another one
				//  under cursor or deactivate current component.
				//  Clicking on a resize point starts resizing.
				curComPoint = curCom.whichPoint(new IntVect(mouseY, mouseX));
				// -1 means the press is outside the current component, so a new hit test decides.
				// Point 0 moves; any other point resizes unless the size is locked.
				if (curComPoint == -1) {
					deselectSelected();
					curCom = getComponentAt(mouseY, mouseX);
					if (curCom == this)	// Do not consider container itself as component.
						curCom = null;
					if (curCom != null) {
						curCom.isSelected = true;
						curCom.clicked();
						curComPoint = 0;
						curComResizing = false;
					}
				} else if (curComPoint == 0 || curCom.hasSizeLocked)
					curComResizing = false;
				else
					curComResizing = true;
			}
			if (curCom != null) {
				// Offset from the pointer to the component origin keeps the grip point while
				// dragging: a component at 50 pressed at 60 gives -10, and dragging to 80 places
				// it at 70.
				mouseY = curCom.ypos - mouseY;
				mouseX = curCom.xpos - mouseX;
				setMousePainting(false);
				postMessage(curCom);
			} else {
				setMousePainting(true);
				postMessage("No object at: " + new IntVect(ev.y, ev.x));
			}
			repaintSelected();
		} else if (ev.id == Event.MOUSE_DRAG) {
			if (curCom != null) {
				// Move or resize current component.
				IntRect r = new IntRect(curCom);
				if (curComResizing)
					curCom.resizeToPoint(curComPoint, new IntVect(ev.y, ev.x));
				else
					curCom.setPos(mouseY + ev.y, mouseX + ev.x);
				r.sum(curCom);
				repaintSelected(r);
				postMessage(curCom);
				dragged = true;
			} else
				postMessage("Selection: " + getMouseDrag());
		} else if (ev.id == Event.MOUSE_UP) {
			setMousePainting(false);	// If was set in mousedown.
			// Without a current component, the drag rectangle selects. With one, a change is
			// broadcast only if it was actually dragged: 6 for a resize, 5 for a move.
			if (curCom == null) {
				IntRect r = getMouseDrag();
				if (r != null)
					select(r);
			} else if (dragged) {
				if (curComResizing)
					curCom.postUpdate(UPDATE_SIZ);
				else
					curCom.postUpdate(UPDATE_POS);
			}
			dragged = false;
		} else {
			if (super.handleEditEvent(ev))
				return true;
			// Single-letter commands are tried only when the superclass did not consume the key;
			// key 127 deletes only without modifiers.
			if (ev.id == Event.KEY_PRESS) {
				if (ev.key == 'n')
					showNewObjectDialog(this);
				else if (ev.key == 'c') {
					if (cloneSelected() > 0)
						repaintSelected();
				}
				else if (ev.key == 'd' || (ev.key == Event.DELETE && ev.modifiers == 0)) {
					if (removeSelected() > 0)
						repaintSelected();
				}
				else if (ev.key == 'D') {
					if (removeAllSelected() > 0)
						repaintSelected();
				}
				else if (ev.key == 'e') {
					if (curCom != null)
						curCom.editProperties();
				}
				else if (ev.key == 'l') {
					if (bringForwardSelected() > 0) {
						repaintSelected();
					}
				}
				else if (ev.key == 'L') {
					if (sendBackwardSelected() > 0) {
						repaintSelected();
					}
				}
				else if (ev.key == 'g') {
					if (groupSelected() > 0)
						repaintSelected();
				}
				else if (ev.key == 'G') {
					if (ungroupSelected() > 0)
						repaintSelected();
				}
				else if (ev.key == 'm')
					copyToClipboardSelected();
				else if (ev.key == 'M')
					pasteFromClipboardSelected();
				else if (ev.key == 'p')
					wbdCanvas.newPage();
				else if (ev.key == 'i')
					wbdCanvas.showFileDialog(77);
				else if (ev.key == 's')
					wbdCanvas.showFileDialog(79);
				else if (ev.key == 'o')
					wbdCanvas.showFileDialog(78);
				else if (handleTabEvent(ev))
					repaintSelected();
			}
		}
		// Every edit event counts as handled.
		return true;
	}

	/**
		Write fields to stream.
		@param ps print stream connected to serialized field data
	*/

	public void print(PrintStream ps, int indent) throws IOException {
		// Write order must match unprint(). Children are indented 2 more, and no line break
		// follows the last child.
		TextualSerializer.printColor(fillColor, ps);
		TextualSerializer.printBoolean(hasSizeLocked, ps);
		int n = components.size();
		TextualSerializer.printInt(n, ps);
		indent += 2;
		TextualSerializer.printLn(ps);

		for (int i = 0; i < n; i++) {
			WbdComponent c = (WbdComponent) components.elementAt(i);
			WbdComponent.printObject(c, ps, indent);
			// Do not print linebreak for very last object.
			if (i < n - 1)
				TextualSerializer.printLn(ps);
		}
	}

	/**
	 * Set a component to the back (next lower Z-position).
	 * @param c component to shift backward
	 * @return position of component c seen from bottom or -1 if already at bottom
	 * @see WbdContainer#bringForward
	 */

	public int sendBackward(WbdComponent c) {
		int n = components.indexOf(c);
		if (n == 0)
			return -1;
		WbdComponent c2;
		n--;
		c2 = (WbdComponent) components.elementAt(n);
		components.setElementAt(c, n);
		components.setElementAt(c2, n + 1);
		return n;
	}
}
