/*
 * Starts the application either as an applet or, through main, inside an AppletFrame window. init
 * places a WbdPanel in edit mode at the centre and then calls initTango unless the agent type is
 * NONE or SCRIPT. When inTango is true, initTango wires the panel's canvas, pointer and marker to
 * a SynchronizerT; the master opens a new page, while a non-master calls sync.
 */
package tm.wbd;

import java.awt.BorderLayout;

import tm.awt.Button2;
import tm.ncp.Applet2T;
import tm.ncp.SynchronizerT;
import tm.std.AppletFrame;

public class Wbd extends Applet2T
{
private static final String CL="Wbd";
static 
    {System.out.println(CL + ": build 31 (00/03/02: urlBrows)");}

public String toString()
    {
    return CL + "[" + super.toString() + "]";
    }

protected  WbdPanel wbdPanel;
private    SynchronizerT synchronizer=null;

public Wbd(){}

public Wbd(String[] d)
    {
    super(d);
    }

public void destroy()
    {super.destroy();}

public void autoSaveDirSet()
    {
    }

public static
    void main(String[] d)
    {
    Wbd ff=new Wbd(d);
    new AppletFrame(ff, "Wbd", "Wbd.gif");
    }

public void initTango()
    {
    super.initTango();
    if(inTango())
        {
        // Depends on init having created wbdPanel first; called before that, this line would throw
        // NullPointerException.
        WbdCanvas c = wbdPanel.getCanvas();
        synchronizer = new SynchronizerT(this);
        // The master flag and update listener are set and the objects registered before newPage or
        // sync runs.
        c.setMaster(synchronizer.isMaster());
        c.setUpdateListener(synchronizer);
        synchronizer.addLocalObjectLocally(c);
        synchronizer.addLocalObjectLocally(c.pointer);
        synchronizer.addLocalObjectLocally(c.marker);
        if (synchronizer.isMaster() )
            {
            c.newPage();
            }
        else 
            {
            synchronizer.sync();
            }
        }            
    }

public void init()
    {
    super.init();
    Button2.setHintsAllowed(false);
    wbdPanel= new WbdPanel(this);
    setLayout(new BorderLayout());
    add("Center",  wbdPanel);
    wbdPanel.setMode(WbdCanvas.MODE_EDIT);
    wbdPanel.cbkHandler=this;
    validate();
    // agent types NONE and SCRIPT skip the Tango setup
    if(getAgentType() != AGENTTYPE_NONE &&
       getAgentType() != AGENTTYPE_SCRIPT)
        initTango();  
    }
}
