package tm.io;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import tm.awt.AwtUtils;
import tm.dom.HtmlLinkParser;

/**
 * tree node for urls
 **/

public class TreeNodeUrl extends TreeNode {
    /**
     * Prefix for toString output.
     */
    private static final String CL = "TreeNodeUrl";
//_extension saves extension info between parsing
    private String _extension = null;
    private boolean _parsed = false;
    private String _mime = null;
    /**
     * Stays -1 until parse() reads the content length, and stays -1 for nodes that are never
     * parsed.
     */
    private int _size = -1;

// TreeNode's target is a URL

    protected UrlBrowserNodeSettings browserSettings = null;

    boolean isUserProvided = false;

    private static Color _labelColor = AwtUtils.defaultForeground;
    private static Color _selectionColor = AwtUtils.defaultSelectedTextBackgroundColor;
    private static Color _selectedLabelColor = AwtUtils.defaultSelectedTextColor;

    private static int _iconHeight = 16;
    private static int _iconWidth = 16;
    private static int _iconY = 0;
    /**
     * Label offsets follow from the 16x16 icon: the baseline is 16-4=12 and the label starts at
     * 16+4=20, leaving a 4 pixel gap after the icon.
     */
    private static int _labelY = _iconHeight-4;
    private static int _labelX = _iconWidth+4;

    private int _height = -1;
    private int _width = -1;


/**
 * retrieve the document and parse it, if necessary;
 **/

