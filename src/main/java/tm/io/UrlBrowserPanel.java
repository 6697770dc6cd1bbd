/*
 * Builds an AWT panel that lets a user pick root URLs, shows them as a scrollable tree, and edits
 * the settings that tree nodes read back through UrlBrowserNodeSettings. The constructor builds up
 * to three bands: element checkboxes and an extension field at the top, the tree canvas with its
 * vertical scrollbar in the middle, and the URL field with MIME and size labels at the bottom.
 * Widget bits choose which bands and fields exist; fields for absent widgets stay null, and
 * methods check for null before using them. Actions flow back into the panel as listener
 * callbacks. Enter in the URL field adds a root node, and Enter in the extension field replaces
 * the marked-extension list. Checkbox changes flip bits in the parse mask, and canvas selection or
 * resize events refresh the property labels and the scrollbar. After the tree changes (a root
 * added, removed, replaced, or the canvas resized), the scrollbar is re-derived from the tree
 * height and the canvas height.
 */
package tm.io;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import tm.awt.ContRim;
import tm.awt.ImageUtils;
import tm.awt.Label2;
import tm.awt.Scrollbar2;
import tm.std.GenericEvent;
import tm.std.GenericListener;

/**
 * The panel acts as the listener for its own widgets and as the settings object handed to every
 * root node. One instance therefore holds both the parse mask and the marked-extension list that
 * nodes consult.
 */
