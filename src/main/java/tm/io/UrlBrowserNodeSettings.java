package tm.io;

import java.awt.Image;

/**
 * interface to provide common settings and services among UrlBrowserNodes
 **/

public interface UrlBrowserNodeSettings {

/**
 * different symbols for a url tree widget
 **/

    public final static int ICON_DIR = 1;
    public final static int ICON_DIROPEN = 2;
    public final static int ICON_DOC = 3;
    public final static int ICON_UNKNOWN = 4;
    /**
     * ICON_UNKNOWNDIR is for unparsed pages that may hold links.
     */
    public final static int ICON_UNKNOWNDIR = 5;
    public final static int ICON_UNKNOWNINTERESTING = 6;

/**
 * retrieve an icon for a MIME type
 * @param mime      a String containing the mime type
 * @return          an Image corresponding to the icon for the type
 **/

    public Image getIconForMime(String mime);


/**
 * retrieve some of the Browser's flyweight icons
 * @param n         which icon (see ICON_*)
 **/

    public Image getIcon(int n);

/**
 * retrieve a bit mask of which HTML elements to parse
 **/

    public long getParseElements();

    /**
     * Decides whether an unparsed node with this extension, the text after the last dot, gets
     * ICON_UNKNOWNINTERESTING.
     */
    public boolean isInterestingForExtension(String extstr);
}  // UrlBrowserNodeSettings
