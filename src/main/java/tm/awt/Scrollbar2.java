/*
 * Scrollbar with a fixed thickness: preferred and minimum size give the stored width across the
 * bar and zero along it, so the layout decides its length. The one-argument constructor takes
 * AwtUtils.defaultScrollbarWidth.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.Scrollbar;

// updates have to be handled by the implementor
public class Scrollbar2 extends Scrollbar {

  private int width;

  public Scrollbar2(int orientation, int width) { 
    super(orientation); 
    this.width = width;
  }
  public Scrollbar2(int orientation) {
    this(orientation, AwtUtils.defaultScrollbarWidth);
  }

  public Dimension getPreferredSize() {
    int x = 0, y = 0;
    if (getOrientation() == VERTICAL) 
      x = width;
    else 
      y = width;
    return(new Dimension(x, y));
  }

  public Dimension getMinimumSize() {
    return(getPreferredSize());
  }

}
