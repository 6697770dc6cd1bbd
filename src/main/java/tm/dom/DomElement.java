package tm.dom;

import java.util.Vector;

import tm.std.Utils;

/**
 * This is a representation of an HTML element.
 * In addition to a "raw" representation an element can contain an inner parsed
 * tree (attribute nodes != null) - a list of sub-elements - and each non-element
 * element of that list can be a String (whether or not it contains HTML tags).
 *
 * Also an element can or can not be closed: in order to be closed it must have
 * an end tag. If it is so the element has addt attribute getContent != null:
 * getContent returns a String that is the entire element stripped of begin tag
 * and end tag.
 */
public class DomElement {
	private static final String CL = "DomElement";
	
	private static boolean isWhitespace(char c) {
		if (c == ' ' || c == '\t' || c == '\n' || c == '\f' || c == '\r') {
			return true;
		} else {
			return false;
		}
	}
	
	String name, attributes, content;
	
	Vector nodes = null;
	
	/**
	 *  Returns the value of given attribute or null if it doesn't exist.
	 */
	public String getAttribute(String tag) {
		// Matching runs on a lowercased copy while characters are read from attributes, so
		// positions rely on both having the same length.
		tag = tag.toLowerCase();
		String attr = attributes.toLowerCase();
		int uh, ix = 0;
		while (true) {
			ix = attr.indexOf(tag, ix);
			if (ix == -1)
				return null;
			uh = ix+tag.length();
			// A match counts only as a whole name, preceded by start or whitespace and followed by
			// end, whitespace or '='; "data-href" does not match "href".
			if (uh == attributes.length() || isWhitespace(attributes.charAt(uh)) || attributes.charAt(uh) == '=')
				if (ix == 0 || isWhitespace(attributes.charAt(ix-1)))
					break;
			ix += tag.length();
			if (ix == attributes.length())
				return null;
		}
		int ix2 = attributes.indexOf('=', ix);
		// A name with no '=' after it yields an empty value.
		if (ix2 == -1)
			return "";		// valid?
		ix = ix2+1;
		while (isWhitespace(attributes.charAt(ix)))
			ix++;
		char c = attributes.charAt(ix);
		String value;
		if (c != '"' && c != '\'') {
			int ux = ix;		// malformed
			ix++;
			while (ix < attributes.length() && !isWhitespace(attributes.charAt(ix)))
				ix++;
			value = attributes.substring(ux, ix);
			return value;
		} else {
			ix++;
			// A quoted value ends at the same quote character; with no closing quote the rest is
			// taken.
			ix2 = attributes.indexOf(c, ix);
			if (ix2 == -1)
				return value = attributes.substring(ix);	// malformed
			else
				return attributes.substring(ix, ix2);
		}
	}
	
	
	
	public String getContent() {
		return content;
	}
	
	public String toString() {
		if (content == null) {
			return "<"+name+" "+attributes+">";
		} else {
			return "<"+name+" "+attributes+">"+content+"</"+name+">";
		}
	}
	
	/**
	 * for internal use only
	 */
	public DomElement(String name, String attributes, String content) {
		this.name = name.toLowerCase();
		this.attributes = attributes;
		this.content = content;
	}
	
	/**
	 * Attempt to parse my content (html elements) into a tree.
	 */
	public void parseTree() {
		// nodes is set even when content is null, so the tree walkers below need parseTree to have
		// run first.
		nodes = new Vector();
		if (content == null)
			return;
		StringLocator locator = new StringLocator();
		// Advances past the text before '<' plus the element: for "ab<b>x</b>" beg is 2 and siz 8,
		// so pos moves 10; that leading text is not kept.
		for (int pos = 0; pos < content.length(); pos += locator.beg + locator.siz) {
			String remainder = content.substring(pos);
			DomElement kid;
			// The closed form is tried first; with no '<' left, the rest becomes one String node
			// and parsing stops.
			kid = parseDomElement(true, remainder, locator);
			if (kid == null) {
				kid = parseDomElement(false, remainder, locator);
			}
			if (kid == null) {
				nodes.addElement(remainder);
				return;
			}
			kid.parseTree();
			nodes.addElement(kid);
		}
	}

