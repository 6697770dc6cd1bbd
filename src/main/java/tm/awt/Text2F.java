package tm.awt;

/**
 * A text field of no fixed width: LabelAndText stretches it over the free space.
 */
public class Text2F extends Text2S
{
	private static final String CL = "Text2F";

	public Text2F(String text)
	{
		super(text, 0);
	}
}
