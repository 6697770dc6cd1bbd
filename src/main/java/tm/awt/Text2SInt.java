/*
 * Keeps a long in a Text2S text field: setInt writes its decimal form to both lastText and the
 * shown text, and getInt parses it back.
 */
package tm.awt;

public class Text2SInt extends Text2S {
	private static final String CL = "Text2SInt";

	public static long parseInt(String s) throws NumberFormatException {
		return Long.parseLong(s);
	}
	
	public Text2SInt(int len) {
		super("", len);
		
		
	}
	public Text2SInt(long l,int len) {
		this(len);
		setInt(l);
		
	}
	
	public void setInt(long l) {
		lastText = Long.toString(l);
		setText(lastText);
	}
	public long getInt() throws IllegalStateException {
		try {
			return parseInt(getText());
		} catch (NumberFormatException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
	protected void checkTextValidityForEdit() throws Exception {
		Long.valueOf(getText());
	}
}
