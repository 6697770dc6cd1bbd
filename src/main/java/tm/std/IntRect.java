package tm.std;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**Rectangle with integer components.
 */
public class IntRect
{
	/**Y position.*/
	public int ypos;
	/**X position.*/
	public int xpos;
	/**Height.*/
	public int ysiz;
	/**Width.*/
	public int xsiz;
	
	private static final String CL = "IntRect";
			
	/**Compare with another rectangle.
	 *@param rect Rectangle to be compared.
	 *@return true if rect is the same as this object.
	 */
	public boolean equals(IntRect rect)
	{
		// This overload takes an IntRect, so calls made through an Object reference use
		// Object.equals instead. A null argument throws NullPointerException.
		if(ypos==rect.ypos && xpos==rect.xpos
			&& ysiz==rect.ysiz && xsiz==rect.xsiz)
			return true;
		else
			return false;
	}
			
	/**Get size of rectangle.
	 *@return size, or -1 if a dimension is negative.
	 */
	public int getSize()
	{
		// Example: 3 high by 4 wide gives 12. A zero dimension gives 0. Only a negative dimension
		// yields -1.
		if(ysiz>=0 && xsiz>=0)
			return(ysiz*xsiz);
		else
			return -1;
	}	
	
	/**Determine whether this rectangle intersects with rect.
	 *@param rect Rectangle to check
	 *@return true if both rect are intersect.
	 */	
	public boolean intersects(IntRect rect)
	{
		// The far edges are exclusive, so rectangles that only share an edge do not intersect.
		// Example: (0,0) 2x2 and (0,2) 2x2 give false.
		if(ypos<rect.ypos+rect.ysiz && xpos<rect.xpos+rect.xsiz
			&& ypos+ysiz>rect.ypos && xpos+xsiz>rect.xpos)
			return true;
		else
			return false;
	}		

	/**Determine whether this rectangle intersects with rect.
	 *@param rect Rectangle to check
	 *@return true if both rect are intersect.
	 */	
	public boolean intersects(Rectangle rect)
	{
		// Same test as the IntRect overload: AWT y/height map to ypos/ysiz and x/width map to
		// xpos/xsiz.
		if(ypos<rect.y+rect.height && xpos<rect.x+rect.width
			&& ypos+ysiz>rect.y && xpos+xsiz>rect.x)
			return true;
		else
			return false;
	}		
			
	/**Clone this rectangle.
	 *@return cloned rectangle.
	 */
	public Object clone()
	{
		// Builds a new object from the four fields rather than calling super.clone.
		return (Object) new IntRect(ypos, xpos, ysiz, xsiz);
	}

	/**Get position vector.
	 *@return position vector.
	 */
	public IntVect getPos()
	{
		return new IntVect(ypos, xpos);
	}
	
	/**Set rectangle position.
	 *@param ypos y position.
	 *@param xpos x position.
	 */
	public void setPos(int ypos, int xpos)
	{
		this.ypos = ypos;
		this.xpos = xpos;
	}

	/**Set rectangle position.
	 *@param pos Position vector.
	 */
	public void setPos(IntVect pos)
	{
		ypos = pos.y;
		xpos = pos.x;
	}
	
	/**Determine whether this rectangle is contained in rectangle sq.
	 *@param sq Rectangle to be checked.
	 *@return true if sq contains this.
	 */
	public boolean isContainedIn(IntRect sq)
	{
		// Edges may coincide, so a rectangle counts as contained in an equal one.
		if(ypos>=sq.ypos && xpos>=sq.xpos
			&& ypos+ysiz<=sq.ypos+sq.ysiz && xpos+xsiz<=sq.xpos+sq.xsiz)
			return true;
		else
			return false;
	}

