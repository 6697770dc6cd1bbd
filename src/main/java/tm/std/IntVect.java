package tm.std;

import java.awt.Point;

/**Vector with integer components.
 */
public class IntVect
{
	/**Y position.*/
	public int y;
	/**X position.*/
	public int x;
	
	private static final String CL = "IntVect";

	/**Return distance to another integer vector.
	 *@param D Another vector.
	 *@return Distance.
	 */
	public double distance(IntVect D)
	{
		return Math.sqrt((y - D.y)*(y - D.y) + (x - D.x)*(x - D.x));
	}
	
	/**Return distance to another float vector.
	 *@param D Another vector.
	 *@return Distance.
	 */
	public double distance(FloatVect D)
	{
		return Math.sqrt((y - D.y)*(y - D.y) + (x - D.x)*(x - D.x));
	}
	
	/**Get float vector.
	 *@return float version of this vector.
	 */
	public FloatVect toFloatVect()
	{
		return new FloatVect(y, x);
	}
	
	/**Negate this vector in place.
	 *@return this vector.
	 */
	public IntVect minus()
	{
		// Changes this vector and returns it for chaining. minus(IntVect) returns nothing.
		y = -y;
		x = -x;
		return this;
	}

	/**Subtract a vector from this vector.
	 *@param D Vector to subtract.
	 */
	public void minus(IntVect D)
	{
		y -= D.y;
		x -= D.x;
	}
	
	/**Set these components.
	 *@param y y component.
	 *@param x x component.
	 */
	public void set(int y, int x)
	{
		this.y = y;
		this.x = x;
	}

	/**Copy int vect.
	 *@param vect vector to be copied.
	 */
	public void set(IntVect vect)
	{
		y = vect.y;
		x = vect.x;
	}
	
	/**Print this to a string
	 *@return string.
	 */
	public String toString()
	{
		return "("+y+","+x+")";
	}

	/**Create integer vector.
	 *@param y Y position.
	 *@param x X position.
	 */
	public IntVect(int y, int x)
	{
		this.y = y;
		this.x = x;
	}

	/**Create integer vector.*/
	public IntVect()
	{
		this.y = 0;
		this.x = 0;
	}

	/**Create integer vector.
	 *@param kl source vector.
	 */
	public IntVect(IntVect kl)
	{
		y = kl.y;
		x = kl.x;
	}

	/**Create integer vector.
	 *@param kl source vector.
	 */
	public IntVect(Point kl)
	{
		y = kl.y;
		x = kl.x;
	}

	/**Determine whether both components are greater than those of v.
	 *@param v Vector to compare.
	 *@return true if this is greater in both components.
	 */
	public boolean greaterThan(IntVect v)
	{
		// Both components must be strictly greater, so for two vectors neither may be greater than
		// the other.
		if(y>v.y && x>v.x) return true;
		return false;
	}

	/**Translate this vector.
	 *@param dis_y y distance.
	 *@param dis_x x distance.
	 */	
	public void translate(int dis_y, int dis_x)
	{
		y += dis_y;
		x += dis_x;
	}

	/**Translate this vector.
	 *@param v distance.
	 */	
	public void translate(IntVect v)
	{
		y += v.y;
		x += v.x;
	}

	/**Get tangent of angle between vector.
	 *@param p0 Begin point of angle.
	 *@param p1 End point of angle.
	 *@return tangent of angle.
	 */	
	public double tg(IntVect p0, IntVect p1)
	{
		// Ratio of the distance from this to its foot on line p0-p1, over the distance from p0 to
		// that foot. A foot at p0 gives Infinity or NaN; double division throws no exception.
		FloatVect p2 = project(p0,p1);
		return distance(p2)/p0.distance(p2);
	}
	
	/**Get un-projection.
	 *@param p0 First vector.
	 *@param L Length
	 *@return Unprojected point.
	 */		
	public FloatVect unprojectL(IntVect p0, double L)
	{
		// Returns the point at distance L from this, perpendicular to the direction toward p0.
		// unprojectR returns the mirror point on the other side. The axis-aligned cases avoid a
		// zero or infinite slope.
		int dx = p0.x - x;
		int dy = p0.y - y;
		if(dy==0)
			if(p0.x<x)
				return new FloatVect(y+L,x);
			else
				return new FloatVect(y-L,x);
		else if(dx==0)
			if(p0.y>y)
				return new FloatVect(y,x+L);
			else
				return new FloatVect(y,x-L);
		else{
			// The offset (dx_p, dx_p*m) is perpendicular to the line and has length L. Example: dy
			// 3, dx 4 gives m 0.75; L 5 gives dx_p 4 and offsets of 4 and 3.
			double m = dy/(double)dx;
			double dx_p = L/Math.sqrt(m*m+1);
			if(p0.x>x)
				return new FloatVect(y-dx_p,x+dx_p*m);
			else
				return new FloatVect(y+dx_p,x-dx_p*m);
		}
	}
	
