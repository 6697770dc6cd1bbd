package tm.pro;

import java.util.EventObject;

/** Describes new property value.
 * Used in the UI property setting mechanisms. */
public 
	class PropertyEvent 
	extends EventObject {


    private String propertyName;
    private Object propertyValue;

public Object getPropertyValue() { return propertyValue; }

/**
 * EventObject rejects a null source with IllegalArgumentException.
 */
public PropertyEvent(Object source, String propertyName, Object propertyValue) {
	super(source);
	this.propertyName= propertyName;
	this.propertyValue= propertyValue;
	}


public String getPropertyName() {
   return propertyName;
	}


public String paramString() {
    return "nam="+propertyName+","+"val="+propertyValue;
	}
	

	} // class PropertyEvent
