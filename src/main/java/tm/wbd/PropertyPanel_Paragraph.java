/*
 * Presents a one-row form with an alignment choice (Left, Center, Right) and an integer leading
 * field. The alignment setter and getter translate between the integer codes -1, 0 and 1 and the
 * choice's item indexes 0, 1 and 2. Leading is read and written straight through its field.
 */
package tm.wbd;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tm.awt.ContLabel;
import tm.awt.Label2;
import tm.awt.Text2SInt;

public class PropertyPanel_Paragraph extends ContLabel 
{
private static final String CL="PropertyPanel_Paragraph";

private Choice alignementC;
private Text2SInt leadingC;

public PropertyPanel_Paragraph(String title)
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
    // Four columns at weightx 0.25 each share extra horizontal space evenly.
    c.weightx = 0.25;
    c.ipady = 0;  
    c.ipadx = 0;  
    c.anchor = GridBagConstraints.EAST;
    c.insets = new Insets(0,0,0,0);  
    Label2 lbl = new Label2("Alignement:");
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
    alignementC = new Choice();
    alignementC.addItem("Left");
    alignementC.addItem("Center");
    alignementC.addItem("Right");
    gridbag.setConstraints(alignementC, c);
    this.add(alignementC);
    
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
    lbl = new Label2("Leading:");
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
    leadingC = new Text2SInt(3); 
    gridbag.setConstraints(leadingC, c);
    this.add(leadingC);

    }

// alignment codes: -1 left, 0 center, 1 right
public void setAlignement(int a)
    {
    // Maps a code to an item index; for example, 0 selects index 1, Center. A code outside -1..1
    // reaches default and leaves the current selection as it is.
    switch (a)
        {
        case -1:
            alignementC.select(0);
            break;
        case 0:
            alignementC.select(1);
            break;
        case 1:
            alignementC.select(2);
            break;
        default:
            break;            
        }
    }

public int getAlignement()
    {
    // Inverse of setAlignement: index 2 (Right) returns 1. Any other index, such as -1 from a
    // choice with nothing selected, falls back to -1, the same code as Left.
    switch (alignementC.getSelectedIndex())
         {
         case 0:
             return -1;
         case 1:
             return 0;
         case 2:
             return 1;
         default:
             return -1;          
        }
    }

public void setLeading(int leading)
    {
    // Leading is held only in the field, so there is no separate copy to keep in step.
    leadingC.setInt(leading);
    }

public int getLeading()
    {
    return (int)leadingC.getInt();
    }

}
