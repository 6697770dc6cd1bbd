/*
 * Downloads one text/html response when constructed, keeps its body as a String, and on request
 * scans it for tags whose attributes point at other resources. Each public getter parses its
 * category at most once and caches a Hashtable from a prefixed description to the URL. Every parse
 * also writes into the shared all table. getReferences runs the getters picked by its flag bits
 * and returns all, which therefore also holds categories parsed by earlier calls on the same
 * object.
 */
package tm.dom;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import tm.io.HTTPInputStream2;
import tm.std.ObjectFormatException;
import tm.std.Utils;

/**
 * Extract data referred to by an HTML component of possibly web nature.
 * <P>
 * For now it works by parsing references to other web elements like links to
 * images, scripts, links or whatsoever from related HTML pages.
 */
public class HtmlLinkParser {
	private static final String CL = "HtmlLinkParser";
	
	/**
	 * Each flag is a separate bit so they can be ORed; PARSE_ALL is 31 and selects all five
	 * categories.
	 */
	public static final long PARSE_LINKS = 1,
	PARSE_IMAGES = 2,
	PARSE_SCRIPTS = 4,
	PARSE_PLUGINS = 8,
	PARSE_DATA = 16,
	PARSE_ALL = 1|2|4|8|16;

	/**
	 * The three data prefixes are the same text, so applet, embed and object data with equal
	 * descriptions share one key and the later put replaces the earlier value.
	 */
	private static final String	PREFIX_LINK			= "link: ",
								PREFIX_LINKFRAME	= "frame: ",
								PREFIX_IMAGE		= "image: ",
								PREFIX_SCRIPT		= "script: ",
								PREFIX_PLUGINAPPLET	= "applet: ",
								PREFIX_PLUGINEMBED	= "plugin: ",
								PREFIX_PLUGINOBJECT	= "object: ",
								PREFIX_DATAAPPLET	= "data: ",
								PREFIX_DATAEMBED	= "data: ",
								PREFIX_DATAOBJECT	= "data: ";
	
	/**
	 * addPrefixSub governs keys in the per-category tables and addPrefixAll those in all; nothing
	 * in this class changes either.
	 */
	private boolean	addPrefixSub = true,
					addPrefixAll = true;
	
	private HTTPInputStream2 is;
	private String content;
	/**
	 * Each table stays null until its category is parsed; the getters read null as not yet parsed.
	 */
	private Hashtable links, images, scripts, plugins, data, all;


