/*
 * Invisible top node with no size and an empty path; its drawing and hit testing shift by one
 * indent, so its children start at the left edge.
 */
package tm.io;

import java.awt.Graphics;
import java.awt.Point;

public class TreeNodeRoot extends TreeNode
{
  private static  final  String CL = "TreeNodeRoot";

  public boolean onIcon(int x) {  return false; }

  public TreeNodeRoot()
  {
    super("root", null);
  }

  public void paint(Graphics g)
  {
    // Cancels the indent that paintTree is about to add for the children.
    g.translate(-TreeNode.childIndent, 0);
  }

  public TreeNode locate(Point p)
  {
    // COMPENSATE FOR INDENTING WITH NODE ROOT DRAWING CALL
    return super.locate(new Point(p.x + TreeNode.childIndent, p.y));
  }
  public String getPath()                      { return ""; }
  public int getUnitHeight()
  {
    return 16;
  }
  public int getHeight() { return 0; }
  public int getWidth() { return 0; }
}
