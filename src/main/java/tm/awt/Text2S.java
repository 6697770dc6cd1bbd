package tm.awt;

import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

/**
 * A text field that checks its text when an edit ends (Enter or focus lost): text that fails
 * checkTextValidityForEdit goes back to lastText, the last good value, and fires no action.
 */
public class Text2S extends TextField
{
	private static final String CL = "Text2S";
	protected String lastText;

	public Text2S(String text, int columns)
	{
		super(text, columns);
		lastText = text;
		enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.ACTION_EVENT_MASK);
	}

	/** throws when the text is no valid value; any text is valid here */
	protected void checkTextValidityForEdit() throws Exception
	{
	}

	private boolean checkText()
	{
		try
		{
			checkTextValidityForEdit();
			lastText = getText();
			return true;
		}
		catch (Exception e)
		{
			System.err.println(CL + ".checkText(): \"" + getText() + "\" refused: " + e);
			setText(lastText);
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
	}

	protected void processFocusEvent(FocusEvent e)
	{
		if (e.getID() == FocusEvent.FOCUS_LOST)
			checkText();
		super.processFocusEvent(e);
	}

	protected void processActionEvent(ActionEvent e)
	{
		if (checkText())
			super.processActionEvent(e);
	}
}
