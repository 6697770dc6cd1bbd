package tm.ncp;

/** An element from the {@link Synchronizer}'s DB.
* Represents a local object that must be synchronized.
*/
final class 
SynchronizerEntry 
{
public long				objectId;			/**< the object Id. Local if static, global otherwise */
public Updatable		object;
public String			className;
/**
 * Shown as S or D by toString.
 */
public boolean			isStatic;			/**< local or global */

public String toString() { 
	return new String(
		"["
			+(isStatic?"S":"D")
			+" "+Synchronizer.idToString(objectId)
			+" \""+className+"\""
			+" "+object
			+"]"
	);
}

/** Creates new entry with a given object type.
* @param id the object Id
* @param o the object
* @param isStatic is static
*/
public SynchronizerEntry( long id, Updatable o, boolean isStatic ) {
	objectId = id;
	object = o;
	// Taken from the runtime class of o, which must not be null. This name is what receivers use
	// to create their copy.
	className = o.getClass().getName();
	this.isStatic = isStatic;
}

}
