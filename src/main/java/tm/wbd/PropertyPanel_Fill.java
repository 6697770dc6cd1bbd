/*
 * A titled panel that edits one fill colour, with a label, a colour field and a Browse button in a
 * single grid row. Browse opens a colour dialog that is registered once under the key "Color" and
 * shared through PropertyDialog. The chosen value comes back through propertySet, which writes it
 * into the field, and getColor reads the field.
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
import tm.awt.Label2;
import tm.awt.Text2SColor;
import tm.pro.PropertyDialog;
import tm.pro.PropertyEvent;
import tm.pro.PropertyListener;

//---------------------------------------------------------------------------
public class PropertyPanel_Fill extends tm.awt.ContLabel
                             implements PropertyListener,ActionListener
//---------------------------------------------------------------------------
{
  private static final String CL="PropertyPanel_Fill";
// GUI elements
  private Choice styleC;
  private Text2SColor colorC;
  private Button2 colorBrowseC;

//---------------------------------------------------------------------------
 public PropertyPanel_Fill(String title)
//---------------------------------------------------------------------------
 {
  super(title);
  GridBagLayout gbag=new GridBagLayout();
      setLayout(gbag);

  // One constraints object is reused for every cell, and all its fields are reset before each add.
  // This works because setConstraints stores a copy.
  GridBagConstraints gbc=new GridBagConstraints();
  gbc.gridy=0; 
  gbc.gridx=0; 
  gbc.gridheight=1; 
  gbc.gridwidth=1; 
  gbc.fill=gbc.NONE; 
  gbc.weighty=0.0; 
  // The weights 0.33, 0.33 and 0.34 split any extra width about evenly among the three columns.
  gbc.weightx=0.33; 
  gbc.ipady=0; 
  gbc.ipadx=0; 
  gbc.anchor=gbc.EAST; 
  gbc.insets=new Insets(0,0,0,0); 
  Label2 l=new Label2("Color:"); 
    gbag.setConstraints(l,gbc); 
    add(l);
  gbc.gridy=0; 
  gbc.gridx=1; 
  gbc.gridheight=1; 
  gbc.gridwidth=1; 
  gbc.fill=gbc.NONE; 
  gbc.weighty=0.0; 
  gbc.weightx=0.33; 
  gbc.ipady=0; 
  gbc.ipadx=0; 
  gbc.anchor=gbc.WEST; 
  gbc.insets=new Insets(0,0,0,0); 
  colorC=new Text2SColor(); 
    gbag.setConstraints(colorC,gbc); 
    add(colorC);
// --
  gbc.gridy=0; 
  gbc.gridx=2; 
  gbc.gridheight=1; 
  gbc.gridwidth=1; 
  gbc.fill=gbc.NONE; 
  gbc.weighty=0.0; 
  gbc.weightx=0.34; 
  gbc.ipady=0; 
  gbc.ipadx=0; 
  gbc.anchor=gbc.CENTER; 
  gbc.insets=new Insets(0,0,0,0); 
  colorBrowseC=new Button2Label("Browse..."); 
    colorBrowseC.addActionListener(this);
    gbag.setConstraints(colorBrowseC,gbc); 
    add(colorBrowseC);
 }
//---------------------------------------------------------------------------
 public void setColor(Color color)
//---------------------------------------------------------------------------
 {
    colorC.setColor (color);
 }
//---------------------------------------------------------------------------
 public Color getColor()
//---------------------------------------------------------------------------
 {
    return colorC.getColor();
 }
//---------------------------------------------------------------------------
  public void actionPerformed(ActionEvent event) 
//---------------------------------------------------------------------------
  {
  if(event.getSource()==colorBrowseC)
  {
  // The dialog is created on the first press only and kept in PropertyDialog's registry under
  // "Color". That same entry is reused by any panel asking for "Color", the font panel included.
  if(PropertyDialog.getEditor("Color")==null) 
    PropertyDialog.registerEditor
    (
      "Color",new PropertyDialog
	  (
	    this
	    ,new ColorPanel()
	    ,20
      )
    );

    // The title is the label field inherited from ContLabel plus "Color", and the start value is
    // the field's current colour. This panel is passed in the last two arguments, and because it
    // is a PropertyListener, the chosen value arrives in propertySet.
    PropertyDialog.showEditor
    (
      "Color"
      ,label+"Color"
      ,getColor()
      ,this
      ,this
    );
  }
 }
//---------------------------------------------------------------------------
 public void propertySet(PropertyEvent event)
//---------------------------------------------------------------------------
 {
  // Only the "Color" property is handled and any other name is ignored. A value that is not a
  // Color would fail the cast.
  if(event.getPropertyName().equals("Color"))
    setColor((Color)event.getPropertyValue());
 }
}
