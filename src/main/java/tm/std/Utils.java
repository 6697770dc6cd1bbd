/*
 * Independent static helpers that share no state except a cached vendor check; TextualSerializer
 * uses makeSpace for indentation. Reflective creation reports failures on standard error and
 * returns null instead of throwing, so callers must test for null. escape and unescape are a pair
 * covering tab, newline, quote and backslash.
 */
package tm.std;

import java.io.PrintStream;
import java.util.Vector;

public class Utils {

    private static final String CL = "Utils";

    /**
     * Returns L spaces; 0 gives an empty string and a negative L throws from the StringBuffer
     * constructor.
     */
    public static String makeSpace (int L) {
	StringBuffer spaceDevice = new StringBuffer(L);
	for (int i = 0; i < L; i++)
	    spaceDevice.append(' ');
	return spaceDevice.toString();
    }

    public static Class createClassFromName(String classname) {
	Class theClass = null;
	try {
	    theClass = Class.forName(classname);
	} catch (Exception theException) {
	    System.err.println (CL+".createClassFromName("+
		classname+"): failed: "+theException);
	    return null;
	}
	return theClass;
    }

    /**
     * Each run of space, tab, newline or carriage return becomes one space, including leading and
     * trailing runs; for example "a \n\tb " gives "a b ".
     */
    public static String cleanWhitespaces(String s) {
        int L = s.length();
        StringBuffer SB = new StringBuffer(L);
        boolean spaceSeen = false;
        for (int i=0; i<L; i++) {
            char c = s.charAt(i);
            if (c==' ' || c=='\n' || c=='\t' || c=='\r') {
                if (!spaceSeen) {
                    SB.append(' ');
                    spaceSeen = true;
                }
            } else {
                SB.append(c);
                spaceSeen = false;
            }
        }
        return SB.toString();
    }

    public static void printStackTrace() {
	new Throwable().printStackTrace();
    }

    /**
     * Sleeps secs seconds; interruption and any other throwable are swallowed, so it may return
     * early.
     */
    public static void sleep (int secs) {
	try {
	    Thread.sleep(secs*1000);
	} catch (Throwable e) {};
    }

    /**
     * Joins the toString values of v with sep between them, wrapped in lt and gt when those are
     * not null; for example {1,2} with "[", ";", "]" gives "[1;2]", and a null v gives just lt and
     * gt.
     */
    public static String toString(Object[] v, String lt, String sep, String gt) {
	int N = (v!=null ? v.length : 6);
	StringBuffer SB = new StringBuffer(N*10);

	if (lt!=null)
	    SB.append(lt);
	if (v!=null) {
	    for (int i=0; i<N; i++) {
		SB.append(v[i].toString());
		if (i<N-1)
		    SB.append(sep);
	    }
	}
	if (gt!=null)
	    SB.append(gt);
	return SB.toString();
    }

    public static String toString(Object[] v) {
	return toString(v, null, ", ", null);
    }

    /**
     * Returns the text after the last sep, first stripping trailing separators by recursion, so
     * "a/b/" becomes "a/b" and then "b"; a one-character path or one without sep is returned
     * unchanged.
     */
    private static String getLeafname(char sep, String path) {
	int n = path.lastIndexOf(sep);
	if (n<0 || path.length()==1)
	    return path;
	else if (n==path.length()-1)
	    return getLeafname(sep, path.substring(0, path.length()-1));
	else
	    return path.substring(n+1);
    }

    public static Object createObjectFromName(String classname) {
	Class theClass = null;
	if ((theClass = createClassFromName(classname)) == null)
	    return null;

	return createObjectFromClass (theClass);
    }

    /**
     * Walks the superclass chain comparing fully qualified names, so interfaces never match.
     */
    public static boolean isInstanceOfName (Object obj, String cName) {
	Class theClass = obj.getClass();
	while (theClass!=null && theClass.getName().compareTo(cName)!=0)
	    theClass=theClass.getSuperclass();
	if (theClass==null)
	    return false;
	else
	    return true;
    }

    private static Boolean inNetscape = null;
    /**
     * Computed on first call from the java.vendor property, case-insensitively, and cached in the
     * field above.
     */
    public static boolean inNetscape() {
	if (inNetscape==null)
	    inNetscape = new Boolean(System.getProperty("java.vendor")
		.toLowerCase().indexOf("netscape")>=0);
	return inNetscape.booleanValue();
    }

    public static String[] toStringArray(Vector list) {
	int N = list.size();
	String v[] = new String[N];
	for (int i=0; i<N; i++)
	    v[i] = list.elementAt(i).toString();
	return v;
    }

    public static void list(Vector list, PrintStream stream, int indent) {
	String space = Utils.makeSpace(indent);
	for (int i=0, N=list.size(); i<N; i++)
	    stream.println (space+i+": "+list.elementAt(i));
    }

    public static Object createObjectFromClass (Class theClass) {
	Object obj = null;
	try {
	    obj = theClass.newInstance();
	} catch (Exception theException) {
	    System.err.println(CL+".createObjectFromClass("+
		theClass+"): failed: "+theException);
	    return null;
	}
	return obj;
    }

    /**
     * Same superclass walk as isInstanceOfName but compares Class objects by identity.
     */
    public static boolean isInstanceOfClass (Object obj, Class cLass) {
	Class theClass = obj.getClass();
	while (theClass!=cLass && theClass!=null)
	    theClass=theClass.getSuperclass();
	if (theClass==null)
	    return false;
	else
	    return true;
    }

    public static String getLeafnameUrl(String path) {
	return getLeafname('/', path);
    }

    /**
     * True when Integer.valueOf accepts n; null gives false because valueOf throws
     * NumberFormatException for it.
     */
    public static boolean isAnInteger(String n) {
	try {
	    Integer.valueOf(n);
	}catch (NumberFormatException e) {
	    return false;
	}
	return true;
    }

    /**
     * \t and \n become tab and newline; any other escaped character is kept without its backslash,
     * which reverses escape's \" and \\. A trailing lone backslash throws from charAt.
     */
    public static String unescape(String escapedString) {
	char c;
	int i = 0;
	int n = escapedString.length();
	StringBuffer SB = new StringBuffer(n);
	while (i<n) {
	    c = escapedString.charAt(i++);
	    if (c=='\\') {
		c = escapedString.charAt(i++);
		switch (c) {
		case 't': c = '\t'; break;
		case 'n': c = '\n'; break;
		}
	    }
	    SB.append(c);
	}
	return SB.toString();
    }

    /**
     * Looks for "-Wanted" and returns the argument after it; the loop stops one short of the end,
     * so a flag in the last position yields null.
     */
    public static String getParameter(String[] args, String Wanted) {
	String wanted = "-".concat(Wanted);
	for (int i=0; i<args.length-1; i++)
	    if (args[i].equals(wanted))
		return args[i+1];
	return null;
    };

    /**
     * Only the initial capacity is n+8; the buffer grows if more escapes are needed.
     */
    public static String escape(String theString) {
	int n = theString.length();
	int i;
	char c;
	StringBuffer SB = new StringBuffer(n+8);

	for (i=0; i<n; i++) {
	    c = theString.charAt(i);
	    switch (c) {
	    case '"':
	    case '\\':
		SB.append('\\');
		SB.append(c);
		break;
	    case '\t':
		SB.append('\\');
		SB.append('t');
		break;
	    case '\n':
		SB.append('\\');
		SB.append('n');
		break;
	    default:
		SB.append(c);
		break;
	    }
	}
	return SB.toString();
    }

}
