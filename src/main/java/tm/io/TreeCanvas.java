/*
 * Draws a tree of TreeNode objects and turns mouse and key input on it into node actions and
 * GenericEvent notices. The root is an invisible TreeNodeRoot tied to this canvas. Clicks are
 * shifted by the scroll amount and passed to root.locate to find the node under the pointer. A
 * single click selects a node or, on its icon, folds it open or shut. Double clicks and Ctrl
 * double clicks call the node's own handlers, and Delete removes the selected node from its
 * parent. Painting goes through an offscreen image.
 */
package tm.io;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import tm.awt.AwtUtils;
import tm.std.GenericEvent;
import tm.std.GenericListener;

public class TreeCanvas extends Canvas
implements MouseListener, ComponentListener, KeyListener
{
  private static final String CL = "TreeCanvas";
  private TreeNodeRoot     root;
  /**
   * Node the canvas treats as selected; null when there is none.
   */
  private TreeNode         selectedNode   = null;
  public  static final int EVENT_SELECTION = 0;
  public  static final int EVENT_ACTION    = 1;
  public  static final int EVENT_RESIZE    = 2;
  private Vector           listeners      = new Vector();
  /**
   * Vertical offset of the view in pixels: mouse y is increased by it and the drawing is moved up
   * by it.
   */
  private  int scrollAmount = 0;
  /**
   * Offscreen buffer, recreated whenever the canvas size changes.
   */
  private  Image         image                = null;

  public void setTreeRoot(TreeNodeRoot r)
  {
    if (r == null) throw new IllegalArgumentException("tree root cannot be null");
    r.setAwtPeer(this);
    r.setExpanded(true);
    root = r;
    // Listeners hear of both height and selection for the new tree; selectedNode is left as it
    // was.
    sendEvent(EVENT_RESIZE);
    sendEvent(EVENT_SELECTION);
  }
  public void addListener(GenericListener l)
  {
    listeners.removeElement(l);
    listeners.addElement(l);
  }

  public void componentShown(ComponentEvent e) {}
  public void componentResized(ComponentEvent e)
  {
    sendEvent(EVENT_RESIZE);
  }
  public void componentHidden(ComponentEvent e) {}
  public void mouseReleased(MouseEvent e) {}

  public void keyPressed(KeyEvent e)
  {
    if ((e.getKeyCode() == e.VK_DELETE))
    {
      action_pressDel();
    }
  }


  private void action_clickDbl(Point p)
  {
    TreeNode node = root.locate(p);
    if (node != null)
    {
      // A folder's first double click parses and expands it; the toggle starts from before that.
      boolean wasExpanded = node.isExpanded();
      node.action_clickDbl();
      // Nodes without children are not toggled, but EVENT_SELECTION still goes out below.
      if (node.hasChildren())
      {
        node.setExpanded(!wasExpanded);
        sendEvent(EVENT_RESIZE);
        repaint();
      }
    }
    sendEvent(EVENT_SELECTION);
  }

  /**
   * Skips the default clear because paint covers the whole area from the buffer.
   */
  public void update(Graphics g)
  {
    paint(g);
  }

  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void removeListener(GenericListener l)
  {
    listeners.removeElement(l);
  }
  public String paramString()
  {
    return new StringBuffer()
                  .append(CL)
                  .append("[root=").append(root)
                  .append("]")
                  .toString();
  }

  public boolean isFocusTraversable() { return true; }

  /**
   * The new node becomes selectedNode, but setSelected(true) is not called on it; the old one is
   * deselected.
   */
  public void addTree(TreeNode n)
  {
    if (selectedNode != null) selectedNode.setSelected(false);
    root.addNode(n);
    selectedNode = n;
    sendEvent(EVENT_RESIZE);
    sendEvent(EVENT_SELECTION);
  }
  public void mouseClicked(MouseEvent e)
  {
    requestFocus();
    Point pt = e.getPoint();
    // Converts from view to tree coordinates, e.g. a click at y 10 with scroll 50 tests tree row y
    // 60.
    Point p1  = new Point(pt.x, pt.y + scrollAmount);
    // Any click count above one counts as a double click; holding Ctrl picks the Ctrl variant.
    if (e.getClickCount() == 1)
    {
      action_click(p1);
    }
    else
    if ((e.getModifiers() & InputEvent.CTRL_MASK) > 0)
    {
      action_clickDblCtl(p1);
    }
    else
    {
      action_clickDbl(p1);
    }
  }
  public void mousePressed(MouseEvent e)
  {
  }
  public TreeCanvas(String s)
  {
    addMouseListener(this);
    addComponentListener(this);
    addKeyListener(this);
    setTreeRoot(new TreeNodeRoot());
    setBackground(Color.white);
  }
  public void keyTyped(KeyEvent e) {}
  public TreeNode getSelectedNode()
  {
    return selectedNode;
  }

  public void paint(Graphics g)
  {
    paint2();
    if (image != null)
    {
      g.drawImage( image
                 , 0
                 , 0
                 , image.getWidth(this)
                 , image.getHeight(this)
                 , this
                 );
    }
  }

  private void action_click(Point p)
  {
    if (selectedNode != null)
    {
      selectedNode.setSelected(false);
      selectedNode = null;
    }
    TreeNode node = root.locate(p);
    if (node != null)
    {
      node.action_click();
      // Clicking the icon of a node with children folds it and leaves nothing selected; a click
      // elsewhere on the node selects it.
      if (node.hasChildren() && node.onIcon(p.x))
      {
        node.setExpanded(!node.isExpanded());
        sendEvent(EVENT_RESIZE);
      }
      else
      {
        node.setSelected(true);
        selectedNode = node;
      }
    }
    repaint();
    sendEvent(EVENT_SELECTION);
  }
  public void keyReleased(KeyEvent e) {}



  private void action_clickDblCtl(Point p)
  {
    TreeNode node = root.locate(p);
    if (node != null)
    {
      node.action_clickDblCtl();
    }
    sendEvent(EVENT_SELECTION);
  }

  public void action_pressDel()
  {
    if (selectedNode != null)
    {
      selectedNode.action_pressDel();
      // The node's own delete hook runs first; the node is then detached, which also drops its
      // link to this canvas.
      selectedNode.getParent().removeNode(selectedNode);
      selectedNode = null;
      sendEvent(EVENT_RESIZE);
      sendEvent(EVENT_SELECTION);
    }
    repaint();
  }
  public void setScroll(int a)            { scrollAmount = a;}
  public int getScroll()                  { return scrollAmount;}
  public Dimension getMinimumSize() 
  {
    // Width is fixed at 200; height is the visible tree height, so folding or adding nodes changes
    // it.
    return new Dimension(200, root.getTreeHeight());
  }
  public Dimension getPreferredSize() { return getMinimumSize();}
  public void removeTree(TreeNode n)
  {
    root.removeNode(n);
  }
  public void componentMoved(ComponentEvent e) {}
  public void sendEvent(int type)
  {
    // One event object is shared by every listener, and listeners are called in the order they
    // were added.
    GenericEvent e = new GenericEvent(this, type);
    for (int i = 0; i < listeners.size(); i++)
    {
      ((GenericListener) listeners.elementAt(i)).eventOccured(e);
    }
  }

  public void paint2()
  {
    Dimension d = getSize();
    if (   (image == null)
        || (image.getHeight(this) != d.height)
        || (image.getWidth(this)  != d.width)
       )
    {
      image = createImage(d.width, d.height);
    }
    Graphics bg = image.getGraphics();
    // Without a graphics context nothing is drawn, and paint shows the current image unchanged.
    if (bg == null) return;

  // CLEAR BACKGROUND AND DRAW PANELS
    bg.setColor(AwtUtils.defaultTextInputBackgroundColor);
    bg.fillRect(0, 0, d.width, d.height);

    // Shifts the drawing up so the row at scrollAmount lands at the top of the canvas.
    bg.translate(0, -scrollAmount);
    root.paintTree(bg);
    bg.dispose();
  }

  public TreeNodeRoot getTreeRoot() { return root; }
}
