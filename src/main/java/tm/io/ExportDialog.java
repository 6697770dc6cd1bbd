/*
 * Shows a dialog where the user picks a web target in a UrlBrowserPanel and sends it to registered
 * FileListeners. pop puts the target into the panel and shows the dialog. Export reads the target
 * back from the panel, sends one FILE_EXPORT FileEvent to each listener in registration order,
 * then hides the dialog. Cancel only hides it. The listener vector is the state shared between
 * registration and the button handler.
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
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import tm.awt.Button2Label;
import tm.awt.ContRim;
import tm.awt.Dialog2;

public class ExportDialog extends Dialog2 implements ActionListener {
  private static final String CL = "ExportDialog";

  private UrlBrowserPanel browserPnl;
  private Button2Label cancelButton = new Button2Label("Cancel");
  private Button2Label exportButton = new Button2Label("Export");
  private Vector listeners = new Vector();

  public void pop(String target) {
    browserPnl.setTarget(target);
    setVisible(true);
  }

  public void removeFileListener(FileListener il) {
    listeners.removeElement(il);
  }

  public ExportDialog(Component parent, String target) {
    super(parent, false);
    setTitle("Export to the Web");
    browserPnl = new UrlBrowserPanel(28L, 31L, target);
    cancelButton.addActionListener(this);
    exportButton.addActionListener(this);

    Panel p;
    Container c;
    // Spacing follows the parent's font. hvStripe is a third of the line height rounded up: ascent
    // 12 and descent 3 give (12+3+1)/3 = 5. stripeWidth is the width of 's'.
    FontMetrics fm = componentParent.getFontMetrics(componentParent.getFont());
    int hvStripe = (fm.getAscent() + fm.getDescent() + 1) / 3;
    int stripeWidth = fm.charWidth('s');
    GridBagLayout gbl = new GridBagLayout();
    setLayout(gbl);
    GridBagConstraints gbc;

    // --------------
    c = new ContRim();
    c.setLayout(new BorderLayout());
    c.add("Center", browserPnl);
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.gridx = 0;
    gbc.gridy = 0;
    // The browser row takes all extra space both ways (weights 1, fill BOTH) and keeps hvStripe/2
    // below it, which is 2 pixels when hvStripe is 5.
    gbc.insets = new Insets(0, 0, hvStripe / 2, 0);
    gbc.ipadx = 0;
    gbc.ipady = 0;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbl.setConstraints(c, gbc);
    add(c);

    // --------------
    p = new Panel();
    p.setLayout(new GridLayout(1, 2, 10, 0));
    p.add(cancelButton);
    p.add(exportButton);
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.gridx = 0;
    gbc.gridy = 1;
    // The button row has no vertical weight, so it keeps its preferred height. Its sides are
    // indented by four 's' widths, e.g. 28 pixels when 's' is 7 wide.
    gbc.insets = new Insets(hvStripe / 2, stripeWidth << 2, hvStripe,
        stripeWidth << 2);
    gbc.ipadx = 0;
    gbc.ipady = 0;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbl.setConstraints(p, gbc);
    add(p);

    setSize(400, 600);
  }

  public void addFileListener(FileListener il) {
    // Removing first keeps each listener at most once. Re-adding an existing listener moves it to
    // the end of the notification order.
    listeners.removeElement(il);
    listeners.addElement(il);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == exportButton) {
      // The URL is read from the panel at click time, so edits made in the panel after pop are
      // included.
      String url = browserPnl.getTarget();
      FileEvent fe = new FileEvent(this, FileEvent.FILE_EXPORT, url);
      for (int i = 0; i < listeners.size(); i++) {
        FileListener fl = (FileListener) listeners.elementAt(i);
        fl.fileExport(fe);
      }
      // Hiding happens only after every listener has returned; an exception thrown by a listener
      // skips it.
      setVisible(false);
    } else if (e.getSource() == cancelButton) {
      setVisible(false);
    }
  }

  public UrlBrowserPanel getUrlBrowserPanel() {
    return browserPnl;
  }

}
