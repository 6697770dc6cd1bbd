package tm.wbd;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;
import netscape.security.PrivilegeManager;

import tm.awt.AwtUtils;
import tm.awt.Button2;
import tm.awt.Button2Icon;
import tm.awt.ContRim;
import tm.awt.ImageUtils;
import tm.awt.MessageBox;
import tm.awt.ScrollingPanel;
import tm.awt.StatusBar;
import tm.awt.StatusEvent;
import tm.awt.StatusListener;
import tm.io.ExportDialog;
import tm.io.FileDialog3;
import tm.io.FileEvent;
import tm.io.FileListener;
import tm.io.HTTPInputStream;
import tm.io.HTTPOutputStream;
import tm.io.ImportDialog;
import tm.io.UrlBrowserPanel;
import tm.std.Applet2;
import tm.std.Utils;

/*======================================================================
WbdPanel

This Container contains a WbdCanvas, some graphics buttons and
a StatusBar.
======================================================================*/
public class WbdPanel extends Container
  implements ClipboardOwner, FileListener,
             ActionListener, StatusListener
{
  //------------------------------
  // PRIVATE:

  private static final String CL="WbdPanel"; // for debugging

  private WbdCanvas wbdCanvas;
  private ScrollingPanel displayPanel;
  private StatusBar statusBar=null;

  private Button2Icon pointerButton,markerButton;
  private boolean debugMode=false;
  private boolean beepEnabled=true;
  JSObject jsWindow=null;
  private Applet2 app;

  // file dialog operation types:
  static final int FORMAT_IMPORT=77, FORMAT_EXPORT=76;
  static final int FORMAT_OPEN=78, FORMAT_SAVE=79, FORMAT_PRINT=80,
    FORMAT_AUTO=81;
  private FileDialog3 fileDialog=null;
  private ImportDialog importDialog=null;
  private ExportDialog exportDialog=null;
  private String lastImport=null, lastExport=null;
  private String lastOpen=null, lastSave=null, lastAuto=null;
  private String autoSaveDir=null;

  private Frame frame=null;
  private boolean isMaster=false;
  private Transferable transferable=null;
  private String preparedLocation=null;
  private WbdComponent preparedObject=null;
  
  //------------------------------
  // STATIC:

  /* parameter name for the debug mode.
     Valid strings all begin with either 'T' or 'F';
     default: false.
  */
  public static String PARAM_DEBUGMODE="wbd.gui.debugMode";

  /* parameter name for the gui elements.
     Possible values (separated by '|'): raw, add, location, icons,
     statusbar, scrollbars, border.
     Default: add | location | icons | statusbar | scrollbars | border.
  */
  public static String PARAM_GUIELEMENTS="wbd.gui.elements";

  /* Possible values: 1, 3.
     Default: 1 layer
  */
  public static String PARAM_LAYERS="wbd.gui.layers";

  /* default import directory;
     default: "draw/"
  */
  public static final String PARAM_IMPDIR="wbd.importDialog.dir";

  /* default export directory;
     default: "draw/"
  */
  public static final String PARAM_EXPDIR="wbd.exportDialog.dir";

  /* replace icon directory;
     default: "icons/"
  */
  public static String DEFAULT_ICONPATH="icons/";

  /* replace page to show when serving help button;
     default: "help.html"
  */
  public static String DEFAULT_HELPPAGE="help.html";

  /* integer flags for graphical user interface elements
  */
  public static final int GUI_RAW=0,  // flag, no buttons etc. at all
    GUI_ADD=1, GUI_LOCATION=2,
    GUI_ICONS=4, GUI_STATUSBAR=8, GUI_SCROLLBARS=16,
    GUI_BORDER=32;
  /**
   * All six flags together: 1+2+4+8+16+32 = 63, printed in debug mode as "3f".
   */
  public static int DEFAULT_GUI_ELEMENTS=
    GUI_ADD|GUI_LOCATION|GUI_ICONS|GUI_SCROLLBARS|GUI_BORDER|GUI_STATUSBAR;

  /* integer flags for number of wbd layers
  */
  public static final int WBD_1LAYER=0, WBD_3LAYERS=1;
  public static final int DEFAULT_LAYERS=WBD_1LAYER;

  public static final String DEFAULT_PARAM_IMPDIR="draw/";
  public static final String DEFAULT_PARAM_EXPDIR="draw/";

  //------------------------------
  // CALLBACK:

  Wbd cbkHandler=null;

  //------------------------------
  // PUBLIC:

  /*====================
    ClipboardOwner
    ====================*/

  public void lostOwnership(Clipboard clip, Transferable contents) {
    // execute when local Java app keeps control over clipboard
    // and another app gains ownership
    // remove data from clipboard
    transferable=null;
  } // lostOwnership()

  /*====================
    FileListener
    ====================*/

  public void fileSave(FileEvent event) {
    // execute if event occurred due to having pushed the Save button
    // on a FileDialog3 called by popFileDialog()
    save(event.getFileName());
  } // fileSave()


  void popFileDialog(int opType) {
    // pop up FileDialog to enter local filename for save or load

    if (opType==FORMAT_PRINT) {
      // Printing uses the system print dialog through print() and no file dialog.
      print(); return;
    }

    else if (opType==FORMAT_IMPORT) {
      // Built and configured once, then reused. A failure while configuring the browser panel is
      // only printed; the listener is still registered and the dialog still pops.
      if (importDialog==null) {
        importDialog=new ImportDialog(this,app.getIconPath());
        try {
          UrlBrowserPanel p=importDialog.getUrlBrowserPanel();
          p.setParseElements(UrlBrowserPanel.PARSE_LINKS|UrlBrowserPanel.PARSE_IMAGES
                             |UrlBrowserPanel.PARSE_SCRIPTS);
          p.setInterestingForExtensions("gif,jpg,jpeg,wbd");
          Image img=ImageUtils.createImage
            (app.getIconPath()+"image.gif");
          p.setIconForMime("image/gif",img);
          p.setIconForMime("image/jpeg",img);
          p.setIconForMime("application/x-wbd",
            ImageUtils.createImage(app.getIconPath()+"graphics.gif"));
          p.addTree(app.createURLString
                    (app.getParameter(PARAM_IMPDIR,DEFAULT_PARAM_IMPDIR)));
        } catch (Exception e) {e.printStackTrace();}
        importDialog.addFileListener(this);
        // The cookie is read once, when the dialog is created.
        lastImport=getCookie(COOKIE_IMPORT);
      } 
      importDialog.pop(lastImport);
      return;
    }

    else if (opType==FORMAT_EXPORT) {
      if (exportDialog==null) {
        exportDialog=new ExportDialog(this,app.getIconPath());
        try {
          UrlBrowserPanel p=exportDialog.getUrlBrowserPanel();
          p.setParseElements(UrlBrowserPanel.PARSE_LINKS);
          p.setInterestingForExtensions("wbd");
          p.setIconForMime("application/x-wbd",
            ImageUtils.createImage(app.getIconPath()+"graphics.gif"));
          p.addTree(app.createURLString
                    (app.getParameter(PARAM_EXPDIR,DEFAULT_PARAM_EXPDIR)));
        } catch (Exception e) {e.printStackTrace();}
        exportDialog.addFileListener(this);
        lastExport=getCookie(COOKIE_EXPORT);
      } 
      exportDialog.pop(lastExport);
      return;
    }

    // Created once. The remembered names are read from cookies only at that moment; later values
    // come from open, save and setAutoSaveDir.
    if (fileDialog==null) {
      fileDialog=new FileDialog3(this);
      fileDialog.addFileListener(this);
      lastOpen=getCookie(COOKIE_OPEN);
      lastSave=getCookie(COOKIE_SAVE);
      lastAuto=getCookie(COOKIE_AUTO);
    }

    if (opType==FORMAT_OPEN) {
      // Open suggests the last opened name, else the last saved one, else the auto save directory.
      // Save and auto save try their own entry first.
      fileDialog.pop(FileDialog3.FILE_OPEN,"Load from file:",
                     "File:", (lastOpen!=null? lastOpen:
                               (lastSave!=null? lastSave:lastAuto)), "Open");
    }
    else if (opType==FORMAT_SAVE) {
      fileDialog.pop(FileDialog3.FILE_SAVE,"Save in file:",
                     "File:", (lastSave!=null? lastSave:
                               (lastOpen!=null? lastOpen:lastAuto)), "Save");
    }
    else if (opType==FORMAT_AUTO) {
      fileDialog.pop(FileDialog3.FILE_DIRSAVE,"Set automatic save directory:",
                     "Directory:", (lastAuto!=null? lastAuto:
                               (lastSave!=null? lastSave:lastOpen)), "OK");
    }
  }

  // cookie name
  private static final String COOKIE_OPEN="lastOpen";
  private static final String COOKIE_SAVE="lastSave";
  private static final String COOKIE_AUTO="lastAuto";
  private static final String COOKIE_IMPORT="lastImport";
  private static final String COOKIE_EXPORT="lastExport";

  public void fileOpen(FileEvent event) {
    // execute if event occurred due to having pushed the Open button
    // on a FileDialog3 called by popFileDialog()
    open(event.getFileName());
  } // fileOpen()


  public void fileDirOpen(FileEvent event) {
    // execute if event occurred due to having pushed the FileDirOpen button
    // on a FileDialog3 called by popFileDialog()
    // NOT YET IMPLEMENTED!
  } // fileDirOpen()


  // set the directory for AutoSave
  public void popAutoSaveDialog() {
    popFileDialog(FORMAT_AUTO);
  }


  /** load the graphic from file fileName
   */
  public void open(String fileName) {

    // The browser privilege is requested only when running inside Netscape; elsewhere the call is
    // skipped.
    if (Utils.inNetscape())
      PrivilegeManager.enablePrivilege("UniversalFileRead");
    lastOpen=fileName;
    setCookie(COOKIE_OPEN,lastOpen);
    try {
      postMessage("Opening file: \""+fileName+"\" ...");
      FileInputStream fs=new FileInputStream(fileName);
      URL url=null;
      try {
        // If the file URL cannot be formed, the file is still read with a null URL.
        url=new URL("file",null,fileName);
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }
      wbdCanvas.open(fs,url);
      // The stream is closed only on success.
      fs.close();
      postMessage("Open file: \""+fileName+"\".");
    } catch (Exception e) {
      MessageBox.pop(this,"Error opening file:",e.toString(),"OK");
      System.err.println(CL+".open("+fileName+"): "+e);
      e.printStackTrace();
      postMessage("Opening file \""+fileName+"\" failed: "+e);
    } // try

  } // open()


  public void showToolkit() {
    System.err.println(CL+".showToolkit(): not implemented");
  }

  /*====================
    StatusListener
    ====================*/

  public void statusChanged(StatusEvent e) {
    // execute if a StatusEvent has occurred due to run of
    // statusChanged() to pass it to postMessage()
    postMessage(e.getMessage());
  } // statusChanged()



  public void postMessage(String s) {
    // show message s in message window
    if (statusBar!=null) statusBar.setText(s);
  } // postMessage()


  public void prepareContent(String location) {
    // prepare content location for further loading
    // check, if location is a wbd object

    WbdComponent o=fromStream(location);
    // Both fields are cleared together, so a non-null preparedLocation always comes with a
    // non-null preparedObject.
    if (o==null) {
      preparedLocation=null;
      preparedObject=null;
      System.err.println(CL+".prepare("+location+"): not wbd object");
      return; // no valid wbd object
    }
    preparedLocation=location;
    preparedObject=o;
  }


  public void actionPerformed(ActionEvent e) {
    // execute if some button on the button bar has been pushed

    if (!(e.getSource() instanceof Button2)) return;

    String s=e.getActionCommand(); // may be null

    // find the edited object on the panel;
    // if it is not a container, use its parent instead:
    WbdComponent o=wbdCanvas.getEditedComponent();
    WbdContainer top;
    // When the edited object is not a container, it stops being edited and its parent receives the
    // new or changed objects instead.
    if (o instanceof WbdContainer) top=(WbdContainer) o;
    else {
      postMessage("Edited object is not a container");
      o.setEdited(false);
      top=(WbdContainer) o.parent;
    }

    // Objects are created by full class name; the Foil and TextBlock types come from the tm.foil
    // package.
    if (s.equals("Rect"))         top.createSelected
                                    (WbdComponent.createObject("tm.wbd.WbdRect"));
    else if (s.equals("Oval"))    top.createSelected
                                    (WbdComponent.createObject("tm.wbd.WbdOval"));
    else if (s.equals("Poly"))    top.createSelected
                                    (WbdComponent.createObject("tm.wbd.WbdPoly"));
    else if (s.equals("Arrow"))   top.createSelected
                                    (WbdComponent.createObject("tm.wbd.WbdArrow"));
    else if (s.equals("Free"))    top.createSelected
                                    (WbdComponent.createObject("tm.wbd.WbdFree"));
    else if (s.equals("Text"))    top.createSelected
                                    (WbdComponent.createObject("tm.wbd.WbdText"));
    else if (s.equals("TextBlock")) top.createSelected
                                    (WbdComponent.createObject("tm.foil.TextBlock"));
    else if (s.equals("TextBlockB")) top.createSelected
                               (WbdComponent.createObject("tm.foil.TextBlockB"));
    else if (s.equals("Foil"))    top.createSelected
                                    (WbdComponent.createObject("tm.foil.Foil"));
    else if (s.equals("Foilset")) top.createSelected
                                    (WbdComponent.createObject("tm.foil.Foilset"));
    else if (s.equals("Forw"))    top.bringForwardSelected();
    else if (s.equals("Back"))    top.sendBackwardSelected();
    else if (s.equals("Group"))   top.groupSelected();
    else if (s.equals("Ungroup")) top.ungroupSelected();
    else if (s.equals("Copy")) {
      Transferable t=top.copyTransferable();
      // A failed copy keeps the previous copy and beeps if beeping is enabled. The copy lives in
      // this field, not on the system clipboard.
      if (t!=null) transferable=t;
      else if (beepEnabled) getToolkit().beep();
    }
    else if (s.equals("Paste")) {
      // Paste does nothing until something was copied, or after lostOwnership has cleared the
      // copy.
      if (transferable!=null) top.pasteTransferable(transferable);
    }
    else if (s.equals("Clone"))   top.cloneSelected();
    else if (s.equals("Delete"))  top.removeSelected();
    else if (s.equals("Pointer")) {
      // pointing type: pointer
      if (wbdCanvas.isPointingActive()) {
        // Pressing the active tool's button switches pointing off; pressing the other tool's
        // button only changes the type.
        if (wbdCanvas.getPointingType()==WbdCanvas.POINTINGTYPE_POINTER)
          wbdCanvas.setPointingActive(false);
        else wbdCanvas.setPointingType(WbdCanvas.POINTINGTYPE_POINTER);
      }
      else {
        // Editing and selection are cleared before pointing starts.
        o.setEdited(false); o.setSelected(false);
        wbdCanvas.setPointingActive(true);
        wbdCanvas.setPointingType(WbdCanvas.POINTINGTYPE_POINTER);
      }
    }
    else if (s.equals("Marker")) {
      // pointing type: marker
      if (wbdCanvas.isPointingActive()) {
        if (wbdCanvas.getPointingType()==WbdCanvas.POINTINGTYPE_MARKER)
          wbdCanvas.setPointingActive(false);
        else wbdCanvas.setPointingType(WbdCanvas.POINTINGTYPE_MARKER);
      }
      else {
        o.setEdited(false); o.setSelected(false);
        wbdCanvas.setPointingActive(true);
        wbdCanvas.setPointingType(WbdCanvas.POINTINGTYPE_MARKER);
      }
    }
    else if (s.equals("NewPage"))   wbdCanvas.newPage();
    else if (s.equals("OpenDialog"))  popFileDialog(FORMAT_OPEN);
    else if (s.equals("SaveDialog")) popFileDialog(FORMAT_SAVE);
    else if (s.equals("AutoDialog")) popFileDialog(FORMAT_AUTO);
    else if (s.equals("ImportDialog")) popFileDialog(FORMAT_IMPORT);
    else if (s.equals("ExportDialog")) popFileDialog(FORMAT_EXPORT);
    else if (s.equals("PrintDialog")) popFileDialog(FORMAT_PRINT);
    else if (s.equals("Help"))      app.showHelpPage();
    // Repaints after every command that reaches this point, including unrecognised ones.
    wbdCanvas.offRepaint();
  }



  public void autoSave(String fileName) {
    // set automatic save directory, if not already set,
    // save to autoSaveDir
    if (autoSaveDir==null) 
      popAutoSaveDialog(); // WAIT asynchronously

    // wait until autoSaveDir is set:
    synchronized (WbdPanel.this) {
      try {
        // Waits on this panel's monitor. Only fileDirSave wakes the waiters, with notifyAll after
        // it has stored the directory. The loop rechecks the field because wait may return without
        // a notify.
        while (autoSaveDir==null)
          wait();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    // An interrupt ends the wait early with autoSaveDir possibly still null; in that case nothing
    // is saved.
    if (autoSaveDir!=null)
      save(autoSaveDir+fileName);
  }



  /** save the graphic in file fileName
   */
  public void save(String fileName) {

    if (Utils.inNetscape())
      PrivilegeManager.enablePrivilege("UniversalFileWrite");
    lastSave=fileName;
    setCookie(COOKIE_SAVE,lastSave);
    try {
      postMessage("Saving file: \""+fileName+"\" ...");
      FileOutputStream fs=new FileOutputStream(fileName);
      PrintStream s=new PrintStream(fs);
      // The static destination and streamCounter are set before the canvas writes, and the counter
      // restarts at 0 for each file.
      WbdComponent.destination=fileName;
      WbdComponent.streamCounter=0;
      wbdCanvas.save(s);
      // The stream is closed only on success; on an exception the error is shown and posted
      // instead.
      fs.close();
      postMessage("Saved file: \""+fileName+"\".");
    } catch (Exception e) {
      MessageBox.pop(this,"Error saving file:",e.toString(),"OK");
      System.err.println(CL+".save("+fileName+"): "+e);
      e.printStackTrace();
      postMessage("Saving file \""+fileName+"\" failed: "+e);
    } // try

  } // save()


  public String paramString() {
    return "wbdCanvas="+wbdCanvas;
  }

  public WbdCanvas getCanvas() { return wbdCanvas;}


  /*********************************
    EXPORT (TO THE WEB):
    URI formats:
    http://<host>/path/path/file
    https://<host>/path/path/file
    ftp://<user>:<password>@<host>:<port>/<url-path>
    mailto:<rfc822-addr-spec>
    finger://<host>/
    snews://<host>/

  *********************************/

  /** export graphic data to netsite URIString
   */
  public void export(String uriString) {

    if (Utils.inNetscape())
      PrivilegeManager.enablePrivilege("UniversalConnect");
    lastExport=uriString;
    setCookie(COOKIE_EXPORT,lastExport);
    System.out.println(CL+".export("+uriString+")");
    try {
      postMessage("Exporting url: \""+uriString+"\" ...");
      URL url=new URL(uriString);

      OutputStream out=new HTTPOutputStream(url);
      PrintStream s=new PrintStream(out);
      // Same static setup as save, with the URL string as destination.
      WbdComponent.destination=uriString;
      WbdComponent.streamCounter=0;
      wbdCanvas.save(s);
      out.close();
      postMessage("Exported url: \""+uriString+"\".");
    } catch (Exception e) {
      MessageBox.pop(this,"Error exporting to the Web: ",e.toString(),"OK");
      System.err.println(CL+".export("+uriString+"): "+e);
      e.printStackTrace();
      postMessage("Exporting URL \""+uriString+"\" failed: "+e);
    } // try

  } // export()


  public void fileExport(FileEvent event) {
    // execute if event occurred due to having pushed the Export button
    // on a ExportDialog called by popFileDialog
    export(event.getFileName());
  } // fileExport()



  /*********************************
    IMPORT (FROM THE WEB):
    Protocols (from URL.java):
    file:///draw/temp.wbd
    http://...
    ftp://...
    mailto:...
    finger://
    snews://

  *********************************/

  /** import graphic data read from uriString, either added to
      the edited container or replacing the original graphics
   */
  private void importFromWeb(String uriString,
                             byte[] content, boolean replace) {

    WbdComponent o=fromStream(uriString, content);
    if (o==null) return;

    // OK:
    lastImport=uriString;

    // Only an import that could be turned into an object updates lastImport; it is not written to
    // a cookie here.
    if (!replace) { // ADD:
      WbdComponent edited=wbdCanvas.getEditedComponent();
      WbdContainer top;
      if (edited instanceof WbdContainer) top=(WbdContainer) edited;
      else {
        postMessage("Edited object is not a container");
        edited.setEdited(false);
        top=(WbdContainer) edited.parent;
      }
      // The import is added at the scrolling panel's current focus.
      top.addSelected(o,displayPanel.getFocus());
      wbdCanvas.offRepaint();
    }
    else wbdCanvas.loadSelected(o); // REPLACE:

  } // importFromWeb()



  /** create and add an object;
      if classname starts with 'rect', 'oval', 'poly', 'arro', 'free' or 'text',
      the matching wbd object is created, otherwise className
      is tried to load as a WbdComponent
  */
  public void createObject(String className) {

    // find the selected object on the panel:
    String s=className.substring(0,4).toUpperCase();
    WbdComponent o=wbdCanvas.getEditedComponent();
    WbdContainer top;
    if (o instanceof WbdContainer) top=(WbdContainer) o;
    else {
      // A non-container edited object aborts here, instead of falling back to its parent as in
      // actionPerformed.
      postMessage("Edited object is not a container");
      return;
    }
    // The first four characters decide, in any case: "rectangle" gives "RECT". A className shorter
    // than four characters makes substring throw before any object is created.
    if      (s.equals("RECT")) top.createSelected
                                 (WbdComponent.createObject("tm.wbd.WbdRect"));
    else if (s.equals("OVAL")) top.createSelected
                                 (WbdComponent.createObject("tm.wbd.WbdOval"));
    else if (s.equals("POLY")) top.createSelected
                                 (WbdComponent.createObject("tm.wbd.WbdPoly"));
    else if (s.equals("ARRO")) top.createSelected
                                 (WbdComponent.createObject("tm.wbd.WbdArrow"));
    else if (s.equals("FREE")) top.createSelected
                                 (WbdComponent.createObject("tm.wbd.WbdFree"));
    else if (s.equals("TEXT")) top.createSelected
                                 (WbdComponent.createObject("tm.wbd.WbdText"));
    else {
      try {
        // Any other name is loaded as a class; a failure is printed and nothing is created.
        top.createSelected(WbdComponent.createObject(className));
      } catch (Exception e) {
        System.err.println(CL+".createObject(\""+className
                           +"\"): no such object!");
        e.printStackTrace();
      }
    }
  } // createObject()

  public WbdPanel(Applet2 app) {
    // constructs the panel
    // as a app window or an applet frame

    this.app=app;
    app.setDefaultHelpPage(DEFAULT_HELPPAGE);
    app.setDefaultIconPath(DEFAULT_ICONPATH);

    String s;

    s=app.getParameter(PARAM_DEBUGMODE);
    // Only a first character 'T' or 't' turns debug mode on; an empty value throws.
    if (s!=null) { // overwrites default
      if (Character.toUpperCase(s.charAt(0))=='T') debugMode=true;
    }
    if (debugMode) {
      System.out.println(CL+".WbdPanel(): "+PARAM_DEBUGMODE+"="+debugMode);
    }
    String iconPath=app.getIconPath();
    WbdComponent.setIconPath(iconPath);
    jsWindow=app.getJsWindow();

    // read param from argument list or property list:
    //--------------------
    // gui elements:
    int guiElements=DEFAULT_GUI_ELEMENTS;
    // overwrites default:
    s=app.getParameter(PARAM_GUIELEMENTS);
    if (s!=null) { // overwrites default
      StringTokenizer st=
        new StringTokenizer(s,"|",false);
      while (st.hasMoreTokens()) {
        s=st.nextToken();
        // Only the first three characters of each token count, in any case: "scrollbars" matches
        // "SCR". Tokens are not trimmed, so " add" becomes " AD" and is ignored. A token shorter
        // than three characters throws.
        s=s.substring(0,3).toUpperCase();
        // RAW clears every flag, and later tokens add theirs back. The start value already holds
        // all flags, so other tokens alone change nothing: "raw|statusbar" gives 8, while
        // "statusbar" alone keeps 63.
        if (s.equals("RAW")) guiElements=GUI_RAW;
        else if (s.equals("ADD")) guiElements|=GUI_ADD;
        else if (s.equals("LOC")) guiElements|=GUI_LOCATION;
        else if (s.equals("ICO")) guiElements|=GUI_ICONS;
        else if (s.equals("STA")) guiElements|=GUI_STATUSBAR;
        else if (s.equals("SCR")) guiElements|=GUI_SCROLLBARS;
        else if (s.equals("BOR")) guiElements|=GUI_BORDER;
      }
    }
    if (debugMode) {
      System.out.println(CL+".WbdPanel(): "+PARAM_GUIELEMENTS+"="
                         +Integer.toString(guiElements,16));
    }

    setLayout(new BorderLayout());

    //--------------------
    // icons, ADD(URL) and POINT/MARK:
    if ((guiElements & GUI_ICONS)>0) {
      if (debugMode) {
        System.out.print(CL+".WbdPanel(): reading icons ");
        System.out.flush();
      }
      Container bb=new Panel();
      // 23 buttons go into 24 cells. With a fixed row count, GridLayout derives the columns from
      // the number of components, so a 25th button would give three columns.
      bb.setLayout(new GridLayout(12,2)); // 12 rows, 2 columns
      Button2 ub;
      ub=new Button2Icon("NewPage", "New page",
                         iconPath+"new.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("PrintDialog", "Print to file",
                         iconPath+"print.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("OpenDialog", "Load from file",
                         iconPath+"open.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("SaveDialog", "Save in file",
                         iconPath+"save.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("ImportDialog", "Import from Web",
                         iconPath+"import.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("ExportDialog", "Export to Web",
                         iconPath+"export.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("Rect", "Create (rounded) rectangle",
                         iconPath+"rect.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("Arrow", "Create line section / arrow",
                         iconPath+"arrow.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("Oval", "Create oval",
                         iconPath+"oval.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("Free", "Create free form",
                         iconPath+"free.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("Poly", "Create polygon",
                         iconPath+"poly.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("Text", "Create text",
                         iconPath+"text.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("Copy", "Copy to clipboard",
                         iconPath+"copy.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("Paste", "Paste from clipboard",
                         iconPath+"paste.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("Clone", "Clone",
                         iconPath+"clone.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("Delete", "Delete",
                         iconPath+"delete.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("Forw", "Bring forward",
                         iconPath+"forw.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("Back", "Send backward",
                         iconPath+"back.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("Group", "Group",
                         iconPath+"group.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      ub=new Button2Icon("Ungroup", "Ungroup",
                         iconPath+"ungroup.gif");
      ub.addActionListener(this); ub.addStatusListener(this);
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.flush();}
      bb.add((pointerButton
              =new Button2Icon("Pointer", "Activate pointer",
                               iconPath+"pointer.gif")));
      pointerButton.addActionListener(this);
      pointerButton.addStatusListener(this);
      if (debugMode) {System.out.print(".");System.out.flush();}
      bb.add((markerButton
              =new Button2Icon("Marker", "Activate marker",
                               iconPath+"marker.gif")));
      markerButton.addActionListener(this);
      markerButton.addStatusListener(this);
      if (debugMode) {System.out.print(".");System.out.flush();}
      bb.add(ub
             =new Button2Icon("Help", "Help",
                              iconPath+"help.gif"));
      ub.addActionListener(this); ub.addStatusListener(this);
      if (debugMode) {System.out.print(".");System.out.flush();}
      //-------
      bb.add(ub);
      if (debugMode) {System.out.print(".");System.out.println();}
      Container c=new ContRim();
      c.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
      c.add(bb);
      add("West",c); // ICONS
    } // end of "icons"


    //--------------------
    // wbdCanvas, -----wbd-----:
    int layers=DEFAULT_LAYERS;
    s=app.getParameter(PARAM_LAYERS);
    if (s!=null) { // overwrites default
      // Only a first character '3' selects the three-layer canvas; any other value falls back to
      // one layer.
      if (Character.toUpperCase(s.charAt(0))=='3') layers=WBD_3LAYERS;
      else layers=WBD_1LAYER;
    }
    if (debugMode) {
      System.out.println(CL+".WbdPanel(): "+PARAM_LAYERS
                         +"="+(layers==WBD_3LAYERS? "3":"1"));
    }
    // create WbdCanvas or WbdCanvas3 as wbdCanvas...
    if (layers==WBD_3LAYERS) {
      wbdCanvas=new WbdCanvas3(app);
    }
    else {
      wbdCanvas=new WbdCanvas(app);
    }
    wbdCanvas.setWbdPanel(this);
    // Canvas messages reach the status bar through postMessage, so they show only when
    // GUI_STATUSBAR is set.
    wbdCanvas.setStatusListener(this); // for posting message to StatusBar
    //--------
    // ADD(WINDOW):
    //--------------------
    // scrolling panel must be nested inside window:

    displayPanel=new ScrollingPanel((guiElements & GUI_SCROLLBARS)>0);
    displayPanel.add(wbdCanvas);
    if ((guiElements & GUI_BORDER)>0) {
      Container c=new ContRim(); // with border
      c.setLayout(new BorderLayout());
      c.add("Center",displayPanel);
      add("Center",c);
    }
    else {
      add("Center",displayPanel);
    }

    //--------------------
    // StatusBar:
    if ((guiElements & GUI_STATUSBAR)>0) {
      statusBar=new StatusBar();
      add("South",statusBar);
    }


    // create empty page...
    wbdCanvas.newPage();
  } // WbdPanel()



  public void setMode(int mode) {
    // switch between edit or run mode of wbdCanvas
    wbdCanvas.setMode(mode);
  } // setMode()



  public void setAutoSaveDir(String dir) {
    // set new directory for auto save
    if (dir.charAt(dir.length()-1)!=File.separatorChar) { // append separator
      dir=dir+File.separatorChar;
    }
    autoSaveDir=dir;
    lastAuto=autoSaveDir;
    setCookie(COOKIE_AUTO,lastAuto);
    if (debugMode) {
      System.out.println(CL+".setAutoSaveDir("+dir+")");
    }
    postMessage("Auto save directory: "+autoSaveDir);
    // The callback runs only after the directory, cookie and status message are updated.
    if (cbkHandler!=null) cbkHandler.autoSaveDirSet();
  }


  private void setCookie(String name, String uri) {
    if (jsWindow==null) return;
    if (debugMode) {
      System.out.println(CL+".setCookie("+name+","+uri+")");
    }
    try {
      // Only the value is escaped; the names are the fixed cookie constants. Without a JavaScript
      // window nothing is stored, and a failed call is only printed.
      String s="setCookie('"+name+"','"+Utils.escape(uri)+"')";
      jsWindow.eval(s);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  private String getCookie(String name) {
    if (jsWindow==null) return null;
    try {
      Object eval=jsWindow.call("getCookie",new Object[]{name});
      if (debugMode) {
        System.out.println(CL+".getCookie("+name
                           +"): eval='"+eval+"'");
      }
      // A result that is not a String throws ClassCastException, which is caught and gives null.
      return (String) eval;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


  public void fileImport(FileEvent event) {
    // execute if event occurred due to having pushed the Open button
    // on an ImportDialog called by popFileDialog()
    importFromWeb(event.getFileName(),
                  event.getContent(),
                  event.getReplace());
  }


  public boolean loadContent(String location,
                             boolean replace) {
    // location==null: load a new empty container;
    // uses the prepared content if location was prepared before
    WbdComponent c;
    if (location==null) { // new empty
      // null loads a fresh container of the canvas default size and always reports success.
      loadContent(new WbdContainer(wbdCanvas.getDefaultSiz()),replace);
      return true;
    }
    else if (preparedLocation!=null
      && preparedLocation.equals(location)) {
      if (debugMode) { // already prepared
        System.out.println(CL+".load(): \""+location
                           +"\" already prepared");
      }
      c=preparedObject;
    } else { // not yet prepared
      // An empty location also gives a fresh empty container, without any fetch.
      if (location.length()==0) { // empty string location
        c=new WbdContainer(wbdCanvas.getDefaultSiz());
      }
      else {
      prepareContent(location);
      c=preparedObject;
      }
    }
    if (c!=null) loadContent(c,replace);
    // The prepared pair is cleared on every path that gets here, so each preparation is used at
    // most once.
    preparedLocation=null;
    preparedObject=null;
    // false only when the location could not be turned into an object.
    if (c==null) return false;
    else return true;
  }



  public void loadContent(WbdComponent c,
                          boolean replace) {
    // loads c into wbd;
    // if replace, c is resized to the visible display size
    if (replace) c.resize(displayPanel.visibleSize());
    wbdCanvas.loadSelected(c);
  }


  public void print() {
    // prepare print job and print graphics to printer by use of system print dialog
    if (Utils.inNetscape())
      PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
    // get print graphics, frame is needed as argument
    PrintJob job=Toolkit.getDefaultToolkit().getPrintJob(AwtUtils.getFrame(this),"wbd",null);
    // getPrintJob returns null when the user cancels the print dialog.
    if (job==null) return;
    Graphics g=job.getGraphics();
    postMessage("Printing...");
    wbdCanvas.print(g);
    // Disposing the print graphics ends the page; job.end then finishes the job.
    g.dispose();
    job.end();
    postMessage("Print job sheduled.");
  }


  /**
   * Synchronized so notifyAll runs while holding the monitor that autoSave waits on.
   * setAutoSaveDir runs first, so woken threads see a non-null autoSaveDir.
   */
  public synchronized void fileDirSave(FileEvent event) {
    // set directory for automatic save
    setAutoSaveDir(event.getFileName());
    // send signal to waiting-for-autoSaveDir threads
    this.notifyAll();
  }


/*============================================================
  WbdComponent

  generate a WbdComponent object from a location url.
============================================================*/

public static WbdComponent fromStream(String location) {
    HTTPInputStream fs=null;
    byte[] b=null; // content
    try {
      // A malformed location raises MalformedURLException, which is an IOException, so it ends
      // here with null like a failed fetch.
      fs=new HTTPInputStream(new URL(location));
      b=fs.getContent();
    } catch (IOException e) {
      e.printStackTrace(); return null;
    }
    return fromStream(location, b);
}


private static WbdComponent fromStream(String location, byte[] b) {

  if (Utils.inNetscape())
    PrivilegeManager.enablePrivilege("UniversalConnect");
  // check, whether input stream is image
  Image image=null;
  WbdImage wbdImage=null;
  try {
    // The image test loads from the URL again rather than from b. A load that throws, or that
    // waitForImage reports as failed, counts as "not an image".
    image=ImageUtils.createImage(new URL(location));
  } catch (Exception e) {
    System.err.println(CL+".fromStream("+location+"): "+e);
  }
  if (image==null || ImageUtils.waitForImage(image)==null)
    image=null; // reset bad image!
  if (image!=null) {
    // The location is also stored as origin, as for text below.
    wbdImage=new WbdImage(image, location); // set location at once
    try {
      wbdImage.origin=new URL(location);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    return wbdImage;
  }

  // not an image, try: must be wbd file:
  else {
    ByteArrayInputStream bs=new ByteArrayInputStream(b);
    WbdComponent component=null;
    // Every Throwable from the wbd parser is swallowed, so a parse failure just moves on to the
    // text fallback.
    try {
      component=WbdComponent.readWbdStream(bs, new URL(location));
    } catch (Throwable t) {
    }
    if (component!=null) return component; // wbd-created component

    // not wbd, try: must be text
    else {
      ByteArrayInputStream bsText=new ByteArrayInputStream(b);
      // A constructor never yields null. Once the bytes were fetched, content that is neither an
      // image nor a wbd stream is taken as text, and the check below rejects nothing.
      WbdText textComponent=new WbdText(bsText);
      if (textComponent!=null) {
        try {
          textComponent.origin=new URL(location);
        } catch (MalformedURLException e) {
          e.printStackTrace();
        }
        return textComponent;
      }
    }
  }
  return null;
}

} // WbdPanel
