package tm.ncp;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

import tm.std.Utils;

/** This is the DB of the objects that must be synchronized. 
* Each sync'd local object has an entry here.
*/
final class 
SynchronizerDB 
{
public static final String 	CL = "SynchronizerDB";	/**< the class label */
/**
 * Keys are Long(objectId) of each entry. The key must equal the entry's objectId, or deleteEntry
 * misses it. With capacity 20 and load factor 0.7, the table rehashes at about 14 entries.
 */
public Hashtable			id2object = new Hashtable(20,0.7f);/**< the main catalog */

//////////////////////////////////////////////////////////
/** Gets enumeration to all entires.
* @return the catalog to all local objects. Includes both static and dynamic objects. <br>
*		Add/remove entries only via newEntry methods.
*/
public Enumeration getEntries() 							{ return id2object.elements(); }

public void listEntries( PrintStream out, int indent ) {
	String space = Utils.makeSpace(indent);
	Enumeration e = getEntries();
	while( e.hasMoreElements() )
		out.println(space+e.nextElement());
}

public void listEntries() {
	System.out.println(CL+":");
	listEntries( System.out, 2 );
	System.out.println("end of list.");
}

public String toString() { 
	return new String(
		CL+"["
			+"#e="+getNumberOfEntries()
			+"]"
	);
}

//////////////////////////////////////////////////////////////
//                  Various ADD/ REMOVE in DB
//////////////////////////////////////////////////////////////

/** Looks for an object in the DB.
* @param id global id of the object
* @return object entry, or null if not found 
*/
public SynchronizerEntry findEntry( long id ) {
	return (SynchronizerEntry) id2object.get( new Long(id) ); 
}

/** Looks for an object in the DB.
* @param o the object
* @return the object entry, or null if not found 
*/
public SynchronizerEntry findEntry( Updatable o ) {
	// Matches by identity (==), not equals, and scans every entry.
	Enumeration ce = id2object.elements();
	while( ce.hasMoreElements() ) {
		SynchronizerEntry e = (SynchronizerEntry) ce.nextElement();
		if( e.object == o )
			return e;
	}
	return null;
}

/** Deletes all non-static entries from the DB.
*/
public void deleteAllEntries() {
	Enumeration ce = id2object.elements();
	while( ce.hasMoreElements() ) {
		SynchronizerEntry e = (SynchronizerEntry) ce.nextElement();
		// Static entries survive every remove-all, local or global.
		if( e.isStatic )
			continue;
		id2object.remove( new Long(e.objectId) );
	}
}

/** Returns the number of all object entries in the local DB
* @return the number of the entries
*/
public int getNumberOfEntries() { return id2object.size(); }

//////////////////////////////////////////////////////////////
//                  Various ADD IN DB
//////////////////////////////////////////////////////////////

/**	Registers an object in the local Synchronizer DB. Adds it to the DB table.
* @param id new object id. must not exist in the DB
* @param o the object
* @param isStatic is static
* @return the new entry
*/
public SynchronizerEntry newEntry( long id, Updatable o, boolean isStatic ) {
	SynchronizerEntry e = new SynchronizerEntry( id, o, isStatic );
	// An existing entry under the same id is replaced without notice, so callers check findEntry
	// first.
	id2object.put( new Long(id), e );
	return e;
}

/**	Registers a non-static object in the local Synchronizer DB. Adds it to the DB table.
* @param id new object id. must not exist in the DB
* @param o the object
* @return the new entry
*/
public SynchronizerEntry newEntry( long id, Updatable o ) {
	return newEntry( id, o, false );
}

/////////////////////////////////////////////////////////////////
//                  REMOVE REFS IN DB
/////////////////////////////////////////////////////////////////

/** Removes an entry from the local Synchronizer DB table.
* Does not remove the object, so the same object can be readded.
* @param e the entry to be removed
* @return true if found and removed, else false
*/
public boolean deleteEntry( SynchronizerEntry e ) {
	// Looks up by id only. Returns true only if an entry was stored under e.objectId.
	if( id2object.remove( new Long(e.objectId) ) == null )
		return false;
	return true;
}

}
