package tm.std;

import java.util.EventListener;

/**
 * Receives GenericEvents; the meaning of the event's id is agreed between source and listener.
 */
public interface GenericListener extends EventListener {

	public void eventOccured(GenericEvent e);

}
