/*
 * Lets the user pick the class of a new drawing object, either with a row of icon buttons or by
 * typing a class name into a text field. The button handler turns the pressed button's name into a
 * fully qualified class name and pushes it through the text field with triggerAction, so both
 * paths end in the text field's own action event. On that event the object the field returns is
 * cast to WbdComponent and stored, and the one registered listener gets a NEWOBJECT_EVENT; the
 * listener then reads the object with getNewObject. The icon row is built only when an icon path
 * is given, while the class field is always added.
 */
package tm.wbd;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tm.awt.Button2;
import tm.awt.Button2Icon;
import tm.awt.ContRim;
import tm.awt.Text2FObject;
import tm.std.GenericEvent;
import tm.std.GenericListener;

//---------------------------------------------------------------------------
public class NewObjectPanel extends Container implements ActionListener
//---------------------------------------------------------------------------
{
  /**
   * Used as the prefix of the console progress line printed while the icons load.
   */
  private static final String CL="NewObjectPanel";

  private Text2FObject classText;

// events
  public static final int NEWOBJECT_EVENT=44;
  /**
   * Only one listener is held; a null listener means no event is sent.
   */
  private GenericListener newObjectListener;

// data
  private WbdComponent newObject;

//---------------------------------------------------------------------------
 public WbdComponent getNewObject()
 {
   // Holds the object from the class field's most recent action event and stays null until the
   // first one.
   return newObject;
 }
//---------------------------------------------------------------------------
  public NewObjectPanel(String iconPath)
//---------------------------------------------------------------------------
  {
                  setLayout(new BorderLayout());
    Button2 button;

  // With a null path no icon row is built, and the panel holds only the class field at the bottom.
  if(iconPath!=null)
  {
    ContRim headerC=new ContRim();
    // One row of ten cells, one for each of the ten icon buttons added below.
    headerC.setLayout(new GridLayout(1,10,0,0));

    // One dot is printed per icon, and each flush makes it appear at once rather than only when
    // the line ends.
    System.out.print(CL+".<init>(): reading icons ");
    System.out.flush();
    // The first argument is the name actionPerformed matches on. The icon path is joined without a
    // separator, so it must end with one: "icons/" gives "icons/rect.gif".
    button=new Button2Icon("Rect","(Rounded)Rectangle",iconPath+"rect.gif");
    headerC.add    (button);
    button.addActionListener(this);
    System.out.print(".");
    System.out.flush();
    button=new Button2Icon("Arrow","LineSection/Arrow",iconPath+"arrow.gif");
    headerC.add    (button);
    button.addActionListener(this);
    System.out.print(".");
    System.out.flush();
    button=new Button2Icon("Oval","Oval",iconPath+"oval.gif");
    headerC.add    (button);
    button.addActionListener(this);
    System.out.print(".");
    System.out.flush();
    button=new Button2Icon("Free","FreeForm",iconPath+"free.gif");
    headerC.add    (button);
    button.addActionListener(this);
    System.out.print(".");
    System.out.flush();
    button=new Button2Icon("Poly","Polygon",iconPath+"poly.gif");
    headerC.add    (button);
    button.addActionListener(this);
    System.out.print(".");
    System.out.flush();
    button=new Button2Icon("Text","SimpleText",iconPath+"text.gif");
    headerC.add    (button);
    button.addActionListener(this);
    System.out.print(".");
    System.out.flush();
    button=new Button2Icon("TextBlock","TextBlock",iconPath+"textBlock.gif");
    headerC.add    (button);
    button.addActionListener(this);
    System.out.print(".");
    System.out.flush();
    button=new Button2Icon("TextBlockB","TextBlock with Bullets",
                                        iconPath+"textBlockB.gif");
    headerC.add    (button);
    button.addActionListener(this);
    System.out.print(".");
    System.out.flush();
    button=new Button2Icon("Foil","Foil",iconPath+"foil.gif");
    headerC.add    (button);
    button.addActionListener(this);
    System.out.print(".");
    System.out.flush();
    button=new Button2Icon("Foilset","Foilset",iconPath+"foilset.gif");
    headerC.add    (button);
    button.addActionListener(this);
    System.out.print(".");
    System.out.println();

    add("Center",headerC);
  }

    // If the lookup fails, the stack trace is printed and classObject stays null, and null is then
    // passed to the class field as is.
    Class classObject=null;
    try
    {
    classObject=Class.forName("tm.wbd.WbdComponent");
    }catch(ClassNotFoundException e){e.printStackTrace();} 

    // The field starts with "tm.wbd.WbdRect" as its text, and its action events come back into
    // actionPerformed.
    classText=new Text2FObject("tm.wbd.WbdRect",classObject);
    classText.addActionListener(this);
    add("South",classText);
  }
//---------------------------------------------------------------------------
  public void setNewObjectListener(GenericListener newObjectListener)
//---------------------------------------------------------------------------
  {
    // Replaces any listener set before.
    this.newObjectListener=newObjectListener;
  }
//---------------------------------------------------------------------------
  public void actionPerformed(ActionEvent e)
//---------------------------------------------------------------------------
  {
    // The two checks are independent. A button only forwards a class name into classText, and the
    // object is taken only when classText then fires its own action.
    if(e.getSource() instanceof Button2)
    {
    // A name that matches none of the branches falls through, and the press does nothing.
    String name=((Button2)(e.getSource())).getName();
    if(name.equals("Rect"))        classText.triggerAction("tm.wbd.WbdRect");
    else if(name.equals("Oval"))   classText.triggerAction("tm.wbd.WbdOval");
    else if(name.equals("Poly"))   classText.triggerAction("tm.wbd.WbdPoly");
    else if(name.equals("Arrow"))  classText.triggerAction("tm.wbd.WbdArrow");
    else if(name.equals("Free"))   classText.triggerAction("tm.wbd.WbdFree");
    else if(name.equals("Text"))   classText.triggerAction("tm.wbd.WbdText");
    else if(name.equals("TextBlock"))  classText.triggerAction("tm.foil.TextBlock");
    else if(name.equals("TextBlockB")) classText.triggerAction("tm.foil.TextBlockB");
    else if(name.equals("Foil"))   classText.triggerAction("tm.foil.Foil");
    else if(name.equals("Foilset"))classText.triggerAction("tm.foil.Foilset");
    }

    if(e.getSource() == classText)
    {
      // The cast throws ClassCastException if the field returns something that is not a
      // WbdComponent.
      newObject=(WbdComponent)classText.getObject();
// event
      if(newObjectListener!=null)
      {
      // The event carries only this panel and the event id, so the listener must call getNewObject
      // for the object itself.
      newObjectListener.eventOccured(new GenericEvent(this,NEWOBJECT_EVENT));
      }
    }
  }
//---------------------------------------------------------------------------
  public void setText(Object o)
//---------------------------------------------------------------------------
  {
    // Shows the runtime class name of o, so a WbdOval instance gives "tm.wbd.WbdOval". A null o
    // throws NullPointerException.
    classText.setText(o.getClass().getName());
  }
//---------------------------------------------------------------------------
  public void triggerAction(String classname)
//---------------------------------------------------------------------------
  {
    // Takes the same path as an icon press, but any class name may be passed, not only the ten the
    // buttons map to.
    classText.triggerAction(classname);
  }
}