	/**Set two end points of rectangle.
	 *@param pe1 point 1.
	 *@param pe2 point 2.
	 */
	public void set(IntVect pe1, IntVect pe2)
	{
		// Both points are inclusive cells, hence the +1. Example: (2,5) and (4,1) give ypos 2,
		// ysiz 3, xpos 1, xsiz 5. The same point twice gives 1x1.
		ypos = Math.min(pe1.y,pe2.y);
		ysiz = Math.abs(pe1.y-pe2.y)+1;
		xpos = Math.min(pe1.x,pe2.x);
		xsiz = Math.abs(pe1.x-pe2.x)+1;
	}
	
	/**Set rectangle position.
	 *@param rect2 Rectangle descriptor.
	 */
	public void set(IntRect rect2)
	{
		ypos = rect2.ypos;
		xpos = rect2.xpos;
		ysiz = rect2.ysiz;
		xsiz = rect2.xsiz;			
	}

	/**Set rectangle position.
	 *@param rect2 Rectangle descriptor.
	 */
	public void set(Rectangle rect2)
	{
		ypos = rect2.y;
		xpos = rect2.x;
		ysiz = rect2.height;
		xsiz = rect2.width;			
	}
	
	///Get end point of this rectangle.
	///@return point.
	public IntVect getEnd(){ return new IntVect(ypos+ysiz-1,xpos+xsiz-1); }
	///Get middle point of this rectangle.
	///@return point.
	public IntVect getMid(){ return new IntVect(ypos+ysiz/2,xpos+xsiz/2); }

	///Create this object
	///@param ypos Y position
	///@param xpos X position
	///@param ysiz Y size
	///@param xsiz X size
	public IntRect(int ypos, int xpos, int ysiz, int xsiz)
	{
		this.ypos = ypos;
		this.xpos = xpos;
		this.ysiz = ysiz;
		this.xsiz = xsiz;
	}

	///Create object at origin
	///@param ysiz Y size
	///@param xsiz X size
	public IntRect(int ysiz, int xsiz)
	{
		ypos = 0;
		xpos = 0;
		this.ysiz = ysiz;
		this.xsiz = xsiz;
	}
	
	///Create zero-sized IntRect at origin.
	public IntRect()
	{
		ypos = 0;
		xpos = 0;
		ysiz = 0;
		xsiz = 0;
	}
	
	///Create this object.
	///@param rect2 Rectangle descriptor.
	public IntRect(IntRect rect2)
	{
		ypos = rect2.ypos;
		xpos = rect2.xpos;
		ysiz = rect2.ysiz;
		xsiz = rect2.xsiz;
	}

	///Create this object.
	///@param rect Rectangle descriptor.
	public IntRect(Rectangle rect)
	{
		ypos = rect.y;
		xpos = rect.x;
		ysiz = rect.height;
		xsiz = rect.width;
	}

	///Create this object.
	///@param dim Dimension descriptor.
	public IntRect(Dimension dim)
	{
		ypos = 0;
		xpos = 0;
		ysiz = dim.height;
		xsiz = dim.width;
	}
	
	///Create this object.
	///@param p Point of upper left corner.
	///@param dim Dimension descriptor.
	public IntRect(Point p, Dimension dim)
	{
		ypos = p.y;
		xpos = p.x;
		ysiz = dim.height;
		xsiz = dim.width;
	}

	///Create this object.
	///@param pe1 point 1.
	///@param pe2 point 2.
	public IntRect(IntVect pe1, IntVect pe2)
	{
		// Same inclusive-corner rule as set(IntVect, IntVect).
		ypos = Math.min(pe1.y,pe2.y);
		ysiz = Math.abs(pe1.y-pe2.y)+1;
		xpos = Math.min(pe1.x,pe2.x);
		xsiz = Math.abs(pe1.x-pe2.x)+1;
	}

	/**Translate this rectangle.
	 *@param dis_y y distance.
	 *@param dis_x x distance.
	 */	
	public void translate(int dis_y, int dis_x)
	{
		ypos += dis_y;
		xpos += dis_x;
	}

	/**Translate this rectangle.
	 *@param v distance.
	 */	
	public void translate(IntVect v)
	{
		ypos += v.y;
		xpos += v.x;
	}
		
