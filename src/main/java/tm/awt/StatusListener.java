package tm.awt;

import java.util.EventListener;

/**
 * Receives the status messages of buttons, canvases and drawn objects.
 */
public interface StatusListener extends EventListener
{
	public void statusChanged(StatusEvent e);
}
