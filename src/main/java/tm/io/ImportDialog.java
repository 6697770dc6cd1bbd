/*
 * Non-modal dialog that lets the user pick a web address, fetch it, and hand the bytes to
 * registered FileListeners. Add and Replace both fetch the target through HTTPInputStream and send
 * one FILE_IMPORT FileEvent, whose flag is true only for Replace. Cancel just hides the dialog. A
 * failed fetch shows a message box and leaves the dialog open so the address can be corrected.
 * pop() reuses the same dialog for a new starting address.
 */
package tm.io;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import tm.awt.Button2Label;
import tm.awt.ContRim;
import tm.awt.Dialog2;
import tm.awt.MessageBox;

public class ImportDialog extends Dialog2 implements
ActionListener
{
  private static final String CL = "ImportDialog";

  private UrlBrowserPanel  browserPnl;
  private Button2Label     cancelButton   = new Button2Label("Cancel");
  private Button2Label     addButton      = new Button2Label("Add");
  private Button2Label     replaceButton  = new Button2Label("Replace");
  /**
   * Set to whichever of Add or Replace last started an import.
   */
  private Button2Label     lastButton     = addButton;
  /**
   * FileListener objects in registration order, each held at most once.
   */
  private Vector           listeners      = new Vector();





  public void pop(String target)
  {
    browserPnl.setTarget(target);
    setVisible(true);
  }
  public void removeFileListener(FileListener listener)
  {
    listeners.removeElement(listener);
  }

  public ImportDialog(Component parent, String target)
  {
    super(parent, false);
    setTitle("Import from the Web");
    browserPnl   = new UrlBrowserPanel(  28L,
                                         31L,
                                         target);

    // SET UP LISTENERS
    cancelButton.addActionListener(this);
    addButton.addActionListener(this);
    replaceButton.addActionListener(this);

    // CALCULATE SIZES
    Component     pw  = componentParent;
    // componentParent is inherited from Dialog2; its font sets the spacing below.
    FontMetrics   fm  = pw.getFontMetrics(pw.getFont());
    // A third of the line height, rounded down, e.g. ascent 12 and descent 3 give (12+3+1)/3 = 5
    // pixels.
    int    stripH     = (fm.getAscent() + fm.getDescent() + 1) / 3;
    int    charW      = fm.charWidth('s');

    // SET UP LAYOUT
  	GridBagLayout     gb;
  	GridBagConstraints gc;
    gb = new GridBagLayout();
    gc = new GridBagConstraints();
    setLayout(gb);

    // SET UP MAIN PANEL
    Container p1 = new ContRim(0);
    p1.setLayout(new BorderLayout());
    p1.add("Center", browserPnl);
    gc.anchor      = gc.CENTER;
    gc.fill        = gc.BOTH;
    gc.gridheight  = 1;
    gc.gridwidth   = 1;
    gc.gridx       = 0;
    gc.gridy       = 0;
    gc.insets      = new Insets(0, 0,  stripH/2, 0);
    gc.ipadx       = 0;
    gc.ipady       = 0;
    gc.weightx     = 1.0;
    gc.weighty     = 1.0;
    gb.setConstraints(p1, gc);
    add(p1);

    // SET UP BUTTON PANEL
    Container p2 = new ContRim(0);
    p2.setLayout(new GridLayout(1, 3, 10, 0));
    p2.add(cancelButton);
    p2.add(addButton);
    p2.add(replaceButton);
    gc.anchor      = gc.CENTER;
    gc.fill        = gc.HORIZONTAL;
    gc.gridheight  = 1;
    gc.gridwidth   = 1;
    gc.gridx       = 0;
    gc.gridy       = 1;
    // Side insets of four 's' widths, e.g. 28 pixels when charW is 7, keep the buttons away from
    // the edges.
    gc.insets      = new Insets(stripH/2, charW<<2,  stripH, charW<<2);
    gc.ipadx       = 0;
    gc.ipady       = 0;
    gc.weightx     = 1.0;
    gc.weighty     = 0.0;
    gb.setConstraints(p2, gc);
    add(p2);

    // SET FRAME SIZE
    pack();
    // Fixed size applied after pack, so the packed size is replaced by 400 by 600.
    setSize(400, 600);
  }
  public void addFileListener(FileListener listener)
  {
    // Removing first keeps a listener from being added twice.
    listeners.removeElement(listener);
    listeners.addElement(listener);
  }

  public void actionPerformed(ActionEvent e)
  {
    if ((e.getSource() == addButton) || (e.getSource() == replaceButton) )
    {
      lastButton = (Button2Label) e.getSource();
      String        target    = browserPnl.getTarget();
      byte[]        content   = null;
      try
      {
        // The content is fetched before any listener is told.
        HTTPInputStream is = new HTTPInputStream(new URL(target));
        content = is.getContent();
      }
      catch (IOException ioe)
      {
        ioe.printStackTrace();
        MessageBox.pop( this
                      , "Error importing Web content:"
                      , "The Web site you seek cannot be located\n"
                        + "but endless others exist."
                      , "OK"
                      );
        return;
      }
      FileEvent fe = new FileEvent(  this
                                            , FileEvent.FILE_IMPORT
                                            , target
                                            , content
                                            , e.getSource() == replaceButton
                                            );
      for (int i = 0; i < listeners.size(); i++)
      {
        ((FileListener) listeners.elementAt(i)).fileImport(fe);
      }
      // Hidden only after every listener has run; the error path above returns with the dialog
      // still shown.
      setVisible(false);
      return;
    }
    if (e.getSource() == cancelButton)
    {
      setVisible(false);
      return;
    }
  }

  public UrlBrowserPanel getUrlBrowserPanel()
  {
    return browserPnl;
  }
}
