/*
 * Shows one RigidCanvas in a center panel with a vertical and a horizontal scrollbar and keeps the
 * canvas's scroll offset in step with them. Bar moves arrive in adjustmentValueChanged, drags past
 * the visible edge auto-scroll in mouseDragged, a size event from the canvas resets to the origin
 * through checkCanvas, and a resize in setBounds keeps the same board point centered. ypos and
 * xpos here are what each path passes to canvas.scroll.
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import tm.std.GenericEvent;
import tm.std.GenericListener;
import tm.std.IntRect;
import tm.std.IntVect;

public class ScrollingPanel extends Container implements AdjustmentListener, MouseMotionListener, GenericListener {
  private static final String CL = "ScrollingPanel";

  /**
   * Selects the older Scrollbar range in setVBar and setHBar, where the maximum is the largest
   * value rather than the full extent.
   */
  public static boolean oldJava = false;

  private int ysiz, xsiz; // images ysize, xsize

  /**
   * Size of the center panel, i.e. the visible window; changed only in setBounds.
   */
  private int pysiz = 0, pxsiz = 0; // panel ysize, xsize
  private int ypos = 0, xpos = 0; // scroll position

  private Panel panel;
  private Scrollbar vBar;
  private Scrollbar hBar;

  private final int ins = 0;

  protected RigidCanvas canvas = null;

  /**
   * Whenever the canvas or its size changes, scrolling restarts at the origin, and both bars and
   * the canvas are brought in line.
   */
  private void checkCanvas() {
    IntRect r = canvas.getSiz();
    ysiz = r.ysiz;
    xsiz = r.xsiz;
    ypos = 0;
    xpos = 0;
    setVBar();
    setHBar();
    canvas.scroll(ypos, xpos);
  }

  /**
   * Either bar reads both values, so the canvas always gets a consistent pair.
   */
  public void adjustmentValueChanged(AdjustmentEvent e) {
    ypos = vBar.getValue();
    xpos = hBar.getValue();
    canvas.scroll(ypos, xpos);
  }

  /**
   * Scrolls by the distance the drag lies past the visible edge, clamped to the board: with ypos
   * 0, pysiz 300 and ysiz 1000, a drag at y 320 gives ydif 320 and a new ypos of min(0+20, 700) =
   * 20. Only bars that moved are reset, and the canvas scrolls once.
   */
  public void mouseDragged(MouseEvent e) {
    boolean y = false, x = false;
    int ydif = e.getY()-ypos;
    int xdif = e.getX()-xpos;
    // vert
    int dif = ypos;
    if (ydif < 0) {
      dif = Math.max(ypos-(ins-ydif), 0);
    } else if (ydif >= pysiz) {
      int m = Math.max(ysiz-pysiz, 0);
      dif = Math.min(ypos+(ydif-pysiz), m);
    }
    if (ypos != dif) {
      ypos = dif; 
      setVBar();
      y = true;
    }
    // hor
    dif = xpos;
    if (xdif < 0) {
      dif = Math.max(xpos-(ins-xdif), 0);
    } else if (xdif >= pxsiz) {
      int m = Math.max(xsiz-pxsiz, 0);
      dif = Math.min(xpos+(xdif-pxsiz), m);
    }
    if (xpos != dif) {
      xpos = dif; 
      setHBar();
      x = true;
    }
    if (y || x) canvas.scroll(ypos, xpos);
  }

  /**
   * On a size event the scroll resets, then the canvas's visible area is cleared to its background
   * at once.
   */
  public void eventOccured(GenericEvent e) {
    checkCanvas();
    Graphics g = canvas.getGraphics();
    if (g == null) return;
    g.setColor(canvas.getBackground());
    Dimension ps = canvas.getSize();
    g.fillRect(0,0,ps.width,ps.height);
  }

  /**
   * With false the bars are left out of the layout, but both are still created and kept in step.
   */
  public ScrollingPanel(boolean b) {
    super();
    setLayout(new BorderLayout());
    panel = new Panel();
    panel.setLayout(new GridLayout(1, 1));
    add("Center", panel);
    vBar = new Scrollbar2(Scrollbar.VERTICAL);
    vBar.addAdjustmentListener(this);
    if (b)
      add("East", vBar);
    hBar = new Scrollbar2(Scrollbar.HORIZONTAL);
    hBar.addAdjustmentListener(this);
    if (b)
      add("South", hBar);
    ysiz = 1; xsiz = 1;
  }

  public void mouseMoved(MouseEvent e) {
  }

  public ScrollingPanel() { 
    this(true);
  }

  public ScrollingPanel(RigidCanvas c) { 
    this();
    add(c);
  }

  /**
   * Holds one canvas at a time; a previous one is taken out of the panel and its mouse-motion
   * events before the new one is attached.
   */
  public void add(RigidCanvas c1) {
    if (c1 == null) throw new Error("argument: null");
    if (canvas != null) {
      canvas.removeMouseMotionListener(this);
      panel.remove(canvas);
    }
    canvas = c1;
    panel.add("Center", canvas);
    canvas.addMouseMotionListener(this);
    canvas.addSizeListener(this);
    checkCanvas();
  }

  /**
   * Newer AWT treats the maximum as the full extent, so the largest reachable value is ysiz minus
   * pysiz.
   */
  private void setVBar() {
    if (oldJava)
      vBar.setValues(ypos, pysiz, ins, ysiz-pysiz);
    else
      vBar.setValues(ypos, pysiz, ins, ysiz);
  }

  private void setHBar() {
    if (oldJava)
      hBar.setValues(xpos, pxsiz, ins, xsiz-pxsiz);
    else
      hBar.setValues(xpos, pxsiz, ins, xsiz);
  }

  public void focus(IntVect z) {
    setFocus(z);
    setVBar();
    setHBar();
    canvas.scroll(ypos, xpos);
  }

  private void dbgBars() {
    System.out.println("vBar("+vBar.getValue()+","+vBar.getVisibleAmount()+","+vBar.getMinimum()+","+vBar.getMaximum()+")");
    System.out.println("hBar("+hBar.getValue()+","+hBar.getVisibleAmount()+","+hBar.getMinimum()+","+hBar.getMaximum()+")");
  }
  
  /**
   * Board point at the center of the view; a board smaller than the panel uses its own half: ypos
   * 100, pysiz 300 and ysiz 1000 give y 250.
   */
  public IntVect getFocus() {
    return(new IntVect(ypos+Math.min(pysiz,ysiz)/2, xpos+Math.min(pxsiz,xsiz)/2));
  }

  /**
   * Inverse of getFocus, clamped to [0, ysiz-pysiz]; max is applied last so a board smaller than
   * the panel gives 0.
   */
  private void setFocus(IntVect z) {
    ypos = z.y-Math.min(pysiz, ysiz)/2;
    xpos = z.x-Math.min(pxsiz, xsiz)/2;
    ypos = Math.min(ypos, ysiz-pysiz);
    ypos = Math.max(ypos, 0);
    xpos = Math.min(xpos, xsiz-pxsiz);
    xpos = Math.max(xpos, 0);
  }

  public IntRect visibleSize() {
    return(new IntRect(pysiz, pxsiz));
  }

  // Called by AWT
  public void setBounds(int x, int y, int width, int height) {
    // Layout runs only when the size changes; a move alone just moves the panel.
    if ((getSize().width == width) && (getSize().height == height)) {
      super.setBounds(x, y, width, height);
      return;
    }
    super.setBounds(x, y, width, height);
    // validate lays out the new size so the panel bounds are current; if the visible window
    // changed, the old center is kept through getFocus and focus.
    validate();
    Rectangle r = panel.getBounds();
    if ((pysiz != r.height) || (pxsiz != r.width)) {
      IntVect z = getFocus();
      pysiz = r.height;
      pxsiz = r.width;
      focus(z);
    }
  }

}
