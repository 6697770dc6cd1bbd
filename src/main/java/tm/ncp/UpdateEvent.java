/*
 * An event that carries an Updatable and the code of one of its features, with the firing object
 * as source.
 */
package tm.ncp;

import java.util.EventObject;

public 
	class UpdateEvent 
	extends EventObject {

	private Updatable updatable;
	private int feature;

public String toString() {
    return "UpdateEvent["+"u="+updatable+","+"f="+feature+"]";
	}


public UpdateEvent(Object source, Updatable u, int f) {
	super(source);
	updatable= u;
	feature= f;
	}


public int getFeature() {
   return feature;
	}


public Updatable getUpdatable(){
   return updatable;
	}
	
	} // class UpdateEvent