	/**
	 * <P>
	 * Typical usage is:
	 * <PRE>
	 * 		HTTPInputStream2 his = new HTTPInputStream2(url);
	 * 		HtmlLinkParser hlp = new HtmlLinkParser(his);
	 * 		Hashtable links = hlp.getLinks();	// may add getReferences(long flags) if multiple types are wanted
	 * </PRE>
	 * 
	 * @param is
	 */
	public HtmlLinkParser(HTTPInputStream2 is) throws IOException, ObjectFormatException {
		this.is = is;
		// The body is fetched here, so a non-HTML response or read error fails construction rather
		// than a later getter.
		downloadContent();
	}
	
	
	private void parseLinks() throws ObjectFormatException {
		// links is replaced by a fresh table, but all is only created when missing so entries from
		// other categories survive.
		links = new Hashtable();
		
		if (all == null)
			all = new Hashtable();

		// <A> tags
		for (int pos = 0, count = 0; pos < content.length(); pos++) {
			// The search pattern needs a space after the name, so an anchor written as <a> with no
			// attributes is never found; the loop's pos++ then moves past this '<' for the next
			// search.
			pos = DomElement.findDomElement("a", content, pos);
			if (pos == -1)
				break;
			// closed=true requires a matching </a>; without one parseDomElement catches the index
			// error and returns null, and the anchor is skipped.
			DomElement element = DomElement.parseDomElement(true, content.substring(pos));
			if (element != null) {
				String href = element.getAttribute("href");
				if (href != null && isGoodUrl(href)) {
					// A fragment is dropped, so "page.html#top" is stored as "page.html".
					int anchor = href.indexOf('#');
					if (anchor != -1)
						href = href.substring(0, anchor);
					String content = element.getContent();
					content = content.trim();
					
					// The inner HTML is wrapped in a throwaway element so parseTree splits it into
					// nodes and getHumanreadableDesc can render nested images as "<image:alt>"
					// text for the key.
					DomElement linkElement = new DomElement("special", "", content);
					linkElement.parseTree();
					
					content = linkElement.getHumanreadableDesc();
					content = Utils.cleanWhitespaces(content);
					
					// count is shared by every duplicate on the page, so a second "Home" becomes
					// "Home (1)" and a later repeated "Next" becomes "Next (2)".
					if (links.containsKey((addPrefixSub?PREFIX_LINK:"")+content)) {
						content += " ("+(++count)+")";
					}
					links.put((addPrefixSub?PREFIX_LINK:"")+content, href);
					all.put((addPrefixAll?PREFIX_LINK:"")+content, href);
				}
			}
		}

		// <FRAME> tags
		for (int pos = 0; pos < content.length(); pos++) {
			pos = DomElement.findDomElement("frame", content, pos);
			if (pos == -1)
				break;
			DomElement element = DomElement.parseDomElement(false, content.substring(pos));
			if (element != null) {
				String href = element.getAttribute("src");
				if (href != null && isGoodUrl(href)) {
					int anchor = href.indexOf('#');
					if (anchor != -1)
						href = href.substring(0, anchor);
					
					// The frame's name is the key when present, otherwise the URL itself; frames
					// with the same name overwrite one another.
					String tag = element.getAttribute("name");
					if (tag == null)
						tag = href;
					links.put((addPrefixSub?PREFIX_LINKFRAME:"")+tag, href);
					all.put((addPrefixAll?PREFIX_LINKFRAME:"")+tag, href);
				}
			}
		}
	}

	/**
	 * Each set bit calls its getter, which parses only if that category is still null; which=3
	 * parses links and images. With which=0 and nothing parsed before, all is still null and null
	 * is returned.
	 */
	public Hashtable getReferences(long which) {
		if ((which & PARSE_LINKS) > 0)
			getLinks();
		if ((which & PARSE_IMAGES) > 0)
			getImages();
		if ((which & PARSE_SCRIPTS) > 0)
			getScripts();
		if ((which & PARSE_PLUGINS) > 0)
			getPlugins();
		if ((which & PARSE_DATA) > 0)
			getData();
		
		return all;
	}
	
	
	
	private void downloadContent() throws IOException, ObjectFormatException {
		// A type may carry parameters, such as a charset.
		if (!is.getContentType().startsWith("text/html"))
			throw new ObjectFormatException("not text/html: "+is.getUrl());
		// downloadData is called when the length is negative; the length read afterwards is the
		// exact size for readFully, which throws EOFException if the stream ends sooner.
		if (is.getContentLength() < 0)
			is.downloadData();
		DataInputStream dis = new DataInputStream(is);
		byte[] bdata = new byte[is.getContentLength()];
		dis.readFully(bdata);
		is.close();
		// The bytes are decoded with the platform default charset, whatever charset the content
		// type names.
		content = new String(bdata);
	}
	
