package tm.std;

/** geometric vector that is made up of floats
* @see  IntVect
*/
public class FloatVect {

	public static final String CL = "FloatVect";

	/** components of the vector
	*/
	public float y,x;

	public void minus() {
		y = -y;
		x = -x;	
	}

	public void minus(FloatVect v) {
		y = y - v.y;
		x = x - v.x;	
	}
	
	/** Set the vector's components to the passed values.
	*/
	public void set(float ay, float ax) {
	 // y comes first in every setter and constructor, and toString prints y before x.
	 y = ay;
	 x = ax;
	}
	/** Set the vector's components to the passed values.
	*/
	public void set(int ay, int ax) {
	 y = ay;
	 x = ax;
	}
	/** Set the vector's components to the passed values.
	*/
	public void set(FloatVect newVector) {
	 y = newVector.y;
	 x = newVector.x;
	}
		
	/**
	* @return string representation of this vector
	*/
	public String toString() {
		return new String(""+((char) 0x28)+y+","+x+((char) 0x29));
	}


  	public FloatVect(double ay, double ax) {
	  	y = (float) ay;
  		x = (float) ax;
	}
  	public FloatVect(float ay, float ax) {
	  	y = ay;
  		x = ax;
	}
  	public FloatVect(int ay, int ax) {
	  	y = ay;
  		x = ax;
	}
	
	/** 
	* constructor for a vector
	*/
	public FloatVect() {
  		y = 0.0f;
  		x = 0.0f;
	}
	/** 
	* copy constructor
	* @param p point to copy, not null
	*/
	public FloatVect(FloatVect p) {
  		y = p.y;
  		x = p.x;
	}
	/** 
	* convert IntVect to float
	* @param p point to copy, not null
	*/
	public FloatVect(IntVect p) {
  		y = p.y;
  		x = p.x;
	}


	/** Return true if this's x and y components are each
	 * greater than the corresponding components of p.
	*/
	public boolean greaterThan(FloatVect p) {
		if (y > p.y && x > p.x) return true; else return false;
	}
	/**
	* @param p vector to add = 0 will result in a copy
	*/
	public void translate(FloatVect p) {
	y = y + p.y;
	x = x + p.x;
	}
	/**
	* gives a point respectively, 
	* that is to an old one that is tilted
	* to the left side
	* Calculated with all known parameters:
	*	- distToProject (distance to Project)
	*	- same,old point
	*	- projected (new) point
	* @param p base-point to go along
	* @param distToProject distance to get old->project from projected point
	* @return projected point
	*/
	public FloatVect unprojectL(FloatVect p, double distToProject) {
		//split the triangle
		double dY = p.y - y;
		// The result is offset from this point, perpendicular to the line towards p, at length
		// distToProject; the side follows the direction of p.
		double dX = p.x - x; 
		// special cases
		if(dY==0.0) {
			return new FloatVect(y+((p.x<x)?  distToProject : -distToProject),
									x);
		}
		else if(dX==0.0) {
			return new FloatVect(y,
									x+((p.y>y)?  distToProject : -distToProject));
		}
		//(can only be divided into 2 cases, when sign is regarded)
		double m = dY/dX; //can be negative
		//length of the common height
		double comH = distToProject / Math.sqrt(m*m+1);
		// The offset (-comH, comH*m) has length comH*sqrt(1+m*m) = distToProject and is
		// perpendicular to (dY,dX). Example: this (0,0), p (1,1), distance sqrt(2) gives (-1,1).
		if(p.x>x) {
			return new FloatVect(y-comH,
									x+comH*m);//x part of hypotenuse
		}
		else {
			return new FloatVect(y+comH,x-comH*m);
		}
	}
	
	/**
	* projects this point onto the line through A and B
	* @param A first point of the line
	* @param B second point of the line
	* @return projected point
	*/
	public FloatVect project(FloatVect A, FloatVect B) {
		double dY = B.y - A.y;
		double dX = B.x - A.x;
		// 2 special cases
		if(dY==0.0) {
			// AB runs along x, so only y is replaced.
			return new FloatVect(A.y, x);
		}
		else if(dX==0.0) {
			return new FloatVect(y, A.x);
		}
		double m = dY/dX;
		// Foot of the perpendicular from this point onto AB. Example: A (0,0), B (1,1), this (0,2)
		// gives (1,1).
		return new FloatVect(A.y+(m*(y-A.y)+(x-A.x))/(m+1/m),A.x+((y-A.y)+(x-A.x)/m)/(m+1/m));
	}
	
