package tm.std;

import java.util.EventObject;

/**
 * id is set once at construction; its meaning is agreed between source and listeners.
 */
public class GenericEvent extends EventObject {

	/** value for 'what-is-it' interpretation
	*/
	private int id;

	public int getId() {
		return id;
	}
	
	/** Construct a new generic event.
	 * @param source the source of the event
	 * @param iD id for recognizing this event
	 */
	public GenericEvent(Object source, int iD) {
		super(source);
		id=iD;
	}

}