	/**Get projection onto the line through p0 and p1.
	 *@param p0 First vector.
	 *@param p1 Second vector.
	 *@return Projected point.
	 */		
	public FloatVect project(IntVect p0, IntVect p1)
	{
		// Foot of the perpendicular from this onto line p0-p1. The axis-aligned branches keep m
		// and 1/m finite. If p0 equals p1, the dy==0 branch applies.
		int dx = p1.x - p0.x;
		int dy = p1.y - p0.y;
		if(dy==0)
			return new FloatVect(p0.y,x);
		else if(dx==0)
			return new FloatVect(y,p0.x);
		else{
			double m = dy/(double)dx;
			return new FloatVect(
				p0.y + ( (y-p0.y)*m + (x-p0.x) )/(m+1/m),
				p0.x + ( (y-p0.y) + (x-p0.x)/m )/(m+1/m)
			);
		}
	}
	
	/**Get point on way to destination.
	 *@param D Destination.
	 *@param L Length
	 *@return Point on the way.
	 */		
	public FloatVect onWayTo(IntVect D, double L)
	{
		int dx = D.x - x;
		int dy = D.y - y;
		// L may exceed the distance, which lands past D, or be negative, which goes away from D.
		// Example: (0,0) toward (3,4) with L 10 gives (6,8). D equal to this yields NaN
		// components.
		double k = L/(Math.sqrt(dx*dx+dy*dy));
		return new FloatVect(y+dy*k,x+dx*k);
	}
	
	/**Determine whether a point equal to another.
	 *@param p Point to compare.
	 *@return true if this equal to p.
	 */		
	public boolean equals(IntVect p)
	{
		// This overload takes an IntVect, so calls through an Object reference use Object.equals.
		if(y==p.y && x==p.x) return true;
		else return false;
	}
	
	/**Get un-projection.
	 *@param p0 First vector.
	 *@param L Length
	 *@return Unprojected point.
	 */		
	public FloatVect unprojectR(IntVect p0, double L)
	{
		int dx = p0.x - x;
		int dy = p0.y - y;
		if(dy==0)
			if(p0.x>x)
				return new FloatVect(y+L,x);
			else
				return new FloatVect(y-L,x);
		else if(dx==0)
			if(p0.y<y)
				return new FloatVect(y,x+L);
			else
				return new FloatVect(y,x-L);
		else{
			double m = dy/(double)dx;
			double dx_p = L/Math.sqrt(m*m+1);
			if(p0.x>x)
				return new FloatVect(y+dx_p,x-dx_p*m);
			else
				return new FloatVect(y-dx_p,x+dx_p*m);
		}
	}

	/**Get vector on half-way to another vecor.
	 *@param p Another vector.
	 *@return Vector on half-way to p.
	 */		
	public IntVect halfWay(IntVect p)
	{
		// Integer division truncates toward zero. Example: (0,0) and (3,-3) give (1,-1).
		return new IntVect((y+p.y)/2, (x+p.x)/2);
	}

	/**Get clone of the vector.
	 *@return Cloned vector.
	 */		
	public Object clone()
	{
		return (Object)(new IntVect(y, x));
	}

	/**Fix position point to be inside rectangle(maxr).
	 *@param maxr Rectangle.
	 */	
	public void bound(IntRect maxr)
	{
		// The limits are inclusive cells ypos..ypos+ysiz-1, matching contains().
		int yl = maxr.ypos;
		int yu = maxr.ypos + (maxr.ysiz-1);
		if(y<yl) 	y = yl;
		else if(y>yu)y = yu;

		int xl = maxr.xpos;
		int xu = maxr.xpos + (maxr.xsiz-1);
		if(x<xl) 	x = xl;
		else if(x>xu)x = xu;
	}

	/**Fix position point to be inside area.
	 *@param ypos_ Upper position.
	 *@param xpos_ Left position.
	 *@param ysiz_ Height.
	 *@param xsiz_ Width.
	 */	
	public void bound(int ypos_, int xpos_, int ysiz_, int xsiz_)
	{
		int yl = ypos_;
		int yu = ypos_+ysiz_-1;
		if(y<yl) 	y = yl;
		else if(y>yu)y = yu;

		int xl = xpos_;
		int xu = xpos_+xsiz_-1;
		if(x<xl) 	x = xl;
		else if(x>xu)x = xu;
	}
	
	/**Scale this point with rounding.
	 *@param ky Magnification factor to y axis.
	 *@param kx Magnification factor to x axis.
	 */	
	public void scale(double ky, double kx)
	{
		// Adding 0.5 then casting rounds halves up only for non-negative results. Example: 3*1.5
		// gives 5, while -2.7 gives -2.
		y = (int)(y*ky + 0.5);
		x = (int)(x*kx + 0.5);
	}

	/**Determine whether this point is contained in a rectangle.
	 *@param r Rectangle.
	 *@return true if this point is contained in a rectangle.
	 */	
	public boolean isContainedIn(IntRect r)
	{
		// Same half-open test as IntRect.contains.
		if(x>=r.xpos && y>=r.ypos && x<r.xpos+r.xsiz && y<r.ypos+r.ysiz)
			return true;
		else
			return false;
	}
}