	public String getHumanreadableDesc() {
		String buff = "";
		
		for (int i=0; i < nodes.size(); i++) {
			Object subnode = nodes.elementAt(i);
			if (subnode instanceof DomElement) {
				DomElement sube = (DomElement) subnode;
				if (sube.getName().equals("img")) {
					String imgdesc;
					imgdesc = sube.getAttribute("alt");
					if (imgdesc == null) {
						imgdesc = sube.getAttribute("src");
						if (imgdesc == null)
							imgdesc = "";
						int index = imgdesc.lastIndexOf("/");
						if (index != -1) {
							// The cut keeps the slash: "a/b.gif" gives "/b.gif".
							imgdesc = imgdesc.substring(index);
						}
					} else {
						imgdesc = imgdesc.trim();
					}
					buff = buff.concat("<image:"+imgdesc+">");
				} else {
					buff = buff.concat(sube.getHumanreadableDesc());
				}
			} else {
				buff = buff.concat(subnode.toString());
			}
		}
		return buff.trim();
	}
	
	/**
	 * @param closed
	 * @param str
	 */
	public static DomElement parseDomElement(boolean closed, String str) {
		return parseDomElement(closed, str, new StringLocator());
	}
	/**
	 * returns a Dom element parsed from the given content or null if
	 * the content is not congruent with the argument "closed".
	 */
	public static DomElement parseDomElement(boolean closed, String str, StringLocator locator) {
		// Running past the end of str throws IndexOutOfBoundsException, which becomes a null
		// result; so does a closed parse with no matching end tag.
		try {
			String lower = str.toLowerCase();
			int beg, ix, ix2;
			
			for (ix = 0; str.charAt(ix) != '<'; ix++)
				;
			locator.beg = ix;
			ix++;
			while(str.charAt(ix) == ' ')
				ix++;
			beg = ix;
			// Only a space or '>' ends the name; attr keeps its leading space.
			while(str.charAt(ix) != ' ' && str.charAt(ix) != '>')
				ix++;
			String name = lower.substring(beg, ix);
			String attr = "";
			if (str.charAt(ix) != '>') {
				beg = ix;
				while(str.charAt(ix) != '>')
					ix++;
				attr = str.substring(beg, ix);
			}
			locator.siz = ix+1-locator.beg;
		
			if (!closed) {
				return new DomElement(name, attr, null);
			}
		
			ix++;
			beg = ix;	// should be beginning of content
			// The first end tag of that name is taken, without counting nesting.
			String endTag = "</" + name + ">";
			ix2 = lower.indexOf(endTag, beg);
			String content = str.substring(beg, ix2);
			locator.siz = ix2+endTag.length()-locator.beg;
			return new DomElement(name, attr, content);
		} catch (IndexOutOfBoundsException e) {	/* we're silent */ }
		return null;
	}

	public void listTree() {
		listTree(0);
	}
	/**
	 * internal use only
	 * @param depth
	 */
	public void listTree(int depth) {
		String leadSubObj = Utils.makeSpace(depth*3)+"*";
		System.out.println(leadSubObj+toString());
		depth++;
		String leadSubStr = Utils.makeSpace(depth*3)+"*";
		for (int i=0; i < nodes.size(); i++) {
			Object obj = nodes.elementAt(i);
			if (obj instanceof DomElement) {
				((DomElement) obj).listTree(depth);
			} else {
				System.out.println(leadSubStr+obj.toString());
			}
		}
			
	}
	
	public boolean hasChildNodes() {
		if (nodes == null || nodes.size() <= 0)
			return false;
		return true;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * finds the first element with the given name in the given HTML
	 * searching from the starting offset: returns its index into
	 * the HTML or -1 if not found. Matching is case insensitive.
	 * 
	 * Does not match elements in quotes.
	 * 
	 * @param elementName
	 * @param html
	 * @param fromIndex
	 */
	public static int findDomElement(String elementName, String html, int fromIndex) {
		String lower = html.toLowerCase();
		String name = elementName.toLowerCase();
		int index;
		
		while (true) {
			index = lower.indexOf("<" + name + " ", fromIndex);
			// Only a '"' right before '<' counts as quoted; the trailing space in the pattern
			// means "<a>" is never found.
			if (index == -1 || index == 0 || lower.charAt(index-1) != '"') {
				return index;
			} else {
				fromIndex = index+1;
			}
		}
	}
	
	/**
	 *  Returns true if the element was closed (that is it has
	 * an end tag) and false otherwise.
	 */
	public boolean isClosed() {
		if (content == null)
			return false;
		return true;
	}

}
