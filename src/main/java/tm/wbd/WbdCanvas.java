/*
 * Shows a hierarchy of WbdComponent pages and keeps remote copies in step through state updates.
 * setWbdComponent installs a hierarchy as base, active and focus root. loadSelected then posts
 * destroy-all, create and init updates, and the init update carries the base root's synchronized
 * id so a receiving canvas can find the same hierarchy with findSynchronizedObject. Mode decides
 * where events go: the active root in EDIT, the base root or focus owner in PLAY, and neither in
 * WATCH. The constructor parses two applet parameters into static WbdComponent defaults, which
 * every component shares.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.StringTokenizer;

import tm.awt.ColorUtils;
import tm.awt.RigidCanvas;
import tm.ncp.Updatable;
import tm.std.Applet2;
import tm.std.ObjectFormatException;

/**
*  Canvas showing a hierarchy of WbdComponent objects.<p>
*  In edit mode, edit events are dispatched to the active root;
*  in play mode, mouse events go to the base root and
*  key events to the focus owner.
*/

public class WbdCanvas extends RigidCanvas
  {
  private static final String CL= "WbdCanvas";
  /* configuration */
  //  
  // WBD editing
  //
  public static String PARAM_EDITIONRENDERING="wbd.editionRendering";
  public static String PARAM_COMPONENTDEFAULTS="wbd.componentDefaults";
  /**
   * Fields in order: background color, cursor color, contour color, depth, and an editing mode
   * word of which only the first three letters are compared.
   */
  public static String DEFAULT_PARAM_EDITIONRENDERING="white;blue;ff00ff;2;DISCRETE";
  /**
   * Fields in order: fill color, line color, line width, font family, style words joined by "|",
   * and font size.
   */
  public static String DEFAULT_PARAM_COMPONENTDEFAULTS="transp;9999cc;1;Dialog;PLAIN;18";
  /* members */
  //
  // structure part
  //
  // base root
  protected WbdComponent wbdBase= null;
  // active root for event deliver
  // in overriden modes
  protected WbdComponent wbdActive= null;
  //
  // program logic
  //
  // focus (for edition needs)
  protected WbdFocusManager focusMgr= new WbdFocusManager();
  //
  // program control part
  //
  // editor window
  protected WbdPanel wbdPanel= null;
  // application supervisor mode
  protected boolean isMaster= true;
  // mode
  public static final int MODE_EDIT= 987;
  /**
   * The three codes only need to differ from each other; setMode accepts these and throws Error
   * for any other value.
   */
  public static final int MODE_PLAY= 988;
  public static final int MODE_WATCH= 989;
  protected int mode= MODE_EDIT;
  // transfer focus
  public void transferWbdFocus() { focusMgr.focusNext(); }
  //
  /* messages */
  //
  public void newPage() 
    { loadSelected(new WbdContainer(getDefaultSiz())); }
  //

  public void showFileDialog(int code) { if(wbdPanel!=null) wbdPanel.popFileDialog(code); }
  //
  //
  public static final int UPDATE_AUTOSAVE= 111;
  /**
   * Set by autoSave and sent with UPDATE_AUTOSAVE; a null name goes out as an empty string.
   */
  String autoSaveFile= null;

  //------------------------------------------------------------------------
  // create
  //------------------------------------------------------------------------

  public WbdCanvas(Applet2 master)
    { 
    // initParams runs on each construction and overwrites the static WbdComponent defaults shared
    // by all canvases.
    super(master);
    // edition mode: no mouse java selection
    setSelectionMode(false);
    //
    // read component defaults
    //
    initParams(master);
    }
  //
  public String toString()
    { return  CL+"["+super.toString()+
             ",mod="+modeToString(mode)+
             ",wbdBase="+wbdBase+"]"; }
  //
  public static String modeToString(int code)
    {
    // Codes other than the three modes print as "UNDEFINED" instead of throwing.
    switch(code)
      {
      case MODE_EDIT: return "EDIT";
      case MODE_PLAY: return "PLAY";
      case MODE_WATCH: return "WATCH";
      default: return "UNDEFINED";
      }
    }
  //
  //------------------------------------------------------------------------
  // mode
  //------------------------------------------------------------------------
  //
  public void setMode(int code) 
    {
    // Java selection is on only in EDIT, and the active root is told whether it is being edited.
    // Neither handleEditEvent branch covers WATCH, so events are not delivered in that mode.
    if(code==MODE_EDIT||code==MODE_PLAY||code==MODE_WATCH)
      {
      mode= code;
      setSelectionMode(code==MODE_EDIT);
      //
      if(wbdActive!=null)
        wbdActive.setEdited(code==MODE_EDIT);
      //
      if(mode==MODE_EDIT) postMessage("EDIT mode.");
      else if(mode==MODE_PLAY) postMessage("PLAY mode.");
      else if(mode==MODE_WATCH) postMessage("WATCH mode.");
      //
      }
    else throw new Error("mode: "+code);
    }
  //
  public int getMode()
    { return mode; }
  //
  //------------------------------------------------------------------------
  // structure
  //------------------------------------------------------------------------
  //
  //-------------- update & serialization --------------//
  //
  public void getStateUpdate(int code, DataOutputStream stream)
      throws IOException
    {
    // The parent's state is written first; updateState reads in the same order, so both must
    // change together.
    super.getStateUpdate(code, stream);
    //
    switch(code)
      {
      case UPDATE_INIT:
        {
        // send synchro id
        stream.writeLong(wbdBase.getSynchronizedId());
        break;
        }
      case UPDATE_AUTOSAVE:
        {
        // send autosave file name
        System.out.println(CL+".getStateUpdate(AUTOSAVE): "+autoSaveFile);
        // writeUTF cannot take null, so the empty string stands for no file and updateState skips
        // it.
        stream.writeUTF(autoSaveFile==null? "":autoSaveFile);
        break;
        }
      }
    }
  //
  //-------------- update & serialization --------------//
  //
  public void updateState(int code, DataInputStream stream)
      throws IOException
    {
    super.updateState(code, stream);
    //
    switch(code)
      {
      case UPDATE_INIT:
        {
        //----- change ----
        // read synchro id
        //
        long id= stream.readLong();
        // find wbd with that synchro id
        Updatable updatable= findSynchronizedObject(id);
        // An unknown id only logs and returns, leaving the current hierarchy in place.
        if(updatable==null)
          { System.err.println(CL+".updateState(): id="+id+" no such object"); return; }
        setWbdComponent((WbdContainer)updatable);
        break;
        }
      case UPDATE_AUTOSAVE:
        {
        String file= stream.readUTF();
        System.out.println(CL+".updateState(AUTOSAVE): "+file);
        // Only a non-empty name starts an autosave on the receiving side.
        if(file.length()>0) wbdPanel.autoSave(file);
        break;
        }
      }
    }
  //----------------------------------------------------------
  //
  // load hierarchy
  public void load(WbdContainer root)
    {
    // The canvas takes the root's size before the root is installed.
    if(root==null) throw new RuntimeException("argument: null");
    setSiz(root.getSiz());
    setWbdComponent(root);
    }
  //
  // wrap a non-container component in a container before loading
  void load(WbdComponent root)
    {
    WbdContainer hierarchy;
    // A container is used directly; any other component is wrapped in a new 1x1 container at the
    // origin. The child is moved to the origin before sum and add, so the container's bounds take
    // the child in.
    if(root instanceof WbdContainer)
      hierarchy= (WbdContainer)root;
    else
      {
      hierarchy= new WbdContainer();
      hierarchy.set(0,0,1,1);
      root.setPos(0,0);
      hierarchy.sum(root);
      hierarchy.add(root);
      }
    load(hierarchy);
    }
  //
  // set page hierarchy
  public void setWbdComponent(WbdComponent comp) 
    { 
    // The root is always put at the origin. Edit state is only switched on in EDIT mode and is
    // never switched off here.
    if(comp==null) throw new RuntimeException("argument: null");
    // hierarchy related
    comp.setPos(0,0);
    comp.setWbdCanvas(this);
    comp.setStatusListener(wbdPanel);
    // scene graph
    comp.setUpdateListener(updateList);
    // 
    if(mode==MODE_EDIT) comp.setEdited(true);
    // the new hierarchy becomes base, active and focus root
    wbdBase= comp;
    wbdActive= wbdBase;
    focusMgr.setFocusRoot(wbdBase);
    offRepaint(getSiz());
    }
  //
  //
  //------------------------------------------------------------------------
  // load & save
  //------------------------------------------------------------------------
  //
  //
  public void open(InputStream stream, URL docBase) 
    throws IOException, ObjectFormatException, ClassNotFoundException
    { 
    // header
    WbdComponent.unprintHeader(stream);
    // One object is read between header and footer; loadSelected wraps it when it is not a
    // container.
    WbdComponent comp= WbdComponent.unprintObject(stream, docBase); 
    // fotter
    WbdComponent.unprintFotter(stream);
    loadSelected(comp);
    }
  //
  public void save(PrintStream stream) throws IOException
    { 
    // Only the base root is written, whichever root is active.
    WbdComponent.printHeader(stream);
    WbdComponent.printObject(wbdBase,stream);
    WbdComponent.printFotter(stream);
    }
  //
  //
  void autoSave(String file)
    {
    // inform canvas clients
    autoSaveFile= file;
    // synchronize
    postUpdate(UPDATE_AUTOSAVE);
    // autosave
    wbdPanel.autoSave(autoSaveFile);
    }
  //
  //
  //------------------------------------------------------------------------
  // structure
  //------------------------------------------------------------------------
  //
  // set window for messages and file dialogs 
  public void setWbdPanel(WbdPanel dialog) 
    { wbdPanel= dialog; }
  //
  //------------------------------------------------------------------------
  // focus
  //------------------------------------------------------------------------
  //
  public void setWbdFocusOwner(WbdComponent comp) 
    { focusMgr.setFocusOwner(comp); }
  //
  public WbdComponent getWbdFocusOwner() 
    { return focusMgr.getFocusOwner(); }
  //
  //------------------------------------------------------------------------
  // canvas messages
  //------------------------------------------------------------------------
  //
  // tab event: returns true if tab delivered to focus manager
  protected boolean handleTabEvent(Event e)
    {
    // tab key press or release, with no modifier other than shift;
    // the release itself is just consumed
    boolean tabEv= (e.id==Event.KEY_PRESS||e.id==Event.KEY_RELEASE)
                 &&e.key==Event.TAB&&(e.modifiers&~Event.SHIFT_MASK)<=0;
    // Only shift may be held. Shift+Tab masks to 0 and moves focus back, plain Tab moves it
    // forward, and Ctrl+Tab is left unhandled. A release is consumed without moving focus, so each
    // press moves focus once.
    if(tabEv)
      {
      if(e.id==Event.KEY_RELEASE) return true;
      if(e.shiftDown()) return focusMgr.focusPrevious();    
      else return focusMgr.focusNext();    
      }
    // False lets the caller treat the event normally.
    return false;
    }
  //
  //------------------------------------------------------------------------
  // event deliver
  //------------------------------------------------------------------------
  //
  // selection events
  protected void handleEditEvent(Event e)
    {
    //
    super.handleEditEvent(e);
    //
    if(mode==MODE_EDIT)
      {
      // disptach edit event
      wbdActive.handleEditEvent(e);
      // repaint
      if(e.id==Event.MOUSE_UP) 
        offRepaint(getSiz());
      }
    else if(mode==MODE_PLAY)
      deliverPlayEvent(e);
    }
  //
  // deliver something
  protected void deliverPlayEvent(Event e)
    {
    int id= e.id;
    // mouse events: deliver to all components
    boolean all=  id==Event.MOUSE_DRAG
                ||id==Event.MOUSE_MOVE
                ||id==Event.MOUSE_DOWN
                ||id==Event.MOUSE_UP;
    // Mouse events go to the base root even when another root is active.
    if(all)
      wbdBase.deliverPlayEvent(e);
    // key events: deliver to focus
    else
      {
      boolean key= id==Event.KEY_PRESS
                 ||id==Event.KEY_RELEASE
                 ||id==Event.KEY_ACTION
                 ||id==Event.KEY_ACTION_RELEASE;
      // Key events reach only the focus owner and are dropped when there is none. Tab handling
      // runs only if the focus owner returns false from postPlayEvent. Events that are neither
      // mouse nor key events are ignored.
      if(key) 
        { 
        WbdComponent focus= getWbdFocusOwner();
        if(focus!=null)
          if(!focus.postPlayEvent(e))
            handleTabEvent(e);
        }
      }
    }
  //
  //------------------------------------------------------------------------
  // structure
  //------------------------------------------------------------------------
  //
  // show element for edition
  public WbdComponent getEditedComponent() 
    { return wbdActive.getEditedComponent(); }
  //
  public void loadSelected(WbdComponent obj)
    {
    // Order matters: peers first destroy all objects, then create the new base tree, and then
    // receive UPDATE_INIT with the base id that names the tree to show.
    load(obj);
    postUpdate(UPDATE_DESTROY_ALL);
    wbdBase.postUpdate(UPDATE_CREATE);
    postUpdate(UPDATE_INIT);
    //
    }
  //
  public WbdComponent getBaseRoot()
    { return wbdBase; }
  //
  public WbdComponent getActiveRoot()
    { return wbdActive; }
  //
  public void setMaster(boolean code)
    { isMaster= code; }
  //------------------------------------------------------------------------
  // paint
  //------------------------------------------------------------------------
  //
  // user paint
  public void paintSpecific(Graphics g)
    { if(wbdBase!=null) wbdBase.paint(g); }
  //
  //-----------------------------
  // html interface
  //-----------------------------
  //
  private void initParams(Applet2 master)
    {
    String param;
    StringTokenizer st;
    //
    // component rendering
    //
    param= master.getParameter(PARAM_COMPONENTDEFAULTS,DEFAULT_PARAM_COMPONENTDEFAULTS);
    // All six fields must be present, or nextToken throws NoSuchElementException; a width or size
    // that is not a number throws NumberFormatException.
    if(param!=null)
      {
      st= new StringTokenizer(param,";");
      WbdComponent.DEFAULT_FILLCOLOR= ColorUtils.fromString(st.nextToken());
      WbdComponent.DEFAULT_LINECOLOR= ColorUtils.fromString(st.nextToken());
      WbdComponent.DEFAULT_LINEWIDTH= Integer.valueOf(st.nextToken()).intValue();
      String family= st.nextToken();
      // style composes
      StringTokenizer stC= new StringTokenizer(st.nextToken(),"|");
      int style=Font.PLAIN;
      while(stC.hasMoreTokens())
        {
        // Each style word must have at least three letters. Example: "Bold|Italic" gives
        // BOLD|ITALIC, while "PLAIN" gives "PLA", matches neither test and leaves the style plain.
        String type= stC.nextToken().substring(0,3).toUpperCase();
        if(type.equals("BOL")) style|=Font.BOLD;
        else if(type.equals("ITA")) style|=Font.ITALIC;
        }
      int size= Integer.valueOf(st.nextToken()).intValue();
      WbdComponent.DEFAULT_FONT= new Font(family,style,size);
      if(debugMode)
        System.out.println(CL+".initParams(): "+PARAM_COMPONENTDEFAULTS+"={"
                           +"fc="+ColorUtils.toString(WbdComponent.DEFAULT_FILLCOLOR)+";"
                           +"lc="+ColorUtils.toString(WbdComponent.DEFAULT_LINECOLOR)+";"
                           +"lw="+WbdComponent.DEFAULT_LINEWIDTH+";"
                           +"f="+WbdComponent.DEFAULT_FONT+"}");
      }
    //
    // edition rendering
    //
    param= master.getParameter(PARAM_EDITIONRENDERING,DEFAULT_PARAM_EDITIONRENDERING);
    // Unlike the defaults parameter, an empty value here is skipped.
    if(param!=null&&param.length()>0)
      {
      st= new StringTokenizer(param,";");
      // colors
      Color backColor= ColorUtils.fromString(st.nextToken());
      Color cursorColor= ColorUtils.fromString(st.nextToken());
      Color contourColor= ColorUtils.fromString(st.nextToken());
      int depth= Integer.valueOf(st.nextToken()).intValue();
      // editing mode: blind, discrete or full
      int mode= WbdComponent.EDITING_DISCRETE;
      String smode= st.nextToken().substring(0,3).toUpperCase();
      if(smode.equals("BLI")) mode= WbdComponent.EDITING_BLIND;
      else if(smode.equals("DIS")) mode= WbdComponent.EDITING_DISCRETE;
      else if(smode.equals("FUL")) mode= WbdComponent.EDITING_FULL;
      //
      if(debugMode)
        System.out.println(CL+".initParams(): "+PARAM_EDITIONRENDERING+"={"
                           +"b="+ColorUtils.toString(cursorColor)+";"
                           +"w="+ColorUtils.toString(backColor)+";"
                           +"y="+ColorUtils.toString(contourColor)+";"
                           +"d="+depth+";"
                           +"s="+WbdComponent.editingModeToString(mode)+"}");
      // The canvas takes background then cursor color, while WbdComponent takes cursor color
      // first.
      setColors(backColor,cursorColor);
      WbdComponent.setEditionRendering(cursorColor,backColor,contourColor,depth);
      WbdComponent.setEditingMode(mode);
      } 
    //
    }
  }