	/**Translate this rectangle.
	 *@param v distance.
	 */	
	public void translate(IntRect v)
	{
		// Only the position of v is used as the offset; its size is ignored.
		ypos += v.ypos;
		xpos += v.xpos;
	}
	
	/**Contract this rectangle in a certain area.
	 *@param maxr Area to be squeezed.
	 */	
	public void squeeze(IntRect maxr)
	{
		// The size is capped first, so the following shift always fits inside maxr. The position
		// is then pushed in from the low edge and back from the high edge. Example: maxr (0,0)
		// 10x10 with ypos 8, ysiz 4 gives ypos 6 and the size kept.
		if(ysiz>maxr.ysiz) ysiz = maxr.ysiz;
		if(ypos<maxr.ypos) ypos = maxr.ypos;
		if(ypos+ysiz>maxr.ypos+maxr.ysiz) ypos = maxr.ypos+maxr.ysiz-ysiz;
		if(xsiz>maxr.xsiz) xsiz = maxr.xsiz;
		if(xpos<maxr.xpos) xpos = maxr.xpos;
		if(xpos+xsiz>maxr.xpos+maxr.xsiz) xpos = maxr.xpos+maxr.xsiz-xsiz;
	}

	/**Regularize this rectangle.*/	
	public void regularize()
	{
		// ypos+ysiz must be read before ysiz is made positive. Example: ypos 5, ysiz -3 gives ypos
		// 2, ysiz 3.
		ypos = Math.min(ypos, ypos+ysiz);
		ysiz = Math.abs(ysiz);
		xpos = Math.min(xpos, xpos+xsiz);
		xsiz = Math.abs(xsiz);
	}

	/**Set new middle position of this rectangle.
	 *@param y y position.
	 *@param x x position.
	 */
	public void setMid(int y, int x)
	{
		// Halving truncates, so getMid() afterwards returns exactly (y,x).
		ypos = y -ysiz/2;
		xpos = x -xsiz/2;
	}
	
	/**Set middle position of this rectangle.
	 *@param kl middle position.
	 */
	public void setMid(IntVect kl)
	{
		ypos = kl.y -ysiz/2;
		xpos = kl.x -xsiz/2;	
	}
	
	/**Move this rectangle's mid point to center of another rectangle.
	 *@param dest Destination rectangle.
	 */
	public void setMid(IntRect dest)
	{
		// Aligns with dest.getMid(). Example: dest ypos 0, ysiz 10 with ysiz 3 gives ypos 5-1=4.
		ypos = dest.ypos + dest.ysiz/2 -ysiz/2;
		xpos = dest.xpos + dest.xsiz/2 -xsiz/2;	
	}

	/**Get size of this rectangle.*/
	/**@return rectangle with position (0,0).*/
	public IntRect getSiz()
	{
		// Returns a new object; changing it does not resize this rectangle.
		return new IntRect(0,0,ysiz,xsiz);
	}
	
	/**Set new size of this rectangle.
	 *@param ysiz new y size.
	 *@param xsiz new x size.
	 */
	public void setSiz(int ysiz, int xsiz)
	{
		this.ysiz = ysiz;
		this.xsiz = xsiz;
	}

	/**Set new size of this rectangle.
	 *@param siz Rectangle descrpitor. only dimension is used.
	 */
	public void setSiz(IntRect siz)
	{
		ysiz = siz.ysiz;
		xsiz = siz.xsiz;
	}

	/**Add new point to this rectangle.
	 *@param pe point to be added.
	 */
	public final void sum(IntVect pe)
	{
		// The point is treated as one cell and included inclusively. Growing toward smaller y
		// keeps the far edge. Example: ypos 5, ysiz 2 with y=3 gives ypos 3, ysiz 4; with y=9 it
		// gives ysiz 5. The current position always stays inside, so an empty rectangle at the
		// origin grows from the origin.
		if(pe.y<ypos){
			ysiz += ypos-pe.y;
			ypos = pe.y;
		}
		else if(pe.y>=ypos+ysiz)
			ysiz = pe.y-ypos+1;

		if(pe.x<xpos){
			xsiz += xpos-pe.x;
			xpos = pe.x;
		}
		else if(pe.x>=xpos+xsiz)
			xsiz = pe.x-xpos+1;
	}

