package tm.pro;

/** A generic interface of an object whose functionality is to edit properties of some other
 * object and to apply the edited properties to another object.
 * Though some of the methods in the interface belong to the interface on the Java level 
 * (like setDefaults(), they logically belong together. */
public interface
	PropertyEditor {

public void setDefaults();

public void setOriginal();

/**
 * PropertyDialog's Apply button calls this followed by setCurrent(), while OK calls only this.
 */
public void apply();

/**
 * name is the key the dialog was registered under. pl may be null, as editProperties passes null
 * through showEditor.
 */
public void setPropertyListener(String name, PropertyListener pl);

/** Gets values for the properties from an object.
 * This is supposed to be applied only if the properties are being edited.
 * @param object is an object whose properties are used to set this editor. */
public void setEditedObject(Object object);

/** Applies edited propertied to an object.
 * This is supposed to be applied only if the properties are being edited.
 * @param object is an object to that the edited properties are applied. */
public void applyToObject(Object object);

/** The oposite operation to setEditedObject(Object),
 * meaning that all the properties that can be edited get current 
 * values from this panel. */
public void setCurrent();

	} // interface PropertyEditor
