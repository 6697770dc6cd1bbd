/*
 * A single-method callback that receives UpdateEvent notifications.
 */
package tm.ncp;

public interface UpdateListener {

public void stateChanged(UpdateEvent e);

	}