public class UrlBrowserPanel extends Container 
    implements GenericListener, AdjustmentListener, ActionListener, 
               FocusListener, ItemListener, UrlBrowserNodeSettings
{

    /**
     * Prefix used by paramString.
     */
    private static final String CL = "UrlBrowserPanel";
    
    /**
     * Parse flags are single bits that make up the parse mask. Callers combine them with OR, for
     * example PARSE_LINKS | PARSE_IMAGES = 0x3.
     */
    public static final long PARSE_LINKS   = 0x00000001,
                             PARSE_IMAGES  = 0x00000002,
                             PARSE_SCRIPTS = 0x00000004,
                             PARSE_PLUGINS = 0x00000008,
                             PARSE_DATA    = 0x00000010;
            
    /**
     * PARSE_MAX sets all five defined bits (0x1F) and is also the starting parse mask. PARSE_MIN
     * is links only.
     */
    public static final long PARSE_MIN     = PARSE_LINKS,
                             PARSE_MAX     = PARSE_LINKS | PARSE_IMAGES | 
                                             PARSE_SCRIPTS| PARSE_PLUGINS |
                                             PARSE_DATA;
                                             
    /**
     * Widget bits for the constructor's first argument; each one turns on one group of controls.
     * WIDGET_ALL = 0x1F builds every band.
     */
    public static final long WIDGET_ELEMENTS   = 0x00000001,
                             WIDGET_EXTENSIONS = 0x00000002,
                             WIDGET_TREE       = 0x00000004,
                             WIDGET_LOCATION   = 0x00000008,
                             WIDGET_PROPERTIES = 0x00000010,
                             WIDGET_ALL        = WIDGET_ELEMENTS   |
                                                 WIDGET_EXTENSIONS |
                                                 WIDGET_TREE       |
                                                 WIDGET_LOCATION   | 
                                                 WIDGET_PROPERTIES;
                             
    /**
     * These alias the PARSE_ bits so the constructor's second argument can be written in widget
     * terms. The numbers overlap with the WIDGET_ bits above, so a value means something only in
     * the argument it is passed as.
     */
    public static final long WIDGET_ELEMENTSLINKS = PARSE_LINKS,
                             WIDGET_ELEMENTSIMAGES = PARSE_IMAGES,
                             WIDGET_ELEMENTSSCRIPTS = PARSE_SCRIPTS,
                             WIDGET_ELEMENTSPLUGINS = PARSE_PLUGINS,
                             WIDGET_ELEMENTSDATA = PARSE_DATA;
                                             
    /**
     * Requests a checkbox for every element kind.
     */
    public static final long WIDGET_ELEMENTSALL = PARSE_MAX;
    
    /**
     * Each checkbox exists only when WIDGET_ELEMENTS was set and its element bit was in the
     * constructor's elements argument; otherwise it stays null.
     */
    private Checkbox     linksCbx, imagesCbx, scriptsCbx, pluginsCbx, dataCbx;
    /**
     * Created only with WIDGET_EXTENSIONS. It shows the marked-extension list as ';'-terminated
     * entries.
     */
    private TextField    extensionsTxt;
    /**
     * Created only with WIDGET_TREE. Almost every tree operation is a no-op while it is null.
     */
    private TreeCanvas   treeCvs;
    /**
     * Created in the same branch as treeCvs, so it is non-null whenever treeCvs is.
     * adjustScrollbar_ relies on that and checks only treeCvs.
     */
    private Scrollbar2   scrollbar;
    /**
     * Created only with WIDGET_LOCATION. When present, it takes precedence over the tree selection
     * in getTarget.
     */
    private TextField    locationTxt;    
    /**
     * Created only with WIDGET_PROPERTIES. They show the selected node's MIME type and size.
     */
    private Label        mimeLbl, sizeLbl;
    /**
     * Bit mask of the PARSE_ flags. It starts with every bit set, matching the checkboxes, which
     * init creates already checked.
     */
    private long         parseElements  = PARSE_MAX;
    /**
     * Icons loaded by init_icons and served through getIcon. Any of them may stay null if loading
     * failed partway.
     */
    private Image        image_dir, image_dirOpen, image_doc, 
                         image_unknown, image_unknownDir, image_unknownInteresting;
    /**
     * Maps a MIME type string to an icon. Hashtable refuses null keys and null values, which is
     * why setIconForMime removes an entry instead of storing null.
     */
    private Hashtable    iconsForMime = new Hashtable();
    /**
     * Marked extensions, stored without a leading dot and at most once each. Order follows
     * insertion and is the order shown in extensionsTxt.
     */
    private Vector       interestingForExtension = new Vector();
    
    
    /**
     * Returns null when the panel was built without the tree widget.
     */
    public TreeNodeRoot getTreeRoot()
    {
        if (treeCvs == null) return null;
        return treeCvs.getTreeRoot();
    }
    
    /**
     * Vector.contains uses equals, so the match is exact and case-sensitive. Pass the extension
     * without a dot: "html" can match, ".html" never does, because setInterestingForExtensions
     * strips the dot before storing.
     */
    public boolean isInterestingForExtension(String ext)
    {
        return interestingForExtension.contains(ext);
    }
    
    /**
     * Only the element checkboxes register this listener, so the event source is always one of
     * them.
     */
    public void itemStateChanged(ItemEvent e)
    {
        elementsCbxSet_((Checkbox) e.getSource());
    }
    
    /**
     * The value is the scrollbar's pixel offset, used unchanged as the canvas scroll.
     */
    private void scrollTree_(int scroll)
    {
        if (treeCvs != null) treeCvs.setScroll(scroll);
    }
    
    private void repaintTree_()
    {
        if (treeCvs != null) treeCvs.repaint();
    }
    
    /**
     * Returns null for any MIME type never registered or since removed.
     */
    public Image getIconForMime(String mimeType)
    {
        return (Image) iconsForMime.get(mimeType);
    }
    
    /**
     * A null icon clears the mapping, so lookups for that type return null again.
     */
    public void setIconForMime(String mimeType, Image icon)
    {
        if (icon == null) iconsForMime.remove(mimeType);
        else iconsForMime.put(mimeType, icon);
    }
    
    /**
     * Changes only the bits in type and leaves the others alone. For example, mask 0x1F with
     * PARSE_IMAGES cleared becomes 0x1D; setting a bit that is already set, or clearing one that
     * is already clear, changes nothing.
     */
    private void setParseElement(long type, boolean set)
    {
        if ((parseElements & type) > 0)
        {
            if (!set) parseElements = parseElements & ~type;
        }
        else
        {
            if (set) parseElements = parseElements | type;
        }
    }
    
    /**
     * Enter in the URL field adds the typed text as a new root. Enter in the extension field
     * replaces the whole marked list with the parsed text.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == locationTxt) 
        {
            addUserNode(locationTxt.getText());
        }
        else if (e.getSource() == extensionsTxt)
        {
            setInterestingForExtensions(extensionsTxt.getText());
        }
    }
    
    public long getParseElements()
    {
        return parseElements;
    }
    
    /**
     * Replaces the whole mask, then mirrors each bit onto the checkbox that exists for it. Per
     * AWT's Checkbox, setState does not fire an ItemEvent, so this sync does not loop back through
     * itemStateChanged.
     */
    public void setParseElements(long elements)
    {
        parseElements = elements;
        if (linksCbx != null)   linksCbx.setState((parseElements & PARSE_LINKS)   > 0);
        if (imagesCbx != null)  imagesCbx.setState((parseElements & PARSE_IMAGES)  > 0);
        if (scriptsCbx != null) scriptsCbx.setState((parseElements & PARSE_SCRIPTS)> 0);
        if (pluginsCbx != null) pluginsCbx.setState((parseElements & PARSE_PLUGINS)> 0);
        if (dataCbx != null)    dataCbx.setState((parseElements & PARSE_DATA)   > 0);
    }
    
    /**
     * Empties the existing root rather than replacing it. Repainting and resyncing the scrollbar
     * then bring the view back to the top of an empty tree.
     */
    public void removeAllTrees()
    {
        if (treeCvs != null) treeCvs.getTreeRoot().removeAllNodes();
        repaintTree_();
        adjustScrollbar_();
    }
    
    /**
     * A null argument leaves its field untouched, while "" blanks it. focusGained relies on this
     * to keep the typed URL while blanking MIME and size.
     */
    private void setNodeProps_(String target, String mime, String size)
    {
        if ((target != null) && (locationTxt != null)) locationTxt.setText(target);
        if ((mime != null) && (mimeLbl != null)) mimeLbl.setText(mime);
        if ((size != null) && (sizeLbl != null)) sizeLbl.setText(size);
    }
    
    /**
     * Builds a '|'-joined list of the set flag names. For example, 0x11 (LINKS and DATA) gives
     * "LINKS|DATA|", and dropping the last character yields "LINKS|DATA". Zero is handled first
     * and returns "NONE".
     */
    public static String parseElementsToString(long elements)
    {
        String result = "";
        if (elements == 0) return "NONE";
        if ((elements & PARSE_LINKS) > 0) result += "LINKS|";
        if ((elements & PARSE_IMAGES) > 0) result += "IMAGES|";
        if ((elements & PARSE_SCRIPTS) > 0) result += "SCRIPTS|";
        if ((elements & PARSE_PLUGINS) > 0) result += "PLUGINS|";
        if ((elements & PARSE_DATA) > 0) result += "DATA|";
        return result.substring(0, result.length() - 1);
    }
    
    /**
     * Turns typed text into a user-provided root node. Malformed input only prints a stack trace
     * and adds nothing.
     */
    private void addUserNode(String string)
    {
        try
        {
            if (!string.startsWith("http")) string = "http://" + string;
            
            URL url = new URL(string);
            TreeNodeUrl node = new TreeNodeUrl(url);
            // Marks the node as typed by the user rather than given by the program through
            // addTree.
            node.isUserProvided = true;
            addTree(node);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public String paramString()
    {
        return CL + "[" + treeCvs + "]";
    }
    
    /**
     * Maps the checkbox that changed to its PARSE_ bit and copies its new state into the mask.
     * Comparing against null fields for checkboxes that were never built is harmless, since the
     * source is always a real checkbox.
     */
    private void elementsCbxSet_(Checkbox src)
    {
        if (src == linksCbx) 
            setParseElement(PARSE_LINKS, src.getState());
        else if (src == imagesCbx)
            setParseElement(PARSE_IMAGES, src.getState());
        else if (src == scriptsCbx)
            setParseElement(PARSE_SCRIPTS, src.getState());
        else if (src == pluginsCbx)
            setParseElement(PARSE_PLUGINS, src.getState());
        else if (src == dataCbx)
            setParseElement(PARSE_DATA, src.getState());
    }
    
    /**
     * Each file name is appended directly to iconDirName, so the directory string must end with a
     * separator: "icons/" yields "icons/dir.gif".
     */
    private void init_icons(String iconDirName)
    {
        try
        {
            image_dir = ImageUtils.createImage(iconDirName + "dir.gif");
            image_dirOpen = ImageUtils.createImage(iconDirName + "dirOpen.gif");
            image_doc = ImageUtils.createImage(iconDirName + "doc.gif");
            image_unknown = ImageUtils.createImage(iconDirName + "unknown.gif");
            image_unknownDir = ImageUtils.createImage(iconDirName + "unknownDir.gif");
            image_unknownInteresting = ImageUtils.createImage(iconDirName + 
                                                              "unknownInteresting.gif");
                                                              
            // prepareImage starts loading each icon now, so the first tree paint is less likely to
            // draw an incomplete image.
            prepareImage(image_dir, this); prepareImage(image_dirOpen, this); 
            prepareImage(image_doc, this); prepareImage(image_unknown, this);
            prepareImage(image_unknownDir, this); 
            prepareImage(image_unknownInteresting, this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Convenience for a URL string. A malformed string is reported on stderr and no node is added.
     */
    public void addTree(String urlString)
    {
        try 
        { 
            addTree(new TreeNodeUrl(new URL(urlString))); 
        }
        catch (Exception e) 
        { 
            e.printStackTrace(); 
        }
    }
    
    /**
     * Only events from this panel's own canvas are handled.
     */
    public void eventOccured(GenericEvent e)
    {
        if (e.getSource() == treeCvs) 
        {
            // A selection reloads the property fields from the selected node. A resize resyncs the
            // scrollbar to the new tree height, blanks MIME and size, and repaints. Any other id
            // is ignored.
            if (e.getId() == TreeCanvas.EVENT_SELECTION)
            {
                // The cast assumes every selectable node is a TreeNodeUrl. A null selection blanks
                // all three property fields through setNodeProps.
                setNodeProps((TreeNodeUrl) treeCvs.getSelectedNode());
            }
            else if (e.getId() == TreeCanvas.EVENT_RESIZE)
            {
                adjustScrollbar_();
                setNodeProps_(null, "", "");
                repaintTree_();
            }
        }
    }
    
    /**
     * The scrollbar's value is a pixel offset into the tree, because adjustScrollbar_ sets its
     * range to 0 through the tree height.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) 
    { 
        scrollTree_(e.getValue());
        repaintTree_();
    }
    
    /**
     * Clears the old selection first, so the property fields no longer describe a node that is not
     * selected. The node receives this panel as its settings before it joins the tree. The
     * scrollbar is resynced afterwards because the tree height has grown.
     */
    public void addTree(TreeNodeUrl root)
    {
        deselectTree_();
        root.setBrowserSettings(this);
        // Without the tree widget, the node is configured but not stored anywhere.
        if (treeCvs != null) treeCvs.getTreeRoot().addNode(root);
        repaintTree_();
        adjustScrollbar_();
    }
    
    /**
     * When the URL field exists, its text wins even if it is empty. Otherwise the selected node's
     * target is used, and null is returned when nothing is selected or there is no tree.
     */
    public String getTarget()
    {
        if (locationTxt != null) return locationTxt.getText();
        else if (treeCvs != null)
        {
            TreeNode node = treeCvs.getSelectedNode();
            if (node == null) return null;
            else return node.getTarget().toString();
        }
        else return null;
    }
    
    /**
     * All construction happens in init, where the widget bits choose the bands and the element
     * bits choose which checkboxes are shown.
     */
    public UrlBrowserPanel(long widgets, long elements, String iconDir)
    {
        init(widgets, elements, iconDir);
    }
    
    /**
     * Rewrites the extension field so it shows each entry followed by ';'. For example, [html,
     * gif] displays as "html;gif;", which setInterestingForExtensions parses back into the same
     * list.
     */
    private void updateExtensions_()
    {
        StringBuffer buffer = new StringBuffer(40);
        for (int n = 0; n < interestingForExtension.size(); n++)
        {
            buffer.append((String) interestingForExtension.elementAt(n)).append(';');
        }
        if (extensionsTxt != null) extensionsTxt.setText(buffer.toString());
    }
    
    /**
     * A null target blanks the field. Without the URL widget, this call does nothing.
     */
    public void setTarget(String target)
    {
        if (locationTxt != null)
        {
            if (target == null) locationTxt.setText("");
            else locationTxt.setText(target);
        }
    }
    
    /**
     * The ICON_ ids select the loaded icons, and anything else falls back to the document icon. An
     * icon can still be null if loading stopped early.
     */
    public Image getIcon(int image_name)
    {
        switch (image_name)
        {
            case ICON_DIR: return image_dir;
            case ICON_DIROPEN: return image_dirOpen;
            case ICON_DOC: return image_doc;
            case ICON_UNKNOWN: return image_unknown;
            case ICON_UNKNOWNDIR: return image_unknownDir;
            case ICON_UNKNOWNINTERESTING: return image_unknownInteresting;
            default: return image_doc;  // to avoid nulls
        }
    }
    
    /**
     * Required by FocusListener; losing focus needs no action.
     */
    public void focusLost(FocusEvent e) {}
    
    /**
     * Replaces the whole list. Tokens split on ';' or ',', and one leading dot is dropped. For
     * example, ".html;gif,jpg" stores html, gif, jpg, and the field then reads "html;gif;jpg;".
     * Empty input clears the list but leaves the field's text as it was, because no add runs to
     * rewrite it.
     */
    public void setInterestingForExtensions(String extensions)
    {
        interestingForExtension.removeAllElements();
        StringTokenizer st = new StringTokenizer(extensions, ";,", false);
        while (st.hasMoreTokens())
        {
            String name = st.nextToken();
            if (name.startsWith(".")) name = name.substring(1);
            setInterestingForExtension(name, true);
        }
        repaintTree_();
    }
    
    /**
     * Removing before adding keeps each extension at most once. Re-marking an existing extension
     * moves it to the end of the list. Each call rewrites the text field, so bulk updates rewrite
     * it once per token.
     */
    public void setInterestingForExtension(String ext, boolean interesting)
    {
        interestingForExtension.removeElement(ext);
        if (interesting) interestingForExtension.addElement(ext);
        updateExtensions_();
    }
    
    /**
     * Re-derives the scrollbar from the tree and canvas heights. It must run after any change to
     * tree content or canvas size, or the thumb would stop matching the tree.
     */
    private void adjustScrollbar_()
    {
        if (treeCvs == null) return;
        
        TreeNodeRoot root = treeCvs.getTreeRoot();
        int scroll        = treeCvs.getScroll();
        int treeHeight    = root.getTreeHeight();
        int scrollSlot    = root.getUnitHeight();
        int visibleHeight = treeCvs.getSize().height;
        
        /* prevents from scrolling behind the tree */
        scroll            = Math.min(scroll, Math.max(0, treeHeight - visibleHeight));
        treeCvs.setScroll(scroll);
        
        // The thumb's visible amount equals the canvas height, and the maximum is the full tree
        // height, so the value is a pixel offset.
        scrollbar.setValues(scroll, visibleHeight, 0, treeHeight);
        scrollbar.setUnitIncrement(scrollSlot);
        // A page step keeps one unit row of overlap. With canvas 200 and unit 20, the block
        // increment is 180.
        scrollbar.setBlockIncrement(visibleHeight - scrollSlot);
    }
    
    /**
     * Builds up to three bands in a BorderLayout: North for element and extension controls, Center
     * for the tree, South for the URL and properties. A band exists only if one of its widget bits
     * is set.
     */
    private void init(long widgets, long elements, String iconDir)
    {
        this.setLayout(new BorderLayout());
        
        if (((widgets & WIDGET_ELEMENTS)   > 0) || 
            ((widgets & WIDGET_EXTENSIONS) > 0))
        {
            Container container;
            container = new ContRim();
            container.setLayout(new BorderLayout());
            
            if ((widgets & WIDGET_ELEMENTS) > 0) 
            {
                Container linksContainer = new ContRim(0);
                GridBagLayout layout = new GridBagLayout();
                GridBagConstraints constraints = new GridBagConstraints();
                linksContainer.setLayout(layout);
                
                Label2 label;
                double weightDif = 1.0;
                int    elementsCnt = 0;
                
                if ((elements & PARSE_LINKS) > 0)   elementsCnt++;
                if ((elements & PARSE_IMAGES) > 0)  elementsCnt++;
                if ((elements & PARSE_SCRIPTS) > 0) elementsCnt++;
                if ((elements & PARSE_PLUGINS) > 0) elementsCnt++;
                if ((elements & PARSE_DATA) > 0)    elementsCnt++;
                
                // Gives every cell in the row the same share. The row holds one title label plus a
                // label and checkbox per element, so 2n+1 cells. With all five elements, that is
                // 11 cells of 1/11 each.
                weightDif = 1.0 / (elementsCnt + elementsCnt + 1);
                
                // shows list of elements on this panel
                int x = 0;
                
                // Title cell at column 0. Later cells take increasing columns through x++, so only
                // the elements actually shown occupy columns.
                constraints.anchor = GridBagConstraints.WEST;                      
                constraints.fill = GridBagConstraints.NONE;                        
                constraints.gridheight = 1;                                        
                constraints.gridwidth = 1;                                         
                constraints.gridx = x++;                                           
                constraints.gridy = 0;                                             
                constraints.insets = new Insets(0, 0, 0, 0);                       
                constraints.ipadx = 0;                                             
                constraints.ipady = 0;                                             
                constraints.weightx = weightDif;                                   
                constraints.weighty = 1.0;                                         
                label = new Label2("Show elements:");
                layout.setConstraints(label, constraints);
                linksContainer.add(label);
                
                // adds checkboxes
                if ((elements & PARSE_LINKS) > 0)
                {
                    // Each element is a right-anchored label followed by a left-anchored checkbox,
                    // so each name sits against its box.
                    constraints.anchor = GridBagConstraints.EAST;                 
                    constraints.fill = GridBagConstraints.NONE;                        
                    constraints.gridheight = 1;                                        
                    constraints.gridwidth = 1;                                         
                    constraints.gridx = x++;                                           
                    constraints.gridy = 0;                                             
                    constraints.insets = new Insets(0, 0, 0, 0);                       
                    constraints.ipadx = 0;                                             
                    constraints.ipady = 0;                                             
                    constraints.weightx = weightDif;                                   
                    constraints.weighty = 1.0;  
                    label = new Label2("links:");
                    layout.setConstraints(label, constraints);
                    linksContainer.add(label);
                    
                    constraints.anchor = GridBagConstraints.WEST;                      
                    constraints.fill = GridBagConstraints.NONE;                        
                    constraints.gridheight = 1;                                        
                    constraints.gridwidth = 1;                                         
                    constraints.gridx = x++;                                           
                    constraints.gridy = 0;                                             
                    constraints.insets = new Insets(0, 0, 0, 0);                       
                    constraints.ipadx = 0;                                             
                    constraints.ipady = 0;                                             
                    constraints.weightx = weightDif;                                   
                    constraints.weighty = 1.0;                                         
                    // Starts checked to match the full starting mask. If setParseElements ran
                    // before construction finished, the boxes would be out of step.
                    linksCbx = new Checkbox();
                    linksCbx.setState(true);
                    linksCbx.addItemListener(this);
                    layout.setConstraints(linksCbx, constraints);
                    linksContainer.add(linksCbx);
                }
                
                if ((elements & PARSE_IMAGES) > 0)
                {
                    constraints.anchor = GridBagConstraints.EAST;                 
                    constraints.fill = GridBagConstraints.NONE;                        
                    constraints.gridheight = 1;                                        
                    constraints.gridwidth = 1;                                         
                    constraints.gridx = x++;                                           
                    constraints.gridy = 0;                                             
                    constraints.insets = new Insets(0, 0, 0, 0);                       
                    constraints.ipadx = 0;                                             
                    constraints.ipady = 0;                                             
                    constraints.weightx = weightDif;                                   
                    constraints.weighty = 1.0;                                  
                    label = new Label2("images:");
                    layout.setConstraints(label, constraints);
                    linksContainer.add(label);
                    
                    constraints.anchor = GridBagConstraints.WEST;                      
                    constraints.fill = GridBagConstraints.NONE;                        
                    constraints.gridheight = 1;                                        
                    constraints.gridwidth = 1;                                         
                    constraints.gridx = x++;                                           
                    constraints.gridy = 0;                                             
                    constraints.insets = new Insets(0, 0, 0, 0);                       
                    constraints.ipadx = 0;                                             
                    constraints.ipady = 0;                                             
                    constraints.weightx = weightDif;                                   
                    constraints.weighty = 1.0;                                         
                    imagesCbx = new Checkbox();
                    imagesCbx.setState(true);
                    imagesCbx.addItemListener(this);
                    layout.setConstraints(imagesCbx, constraints);
                    linksContainer.add(imagesCbx);
                }
                
                if ((elements & PARSE_SCRIPTS) > 0)
                {
                    constraints.anchor = GridBagConstraints.EAST;                 
                    constraints.fill = GridBagConstraints.NONE;                        
                    constraints.gridheight = 1;                                        
                    constraints.gridwidth = 1;                                         
                    constraints.gridx = x++;                                           
                    constraints.gridy = 0;                                             
                    constraints.insets = new Insets(0, 0, 0, 0);                       
                    constraints.ipadx = 0;                                             
                    constraints.ipady = 0;                                             
                    constraints.weightx = weightDif;                                   
                    constraints.weighty = 1.0;                                   
                    label = new Label2("scripts:");
                    layout.setConstraints(label, constraints);
                    linksContainer.add(label);
                    
                    constraints.anchor = GridBagConstraints.WEST;                      
                    constraints.fill = GridBagConstraints.NONE;                        
                    constraints.gridheight = 1;                                        
                    constraints.gridwidth = 1;                                         
                    constraints.gridx = x++;                                           
                    constraints.gridy = 0;                                             
                    constraints.insets = new Insets(0, 0, 0, 0);                       
                    constraints.ipadx = 0;                                             
                    constraints.ipady = 0;                                             
                    constraints.weightx = weightDif;                                   
                    constraints.weighty = 1.0;                                         
                    scriptsCbx = new Checkbox();
                    scriptsCbx.setState(true);
                    scriptsCbx.addItemListener(this);
                    layout.setConstraints(scriptsCbx, constraints);
                    linksContainer.add(scriptsCbx);
                }
                
                if ((elements & PARSE_PLUGINS) > 0)
                {
                    constraints.anchor = GridBagConstraints.EAST;                 
                    constraints.fill = GridBagConstraints.NONE;                        
                    constraints.gridheight = 1;                                        
                    constraints.gridwidth = 1;                                         
                    constraints.gridx = x++;                                           
                    constraints.gridy = 0;                                             
                    constraints.insets = new Insets(0, 0, 0, 0);                       
                    constraints.ipadx = 0;                                             
                    constraints.ipady = 0;                                             
                    constraints.weightx = weightDif;                                   
                    constraints.weighty = 1.0;                                   
                    label = new Label2("plugins:");
                    layout.setConstraints(label, constraints);
                    linksContainer.add(label);
                    
                    constraints.anchor = GridBagConstraints.WEST;                      
                    constraints.fill = GridBagConstraints.NONE;                        
                    constraints.gridheight = 1;                                        
                    constraints.gridwidth = 1;                                         
                    constraints.gridx = x++;                                           
                    constraints.gridy = 0;                                             
                    constraints.insets = new Insets(0, 0, 0, 0);                       
                    constraints.ipadx = 0;                                             
                    constraints.ipady = 0;                                             
                    constraints.weightx = weightDif;                                   
                    constraints.weighty = 1.0;                                        
                    pluginsCbx = new Checkbox();
                    pluginsCbx.setState(true);
                    pluginsCbx.addItemListener(this);
                    layout.setConstraints(pluginsCbx, constraints);
                    linksContainer.add(pluginsCbx);
                }
                
                if ((elements & PARSE_DATA) > 0)
                {
                    constraints.anchor = GridBagConstraints.EAST;                 
                    constraints.fill = GridBagConstraints.NONE;                        
                    constraints.gridheight = 1;                                        
                    constraints.gridwidth = 1;                                         
                    constraints.gridx = x++;                                           
                    constraints.gridy = 0;                                             
                    constraints.insets = new Insets(0, 0, 0, 0);                       
                    constraints.ipadx = 0;                                             
                    constraints.ipady = 0;                                             
                    constraints.weightx = weightDif;                                   
                    constraints.weighty = 1.0;                                      
                    label = new Label2("data:");
                    layout.setConstraints(label, constraints);
                    linksContainer.add(label);
                    
                    constraints.anchor = GridBagConstraints.WEST;                      
                    constraints.fill = GridBagConstraints.NONE;                        
                    constraints.gridheight = 1;                                        
                    constraints.gridwidth = 1;                                         
                    constraints.gridx = x++;                                           
                    constraints.gridy = 0;                                             
                    constraints.insets = new Insets(0, 0, 0, 0);                       
                    constraints.ipadx = 0;                                             
                    constraints.ipady = 0;                                             
                    constraints.weightx = weightDif;                                   
                    constraints.weighty = 1.0;                                        
                    dataCbx = new Checkbox();
                    dataCbx.setState(true);
                    dataCbx.addItemListener(this);
                    layout.setConstraints(dataCbx, constraints);
                    linksContainer.add(dataCbx);
                }
                // The elements row goes to the top of the North band, and the extension row, if
                // built, goes below it.
                container.add("North", linksContainer);
            }
            
            if ((widgets & WIDGET_EXTENSIONS) > 0)
            {
                Container extensionsContainer = new ContRim(0);
                GridBagLayout layout = new GridBagLayout();
                GridBagConstraints constraints = new GridBagConstraints();
                extensionsContainer.setLayout(layout);
                
                constraints.anchor = GridBagConstraints.WEST;                      
                constraints.fill = GridBagConstraints.NONE;                        
                constraints.gridheight = 1;                                        
                constraints.gridwidth = 1;                                         
                constraints.gridx = 0;                                           
                constraints.gridy = 0;                                             
                constraints.insets = new Insets(0, 0, 0, 0);                       
                constraints.ipadx = 0;                                             
                constraints.ipady = 0;                                             
                // The label keeps its natural width, and the text field with weight 1.0 and
                // HORIZONTAL fill takes all extra width.
                constraints.weightx = 0.0;                                   
                constraints.weighty = 1.0;                                         
                Label2 label = new Label2("Mark files with extensions:");
                layout.setConstraints(label, constraints);
                extensionsContainer.add(label);
                
                constraints.anchor = GridBagConstraints.WEST;                       
                constraints.fill = GridBagConstraints.HORIZONTAL;                   
                constraints.gridheight = 1;                                         
                constraints.gridwidth = GridBagConstraints.REMAINDER;               
                constraints.gridx = 1;                                           
                constraints.gridy = 0;                                              
                constraints.insets = new Insets(0, 0, 0, 0);                        
                constraints.ipadx = 0;                                              
                constraints.ipady = 0;                                              
                constraints.weightx = 1.0;                                   
                constraints.weighty = 1.0;                                          
                // The field starts empty to match the empty marked list.
                extensionsTxt = new TextField("");
                extensionsTxt.addActionListener(this);
                layout.setConstraints(extensionsTxt, constraints);
                extensionsContainer.add(extensionsTxt);
                
                container.add("South", extensionsContainer);
            }
            
            // The whole control band goes to the panel's North region.
            this.add("North", container);
        }
        
        // the tree panel
        if ((widgets & WIDGET_TREE) > 0)
        {
            // Icons are loaded only when a tree will show them. Without WIDGET_TREE, getIcon
            // returns null for every id.
            init_icons(iconDir);
            Container treeContainer;
            treeContainer = new ContRim();
            treeContainer.setLayout(new BorderLayout());
            
            // The canvas receives the same icon directory, and the panel listens for its selection
            // and resize events.
            treeCvs = new TreeCanvas(iconDir);
            treeCvs.addListener(this);
            treeContainer.add("Center", treeCvs);
            // The scrollbar sits to the right of the canvas and drives scrolling through
            // adjustmentValueChanged.
            scrollbar = new Scrollbar2(Scrollbar2.VERTICAL);
            scrollbar.addAdjustmentListener(this);
            treeContainer.add("East", scrollbar);
            this.add("Center", treeContainer);
        }
        
        // the tree properties panel
        if (((widgets & WIDGET_LOCATION)   > 0) || 
            ((widgets & WIDGET_PROPERTIES) > 0))
        {
            Container container;
            container = new ContRim();
            container.setLayout(new BorderLayout());
            
            if ((widgets & WIDGET_LOCATION) > 0) 
            {
                Container locationContainer = new ContRim(0);
                GridBagLayout layout = new GridBagLayout();
                GridBagConstraints constraints = new GridBagConstraints();
                locationContainer.setLayout(layout);
                
                // Location row: a fixed-width "URL:" label, then a text field filling the rest of
                // the row.
                constraints.anchor = GridBagConstraints.EAST;                      
                constraints.fill = GridBagConstraints.NONE;                        
                constraints.gridheight = 1;                                        
                constraints.gridwidth = 1;                                         
                constraints.gridx = 0;                                           
                constraints.gridy = 0;                                             
                constraints.insets = new Insets(0, 0, 0, 0);                       
                constraints.ipadx = 0;                                             
                constraints.ipady = 0;                                             
                constraints.weightx = 0.0;                                   
                constraints.weighty = 1.0;                                         
                Label2 label = new Label2("URL:");
                layout.setConstraints(label, constraints);
                locationContainer.add(label);
                
                constraints.anchor = GridBagConstraints.WEST;                       
                constraints.fill = GridBagConstraints.HORIZONTAL;                   
                constraints.gridheight = 1;                                         
                constraints.gridwidth = GridBagConstraints.REMAINDER;               
                constraints.gridx = 1;                                           
                constraints.gridy = 0;                                              
                constraints.insets = new Insets(0, 0, 0, 0);                        
                constraints.ipadx = 0;                                              
                constraints.ipady = 0;                                              
                constraints.weightx = 1.0;                                   
                constraints.weighty = 1.0;                                          
                locationTxt = new TextField("");
                locationTxt.addActionListener(this);
                // The focus listener lets focusGained clear the tree selection when the user
                // starts typing a new URL.
                locationTxt.addFocusListener(this);
                layout.setConstraints(locationTxt, constraints);
                locationContainer.add(locationTxt);
                
                container.add("North", locationContainer);
            }
            
            // the rest of properties
            if ((widgets & WIDGET_PROPERTIES) > 0)
            {
                // Properties row: two label/value pairs on one line.
                Container propertyContainer = new ContRim(0);
                GridBagLayout layout = new GridBagLayout();
                GridBagConstraints constraints = new GridBagConstraints();
                propertyContainer.setLayout(layout);
                
                constraints.anchor = GridBagConstraints.EAST;                      
                constraints.fill = GridBagConstraints.NONE;                        
                constraints.gridheight = 1;                                        
                constraints.gridwidth = 1;                                         
                constraints.gridx = 0;                                           
                constraints.gridy = 0;                                             
                constraints.insets = new Insets(0, 0, 0, 0);                       
                constraints.ipadx = 0;                                             
                constraints.ipady = 0;                                             
                constraints.weightx = 0.0;                                   
                constraints.weighty = 1.0;                                         
                Label2 label = new Label2("MIME:");
                layout.setConstraints(label, constraints);
                propertyContainer.add(label);
                
                constraints.anchor = GridBagConstraints.WEST;                      
                constraints.fill = GridBagConstraints.HORIZONTAL;                  
                constraints.gridheight = 1;                                        
                constraints.gridwidth = 1;                                         
                constraints.gridx = 1;                                           
                constraints.gridy = 0;                                             
                constraints.insets = new Insets(0, 0, 0, 0);                       
                constraints.ipadx = 0;                                             
                constraints.ipady = 0;                                             
                // The MIME value takes 80% of the spare width and the size value 20%, since MIME
                // strings are usually longer.
                constraints.weightx = 0.8;                                   
                constraints.weighty = 1.0;                                         
                mimeLbl = new Label("");
                layout.setConstraints(mimeLbl, constraints);
                propertyContainer.add(mimeLbl);
                
                constraints.anchor = GridBagConstraints.EAST;                      
                constraints.fill = GridBagConstraints.NONE;                        
                constraints.gridheight = 1;                                        
                constraints.gridwidth = 1;                                         
                constraints.gridx = 2;                                           
                constraints.gridy = 0;                                             
                constraints.insets = new Insets(0, 0, 0, 0);                       
                constraints.ipadx = 0;                                             
                constraints.ipady = 0;                                             
                constraints.weightx = 0.0;                                   
                constraints.weighty = 1.0;                                         
                Label2 label2 = new Label2("Size:");
                layout.setConstraints(label2, constraints);
                propertyContainer.add(label2);
                
                constraints.anchor = GridBagConstraints.WEST;                      
                constraints.fill = GridBagConstraints.HORIZONTAL;                  
                constraints.gridheight = 1;                                        
                constraints.gridwidth = 1;                                         
                constraints.gridx = 3;                                           
                constraints.gridy = 0;                                             
                constraints.insets = new Insets(0, 0, 0, 0);                       
                constraints.ipadx = 0;                                             
                constraints.ipady = 0;                                             
                constraints.weightx = 0.2;                                    
                constraints.weighty = 1.0;                                         
                sizeLbl = new Label("");
                layout.setConstraints(sizeLbl, constraints);
                propertyContainer.add(sizeLbl);
                
                container.add("South", propertyContainer);
            }
            
            // The location and property rows go to the panel's South region.
            this.add("South", container);
        }
    }
    
    /**
     * Entering the URL field drops the tree selection and blanks MIME and size, but keeps whatever
     * text is already there.
     */
    public void focusGained(FocusEvent e)
    {
        if (e.getSource() == locationTxt) 
        {
            deselectTree_();
            repaintTree_();
            setNodeProps_(null, "", "");
        }
    }
    
    /**
     * Clears only the node's selected flag. Callers repaint when the change must show.
     */
    private void deselectTree_()
    {
        if (treeCvs == null) return;
        TreeNode selectedNode = treeCvs.getSelectedNode();
        if (selectedNode != null) selectedNode.setSelected(false);
    }
    
    /**
     * A null link blanks all three fields. A null MIME type or a size of -1 shows as "unknown",
     * and any other size shows as its number, for example 2048 as "2048".
     */
    private void setNodeProps(TreeNodeUrl link)
    {
        if (link == null) { setNodeProps_("", "", ""); return; }
        
        String mime = link.getMime();
        int size = link.getSize();
        
        setNodeProps_(link.getTarget().toString(), 
                      mime == null ? "unknown" : mime, 
                      size == -1 ? "unknown" : "" + size);
    }
    
    /**
     * Swaps in a whole new root. The repaint and scrollbar resync then cover the new tree's
     * height.
     */
    public void setTreeRoot(TreeNodeRoot root)
    {
        if (treeCvs != null) treeCvs.setTreeRoot(root);
        repaintTree_();
        adjustScrollbar_();
    }

}
