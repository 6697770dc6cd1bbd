package tm.awt;

import java.util.EventObject;

/**
 * A status message posted by its source (a Component or a Canvasable) for a status bar.
 */
public class StatusEvent extends EventObject
{
	private String message;

	public StatusEvent(Object source, String message)
	{
		super(source);
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}
}
