/*
 * A Button2Label with a fixed height of 14 pixels; the 0 width in both sizes leaves the width to
 * the layout manager.
 */
package tm.awt;

import java.awt.Dimension;

class SButton extends Button2Label {
  private static final String CL = "SButton";

  public SButton(String label) {
    super(label);
  }

  public Dimension getPreferredSize() {
    return(new Dimension(0,14));
  }

  public Dimension getMinimumSize() {
    return(new Dimension(0,14));
  }

}
