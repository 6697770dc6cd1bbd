/*
 * Keeps at most one item of a group of Selectable objects selected, like radio buttons. It listens
 * to every added item, and when one reports being selected the previously selected one is cleared.
 * select and deselectAll change the state directly, and selected() reports the current item's
 * index.
 */
package tm.awt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class ExclusiveSelection implements ItemListener {
    private static final String CL = "ExclusiveSelection";
    private Vector selectables = new Vector(1, 1);
    private Selectable selected = null;

    //--------------------------------------------------

    public void itemStateChanged(ItemEvent e) {
	// The event source must be a Selectable.
	Selectable b = (Selectable) e.getSource();
	if (b.isSelected()) {
	    if (selected != null && selected != b)
		selected.setSelected(false);
	    selected = b;
	} else if (selected == b)
	    selected = null;
    }

    //--------------------------------------------------

    public void add(Selectable selectable) {
	// Cleared before the listener is attached, so this change does not reach the group.
	selectable.setSelected(false);
	selectables.addElement(selectable);
	selectable.addItemListener(this);
    }

    //--------------------------------------------------

    public void select(Selectable selectable) {
	if (selected != null)
	    selected.setSelected(false);
	selected = selectable;
	selected.setSelected(true);
    }

    //--------------------------------------------------

    public void select(int i) {
	// Indices at or past the end are ignored.
	if (i >= selectables.size())
	    return;
	select((Selectable) selectables.elementAt(i));
    }

    //--------------------------------------------------

    public int selected() {
	// -1 when nothing is selected or the selected item was never added.
	return selectables.indexOf(selected);
    }

    //--------------------------------------------------

    public void deselectAll() {
	if (selected != null)
	    selected.setSelected(false);
	selected = null;
    }
}
