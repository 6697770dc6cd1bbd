package tm.pro;

/** A common interface of a property setter UI component.
 * Useful for components that do not belong to the standard property editors,
 * for which no PropertyEditor is given.
 * For example, a scroll pane can be used. */
public interface
	PropertyListener {

/**
 * Each event carries one property name and its value.
 */
public void propertySet(PropertyEvent e);

	} // interface PropertyListener
