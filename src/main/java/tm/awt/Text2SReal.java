/*
 * Keeps a double in a Text2S text field: setReal writes the Double.toString form to lastText and
 * the shown text, and getReal parses it back.
 */
package tm.awt;

public class Text2SReal extends Text2S {
	private static final String CL = "Text2SReal";

	public Text2SReal(int len) {
		super("", len);
		
		
	}
	public Text2SReal(double l,int len) {
		this(len);
		setReal(l);
		
	}
	public static double parseReal(String s) throws NumberFormatException {
		return Double.valueOf(s).doubleValue();
	}
	
	/**
	 * The edit check passes for any text Double.valueOf accepts, such as "1e3" or "NaN".
	 */
	protected void checkTextValidityForEdit() throws Exception {
		Double.valueOf(getText());
	}
	public void setReal(double l) {
		lastText = Double.toString(l);
		setText(lastText);
	}
	public double getReal() throws IllegalStateException {
		try {
			return parseReal(getText());
		} catch (NumberFormatException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
}