	public String toString() {
		String desc = CL+"["+is+"]";
		return desc;
	}


	
	/**
	 * Returns links.
	 */
	public Hashtable getLinks() {
		// A failure is printed, or dropped for a non-Exception Throwable; links is assigned before
		// scanning, so the caller then gets a partial table and later calls don't retry.
		try {
			if (links == null)
				parseLinks();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
		}
		return links;
	}


	
	private void parsePlugins() throws ObjectFormatException{
		plugins = new Hashtable();
		
		if (all == null)
			all = new Hashtable();

		// <APPLET> tags
		for (int pos = 0; pos < content.length(); pos++) {
			pos = DomElement.findDomElement("applet", content, pos);
			if (pos == -1)
				break;
			DomElement element = DomElement.parseDomElement(false, content.substring(pos));
			if (element != null) {
				// Only the archive attribute is used, as both key and URL; an applet without one
				// adds nothing here.
				String archive = element.getAttribute("archive");
				if (archive != null && isGoodUrl(archive)) {
					String desc = archive;
					plugins.put((addPrefixSub?PREFIX_PLUGINAPPLET:"")+desc, archive);
					all.put((addPrefixAll?PREFIX_PLUGINAPPLET:"")+desc, archive);
				}
			}
		}

		// <EMBED> tags
		for (int pos = 0; pos < content.length(); pos++) {
			pos = DomElement.findDomElement("embed", content, pos);
			if (pos == -1)
				break;
			DomElement element = DomElement.parseDomElement(false, content.substring(pos));
			if (element != null) {
				String pluginpage = element.getAttribute("pluginspage");
				if (pluginpage != null && isGoodUrl(pluginpage)) {
					// The type attribute names the entry when given, else the last segment of the
					// pluginspage URL.
					String desc = element.getAttribute("type");
					if (desc == null)
						desc = Utils.getLeafnameUrl(pluginpage);
					plugins.put((addPrefixSub?PREFIX_PLUGINEMBED:"")+desc, pluginpage);
					all.put((addPrefixAll?PREFIX_PLUGINEMBED:"")+desc, pluginpage);
				}
			}
		}
		
		// <OBJECT> tags
		for (int pos = 0; pos < content.length(); pos++) {
			pos = DomElement.findDomElement("object", content, pos);
			if (pos == -1)
				break;
			DomElement element = DomElement.parseDomElement(false, content.substring(pos));
			if (element != null) {
				String codebase = element.getAttribute("codebase");
				
				if (codebase != null && isGoodUrl(codebase)) {
					// ignore fragment id's
					
					int anchor = codebase.indexOf('#');
					if (anchor != -1)
						codebase = codebase.substring(0, anchor);
					String desc = codebase;
					plugins.put((addPrefixSub?PREFIX_PLUGINOBJECT:"")+desc, codebase);
					all.put((addPrefixAll?PREFIX_PLUGINOBJECT:"")+desc, codebase);
				}
			}
		}
	}

	private void parseData() throws ObjectFormatException{

		data = new Hashtable();
		
		if (all == null)
			all = new Hashtable();

		// <APPLET> tags
		for (int pos = 0; pos < content.length(); pos++) {
			pos = DomElement.findDomElement("applet", content, pos);
			if (pos == -1)
				break;
			// Applets are read closed so their inner content can be searched for param tags; one
			// lacking an end tag yields null and is skipped.
			DomElement element = DomElement.parseDomElement(true, content.substring(pos));
			if (element != null) {
				String content = element.getContent();
				
				for (int ppos = 0; ppos < this.content.length(); ppos++) {
					// ppos indexes the element's own content, not the page; the loop stops when no
					// further param tag is found there.
					ppos = DomElement.findDomElement("param", content, ppos);
					if (ppos == -1)
						break;
					DomElement pelement = DomElement.parseDomElement(false, content.substring(ppos));
					if (pelement != null) {
						String pvalue = pelement.getAttribute("value");
						
						// A value counts as data only if it has a dot and passes the URL check, so
						// values like "true" or "600" are left out.
						if (pvalue != null && canBeAFile(pvalue) && isGoodUrl(pvalue)) {
							String desc = Utils.getLeafnameUrl(pvalue);
							data.put((addPrefixSub?PREFIX_DATAAPPLET:"")+desc, pvalue);
							all.put((addPrefixAll?PREFIX_DATAAPPLET:"")+desc, pvalue);
						}
						
					}
				}
			}
		}

		// <EMBED> tags
		for (int pos = 0; pos < content.length(); pos++) {
			pos = DomElement.findDomElement("embed", content, pos);
			if (pos == -1)
				break;
			DomElement element = DomElement.parseDomElement(false, content.substring(pos));
			if (element != null) {
				String src = element.getAttribute("src");
				
				if (src != null && isGoodUrl(src)) {

					String desc = Utils.getLeafnameUrl(src);
					data.put((addPrefixSub?PREFIX_DATAEMBED:"")+desc, src);
					all.put((addPrefixAll?PREFIX_DATAEMBED:"")+desc, src);
				}
			}
		}
		
		// <OBJECT> tags
		for (int pos = 0; pos < content.length(); pos++) {
			pos = DomElement.findDomElement("object", content, pos);
			if (pos == -1)
				break;
			DomElement element = DomElement.parseDomElement(true, content.substring(pos));
			if (element != null) {
				String content = element.getContent();
				
				for (int ppos = 0; ppos < this.content.length(); ppos++) {
					ppos = DomElement.findDomElement("param", content, ppos);
					if (ppos == -1)
						break;
					DomElement pelement = DomElement.parseDomElement(false, content.substring(ppos));
					if (pelement != null) {
						String pvalue = pelement.getAttribute("value");
						
						if (pvalue != null && canBeAFile(pvalue) && isGoodUrl(pvalue)) {
							String desc = Utils.getLeafnameUrl(pvalue);
							data.put((addPrefixSub?PREFIX_DATAOBJECT:"")+desc, pvalue);
							all.put((addPrefixAll?PREFIX_DATAOBJECT:"")+desc, pvalue);
						}
					}
				}
			}
		}
		

	}

