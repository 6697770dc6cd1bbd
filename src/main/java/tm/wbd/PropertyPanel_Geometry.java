/*
 * A titled panel of integer fields for an object's position and size, plus a size-lock checkbox,
 * laid out in two grid rows. Each row places a y field and an x field side by side in a small
 * left-flowing sub-panel, with y first. The accessors only copy values into and out of these
 * fields; nothing here reacts to edits or applies the size lock.
 */
package tm.wbd;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tm.awt.Checkbox2;
import tm.awt.Label2;
import tm.awt.Text2SInt;

//---------------------------------------------------------------------------
public class PropertyPanel_Geometry extends tm.awt.ContLabel
//---------------------------------------------------------------------------
{
  private static final String CL="PropertyPanel_Geometry";

// GUI elements
  private Text2SInt yposC;
  private Text2SInt xposC;
  private Text2SInt ysizC;
  private Text2SInt xsizC;
  private Checkbox2 sizeLockedC;
//---------------------------------------------------------------------------
 public PropertyPanel_Geometry(String title)
//---------------------------------------------------------------------------
 {
  super(title);
  GridBagLayout gbag=new GridBagLayout();
      setLayout(gbag);

  // One constraints object is reused, and every field is reset before each cell.
  GridBagConstraints gbc=new GridBagConstraints();
  gbc.gridy=0;
  gbc.gridx=0;
  gbc.gridheight=1;
  gbc.gridwidth=1;
  gbc.fill=gbc.NONE;
  gbc.weighty=0.0;
  gbc.weightx=0.25;
  gbc.ipady=0;
  gbc.ipadx=0;
  gbc.anchor=gbc.EAST;
  gbc.insets=new Insets(0,0,0,0);
  Label2 l=new Label2("Position:");
    gbag.setConstraints(l,gbc);
    add(l);
  gbc.gridy=0;
  gbc.gridx=1;
  gbc.gridheight=1;
  gbc.gridwidth=1;
  gbc.fill=gbc.NONE;
  gbc.weighty=0.0;
  gbc.weightx=0.25;
  gbc.ipady=0;
  gbc.ipadx=0;
  gbc.anchor=gbc.WEST;
  // A 16-pixel right inset follows the position fields.
  gbc.insets=new Insets(0,0,0,16);
  yposC=new Text2SInt(4);
  xposC=new Text2SInt(4);
  // The sub-panel uses a left FlowLayout with no gaps, so the two fields share one grid cell, y on
  // the left and x on the right.
  Container cont=new Panel();
      cont.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
      cont.add(yposC);
      cont.add(xposC);
  gbag.setConstraints(cont,gbc);
    add(cont);
// --
  gbc.gridy=1;
  gbc.gridx=0;
  gbc.gridheight=1;
  gbc.gridwidth=1;
  gbc.fill=gbc.NONE;
  gbc.weighty=0.0;
  gbc.weightx=0.25;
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
  gbc.weightx=0.25;
  gbc.ipady=0;
  gbc.ipadx=0;
  gbc.anchor=gbc.WEST;
  gbc.insets=new Insets(0,0,0,0);
  ysizC=new Text2SInt(4);
  xsizC=new Text2SInt(4);
  // A new Panel is made for the size pair, and the position panel stays added even though the
  // variable is reused.
  cont=new Panel();
      cont.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
      cont.add(ysizC);
      cont.add(xsizC);
  gbag.setConstraints(cont,gbc);
    add(cont);
// --
  gbc.gridy=1;
  gbc.gridx=2;
  gbc.gridheight=1;
  gbc.gridwidth=1;
  gbc.fill=gbc.NONE;
  gbc.weighty=0.0;
  gbc.weightx=0.25;
  gbc.ipady=0;
  gbc.ipadx=0;
  gbc.anchor=gbc.EAST;
  gbc.insets=new Insets(0,0,0,0);
  l=new Label2("SizeLock:");
    gbag.setConstraints(l,gbc);
    add(l);
  gbc.gridy=1;
  gbc.gridx=3;
  gbc.gridheight=1;
  gbc.gridwidth=1;
  gbc.fill=gbc.NONE;
  gbc.weighty=0.0;
  gbc.weightx=0.25;
  gbc.ipady=0;
  gbc.ipadx=0;
  gbc.anchor=gbc.WEST;
  gbc.insets=new Insets(0,0,0,0);
  // The lock starts off.
  sizeLockedC=new Checkbox2("SizeLock",false);
    gbag.setConstraints(sizeLockedC,gbc);
    add(sizeLockedC);
 }
// access
//---------------------------------------------------------------------------
 public int getYPos()
//---------------------------------------------------------------------------
 {
  // The field's getInt result is cast to int, as in every getter here.
  return (int)yposC.getInt();
 }
//---------------------------------------------------------------------------
 public void setSiz(int ysiz,int xsiz)
//---------------------------------------------------------------------------
 {
  // The arguments go y first, matching the field order on screen, so setSiz(30,50) shows 30 on the
  // left and 50 on the right.
  ysizC.setInt(ysiz);
  xsizC.setInt(xsiz);
 }
//---------------------------------------------------------------------------
 public void setXSiz(int xsiz)
//---------------------------------------------------------------------------
 {
  xsizC.setInt(xsiz);
 }
//---------------------------------------------------------------------------
 public int getXSiz()
//---------------------------------------------------------------------------
 {
  return (int)xsizC.getInt();
 }
//---------------------------------------------------------------------------
 public void setYSiz(int ysiz)
//---------------------------------------------------------------------------
 {
  ysizC.setInt(ysiz);
 }
//---------------------------------------------------------------------------
 public int getYSiz()
//---------------------------------------------------------------------------
 {
  return (int)ysizC.getInt();
 }
//---------------------------------------------------------------------------
 public void setSizeLocked(boolean locked)
//---------------------------------------------------------------------------
 {
  sizeLockedC.setState(locked);
 }
//---------------------------------------------------------------------------
 public boolean getSizeLocked()
//---------------------------------------------------------------------------
 {
  // Reports the checkbox state only; no method here uses it to tie y and x size together.
  return sizeLockedC.getState();
 }
//---------------------------------------------------------------------------
 public void setPos(int ypos,int xpos)
//---------------------------------------------------------------------------
 {
  // Same y-then-x order as setSiz: the first argument fills the left field.
  yposC.setInt(ypos);
  xposC.setInt(xpos);
 }
//---------------------------------------------------------------------------
 public int getXPos()
//---------------------------------------------------------------------------
 {
  // Reads the right-hand field of the position pair.
  return (int)xposC.getInt();
 }
}