	/**Add another rectangle to this rectangle.
	 *@param pr2 rectangle to be added.
	 */
	public final void sum(IntRect pr2)
	{
		// Both far edges are computed before ypos/xpos are overwritten. An empty rectangle still
		// contributes its position.
		int yp = Math.min(ypos,pr2.ypos);
		int ys = Math.max(ypos+ysiz,pr2.ypos+pr2.ysiz);
		ypos = yp;
		ysiz = ys-ypos;
		int xp = Math.min(xpos,pr2.xpos);
		int xs = Math.max(xpos+xsiz,pr2.xpos+pr2.xsiz);
		xpos = xp;
		xsiz = xs-xpos;		
	}

	/**Set dimension.
	 *@param dim Rectangle descriptor. Only dimensions are used.
	 */
	public void setSiz(Dimension dim)
	{
		ysiz = dim.height;
		xsiz = dim.width;	
	}
	
	/**Set rectangle description.
	 *@param ypos new y position of this rectangle.
	 *@param xpos new x position of this rectangle.
	 *@param ysiz new y size of this rectangle.
	 *@param xsiz new x size of this rectangle.
	 */
	public void set(int ypos, int xpos, int ysiz, int xsiz)
	{
		this.ypos = ypos;
		this.xpos = xpos;
		this.ysiz = ysiz;
		this.xsiz = xsiz;
	}

	/**Determine whether this rectangle contain (x,y).
	 *@param y y position to check.
	 *@param x x position to check.
	 *@return true if this contain (x,y).
	 */
	public boolean contains(int y, int x)
	{
		// The near edges are inclusive and the far edges exclusive.
		if(x>=xpos && y>=ypos && x<xpos+xsiz && y<ypos+ysiz)
			return true;
		else
			return false;
	}

	/**Determine whether this rectangle contain (x,y).
	 *@param p position to check.
	 *@return true if this contain (p.x,p.y).
	 */
	public boolean contains(IntVect p)
	{
		if(p.x>=xpos && p.y>=ypos && p.x<xpos+xsiz && p.y<ypos+ysiz)
			return true;
		else
			return false;
	}

	///Print this to a string
	///@return the string
	public String toString()
	{
		// Example: ypos 1, xpos 2, ysiz 3, xsiz 4 prints "[(1,2)3x4]".
		return "[("+ypos+","+xpos+")"+ysiz+"x"+xsiz+"]";
	}

	///Print a rectangle description to a string
	///@return the string
	public static String toString(int ypos, int xpos, int ysiz, int xsiz)
	{
		return "[("+ypos+","+xpos+")"+ysiz+"x"+xsiz+"]";
	}

	///Print a rectangle to a string
	///@return the string
	public static String toString(IntRect r)
	{
		return "[("+r.ypos+","+r.xpos+")"+r.ysiz+"x"+r.xsiz+"]";
	}
	
	/**Fix the rectangle to be inside area(maxr).
	 *@param maxr Boundary rectangle.
	 */	
	public void bound(IntRect maxr)
	{
		// The original start is saved because ypos may change. Clamping the near edge moves the
		// position and keeps the far edge. An overhang past the far edge, judged from the saved
		// start, shortens the size. Example: maxr (0,0) 10x10 with ypos 8, ysiz 5 gives ysiz 2.
		int y = ypos;
		if(ypos<maxr.ypos) ypos = maxr.ypos;
		if(y+ysiz>maxr.ypos+maxr.ysiz)  ysiz  = maxr.ypos+maxr.ysiz-ypos;
		else ysiz += y-ypos;

		int x = xpos;
		if(xpos<maxr.xpos) xpos = maxr.xpos;
		if(x+xsiz>maxr.xpos+maxr.xsiz) xsiz = maxr.xpos+maxr.xsiz-xpos;
		else xsiz += x-xpos;
	}
}
