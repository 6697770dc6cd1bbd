package tm.pro;

import java.awt.Container;

/** An abstract object containing UI properties 
 * that have to be accessed in an unknown user UI.
 * These properties may have either no setter component or a setter component 
 * may have no standardized encapsulated object.
 * Otherwise, set and get methods should be used.
 * The object is supposed to use a PropertyListener interface of the user class
 * that should be set up to set properties that have no standardized UI component
 * associated. */
public abstract 
	class PropertyPanel
	extends Container
	implements PropertyEditor {

protected String propertyName= null;
protected PropertyListener propertyListener= null;


/**
 * Every PropertyEditor method here does nothing; subclasses override the ones they need, so any
 * other call has no effect.
 */
public void setDefaults() {}


public void setOriginal() {}


public void apply() {}


/**
 * PropertyDialog.showEditor calls this before each showing, so a later call replaces the earlier
 * listener.
 */
public void setPropertyListener(String name, PropertyListener propertyListener) {
	this.propertyName= name;
	this.propertyListener= propertyListener;
	}


public void setEditedObject(Object o) {	}


public void applyToObject(Object o) {	}


public void setCurrent() {	}


	} // class PropertyPanel
