/*
 * Extends the canvas to three stacked layers: the base root, a second layer and a third layer, all
 * the same size and sharing the canvas, status listener and update list. Files hold the three
 * objects separated by separators, and open and save use the same order. isMaster picks which
 * layer is edited and active: the master edits the second layer, others the third, and only
 * non-masters paint the third. UPDATE_INIT synchronizes the base and second layers only; a
 * receiving canvas gets an empty third layer.
 */
package tm.wbd;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;

import tm.ncp.Updatable;
import tm.std.Applet2;
import tm.std.ObjectFormatException;

public class WbdCanvas3 extends WbdCanvas
  {
  private static final String CL= "WbdCanvas3";

  // second and third layers support
  protected WbdComponent wbd2=null;
  /**
   * Both stay null until a load; setMaster dereferences them, so it needs a prior load.
   */
  protected WbdComponent wbd3= null;
  //
  //------------------------------------------------------------------------
  // create
  //------------------------------------------------------------------------

  public void open(InputStream stream, URL docBase) 
    throws IOException, ObjectFormatException, ClassNotFoundException
    { 
    // reads the three layers
    WbdComponent.unprintHeader(stream);
    WbdComponent comp1= WbdComponent.unprintObject(stream, docBase);
    WbdComponent.unprintSeparator(stream);
    WbdComponent comp2= WbdComponent.unprintObject(stream, docBase);
    WbdComponent.unprintSeparator(stream);
    WbdComponent comp3= WbdComponent.unprintObject(stream, docBase);
    WbdComponent.unprintFotter(stream);
    // Each layer must be a WbdContainer, or the cast throws ClassCastException.
    loadSelected((WbdContainer)comp1,(WbdContainer)comp2,(WbdContainer)comp3);
    }
  //
  public String toString()
    { return  CL+"["+super.toString()+
             ",wbd2="+wbd2+
             ",wbd3="+wbd3+"]"; }
  //
  public WbdCanvas3(Applet2 master)
    { super(master); }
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
    // No superclass state is written and only UPDATE_INIT is handled: the base id, then the second
    // layer's id.
    switch(code)
      {
      case UPDATE_INIT:
        {
        // send synchro id
        stream.writeLong(wbdBase.getSynchronizedId());
        stream.writeLong(wbd2.getSynchronizedId());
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
    switch(code)
      {
      case UPDATE_INIT:
        {
        //----- change ----
        // read synchro id
        //
        Updatable u1= findSynchronizedObject(stream.readLong());
        // Ids are read in the order written; the third layer is recreated empty, not looked up.
        Updatable u2= findSynchronizedObject(stream.readLong());
        if(u1==null||u2==null)
          { System.err.println(CL+".updateState(): no such object"); return; }
        load((WbdContainer)u1,(WbdContainer)u2,new WbdContainer());
        break;
        }
      }
    }
  //----------------------------------------------------------
  // set page hierarchy
  public void load(WbdContainer comp1, WbdContainer comp2, WbdContainer comp3)
    {
    System.out.println(CL+".load("+comp1+","+comp2+","+comp3+")");
    // first
    super.load(comp1);
    // second
    wbd2= comp2;
    // The extra layers take the base size, and they share its listeners.
    wbd2.setSiz(wbdBase.getSiz());
    wbd2.setWbdCanvas(this);
    wbd2.setStatusListener(wbdPanel);
    wbd2.setUpdateListener(updateList);
    // third
    wbd3= comp3;
    wbd3.setSiz(wbdBase.getSiz());
    wbd3.setWbdCanvas(this);
    wbd3.setStatusListener(wbdPanel);
    wbd3.setUpdateListener(updateList);
    //
    if(isMaster)
      {
      // master edits the second layer
      wbd2.setEdited(true);
      wbd3.setEdited(false);
      wbdActive= wbd2;
      }
    else 
      {
      wbd2.setEdited(false);
      wbd3.setEdited(true);
      wbdActive= wbd3;
      }
    offRepaint(getSiz());
   //
    }
  //
  public void load(WbdContainer obj)
    {
    // The parent's wrapping load(WbdComponent) ends up here, so wrapped or single roots get two
    // fresh empty layers.
    load(obj,new WbdContainer(),new WbdContainer());
    }
  //
  public void save(PrintStream stream) throws IOException
    { 
    // Written in the order open reads: base, separator, second, separator, third.
    WbdComponent.printHeader(stream);
    WbdComponent.printObject(wbdBase,stream);
    WbdComponent.printSeparator(stream);
    WbdComponent.printObject(wbd2,stream);
    WbdComponent.printSeparator(stream);
    WbdComponent.printObject(wbd3,stream);
    WbdComponent.printFotter(stream);
    }
  //
  public void setMaster(boolean code)
    {
    // The parent stores the flag first; the layer choice then reads isMaster.
    super.setMaster(code);
    //
    if(isMaster)
      {
      // master edits the second layer
      wbd2.setEdited(true);
      wbd3.setEdited(false);
      wbdActive= wbd2;
      }
    else 
      {
      wbd2.setEdited(false);
      wbd3.setEdited(true);
      wbdActive= wbd3;
      }
    offRepaint(getSiz());
    }
  //
  //------------------------------------------------------------------------
  // painting
  //------------------------------------------------------------------------
  //
  // user paint
  public void paintSpecific(Graphics g)
    { 
    // clear the clip area before painting the layers
    Rectangle rect= g.getClipBounds();
    // The clip area is cleared first, and later layers paint over earlier ones.
    g.clearRect(rect.x,rect.y,rect.width,rect.height);
    if(wbdBase!=null)
      {
      // wbd2 and wbd3 are set in the same load as wbdBase, so this check also covers them.
      wbdBase.paint(g); 
      wbd2.paint(g);
      if(!isMaster) wbd3.paint(g);
      }
    }
  //
  //------------------------------------------------------------------------
  // components
  //------------------------------------------------------------------------
  //
  public void loadSelected(WbdContainer obj1, WbdContainer obj2,
                           WbdContainer obj3)
    {
    // Create updates go only to the base and second layers, matching the two ids UPDATE_INIT
    // sends.
    load(obj1,obj2,obj3);
    postUpdate(UPDATE_DESTROY_ALL);
    wbdBase.postUpdate(UPDATE_CREATE);
    wbd2.postUpdate(UPDATE_CREATE);
    postUpdate(UPDATE_INIT);
    }
  //
  public void loadSelected(WbdComponent obj)
    {
    // Unlike the three-argument form, this one posts create updates for all three layers, and the
    // second and third are freshly made empty containers.
    load(obj);
    postUpdate(UPDATE_DESTROY_ALL);
    wbdBase.postUpdate(UPDATE_CREATE);
    wbd2.postUpdate(UPDATE_CREATE);
    wbd3.postUpdate(UPDATE_CREATE);
    postUpdate(UPDATE_INIT);
    }
  //
  }
