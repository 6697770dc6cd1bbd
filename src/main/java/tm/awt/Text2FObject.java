package tm.awt;

import java.awt.event.ActionEvent;

import tm.std.Utils;

/**
 * A class-name field: getObject() gives a new instance of the named class, which must be of the
 * required type.
 */
public class Text2FObject extends Text2F
{
	private static final String CL = "Text2FObject";
	private Class requiredType;

	public Text2FObject(String className, Class requiredType)
	{
		super(className);
		this.requiredType = requiredType;
	}

	protected void checkTextValidityForEdit() throws Exception
	{
		if (!requiredType.isAssignableFrom(Class.forName(getText())))
			throw new ClassCastException(getText() + " is no " + requiredType.getName());
	}

	public Object getObject()
	{
		try
		{
			checkTextValidityForEdit();
			return Utils.createObjectFromName(getText());
		}
		catch (Exception e)
		{
			System.err.println(CL + ".getObject(): " + getText() + ": " + e);
			return null;
		}
	}

	/** shows the class name and fires an action as if it were typed and entered */
	public void triggerAction(String className)
	{
		setText(className);
		processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, className));
	}
}
