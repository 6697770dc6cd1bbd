/*
 * Shows a single labeled row for a corner radius, with two integer fields side by side, and offers
 * getters that read each field back as an int.
 */
package tm.wbd;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tm.awt.ContLabel;
import tm.awt.Label2;
import tm.awt.Text2SInt;

public class PropertyPanel_Rounding extends ContLabel 
{
private static final String CL="PropertyPanel_Rounding";

private Text2SInt yradC;
private Text2SInt xradC;

/**
 * Reads yradC, the first field in the row.
 */
public int getYRadius()
    {
    return (int)yradC.getInt();
    }

public PropertyPanel_Rounding(String title)
    {
    super(title);
    GridBagLayout gridbag = new GridBagLayout();
    this.setLayout(gridbag);
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = 0;
    c.gridx = 0;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.weighty = 0.0;
    c.weightx = 0.25;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.EAST;
    c.insets = new Insets(0,0,0,0);  
    Label2 lbl = new Label2("Radius:");
    gridbag.setConstraints(lbl, c);
    this.add(lbl);

    c.gridy = 0;
    c.gridx = 1;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.weighty = 0.0;
    c.weightx = 0.25;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0,0,0,16);  
    yradC = new Text2SInt(4); 
    xradC = new Text2SInt(4); 
    // The two fields go into one nested Panel so they share a single grid cell; FlowLayout.LEFT
    // with zero gaps packs them flush against each other at the cell's left edge.
    Container pxy = new Panel();
    pxy.setLayout(new FlowLayout(FlowLayout.LEFT, 0,0));
    pxy.add(yradC);
    pxy.add(xradC);
    gridbag.setConstraints(pxy, c);
    this.add(pxy);
    
    }

public void setRadius(int rx, int ry)
    {
    yradC.setInt(rx);
    xradC.setInt(ry);
    }

/**
 * Reads xradC, the second field in the row.
 */
public int getXRadius()
    {
    return (int)xradC.getInt();
    }

}
