/*
 * A list entry that turns selected on a mouse press and then tells its item listeners, and that
 * paints its own background and text colour by selection before a subclass draws the content.
 * Selection is only ever set to true here; clearing it, and so any single-choice behaviour across
 * entries, is left to whoever calls setSelected.
 */
package tm.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

/**
 * An entry of a list that a click selects; it then fires an ItemEvent with itself as source.
 * setSelected only changes the look. Subclasses paint the entry with paintSpecific.
 */
public abstract class SelectableComp extends Component implements Selectable, ItemSelectable
{
	private static final String CL = "SelectableComp";
	private boolean selected = false;
	private ItemListener itemList = null;

	public SelectableComp()
	{
		// Without this, processMouseEvent would only be called once a MouseListener is registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void setSelected(boolean yes)
	{
		selected = yes;
		repaint();
	}

	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Keeps the ItemSelectable rule of null, not an empty array, when nothing is selected.
	 */
	public Object[] getSelectedObjects()
	{
		return selected ? new Object[] { this } : null;
	}

	public void addItemListener(ItemListener l)
	{
		itemList = AWTEventMulticaster.add(itemList, l);
	}

	public void removeItemListener(ItemListener l)
	{
		itemList = AWTEventMulticaster.remove(itemList, l);
	}

	protected void processMouseEvent(MouseEvent e)
	{
		if (e.getID() == MouseEvent.MOUSE_PRESSED)
		{
			// Selecting before notifying lets a listener already see isSelected() true; the event
			// is fired again even when the entry was already selected.
			setSelected(true);
			if (itemList != null)
				itemList.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
					this, ItemEvent.SELECTED));
		}
		// Passes the event on so any registered mouse listeners still get it.
		super.processMouseEvent(e);
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		g.setColor(selected ? AwtUtils.defaultSelectedTextBackgroundColor : getBackground());
		g.fillRect(0, 0, d.width, d.height);
		// The colour is left set for paintSpecific, so a subclass that only fills or draws uses
		// the text colour.
		g.setColor(selected ? AwtUtils.defaultSelectedTextColor : getForeground());
		paintSpecific(g, d);
	}

	protected abstract void paintSpecific(Graphics g, Dimension d);
}
