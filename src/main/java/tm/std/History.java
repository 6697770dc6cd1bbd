package tm.std;

import java.util.Vector;

/** 
 * stores input for scrolling back
 */
public class History {

	private static final String CL = "History";
	/* storage implemented as Vector*/	
	private Vector vector;

	/** how many entries can we store?*/
	private int maxVectorLen; 
	/** default maximum length
		*/
	public static final int DEFAULT_HISLEN=30; 

	/** cursor that indicates which element will be next invoked
	 */
	private int currentEl;

  /** removes all the elements of a History
	*/
	public void removeAll() {
		vector.removeAllElements();
		// The vector is never empty; "" stands for no entries and is removed by the first add.
		vector.addElement("");
		currentEl = 0;
	}


  /**
   * Constructor.
   * @param maxLength maximum number of stored entries, at least 1
   */
	public History(int maxLength) {
		if(maxLength<1) maxLength = 1;
		maxVectorLen = maxLength;
		vector=new Vector(maxVectorLen);
		vector.addElement("");
		currentEl=0;//start with empty line
	}
	
	public History() {
		this(DEFAULT_HISLEN);
	}

	/** adds s to current History.
	* If this String is already in the History, it will become most recent
	* ("moves it to the front")
	* @param s string to add
	*/
	public void add(String s) {
		if ((vector.size() == 1) && (((String) vector.elementAt(0)).compareTo("")) == 0)
					vector.removeElementAt(0);
		//check, if this String is already stored
		for(int i=0; i<vector.size(); i++) {
			if(s.compareTo((String)vector.elementAt(i)) == 0) {
				vector.removeElementAt(i);
				// A duplicate moves to the front but currentEl is not reset, unlike a new entry.
				vector.insertElementAt(s,0);
				return;
			}
		}
		//elemination of last element, if store full
		if(vector.size() == maxVectorLen) 
			vector.removeElementAt(vector.size()-1);
		//really add object
		vector.insertElementAt(s,0);
		// When full, the oldest entry at the last index was dropped above; browsing restarts at
		// the newest.
		currentEl=0;
	}

  /** returns the next Object 
   * @return current Object
   */
	public String next() {
				// Index 0 is newest: next moves towards newer, prev towards older, and both repeat
				// the end entry once reached.
				if(currentEl>0) currentEl--;
				return (String) vector.elementAt(currentEl);
	}
	
	/** returns the prev Object 
   * @return previous Object
   */
	public String prev() {
				if(currentEl<vector.size()-1) currentEl++;
				return (String) vector.elementAt(currentEl);
	}
	
}