    private void parse() {

        try {
            // A redirect replaces the target before any link is resolved, so relative links at
            // line 78 resolve against the redirected URL.
            HTTPInputStream2 is = new HTTPInputStream2((URL) getTarget());
            String redir = is.getLocation();
//try to replace the URL we use with the redirected one
            if (redir != null) {
                setTarget(new URL(redir));
                // Only user-provided nodes are renamed; nodes created from links keep their link
                // label.
                if (isUserProvided)
                    setName(redir);
            }
            _mime = is.getContentType();
            _size = is.getContentLength();
            // Non-HTML content counts as parsed but gets no children, so it paints as a document.
            if (! _mime.startsWith("text/html")) {
                _parsed = true;
                return;
            }
            HtmlLinkParser parser = new HtmlLinkParser(is);
            try {
                Hashtable links =
                    parser.getReferences(
                        browserSettings != null ? browserSettings.getParseElements() : 31L
                    );
                Enumeration keys = links.keys();
                while (keys.hasMoreElements()) {
                    String label = (String) keys.nextElement();
                    String relUrl = (String) links.get(label);
                    try {
                        URL absUrl = new URL((URL)getTarget(), relUrl);
                        addNode(new TreeNodeUrl(label, absUrl));
                    } catch (MalformedURLException e) {   // skips this link only
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception mu) {
            mu.printStackTrace();
//remove this node
            selfRemove();
            return;
        }
        _parsed = true;
        setExpanded(true);

    }  // parse()


/**
 * check whether pixel x is under the icon
 * @param x          the x-coordinate of the point in question
 * @return           true if on icon
 **/

    public boolean onIcon(int x) {
        // The icon covers the first _iconWidth pixels after this depth's indentation, so a point
        // counts as on the icon only when x < (depth-1)*childIndent + 16.
        if (x >= (getDepth()-1) * TreeNode.childIndent + _iconWidth)
            return false;
        return true;
    }  // onIcon


    public String toString() {
        return CL
            + "[n="+name
            +",t="+target
            +",ext="+_extension
            +"]";
    }  // toString


/**
 * create a tree node for a url
 */

    public TreeNodeUrl(String label, URL url) {
        super(label, url);
        String us = url.toString();
        int dot = us.lastIndexOf('.');
        int slash = us.lastIndexOf('/');
        if (dot >= 0 && dot > slash)
            _extension = us.substring(dot+1);
    }  // constructor()

    public TreeNodeUrl(URL url) {
        this(url.toString(), url);
    }  // constructor()


/**
 * removing a node clears its settings field if it shares ours;
 **/

    public void removeNode(TreeNode n) {
        // Children must be TreeNodeUrl, or the cast throws ClassCastException.
        TreeNodeUrl ntree = (TreeNodeUrl) n;
        // Settings are cleared on the whole removed subtree only if it shares ours, so a detached
        // subtree paints no icons.
        if (ntree.browserSettings == browserSettings)
            ntree.setBrowserSettings(null);
        super.removeNode(ntree);
    }  // removeNode()


/**
 * paint the node icon and label for the tree view
 * @param g          a Graphics object for drawing
 */

    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        int ascent = fm.getAscent();
        int descent = fm.getDescent();
        int fm_height = ascent + descent;
        // Row height is the larger of icon and text; with ascent 13 and descent 4 it is 17, and
        // the icon is centred at (17-16)/2=0.
        _height = Math.max(_iconHeight, fm_height);
        _iconY = (_height - _iconHeight)/2;
        int labelY = _iconY + _iconHeight - 4;
        int len = fm.stringWidth(name);
        // Width includes 2 pixels of right padding. Until the first paint, getWidth and getHeight
        // report the icon size.
        _width = _labelX + len + 2;
        paintIcon(g);
        if (isSelected()) {
            g.setColor(_selectionColor);
            // The selection box reaches 2 pixels past the text on each side and spans ascent plus
            // descent.
            g.fillRect(_labelX-2, labelY-ascent, len+4, fm_height);
            g.setColor(_selectedLabelColor);
            g.drawString(name, _labelX, labelY);
        } else {
            g.setColor(_labelColor);
            g.drawString(name, _labelX, labelY);
        }
    }

    /**
     * Settings go to the whole subtree, not just this node.
     */
    public void setBrowserSettings(UrlBrowserNodeSettings set) {
        browserSettings = set;
        if (hasChildren()) {
            for (int i=0; i<children.size(); i++) {
                ((TreeNodeUrl) children.elementAt(i)).setBrowserSettings(set);
            }
        }
    }

/**
 * double click: parse the page if not done yet
 **/

    public void action_clickDbl() {
        // Plain double click fetches only once; later double clicks do nothing.
        if (! _parsed) {
            parse();
            repaintAll();
        }
    }  // pointing device double click


    public void action_click() {
    }


/**
 * control - double click: reload and reparse the page;
 **/

    public void action_clickDblCtl() {
        // Children are dropped first so a reparse does not add the links twice.
        removeAllNodes();
        parse();
        repaintAll();
    }  // action_clickDblCtl


    public void action_pressDel() {
    }  // action_pressDel


/**
 * adding a node sets the child's 'settings' field!
 **/

    public void addNode(TreeNode n) {
        // A child takes this node's settings, and so does every node below it.
        super.addNode(n);
        ((TreeNodeUrl) n).setBrowserSettings(browserSettings);
    }


    /**
     * Needs a parent; the canvas is told of the change only if this node has one attached.
     */
    private void selfRemove() {
        TreeCanvas tc = awtPeer;
        TreeNode parent = getParent();
        parent.removeNode(this);
//tell the treecanvas about the modification
        if (tc != null)
            tc.sendEvent(TreeCanvas.EVENT_RESIZE);
    }  // selfRemove


/**
 * draw the node's icon
 * @param g            the Graphics object to draw on
 **/

    protected void paintIcon(Graphics g) {
        // Without settings no icon is drawn at all.
        if (browserSettings == null)
            return;
        Image img = null;
//image is different depending on the type of node and whether it has been parsed
        if (! _parsed) {
            // An interesting extension wins. Otherwise no extension or html/htm/asp/jsp is shown
            // as a page that may hold links, and anything else as unknown.
            if (
                browserSettings != null &&
                   _extension != null &&
                browserSettings.isInterestingForExtension(_extension)
            )
                img = browserSettings.getIcon(UrlBrowserNodeSettings.ICON_UNKNOWNINTERESTING);
            else if (
                      _extension == null ||
                    _extension.equals("html") ||
                     _extension.equals("htm") ||
                     _extension.equals("asp") ||
                     _extension.equals("jsp")
                    )
                img = browserSettings.getIcon(UrlBrowserNodeSettings.ICON_UNKNOWNDIR);
            else
                img = browserSettings.getIcon(UrlBrowserNodeSettings.ICON_UNKNOWN);
//document
        } else if (! hasChildren()) {
            // A parsed leaf uses the icon for its MIME type and falls back to the generic document
            // icon.
            if (browserSettings != null && _mime != null)
                img = browserSettings.getIconForMime(_mime);
            if (img == null)
                img = browserSettings.getIcon(UrlBrowserNodeSettings.ICON_DOC);
//open directory
        } else if (isExpanded()) {
            img = browserSettings.getIcon(UrlBrowserNodeSettings.ICON_DIROPEN);
        } else {
// closed directory
            img = browserSettings.getIcon(UrlBrowserNodeSettings.ICON_DIR);
        }
//draw the image
        if (img != null)
            g.drawImage(img, 0, _iconY, _iconHeight, _iconWidth, awtPeer);
    }  // paintIcon


    /**
     * -1 when unparsed or when the length was not reported.
     */
    public int getSize() {
        return _size;
    }

    public int getHeight() {
        if (_height == -1)
            return _iconHeight;
        else
            return _height;
    }

    public int getWidth() {
        if (_width == -1)
            return _iconWidth;
        else
            return _width;
    }

    public String getMime() {return _mime;}

}  // class TreeNodeUrl
