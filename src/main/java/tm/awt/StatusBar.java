package tm.awt;

/**
 * The one-line Label2 at the bottom of a panel that shows the last status message.
 */
public class StatusBar extends Label2
{
	private static final String
		CL = "StatusBar";

	public StatusBar()
	{
		super(4, -1, "", LEFT, 4);
	}

	public void setText(String text)
	{
		super.setText(text);
		repaint();
	}
}
