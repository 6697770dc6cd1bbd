/*
 * Lays out a titled form with a style choice (Empty, Arrow, Stealth, Oval, Diamond) and two
 * real-number fields, one for a width factor and one for a length factor, and exposes each as a
 * plain getter/setter pair. The constructor places every widget on a GridBagLayout in two rows.
 * The accessors keep no state of their own and read or write the widgets directly, so the values
 * live only in the controls.
 */
package tm.wbd;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tm.awt.ContLabel;
import tm.awt.Label2;
import tm.awt.Text2SReal;

public class PropertyPanel_Head extends ContLabel 
{
private static final String CL="PropertyPanel_Head";

private Choice styleC;
private Text2SReal widthFactorC;
private Text2SReal lengthFactorC;

public PropertyPanel_Head(String title)
    {
    super(title);
    GridBagLayout gridbag = new GridBagLayout();
    this.setLayout(gridbag);
    // One constraints object is reused for every widget: GridBagLayout.setConstraints stores a
    // clone, so changing c afterwards does not disturb widgets already placed.
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = 0;
    c.gridx = 0;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.weighty = 0.0;
    // Each of the four columns gets weightx 0.25, so extra horizontal space is shared evenly
    // across them.
    c.weightx = 0.25;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.EAST;
    c.insets = new Insets(0,0,0,0);  
    Label2 lbl = new Label2("Style:");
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
    // A 16-pixel right inset keeps the style choice apart from the WidthFactor label in column 2.
    c.insets = new Insets(0,0,0,16);  
    styleC = new Choice();
    styleC.addItem("Empty");
    styleC.addItem("Arrow");
    styleC.addItem("Stealth");
    styleC.addItem("Oval");
    styleC.addItem("Diamond");
    gridbag.setConstraints(styleC, c);
    this.add(styleC);
    
    c.gridy = 0;
    c.gridx = 2;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.weighty = 0.0;
    c.weightx = 0.25;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.EAST;
    c.insets = new Insets(0,0,0,0);  
    lbl = new Label2("WidthFactor:");
    gridbag.setConstraints(lbl, c);
    this.add(lbl);

    c.gridy = 0;
    c.gridx = 3;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.weighty = 0.0;
    c.weightx = 0.25;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0,0,0,0);  
    widthFactorC = new Text2SReal(6); 
    gridbag.setConstraints(widthFactorC, c);
    this.add(widthFactorC);

    // The length-factor pair starts a second row under the width-factor pair, in columns 2 and 3,
    // leaving columns 0 and 1 of that row empty.
    c.gridy = 1;
    c.gridx = 2;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.weighty = 0.0;
    c.weightx = 0.25;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.EAST;
    c.insets = new Insets(0,0,0,0);  
    lbl = new Label2("LengthFactor:");
    gridbag.setConstraints(lbl, c);
    this.add(lbl);

    c.gridy = 1;
    c.gridx = 3;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.weighty = 0.0;
    c.weightx = 0.25;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0,0,0,0);  
    lengthFactorC = new Text2SReal(6); 
    gridbag.setConstraints(lengthFactorC, c);
    this.add(lengthFactorC);

    }

public void setWidthFactor(double w)
    {
    widthFactorC.setReal(w);
    }

public double getWidthFactor()
    {
    return (double)widthFactorC.getReal();
    }

public void setLengthFactor(double l)
    {
    lengthFactorC.setReal(l);
    }

public double getLengthFactor()
    {
    return (double)lengthFactorC.getReal();
    }

public void setStyle(String s)
    {
    // Choice.select(String) leaves the selection unchanged when s matches none of the five items.
    styleC.select(s);
    }

public String getStyle()
    {
    return styleC.getSelectedItem();
    }

}
