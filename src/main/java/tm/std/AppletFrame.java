/*
 * Hosts an applet in a top-level window so it can run as a program: the constructor calls init,
 * adds and packs the applet, applies the Applet2 geometry and icon, shows the window and then
 * calls start. Closing the window hides it, stops and destroys the applet and exits the process.
 */
package tm.std;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import tm.awt.ImageUtils;

public class AppletFrame extends Frame implements WindowListener
{
private static final String CL  = "AppletFrame";
// DATA MEMBERS
private   Applet  applet;

//********************
// CONSTRUCTOR
//********************

public AppletFrame(Applet applet, String title, String iconName)
{

addWindowListener(this);

this.applet = applet;

this.applet.init();

add("Center", this.applet);

pack();

String iconPath = null;

if(this.applet instanceof Applet2) { 
	Applet2 ap = (Applet2) this.applet;
	ap.setFrame(this);

	// The packed location and size fill any geometry fields left at -1; setSize then takes width
	// xsiz before height ysiz.
	IntRect newGeom = ap.getGeometry(getLocation(), getSize());

	setSize(newGeom.xsiz, newGeom.ysiz);
	setLocation(newGeom.xpos, newGeom.ypos);

	iconPath = ap.getIconPath();
	}

if(title != null) setTitle(title);
if(iconName != null) {
	try {
		// iconPath is null for plain applets; any failure loading the icon is printed and the
		// frame still opens.
		setIconImage(ImageUtils.createImage(iconPath, iconName)); }
	catch(Exception ex) {
		System.err.println(CL+".AppletFrame(): "+ ex); }
	}

setVisible(true);

this.applet.start();
}

//********************
// METHODS
//********************

public void windowActivated(WindowEvent e)
{
}


public void windowClosed(WindowEvent e)
{
}


public void windowClosing(WindowEvent e)
{
setVisible(false);
applet.stop();
applet.destroy();
System.exit(0);
}


public void windowDeactivated(WindowEvent e)
{
}


public void windowOpened(WindowEvent e)
{
}


public void windowIconified(WindowEvent e)
{
}


public void windowDeiconified(WindowEvent e)
{
}


public String toString()
{
return applet.toString();
}

} // class AppletFrame
