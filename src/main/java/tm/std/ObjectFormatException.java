package tm.std;

/**
 * Thrown when a text or a stream is not in the format expected for the object read from it.
 */
public class ObjectFormatException extends Exception {

	public ObjectFormatException(String s) {
		super(s);
	}

}
