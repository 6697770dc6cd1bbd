/*
 * Base class for nodes of a tree that draws itself and finds nodes by pixel position. Each node
 * holds its children in order, a parent link, expand and select flags, and the TreeCanvas it
 * belongs to. addNode and removeNode keep the parent and canvas links in step for whole subtrees.
 * Sizes come from the subclass's getHeight and getWidth. paintTree, getTreeHeight and locate walk
 * the same layout: the node's own row first, then, when expanded, each child's subtree below it,
 * indented by childIndent per level.
 */
package tm.io;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public abstract class TreeNode
{
  private static final String CL = "TreeNode";
  protected  String        name;
  protected  Object        target;
  /**
   * Null until the first addNode.
   */
  protected  Vector        children; // HOLDS CHILD TREE NODES
  protected  TreeNode      parent;
  private    boolean       isExpanded = false;
  private    boolean       isSelected;
  public  static final String PATH_DELIMITER = "/";
  public  static final String PATH_SELF      = ".";
  public  static final String PATH_PARENT    = "..";

  protected TreeCanvas     awtPeer = null;
  /**
   * Pixels each level of depth is shifted right, both when painting and when locating.
   */
  protected static int childIndent = 20;

  public void setExpanded(boolean b)           { isExpanded = b; }
  public void setSelected(boolean b)           { isSelected = b; }
  public boolean hasChildren()
  {
    if ((children != null) && (children.size() > 0))  return true;
    return false;
  }
  public int getDepth()
  {
    TreeNode n = this;
    int depth = 0;
    while (n.parent != null)
    {
      depth++;
      n = n.parent;
    }
    return depth;
  }
  public boolean isExpanded() { return isExpanded; }
  public void action_clickDbl() {}
  protected void sendEvent()
  {
    if (awtPeer != null) awtPeer.sendEvent(TreeCanvas.EVENT_RESIZE);
  }
  /**
   * Own height plus the full heights of expanded descendants, e.g. an expanded node of height 16
   * with two closed leaves of 16 gives 48.
   */
  public int getTreeHeight()
  {
    int th = getHeight();
    if (hasChildren() && isExpanded())
    {
      for (int i = 0; i < children.size(); i++)
      {
        th += ((TreeNode) (children.elementAt(i))).getTreeHeight();
      }
    }
    return th;
  }

  public TreeNode locate(Point p)
  {
    if (p.y < getHeight())
    {
      // Left edge of this node's row, e.g. depth 2 gives 40; the point must lie within getWidth
      // pixels from there.
      int depth = getDepth() * childIndent;
      if ((p.x >= depth) && (p.x < (depth + getWidth())))  return this;
      return null;
    }

    if (hasChildren() && isExpanded())
    {
      Point adjP = new Point(p.x, p.y - getHeight());
      for (int i = 0; i < children.size(); i++)
      {
        // A negative y means the point lay inside an earlier child's rows but missed it sideways,
        // so no later child can match.
        if (adjP.y < 0) return null;
        TreeNode cn   = (TreeNode) (children.elementAt(i));
        TreeNode node = cn.locate(adjP);
        if (node != null) return node;
        adjP = new Point(adjP.x, adjP.y - cn.getTreeHeight());
      }
    }
    return null;
  }

  /**
   * Builds the path from the top down, e.g. node b under a, under a root whose path is empty,
   * gives /a/b.
   */
  public String getPath()
  {
    if (parent != null)     return parent.getPath() + PATH_DELIMITER + getName();
    else                    return PATH_DELIMITER + getName();
  }
  public void setName(String n)                { name = n; }
  public String getName()                      { return name; }
  public void removeAllNodes()
  {
    // REMOVES THE FIRST CHILD UNTIL NONE ARE LEFT
  	int loc = 0;
  	// Always takes index 0, relying on removeNode shrinking children on each pass.
  	while (children != null && loc < children.size())
  	{
    	removeNode((TreeNode) children.elementAt(loc));
    }
  }
  public abstract  int     getWidth          ();
  public void repaintAll()
  {
    if (awtPeer != null) awtPeer.repaint();
  }
  public boolean onIcon(int x)        {  return false;  }
  public void setTarget(Object obj)   {  target = obj;  }
  public Object getTarget()           {  return target; }
  public String toString()
  {
    return new StringBuffer()
                  .append(CL)
                  .append("[n=").append(name)
                  .append(",t=").append(target)
                  .append("]")
                  .toString();
  }

  protected TreeNode(String name_, Object obj)
  {
    name = name_;
    target   = obj;
  }
  public TreeNode getParent()
  {
    return parent;
  }
  //can only remove one SUBtree at a time
  public void removeNode(TreeNode node)
  {
    // Parent and canvas links are cleared only where they match this node's; the canvas link is
    // cleared through the whole subtree.
    if (node.parent == this)         node.parent = null;
	  if (node.awtPeer == this.awtPeer)  node.setAwtPeer(null);
    if (children == null)            return;
	  children.removeElement(node);
  }
  public boolean isSelected() { return isSelected; }
  public void repaint() { repaintAll(); }
  public abstract  void    paint(Graphics g);
  public void action_click()                   {}
  public void action_clickDblCtl()             {}

  public void action_pressDel()                {}
  public void addNode(TreeNode node)
  {
    if (children == null)
    {
      children = new Vector();
    }
    children.addElement(node);
    node.parent = this;
    // The new subtree takes this node's canvas, so nodes added under a shown tree repaint and
    // notify there.
    node.setAwtPeer(awtPeer);
  }

  public void setAwtPeer(TreeCanvas sr)
  {
    awtPeer = sr;
    if (hasChildren())
    {
      for (int i = 0; i < children.size(); i++)
      {
        ((TreeNode) (children.elementAt(i))).setAwtPeer(sr);
      }
    }
  }


  public abstract int      getHeight         ();

  public void paintTree(Graphics g)
  {
	  paint(g);
	  // The shifts for this node's own height are not undone, so each call leaves g moved down by
	  // its full tree height and the next sibling draws below it.
	  g.translate(0, getHeight());
    if (hasChildren() && isExpanded())
    {
      g.translate(childIndent, 0);
      for (int i = 0; i < children.size(); i++)
      {
        ((TreeNode) (children.elementAt(i))).paintTree(g);
      }
      g.translate(-childIndent, 0);
    }
  }
  public TreeNode getNodeByPath(String path)
  {
    int i = path.indexOf(PATH_DELIMITER);
    if (i == -1)                                  return getNodeByName(path);
    String head     = path.substring(0, i);
    String tail     = path.substring(i+1, path.length());
    // A leading . stays at this node; .. returns the parent and ignores the rest of the path, e.g.
    // ../x gives the parent itself.
    if      (head.equals(PATH_SELF))              return getNodeByPath(tail);
    else if (head.equals(PATH_PARENT))            return parent;
    else
    {
      TreeNode node = getNodeByName(head);
      if (node == null)                           return null;
      return node.getNodeByPath(tail);
    }
  }
  public TreeNode getNodeByName(String name)
  {
    if (!hasChildren())                           return null;
    for (int i = 0; i < children.size(); i++)
    {
      TreeNode child = (TreeNode) (children.elementAt(i));
      if (child.getName().equals(name)) return child;
    }
    return null;
  }
}
