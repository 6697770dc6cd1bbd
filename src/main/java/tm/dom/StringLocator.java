package tm.dom;

/**
 * Where an element stands in a string: beg is the offset of its '<', siz the length from there to
 * the end of the start tag, or of the matching end tag.
 */
public class StringLocator {
	public int beg = 0;
	public int siz = 0;
}
