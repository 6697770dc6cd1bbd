package tm.pro;

/**
 * Objects editable through PropertyDialog.editProperties; a null panel makes that call return
 * false.
 */
public interface
	PropertyEditable {

/** Returns a panel to be used to display and edit properties of an object. */
public PropertyPanel getPropertyPanel();

	} // PropertyEditable
