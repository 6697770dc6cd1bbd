/*
 * A titled panel that edits a font and its colour. Row 0 holds a font-name choice and a font
 * Browse button, row 1 holds size, bold and italic, and row 2 holds a colour field with a colour
 * Browse button. getFontProp builds a Font from the controls, and setFontProp spreads a Font back
 * into them. Each Browse button opens a dialog registered once under "Font" or "Color", and the
 * chosen value returns through propertySet, which sends it to setFontProp or setColor by property
 * name.
 */
package tm.wbd;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tm.awt.Button2;
import tm.awt.Button2Label;
import tm.awt.Checkbox2;
import tm.awt.ColorPanel;
import tm.awt.FontPanel;
import tm.awt.Label2;
import tm.awt.Text2SColor;
import tm.awt.Text2SInt;
import tm.pro.PropertyDialog;
import tm.pro.PropertyEvent;
import tm.pro.PropertyListener;

//---------------------------------------------------------------------------
public class PropertyPanel_Font extends tm.awt.ContLabel
                             implements PropertyListener,ActionListener
//---------------------------------------------------------------------------
{
  private static final String CL="PropertyPanel_Font";
// GUI elements
  private Choice nameC;
  private Text2SInt sizeC;
  private Checkbox2 boldC;
  private Checkbox2 italicC;
  private Text2SColor colorC;
  private Button2 colorBrowseC;
  private Button2 fontBrowseC;

//---------------------------------------------------------------------------
 public PropertyPanel_Font(String title)
//---------------------------------------------------------------------------
 {
  super(title);
  GridBagLayout gbag=new GridBagLayout();
      setLayout(gbag);

  // One constraints object is reused for every cell, and every field is reset before each add
  // because setConstraints stores a copy.
  GridBagConstraints gbc=new GridBagConstraints();
  gbc.gridy=0; 
  gbc.gridx=0; 
  gbc.gridheight=1; 
  gbc.gridwidth=1; 
  gbc.fill=gbc.NONE; 
  gbc.weighty=0.0; 
  gbc.weightx=0.33; 
  gbc.ipady=0; 
  gbc.ipadx=0; 
  gbc.anchor=gbc.EAST; 
  gbc.insets=new Insets(0,0,0,0); 
  Label2 l=new Label2("Name:"); 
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
  // A 16-pixel right inset keeps the name choice apart from the Browse button.
  gbc.insets=new Insets(0,0,0,16); 
  // The user can pick only these six names.
  nameC=new Choice(); 
  nameC.addItem("Arial");
  nameC.addItem("Courier");
  nameC.addItem("Dialog");
  nameC.addItem("DialogInput");
  nameC.addItem("Helvetica");
  nameC.addItem("TimesRoman");
    gbag.setConstraints(nameC,gbc); 
    add(nameC); 
// --
  gbc.gridy=0; 
  gbc.gridx=2; 
  gbc.gridheight=1; 
  // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the button ends row 0 and takes the rest
  // of it.
  gbc.gridwidth=0; 
  gbc.fill=gbc.NONE; 
  gbc.weighty=0.0; 
  gbc.weightx=0.34; 
  gbc.ipady=0; 
  gbc.ipadx=0; 
  gbc.anchor=gbc.CENTER; 
  gbc.insets=new Insets(0,0,0,0); 
  fontBrowseC=new Button2Label("Browse..."); 
    fontBrowseC.addActionListener(this);
    gbag.setConstraints(fontBrowseC,gbc); 
    add(fontBrowseC); 
// --
  gbc.gridy=1; 
  gbc.gridx=0; 
  gbc.gridheight=1; 
  gbc.gridwidth=1; 
  gbc.fill=gbc.NONE; 
  gbc.weighty=0.0; 
  gbc.weightx=0.33; 
  gbc.ipady=0; 
  gbc.ipadx=0; 
  gbc.anchor=gbc.EAST; 
  gbc.insets=new Insets(0,0,0,0); 
  l=new Label2("Size:"); 
    gbag.setConstraints(l,gbc); 
    add(l);
  gbc.gridy=1; 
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
  sizeC=new Text2SInt(24,3); 
    gbag.setConstraints(sizeC,gbc); 
    add(sizeC); 
// --
  gbc.gridy=1; 
  gbc.gridx=2; 
  gbc.gridheight=1; 
  gbc.gridwidth=1; 
  gbc.fill=gbc.NONE; 
  gbc.weighty=0.0; 
  gbc.weightx=0.1; 
  gbc.ipady=0; 
  gbc.ipadx=0; 
  gbc.anchor=gbc.EAST; 
  gbc.insets=new Insets(0,0,0,0); 
  l=new Label2("Bold:"); 
    gbag.setConstraints(l,gbc); 
    add(l);
  gbc.gridy=1; 
  gbc.gridx=3; 
  gbc.gridheight=1; 
  gbc.gridwidth=1; 
  gbc.fill=gbc.NONE; 
  gbc.weighty=0.0; 
  // The labels get 0.1 and the checkboxes 0.7, so most extra width in row 1 goes to the checkbox
  // columns.
  gbc.weightx=0.7; 
  gbc.ipady=0; 
  gbc.ipadx=0; 
  gbc.anchor=gbc.WEST; 
  gbc.insets=new Insets(0,0,0,0); 
  // Bold starts checked and italic unchecked, so an untouched panel yields a bold, non-italic
  // font.
  boldC=new Checkbox2("Bold",true); 
    gbag.setConstraints(boldC,gbc); 
    add(boldC); 
// --
  gbc.gridy=1; 
  gbc.gridx=4; 
  gbc.gridheight=1; 
  gbc.gridwidth=1; 
  gbc.fill=gbc.NONE; 
  gbc.weighty=0.0; 
  gbc.weightx=0.1; 
  gbc.ipady=0; 
  gbc.ipadx=0; 
  gbc.anchor=gbc.EAST; 
  gbc.insets=new Insets(0,0,0,0); 
  l=new Label2("Italic:"); 
    gbag.setConstraints(l,gbc); 
    add(l);
  gbc.gridy=1; 
  gbc.gridx=5; 
  gbc.gridheight=1; 
  gbc.gridwidth=1; 
  gbc.fill=gbc.NONE; 
  gbc.weighty=0.0; 
  gbc.weightx=0.7; 
  gbc.ipady=0; 
  gbc.ipadx=0; 
  gbc.anchor=gbc.WEST; 
  gbc.insets=new Insets(0,0,0,0); 
  italicC=new Checkbox2("Italic",false); 
    gbag.setConstraints(italicC,gbc); 
    add(italicC); 
// --
  gbc.gridy=2; 
  gbc.gridx=0; 
  gbc.gridheight=1; 
  gbc.gridwidth=1; 
  gbc.fill=gbc.NONE; 
  gbc.weighty=0.0; 
  gbc.weightx=0.33; 
  gbc.ipady=0; 
  gbc.ipadx=0; 
  gbc.anchor=gbc.EAST; 
  gbc.insets=new Insets(0,0,0,0); 
  l=new Label2("Color:"); 
    gbag.setConstraints(l,gbc); 
    add(l);
  gbc.gridy=2; 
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
  gbc.gridy=2; 
  gbc.gridx=2; 
  gbc.gridheight=1; 
  // REMAINDER again, so the colour Browse button closes row 2.
  gbc.gridwidth=0; 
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
 public void setFontProp(Font font)
//---------------------------------------------------------------------------
 {
   // Copies the name, size and the two style bits into the controls. A null font throws
   // NullPointerException.
   nameC.select(font.getName());
   sizeC.setInt(font.getSize());
   boldC.setState(font.isBold());
   italicC.setState(font.isItalic());
 }
//---------------------------------------------------------------------------
 public Font getFontProp()
//---------------------------------------------------------------------------
 { // int  PLAIN,  BOLD,  ITALIC
   // The style starts at 0, which is Font.PLAIN, and the checked boxes OR in their bits. With both
   // checked it gives BOLD|ITALIC = 1|2 = 3.
   int style=0;
   if(boldC.getState())   style|=Font.BOLD;
   if(italicC.getState()) style|=Font.ITALIC;
   // The size field's getInt result is cast to int, and the name is whatever item is selected in
   // the choice.
   return new Font
   (
     nameC.getSelectedItem(),
     style,
     (int)sizeC.getInt()
   );
 }
//---------------------------------------------------------------------------
  public void actionPerformed(ActionEvent event) 
//---------------------------------------------------------------------------
  {
  if(event.getSource()==colorBrowseC)
  { // Color
  // This "Color" entry is shared with other panels, so whichever panel presses Browse first
  // creates the dialog.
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

    // Unlike the fill panel, the title here is the fixed string "FontColor", and the result
    // returns through propertySet.
    PropertyDialog.showEditor
    (
      "Color"
      ,"FontColor"
      ,getColor()
      ,this
      ,this
    );
  }
  else if(event.getSource()==fontBrowseC)
  { // Font
  // The font dialog is also created once, wrapping a FontPanel, and is reused on later presses.
  if(PropertyDialog.getEditor("Font")==null) 
    PropertyDialog.registerEditor
    (
      "Font",new PropertyDialog
	  (
	    this
	    ,new FontPanel()
	    ,20
      )
    );

    // The start value is a Font built from the current controls, so the dialog opens on what the
    // panel shows.
    PropertyDialog.showEditor
    (
      "Font"
      ,"Font"
      ,getFontProp()
      ,this
      ,this
    );
  }
 }
//---------------------------------------------------------------------------
 public void propertySet(PropertyEvent event)
//---------------------------------------------------------------------------
 {
  // Values are routed by property name, and any name other than "Color" or "Font" is ignored.
  if(event.getPropertyName().equals("Color"))
    setColor((Color)event.getPropertyValue());
  else if(event.getPropertyName().equals("Font"))
    setFontProp((Font)event.getPropertyValue());
 }
}
