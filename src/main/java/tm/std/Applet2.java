/*
 * Provides an applet base that runs either inside a browser or as a standalone program, reading
 * the same named parameters from the page or from the program arguments. init reads the debug flag
 * first. In browser mode it then detects the vendor and gets the script window and document base.
 * It then resolves the base URL, icon path, help page, geometry and graphics settings in that
 * order, since later URLs resolve against the base. start fires the page's ready callback once,
 * and the help and page methods open URLs through the script window when there is one.
 */
package tm.std;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

import tm.awt.AwtUtils;
import tm.awt.ColorUtils;
import tm.awt.MessageBox;

public class Applet2 extends Applet
{
private static final String CL = "Applet2";
// DATA MEMBERS
// applet parameters
public static final String PARAM_DEBUGMODE = "applet.debugMode";
public static final String PARAM_GRAPHICS  = "applet.graphics";
public static final String PARAM_GEOMETRY  = "applet.geometry";
public static final String PARAM_BASEURL   = "applet.baseUrl";
public static final String PARAM_ICONPATH  = "applet.iconPath";
public static final String PARAM_HELPPAGE  = "applet.helpPage";
public static final String PARAM_READYCBK  = "applet.readyCbk";

public static final String DEFAULT_PARAM_BASEURL  = "http://applets.example/wbd/";
public static final String DEFAULT_PARAM_ICONPATH = "icons/";
public static final String DEFAULT_PARAM_HELPPAGE = "help.html";

public static final String urlSeparator = "/";


public static final int BROWSERTYPE_UNKNOWN  = -1;
public static final int BROWSERTYPE_NETSCAPE = 0;
public static final int BROWSERTYPE_MSIE     = 1;


/**
 * Set by the constructor used: true for the browser form, false when built from program arguments;
 * getParameter uses it to choose the parameter source.
 */
public boolean  isApplet     = true;

private int     browserType  = BROWSERTYPE_UNKNOWN;
private String[] programArgs = null;

protected Frame     frame        = null;
protected JSObject  jsWindow     = null;
protected URL       documentBase = null;

private   String    readyCbk     = null;
private   String    iconPath     = null;
private   String    helpPage     = null;

protected boolean   debugMode    = false;

/**
 * Stays null unless the geometry parameter was given; a field of -1 tells getGeometry to use the
 * frame's own value instead.
 */
private   IntRect   geometry     = null;

private   boolean   appletReadyCalled = false;

//********************
// CONSTRUCTOR
//********************

protected Applet2()
{
isApplet = true;
}

protected Applet2(String[] programArgs)
{
isApplet = false;
this.programArgs = programArgs;
}


//********************
// METHODS
//********************

public boolean inDebugMode()
{
return debugMode;
}


public void stop()
{
if(debugMode) System.out.println(CL+".stop()");
super.stop();
}


public void destroy()
{
if(debugMode) System.out.println(CL+".destroy()");
super.destroy();
}


void setFrame(Frame frame)
{
this.frame = frame;
}


public Frame getFrame()
{
return frame;
}


public void setDefaultHelpPage(String url)
{
// Only replaces a null value, and init always resolves a help page from its default, so after init
// this takes effect only where that resolution gave null for a malformed URL.
if(helpPage == null) helpPage = createURLString(url);
}


public void showHelpPage()
{
if(helpPage == null) throw new RuntimeException("undefined parameter '"+ PARAM_HELPPAGE +"'");

// Without a script window, as when standalone or when getWindow failed, the URL is only shown to
// the user in a message box.
if(jsWindow != null) {
	try {
		// pass the page as an argument so it is never parsed as script
		jsWindow.call("open", new Object[] { helpPage }); }
	catch(Exception ex) {
		throw new RuntimeException("script eval exception: '"+ ex +"'"); }
	}
else {
	MessageBox.pop(this, "Help", "For help refer to:\n"+ helpPage, "OK");
	}
}


public void showPage(String page)
{
if(jsWindow != null) {
	try {
		// pass the page as an argument so it is never parsed as script
		jsWindow.call("open", new Object[] { page }); }
	catch(Exception ex) {
		throw new RuntimeException("script eval exception: '"+ ex +"'"); }
	}
else {
	throw new RuntimeException("not in browser");
	}
}


public boolean isApplet()
{
return isApplet;
}

protected void appletReady()
{
// The callback name is read only once; a missing parameter becomes the empty string, so later
// calls skip both the lookup and the call.
if(readyCbk == null) {
	readyCbk = getParameter(PARAM_READYCBK);
	if(readyCbk == null) readyCbk = "";
	}

if(jsWindow == null || readyCbk.length() == 0) return;

if(debugMode) {
	System.out.println(CL+".appletReady(): jsWindow="+ jsWindow);
	System.out.println(CL+".appletReady(): readyCbk="+ readyCbk);
	System.out.println(CL+".appletReady(): this="+ this);
	}

Object[] args = new Object[1];

args[0] = this;

jsWindow.call(readyCbk, args);
}

public String createURLString(String spec)
{
URL url = createURL(spec);
if(url != null) return url.toExternalForm();
else            return null;
}


public IntRect getGeometry()
{
return geometry;
}



/**
 * Each -1 field of the stored geometry is replaced from the current location or the default size:
 * stored (-1,-1,300,400) with location x=5, y=7 gives ypos 7, xpos 5, ysiz 300, xsiz 400. Without
 * a stored geometry, the location and default size are returned as they are.
 */
public IntRect getGeometry(Point asItIs, Dimension def)
{
if(geometry == null) return new IntRect(asItIs.y, asItIs.x, def.height, def.width);

IntRect newGeom = geometry;

int ypos = (newGeom.ypos == -1)? asItIs.y : newGeom.ypos;
int xpos = (newGeom.xpos == -1)? asItIs.x : newGeom.xpos;
int ysiz = (newGeom.ysiz == -1)? def.height : newGeom.ysiz;
int xsiz = (newGeom.xsiz == -1)? def.width  : newGeom.xsiz;

newGeom = new IntRect(ypos, xpos, ysiz, xsiz);

return newGeom;
}

public void setDefaultIconPath(String defPath)
{
if(iconPath == null) iconPath = createURLString(defPath);
}


public String getIconPath()
{
return iconPath;
}



public void start()
{
if(debugMode) System.out.println(CL+".start()");
super.start();
// The flag makes the ready callback fire only on the first start, after init has set jsWindow;
// later restarts do not repeat it.
if(!appletReadyCalled) {
	appletReadyCalled = true;
	appletReady();
	}
}


public JSObject getJsWindow()
{
return jsWindow;
}


public String getParameter(String name)
{
if(isApplet) return super.getParameter(name);
else         return Utils.getParameter(programArgs, name);
}


public String getParameter(String name, String def)
{
String val = getParameter(name);

if(val == null) return def;
else            return val;
}


private static URL createURL(URL base, String url)
{
URL ret = null;
try {
	// An absolute url ignores base, and with a null base only an absolute url succeeds; failures
	// are printed and give null, which createURLString passes on.
	ret = new URL(base, url); }
catch(MalformedURLException ex) {
	System.err.println(CL+".createURL("+ base +","+ url +") failed: "+ ex.getMessage());
	}
	
return ret;
}


public URL createURL(String url)
{
return createURL(documentBase, url);
}


public void init()
{
super.init();

String val = getParameter(PARAM_DEBUGMODE); // must be done first to see further output

// Any value starting with t or T, such as true, turns debug output on; an empty or other value
// leaves it off.
if(val == null || val.length() == 0) {
	}
else if(Character.toUpperCase(val.charAt(0)) == 'T') { //test for 'T'rue
	debugMode = true;
	}
	
if(debugMode) System.out.println(CL+".init(): "+ PARAM_DEBUGMODE +"="+ debugMode);


if(isApplet) {
	String vendor = System.getProperty("java.vendor").toLowerCase();

	if(vendor.indexOf("microsoft") >= 0) browserType=BROWSERTYPE_MSIE;
	else if(vendor.indexOf("netscape") >= 0) browserType=BROWSERTYPE_NETSCAPE;
	else                                           browserType=BROWSERTYPE_UNKNOWN;

	if(debugMode) System.out.println(CL+".init(): browser="+
		browserTypeToString(browserType));

	if(browserType == BROWSERTYPE_MSIE) {
		PolicyEngine.assertPermission(PermissionID.SYSTEM);
		}
		
	// A failure is only printed; jsWindow then stays null, so help falls back to a message box and
	// showPage throws.
	try {
		jsWindow = JSObject.getWindow(this);
		}
	catch(Exception ex) {
		ex.printStackTrace();
		}
	
	documentBase = getDocumentBase();

	if(debugMode) System.out.println(CL+".init(): jsWindow="+ jsWindow +
		",documentBase="+ documentBase);
	}

// BASE URL - must be before other urls parsing
if( (val = getParameter(PARAM_BASEURL)) != null) {
	// The trailing slash keeps the last path segment when later paths resolve against the base:
	// with base path /a/b, icons/ resolves to /a/icons/, while /a/b/ gives /a/b/icons/.
	if(!val.endsWith(urlSeparator)) val = val + urlSeparator;
	documentBase = createURL(documentBase, val);
	}
// Standalone runs have no document base, so without the base parameter the built-in default is
// used.
if(documentBase == null) { // still none, then use hardcoded default
	documentBase = createURL(DEFAULT_PARAM_BASEURL); }
if(debugMode) System.out.println(CL+".init(): "+ PARAM_BASEURL +"="+ documentBase);

// ICON PATH
if( (val = getParameter(PARAM_ICONPATH, DEFAULT_PARAM_ICONPATH)) != null) {
	if(!val.endsWith(urlSeparator)) val = val + urlSeparator;
	iconPath = createURLString(val);
	}
if(debugMode) System.out.println(CL+".init(): "+ PARAM_ICONPATH +"="+ iconPath);

// HELP PAGE
if( (val = getParameter(PARAM_HELPPAGE, DEFAULT_PARAM_HELPPAGE)) != null) {
	helpPage =  createURLString(val); }
if(debugMode) System.out.println(CL+".init(): "+ PARAM_HELPPAGE +"="+ helpPage);


// GEOMETRY
if( (val = getParameter(PARAM_GEOMETRY)) != null) {
	// Splitting on parentheses, commas and the letter x gives ypos, xpos, ysiz, xsiz in that
	// order: (10,20)300x400 yields 10, 20, 300, 400. Fewer than four numbers, or a non-number,
	// throws out of init.
	StringTokenizer st = new StringTokenizer(val, "(),x");

	int ypos = Integer.valueOf(st.nextToken()).intValue();
	int xpos = Integer.valueOf(st.nextToken()).intValue();
	int ysiz = Integer.valueOf(st.nextToken()).intValue();
	int xsiz = Integer.valueOf(st.nextToken()).intValue();

	geometry = new IntRect(ypos, xpos, ysiz, xsiz);
	}
if(debugMode) System.out.println(CL+".init(): "+ PARAM_GEOMETRY +"="+ geometry);

// GRAPHICS
if( (val = getParameter(PARAM_GRAPHICS)) != null) {
	// The semicolon fields are background, foreground, component spacing, font name, font styles
	// and font size; all six must be present or nextToken throws.
	StringTokenizer fields = new StringTokenizer(val, ";");

	Color bg = ColorUtils.fromString(fields.nextToken());
	Color fg = ColorUtils.fromString(fields.nextToken());
	int component_space = Integer.valueOf(fields.nextToken()).intValue();
	String fontName = fields.nextToken();
	int fontStyle = Font.PLAIN;
	// Styles separated by | are matched case-insensitively by prefix: bold|italic gives
	// BOLD|ITALIC, and other words are ignored, leaving PLAIN.
	StringTokenizer styles = new StringTokenizer(fields.nextToken(), "|");

	while(styles.hasMoreTokens()) {
		String style = styles.nextToken().toUpperCase();

		     if(style.startsWith("BOL")) fontStyle |= Font.BOLD;
		else if(style.startsWith("ITA")) fontStyle |= Font.ITALIC;
		}

	int fontSize = Integer.valueOf(fields.nextToken()).intValue();

	Font font = new Font(fontName, fontStyle, fontSize);

	if(debugMode) System.out.println(CL+".init(): "+ PARAM_GRAPHICS +"={bg="+ bg +";fg="+ fg +";space="+ 
		component_space +";font="+ font +"}");
	
	setBackground(bg);
	setForeground(fg);
	setFont(font);
	// The spacing goes into static AwtUtils defaults as both space and height, so it reaches every
	// later component that reads them.
	AwtUtils.defaultComponentSpace  = component_space;
	AwtUtils.defaultComponentHeight = component_space;
	}
else {
	setBackground(AwtUtils.defaultBackground);
	setForeground(AwtUtils.defaultForeground);
	setFont(AwtUtils.defaultFont);
	}

} // init()


private static String browserTypeToString(int type)
{
String ret;

switch(type) {
	case BROWSERTYPE_NETSCAPE:
		ret = "NETSCAPE";
		break;
	case BROWSERTYPE_MSIE:
		ret = "MSIE";
		break;
	default:
		ret = "UNKNOWN";
	}

return ret;
}


public String[] getProgramArgs()
{
return programArgs;
}


public String paramString()
{
String ret;

if(isApplet) {
	ret = "isAp="+ isApplet +",jsWin="+ jsWindow;
	}
else {
	ret = "isAp="+ isApplet;
	}

return ret;
}


} // class Applet2
