/*
 * Edits line settings: a style choice holding only Solid, an integer width field and a color
 * field, with a Browse button beside each of the last two. Both buttons report to actionPerformed,
 * which registers a PropertyDialog editor under a key on first use and then opens it with the
 * panel's current value, naming this panel as listener. The chosen value comes back through
 * propertySet, which writes it into the matching field, so the getters read whatever the fields
 * currently hold.
 */
package tm.wbd;

import java.awt.Choice;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tm.awt.Button2;
import tm.awt.Button2Label;
import tm.awt.ColorPanel;
import tm.awt.ContLabel;
import tm.awt.Label2;
import tm.awt.LineWidthPanel;
import tm.awt.Text2SColor;
import tm.awt.Text2SInt;
import tm.pro.PropertyDialog;
import tm.pro.PropertyEvent;
import tm.pro.PropertyListener;

public class PropertyPanel_Line extends ContLabel 
    implements PropertyListener, ActionListener
{
private static final String CL="PropertyPanel_Line";
private Choice styleC;
private Text2SInt widthC;
private Text2SColor colorC;
private Button2 widthBrowseC;
private Button2 colorBrowseC;

public PropertyPanel_Line(String title)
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
    // Column weights 0.33, 0.33 and 0.34 add up to 1, splitting extra width across the label,
    // field and button columns.
    c.weightx = 0.33;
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
    c.weightx = 0.33;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0,0,0,16);  
    styleC = new Choice();
    styleC.addItem("Solid");
    gridbag.setConstraints(styleC, c);
    this.add(styleC);
    c.gridy = 1;
    c.gridx = 0;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.weighty = 0.0;
    c.weightx = 0.33;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.EAST;
    c.insets = new Insets(0,0,0,0);  
    lbl = new Label2("Width:");
    gridbag.setConstraints(lbl, c);
    this.add(lbl);
    c.gridy = 1;
    c.gridx = 1;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.weighty = 0.0;
    c.weightx = 0.33;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0,0,0,0);  
    widthC = new Text2SInt(3); 
    gridbag.setConstraints(widthC, c);
    this.add(widthC);
    c.gridy = 1;
    c.gridx = 2;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.weighty = 0.0;
    c.weightx = 0.34;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.CENTER;
    c.insets = new Insets(0,0,0,0);  
    // Registering this panel as listener routes the click to actionPerformed, which tells the two
    // Browse buttons apart by comparing the event source by identity.
    widthBrowseC = new Button2Label("Browse...");
    widthBrowseC.addActionListener(this);
    gridbag.setConstraints(widthBrowseC, c);
    this.add(widthBrowseC);
    c.gridy = 2;
    c.gridx = 0;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.weighty = 0.0;
    c.weightx = 0.33;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.EAST;
    c.insets = new Insets(0,0,0,0);  
    lbl = new Label2("Color:");
    gridbag.setConstraints(lbl, c);
    this.add(lbl);
    c.gridy = 2;
    c.gridx = 1;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.weighty = 0.0;
    c.weightx = 0.33;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0,0,0,0);  
    colorC = new Text2SColor();
    gridbag.setConstraints(colorC, c);
    this.add(colorC);
    c.gridy = 2;
    c.gridx = 2;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.weighty = 0.0;
    c.weightx = 0.34;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.CENTER;
    c.insets = new Insets(0,0,0,0);  
    colorBrowseC = new Button2Label("Browse...");
    colorBrowseC.addActionListener(this);
    gridbag.setConstraints(colorBrowseC, c);
    this.add(colorBrowseC);
    }

/**
 * Also the path by which a color picked in the dialog reaches the field, via propertySet.
 */
public void setColor(Color c)
    {
    colorC.setColor(c);
    }

public Color getColor()
    {
    return colorC.getColor();
    }

public void setStyle(String s)
    {
    styleC.select(s);
    }

public String getStyle()
    {
    return styleC.getSelectedItem();
    }

public void actionPerformed(ActionEvent evt)
    {
    // Events from any other source match neither branch and are ignored.
    if(evt.getSource()==colorBrowseC)
        {
        // Editors are looked up and registered through static calls keyed by name, so the dialog
        // is created only when the key has none yet and later clicks reuse it; the registration
        // has to come before showEditor for the same key.
        if(PropertyDialog.getEditor("Color")==null)
            PropertyDialog.registerEditor("Color", new PropertyDialog(this, new ColorPanel(), 20));
        PropertyDialog.showEditor("Color", "LineColor", getColor(), this, this);
        }
    else if(evt.getSource()==widthBrowseC)
        {
        if(PropertyDialog.getEditor("LineWidth")==null)
            PropertyDialog.registerEditor("LineWidth", new PropertyDialog(this, new LineWidthPanel(), 20));
        // The current width is boxed as an Integer, the same type propertySet casts back when a
        // LineWidth value returns.
        PropertyDialog.showEditor("LineWidth", "LineWidth", new Integer(getLineWidth()), this, this);
        }
    }

public void propertySet(PropertyEvent evt)
    {
    // Only the names LineWidth and Color are handled, and any other property is ignored. The casts
    // expect an Integer and a Color respectively and throw ClassCastException for any other type.
    if(evt.getPropertyName().equals("LineWidth"))
        {
        setWidth(((Integer)evt.getPropertyValue()).intValue());
        }
    else if(evt.getPropertyName().equals("Color"))
        setColor((Color)evt.getPropertyValue());
    }

public void setWidth(int w)
    {
    // propertySet uses this to apply a width picked in the dialog; getLineWidth reads the same
    // field back.
    widthC.setInt(w);
    }

public int getLineWidth()
    {
    return (int)widthC.getInt();
    }

}