	/**
	* gives a point that lies on the way to another point p1
	* it depends on distance to go
	* @param p1 base-point to go along
	* @param waitsAway distance to go
	* @return point on the way
	*/
	public FloatVect onWayTo(FloatVect p1, double waitsAway) {
		double dY = p1.y-y;
		double dX = p1.x-x;
		// m scales the step to waitsAway: (0,0) towards (3,4) with 1 gives (0.6,0.8); a negative
		// value moves away. If p1 equals this point the length is 0 and the result is NaN.
		double m = waitsAway/Math.sqrt(dY*dY+dX*dX);
		return new FloatVect(y+dY*m,x+dX*m);
	}
	
	
	
	
	/**
	* Compare the argument vectors's x and y components
	* with ours. Return true if they are equal, false otherwise.
	* @param in point to compare
	*/
	public boolean equals(FloatVect in) {
		// Overloads equals(Object) rather than overriding it, so collections do not use it;
		// components are compared exactly.
		if((y == in.y) && (x == in.x)) return true;
		else return false;
	}
	/**
	* counterpart of 'unprojectL'
	* (just 180 degrees turned).
	*/
	public FloatVect unprojectR(FloatVect p, double distToProject) {
		//split the triangle
		double dY = p.y - y;
		// Same offset as unprojectL, on the opposite side of the line.
		double dX = p.x - x; 
		// special cases
		if(dY==0.0) {
			return new FloatVect(y+((p.x>x)? distToProject : -distToProject),
									x);
		}
		else if(dX==0.0) {
			return new FloatVect(y,
									x+((p.y<y)?  distToProject : -distToProject));
		}
		//(can only be divided into 2 cases, when sign is regarded)
		double m = dY/dX; //can be negative
		//length of the common height
		double comH = distToProject / Math.sqrt(m*m+1);
		if(p.x>x) {
			return new FloatVect(y+comH ,
									x-comH*m);//x part of hypotenuse
		}
		else {
			return new FloatVect(y-comH,x+comH*m);
		}
	}
	
	/**
	* reflects my point through midPoint
	* @param midPoint center of the reflection
	* @return reflected point
	*/
	public FloatVect reflect(FloatVect midPoint) {
		// Computes 2*midPoint - this.
		return new FloatVect(midPoint.y + midPoint.y - y,
							   midPoint.x + midPoint.x - x);
	}
	
	/**
	* reflects my point across the line through a and b
	* @param a first point of the line
	* @param b second point of the line
	* @return reflected point
	*/
	public FloatVect reflect(FloatVect a, FloatVect b) {
		FloatVect midPoint = project(a, b);
		return new FloatVect(midPoint.y + midPoint.y - y,
							   midPoint.x + midPoint.x - x);
	}
	
	/**
	* rounds to an IntVect
	*/
	public IntVect toIntVect() {
		// Rounds half away from zero: 2.5 gives 3, -2.5 gives -3.
		return new IntVect(
		(int) (y>0? y+0.5 : y-0.5),
		(int) (x>0? x+0.5 : x-0.5)  );
	}
	

/**
* returns a copy of this vector
*/
public Object clone()
{ Object o;
  o = new FloatVect(y,x);
  return o;
}

////////////////////////////////// TOOLS //////////////////////////////////////

	/**
	* intersects the line through iFirst and iSecond with the line
	* through jFirst and jSecond
	* @return intersection point, or null if the lines are parallel
	*/
	public static FloatVect intersect(FloatVect iFirst, FloatVect iSecond, 
													FloatVect jFirst, FloatVect jSecond) {
		//special cases
		if(iSecond.x == iFirst.x) {
			// A vertical line is x = iFirst.x; when both are vertical, parallel and identical
			// lines alike return null.
			if(jSecond.x == jFirst.x) return null; //parallel
			//linear equation #2
			double a2 = (jSecond.y - jFirst.y)/(jSecond.x - jFirst.x);//ownSlope
			double b2 = (jFirst.y - a2*jFirst.x);//ownY;
			//only calculate x on this equ
			double x = iFirst.x;
			return new FloatVect(a2 * x + b2, x);
		}
		if(jSecond.x == jFirst.x) {
			//linear equation #1
			double a1 = (iSecond.y - iFirst.y)/(iSecond.x - iFirst.x);//ownSlope
			double b1 = iFirst.y - a1*iFirst.x;//ownY;
			//only calculate x on this equ
			double x = jFirst.x;
			return new FloatVect(a1 * x + b1 , x);
		}
		//normal lineare equation system
		//linear equation #1
		double a = (iSecond.y - iFirst.y)/(iSecond.x - iFirst.x);//ownSlope
		//linear equation #2
		double a2 = (jSecond.y - jFirst.y)/(jSecond.x - jFirst.x);//ownSlope
		// Equal slopes include identical lines, which also give null. Example: y=x and y=-x+2 meet
		// at (1,1).
		if(a == a2) return null; //parallel
		double b = iFirst.y - a*iFirst.x;//ownY;
		//intersect
		double x = (jFirst.y - a2*jFirst.x - b)/(a-a2);
		return new FloatVect(a * x + b ,x);
	}
}
