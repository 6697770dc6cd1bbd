package tm.awt;

import java.awt.Color;

/**
 * A colour field: rrggbb or a colour name, "transp" for null (transparent), as ColorUtils reads
 * and writes them.
 */
public class Text2SColor extends Text2S
{
	private static final String CL = "Text2SColor";

	public Text2SColor()
	{
		this(Color.black);
	}

	public Text2SColor(Color c)
	{
		super(ColorUtils.toString(c), 6);
	}

	protected void checkTextValidityForEdit() throws Exception
	{
		ColorUtils.fromString(getText());
	}

	public Color getColor()
	{
		try
		{
			return ColorUtils.fromString(getText());
		}
		catch (NumberFormatException e)
		{
			return ColorUtils.fromString(lastText);
		}
	}

	public void setColor(Color c)
	{
		lastText = ColorUtils.toString(c);
		setText(lastText);
	}
}