	public Hashtable getData() {
		try {
			if (data == null)
				parseData();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
		}
		return data;
	}


	/*
	 * is a plausible name for some file if it contains a dot.
	 */
	private static boolean canBeAFile(String name) {
		// Any dot makes the name plausible: "clip.mid" and ".x" pass, "true" does not.
		int ix = name.indexOf('.');
		if (ix < 0 || ix >= name.length())
			return false;
		else
			return true;
	}


	/**
	 * Returns plugins.
	 */
	public Hashtable getPlugins() {
		try {
			if (plugins == null)
				parsePlugins();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
		}
		return plugins;
	}

	
	private void parseImages() throws ObjectFormatException {
		images = new Hashtable();
		
		if (all == null)
			all = new Hashtable();

		// <IMG> tags
		for (int pos = 0; pos < content.length(); pos++) {
			pos = DomElement.findDomElement("img", content, pos);
			if (pos == -1)
				break;
			DomElement element = DomElement.parseDomElement(false, content.substring(pos));
			if (element != null) {
				String src = element.getAttribute("src");
				// Image sources are not passed through isGoodUrl, so fragment or other-scheme
				// sources are kept.
				if (src == null)	// nothing to fetch
					continue;
				String tag = element.getAttribute("alt");
				if (tag != null)
					tag = tag.trim();
				if (tag == null || tag.length() == 0)
					tag = Utils.getLeafnameUrl(src);
				// images takes its prefix from addPrefixAll; an empty or missing alt falls back to
				// the leaf name of src, and equal keys overwrite.
				images.put((addPrefixAll?PREFIX_IMAGE:"")+tag, src);
				all.put((addPrefixAll?PREFIX_IMAGE:"")+tag, src);
			}
		}

	}

	
	private void parseScripts() throws ObjectFormatException {
		scripts = new Hashtable();
		
		if (all == null)
			all = new Hashtable();

		// <SCRIPT> tags
		for (int pos = 0; pos < content.length(); pos++) {
			pos = DomElement.findDomElement("script", content, pos);
			if (pos == -1)
				break;
			DomElement element = DomElement.parseDomElement(false, content.substring(pos));
			if (element != null) {
				// Scripts without src are skipped; the src string is both key and value.
				String src = element.getAttribute("src");
				if (src != null && isGoodUrl(src)) {
					String desc = src;
					scripts.put((addPrefixSub?PREFIX_SCRIPT:"")+desc, src);
					all.put((addPrefixAll?PREFIX_SCRIPT:"")+desc, src);
				}
			}
		}
	}

	
	/**
	 * Returns images.
	 */
	public Hashtable getImages() {
		try {
			if (images == null)
				parseImages();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
		}
		return images;
	}

	public Hashtable getScripts() {
		try {
			if (scripts == null)
				parseScripts();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
		}
		return scripts;
	}



	private static boolean isGoodUrl(String u) {
		if (u.length() == 0) {
			return false;
		}
		char c = u.charAt(0);
		if (c == '#' || c == '?') {
			return false;
		}
		int i = u.indexOf(':');
		if (i != -1) {
			String scheme = u.substring(0, i);
			if (!scheme.equals("http")) {
				return false;
			}
		}
		return true;
	}
	
	

}
