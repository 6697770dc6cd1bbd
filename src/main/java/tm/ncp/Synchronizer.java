package tm.ncp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

import tm.std.Utils;

/** This class helps to keep the same group of Updatable objects across several hosts in sync. 
* Usually there is one master and (N-1) slaves.
* Clients add and update Updatable objects through the synchronizer (e.g. via sync.addObjectGlobally()).
* These objects get the same Id assigned.
* The messages are sent through a SynchronizationMedium.
* The synchronizer maintains a DB with all the global objects on each host. */
public class 
Synchronizer 
implements UpdateListener
{

private static final String CL 		= "Synchronizer";	/**< the class label */
private static final String CL2 		= "SNC";				/**< the class label */

private SynchronizationMedium	synchMedium = null;			/**< the out port */
private SynchronizerDB			db = new SynchronizerDB();	/**< the DB */
private int						numOfLocalObjects = 0;		/**< # of LIDs in local mode */
private boolean					isMaster;					/**< current mode: M/S */
private boolean					debugMode = false;			/**< is debug mode */

private static final int	HID_S  = 0;				/**< static or local Host HId */
private static final int	SLID_MIN  = 0;			/**< static or local object, min */
private static final int	SLID_MAX  = (1 << 10) - 1;/**< static or local object, max = 1023*/
private int					maxSLId = 0;			/**< counter for static or local objects */
private static final int	DLID_MIN  = 1024;		/**< dynamic or global object, min */
/**
 * In int arithmetic 1 << 31 is Integer.MIN_VALUE, and subtracting 1 wraps it to 2147483647.
 */
private static final int	DLID_MAX  = (1 << 31) - 1;	/**< dynamic or global object, max = 2147483647*/
private int					maxDLId = DLID_MIN;		/**< counter for global objects */

private int					HId;						/**< Synchronizer/Host Id */


/** Finds an Updatable in the local DB.
* Does not send anything.
* @param Id of the Updatable
* @return the Updatable, or null if not found.
*/
public Updatable findObject( long id ) {
	SynchronizerEntry e = db.findEntry( id );
	if( e == null )
		return null;
	return e.object;
}

public boolean isMaster() { return isMaster; }
 
/** Sends a debug message to all the remote hosts. 
* Tells them to print this message and the contents of their DBs. 
* @param m the text of the message
*/
private void sendDebugRequest( String m ) {
	SynchronizerMessage msg = new SynchronizerMessage();
	msg.messageType	= SynchronizerMessage.DEBUG_REQUEST;
	msg.synchronizerId	= HId;
	msg.textMessage		= m;
	send( msg );
}
	
/** Sends an update message to the remote Synchronizers.
* This sends the state of the given feature of the UpdatableObject to other Synchronizers.
* The Id of the UpdatableObject in the receiving Synchronizer is the same.
* @param ce the local DB record
* @param feature the updated feature
*/
private void sendUpdateObjectRequest( SynchronizerEntry ce, int feature ) {
	SynchronizerMessage msg = new SynchronizerMessage();
	msg.messageType	= SynchronizerMessage.UPDATE_OBJECT_REQUEST;
	msg.objectId		= ce.objectId;
	msg.updatedFeature	= feature;
	msg.updateData		= getStateUpdate( ce.object, feature );
	send( msg );
}

/** Synchronizes all objects if master.
* This is done by sending a remove-all message, then add messages for all non-static objects 
* and init updates for all objects.
* If slave - clears the local DB and asks the master for all the objects.
* @return if Master
*/
public boolean sync() { 
	if(debugMode)
		System.out.println(CL+".sync(): isMaster="+isMaster);
	// Remove-all goes first so slaves drop their non-static entries before re-adding. All adds
	// precede all updates so each update finds its entry. msg is reused, so every field a later
	// message needs is reassigned.
	if( isMaster ) {
		SynchronizerMessage msg = new SynchronizerMessage();
		msg.messageType = SynchronizerMessage.CLEAR_ALL_REQUEST;
		send( msg );
		
		msg.messageType = SynchronizerMessage.ADD_OBJECT_REQUEST;
		Enumeration e = db.getEntries();
		while( e.hasMoreElements() ) {
			SynchronizerEntry ce = (SynchronizerEntry) e.nextElement();
			if( ce.isStatic )
				continue;
			msg.objectId	= ce.objectId; 
			msg.className	= ce.className;
			send( msg );
		}
		
		msg.messageType	= SynchronizerMessage.UPDATE_OBJECT_REQUEST;
		e = db.getEntries();
		while( e.hasMoreElements() ) {
			SynchronizerEntry ce = (SynchronizerEntry) e.nextElement();
			msg.objectId		= ce.objectId; 
			msg.updatedFeature	= 2;
			msg.updateData		= getStateUpdate( ce.object, msg.updatedFeature );
			send( msg );
		}
	} else { // slave
		// send data request message
		removeAllObjectsLocally();
		SynchronizerMessage msg = new SynchronizerMessage();
		msg.messageType = SynchronizerMessage.FULL_STATE_QUERY;
		msg.synchronizerId = HId;
		send( msg );
		
	}
	return isMaster;
}

/** Implements UpdateListener interface.
* Whenever there is a state update (in any Updatable object in this Host), this method will be called.
* Given the specifics of the update, this method uses the other methods of the class to keep the environment up to date 
* in other Hosts/Synchronizers.
* @param e the UpdateEvent that occurred
*/
public void stateChanged( UpdateEvent e ) {
	Updatable u = e.getUpdatable();
	int	feature = e.getFeature();
	// UPDATE_CREATE adds, UPDATE_DESTROY removes and UPDATE_DESTROY_ALL removes all. Every other
	// feature, including UPDATE_INIT (the full state), is sent as an update.
	switch( feature ) {
	case Updatable.UPDATE_CREATE:
		addObjectGlobally( u );
		return;
	case Updatable.UPDATE_DESTROY:
		removeObjectGlobally( u );
		return;
	case Updatable.UPDATE_DESTROY_ALL:
		removeAllObjectsGlobally();
		return;
	default:
		updateObjectGlobally( u, feature );
	}
}

///////////////////////////////////////////////////////
// Transparent methods: object add/remove/update to/from cache

/** Removes all non-static objects from the local DB.
* Does not send anything.
* See the diff with {@link #removeAllObjectsGlobally}.
*/
public void removeAllObjectsLocally() {
	db.deleteAllEntries();
	if( debugMode )
		System.out.println( CL2+": </ "	);
}

/** Removes an object from the local DB and sends a remove message to the others.
* See the diff with {@link #removeObjectLocally}.
* @param o the object that has to be removed
* @return if success
*/
public boolean removeObjectGlobally( Updatable o ) {
	SynchronizerEntry e = db.findEntry( o );
	if( e == null ) {
		String m = ".removeObjectGlobally("+o+"): no such object";
		System.err.println(CL+m);
		debugGlobally(m);
		return false;
	}
	// The local entry is removed before the remove message is sent.
	db.deleteEntry( e );
	if( debugMode ) 
		System.out.println(CL2+": >- "+e);
	sendRemoveObjectRequest( e );
	return true;
}

/** Sends a remove all objects request to all the remote Hosts.
*/
private void sendRemoveAllObjectsRequest() {
	SynchronizerMessage msg = new SynchronizerMessage();
	msg.messageType	= SynchronizerMessage.CLEAR_ALL_REQUEST;
	send( msg );
}

/** Lists all the object in the global DB.
*/
public void list() {
	System.out.println( toString() );
	db.listEntries();
}

/** Updates the state of an object by attaching an update to it.
* @param o the object which must be update
* @param fid the feature Id that is updated
* @param data the update (with arguments)
*/
private static void updateState( Updatable o, int fid, byte[] data ) {
	ByteArrayInputStream bai = new ByteArrayInputStream( data );
	DataInputStream	dis = new DataInputStream( bai );
	try {
		// A failure in the object's updateState is logged and swallowed. The DB entry is left as
		// it is, and updateObjectLocally still returns true.
		o.updateState( fid, dis );
	} catch( Exception e ) {
		System.err.println(CL+".updateState("+o+","+fid+") failed: "+e);
		e.printStackTrace();
	}	
}

/** Sets out port. 
* @param sm the sending port
*/
public void setSynchronizationMedium( SynchronizationMedium sm ) {
	synchMedium = sm;
}

///////////////////////////////////////  CLASS SIMPLE METHODS //////////////////////////

/** Creates a new global Id for a dynamic object. Locally unique within this Synchronizer.
* @return the new Id
*/
private long newDId() {
	// The high 32 bits are HId and the low 32 bits are the counter, which starts at 1024. For
	// example, HId=3 with counter 1024 gives (3<<32)|1024 = 12884902912. The cast applies to the
	// value before the increment.
	return (long) maxDLId++ | (long)HId << 32; 
}

/** Breaks down 64-bit type id onto host id, 
* @param ID the global Id
* @return the Host (or Synchronizer, because 1-1) Id
*/
public static int getHId( long ID ) {
	// The arithmetic shift returns the high 32 bits. For example, 12884902912 >> 32 gives 3, and
	// any static id gives 0.
	return (int) ( ID >> 32 );
}

/** Requests removal of an object to be multicast. 
* This method should be called only through {@link #removeObjectGlobally}.
* @param e the local DB record.
*/
private void sendRemoveObjectRequest( SynchronizerEntry e ) {
	SynchronizerMessage msg = new SynchronizerMessage();
	msg.messageType		= SynchronizerMessage.REMOVE_OBJECT_REQUEST;
	msg.objectId		= e.objectId;
	send( msg );
}

/** Sets the new mode of this Synchronizer.
* SLAVE/MASTER. Determines whether this Synchronizer will send or receive sync messages.
* @param b is Master (otherwise - Slave)
*/
public void setMaster( boolean b ) { 
	if(debugMode)
		System.out.println(CL+".setMaster("+b+")"); 
	isMaster = b; 
}


///////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////
// OBJECT MAPPING
///////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////

/** Requests remote initialization of an UpdatableObject.
* This method should be called only through {@link #addObjectGlobally}.
* @param e the local DB record.
*/
private void sendInitObjectRequest( SynchronizerEntry e ) {
	sendUpdateObjectRequest( e, 2 );
}

/** Receives a new serialized synch message, processes it and, if ordered - executes it.
* This method should be invoked by the IO Synch Medium (or IO Port).
* @param d the packed update message 
*/
public synchronized void receiveSynchronizerMessage( byte[] d ) {
	// On the master, the first switch overwrites messageType with the reply type
	// (ADD_OBJECT_RESPONSE or UPDATE_OBJECT_RESPONSE), so the second switch below sees the reply
	// rather than the request. The reply keeps the requester's synchronizerId, so the master's own
	// HId check skips it.
	SynchronizerMessage msg = new SynchronizerMessage(d);
	if( isMaster )
		switch( msg.messageType ) {
		case SynchronizerMessage.ADD_OBJECT_QUERY:		// class of an object requested
			if( db.findEntry(msg.objectId) == null )	// already removed: nothing to answer
				break;
			msg.messageType	= SynchronizerMessage.ADD_OBJECT_RESPONSE;
			msg.className		= db.findEntry(msg.objectId).className;
			send( msg );
			break; 
		case SynchronizerMessage.UPDATE_OBJECT_QUERY:		// state of an object requested
			if( db.findEntry(msg.objectId) == null )
				break;
			msg.messageType		= SynchronizerMessage.UPDATE_OBJECT_RESPONSE;
			msg.updateData		= getStateUpdate( db.findEntry(msg.objectId).object, msg.updatedFeature );
			send( msg );
			break; 
		// The reply reuses msg, so its synchronizerId stays the requester's HId. Adds go first
		// because updateObjectLocally rejects an id it has no entry for. Static entries get no
		// add, but their state is still sent under the same small id.
		case SynchronizerMessage.FULL_STATE_QUERY: {		// all objects requested
			msg.messageType = SynchronizerMessage.ADD_OBJECT_RESPONSE;
			Enumeration e = db.getEntries();
			while( e.hasMoreElements() ) {
				SynchronizerEntry ce = (SynchronizerEntry) e.nextElement();
				if( ce.isStatic )
					continue;
				msg.objectId	= ce.objectId; 
				msg.className	= ce.className;
				send( msg );
			}
			
			msg.messageType = SynchronizerMessage.UPDATE_OBJECT_RESPONSE;
			e = db.getEntries();
			while( e.hasMoreElements() ) {
				SynchronizerEntry ce = (SynchronizerEntry) e.nextElement();
				msg.objectId		= ce.objectId; 
				msg.updatedFeature	= Updatable.UPDATE_INIT;
				msg.updateData		= getStateUpdate( ce.object, msg.updatedFeature );
				send( msg );
			}
			break;
		}
	}
	switch( msg.messageType ) {
		case SynchronizerMessage.DEBUG_REQUEST:
			debugLocally( msg.synchronizerId, msg.textMessage );
			return;
		case SynchronizerMessage.UPDATE_OBJECT_REQUEST:
			updateObjectLocally( msg.objectId, msg.updatedFeature, msg.updateData );
			return;
		case SynchronizerMessage.ADD_OBJECT_REQUEST:
			addObjectLocally( msg.objectId, msg.className );
			return;
		case SynchronizerMessage.UPDATE_OBJECT_RESPONSE:
			// Replies to a FULL_STATE_QUERY, ADD_OBJECT_QUERY or UPDATE_OBJECT_QUERY carry the
			// requester's HId, so every other host ignores them and only the host that asked
			// applies them.
			if( msg.synchronizerId != HId )	// execute only if the message is addressed to this Synch
				break;
			updateObjectLocally( msg.objectId, msg.updatedFeature, msg.updateData );
			return;
		case SynchronizerMessage.ADD_OBJECT_RESPONSE:
			if( msg.synchronizerId != HId )	// execute only if the message is addressed to this Synch
				break;
			addObjectLocally( msg.objectId, msg.className );
			return;
		case SynchronizerMessage.REMOVE_OBJECT_REQUEST:
			removeObjectLocally( msg.objectId );
			return;
		case SynchronizerMessage.CLEAR_ALL_REQUEST:
			removeAllObjectsLocally();
			return;
	}
}


/////////////////////
/////////////////////
// Transparent Local add/remove/update

/** Used by the startup code to immediately add local pseudo-object to the Synchronizer DB.
* Such object is "static" and is not added "globally".
* Updates DB only.
* The object is only listed in the DB in order to provide it Id.
* @param o the Updatable object to become "static"
* @return if operation succeeded
*/
public boolean addLocalObjectLocally( Updatable o ) {
	SynchronizerEntry e = db.findEntry( o );
	if( e != null ) {
		String m = ".addLocalObjectLocally("+o+"): object already added";
		System.err.println(CL+m);
		debugGlobally(m);
		return false;
	}
	e = db.newEntry( newSId(), o, true );
	
	// This works only while maxSLId and numOfLocalObjects move together: each starts at 0 and is
	// incremented only here. The table key from newSId then equals e.objectId, which deleteEntry
	// and findEntry(long) depend on.
	e.objectId = numOfLocalObjects++;
	o.setSynchronizer( this, e.objectId );

	if( debugMode )
		System.out.println( CL2+": .+ "+e );
	return true;
}

/** Adds an object to the local DB. Creates it. Registers it for update.
* Does not send anything.
* @param id the global id of the new object 
* @param cl the class of the object. Must not be null
* @return true on success
*/
public boolean addObjectLocally( long id, String cl ) {
	if( db.findEntry( id ) != null ) {
		String m = ".addObjectLocally("+id+","+cl+"): object already added";
		System.err.println(CL+m);
		debugGlobally(m);
		return false;
	}
	// The class is checked before it is created, so a name received from a remote host is
	// instantiated only if it names an Updatable class.
	if( !isUpdatableClass( cl ) ) {
		System.err.println(CL+".addObjectLocally("+id+","+cl+"): not updatable class");
		return false;
	}
	Object o = Utils.createObjectFromName( cl );
	if( o == null ) {
		System.err.println(CL+".addObjectLocally("+id+","+cl+"): cannot create");
		return false;
	}
	if( o instanceof Updatable == false ) {
		System.err.println(CL+".addObjectLocally("+id+","+cl+"): not updatable: "+o);
		return false;
	}
	Updatable u = (Updatable) o;
	// The received id is kept as-is, so this host and the sender refer to the object by the same
	// id.
	SynchronizerEntry e = db.newEntry( id, u );
	
	u.setSynchronizer( this, e.objectId );
	if( debugMode )
		System.out.println( CL2+": <+ "+e );
	return true;
}

/** Checks, without initializing the class, that the named class implements Updatable.
* @param cl the class name
* @return true if the class exists and is an Updatable
*/
private static boolean isUpdatableClass( String cl ) {
	if( cl == null )
		return false;
	try {
		// Passing false to Class.forName loads the class without running its static initializers.
		// A LinkageError, such as a class that cannot be linked, counts as not updatable.
		return Updatable.class.isAssignableFrom( Class.forName( cl, false, Synchronizer.class.getClassLoader() ) );
	} catch( ClassNotFoundException e ) {
		return false;
	} catch( LinkageError e ) {
		return false;
	}
}

/** Updates a feature of an Updatable in the local DB.
* Does not send anything.
* @param id global Id of the Updatable being updated
* @param fid the feature Id to be update
* @param data the new data
* @return true on success
*/
public boolean updateObjectLocally( long id, int fid, byte[] data ) {
	SynchronizerEntry e = db.findEntry( id );
	if( e == null ) {
		String m = ".updateObjectLocally("+id+","+fid+",byte["+data.length+"]): no such object";
		System.err.println(CL+m);
		debugGlobally(m);
		return false;
	}
	if( debugMode )
		System.out.println( CL2+": <="+fid+" "+e );
	updateState( e.object, fid, data );
	return true;
}

/** Prints a debug message on this synchronizer's console. 
* Also to all the remote synchronizers. Also prints this synchronizer's current DB.
* @param m the text of the message
*/
public void debugGlobally( String m ) {
	// The Throwable is only printed, to show the calling stack. It is never thrown.
	Throwable t = new Throwable(m);
	t.printStackTrace( System.out );
	System.out.println( CL2+": >? "+"["+HId+"]"+m );
	db.listEntries(System.out, 8);
	// Receivers handle DEBUG_REQUEST in debugLocally, which prints and sends nothing back, so debug
	// messages do not echo between hosts.
	sendDebugRequest( m );
}

/** Removes all non-static objects from the local DB.
*/
public void reset() {
	removeAllObjectsLocally();
}

/** Prints a debug message on this synchronizer's console. Also prints this synchronizer's current DB.
* @param hid the Id of the remote synchronizer requesting debug
* @param m the text request message
*/
public void debugLocally( int hid, String m ) {
	System.out.println( CL2+": <? "+"["+hid+"]"+m );
	db.listEntries(System.out, 8);
}

/////////////////////////////
/////////////////////////////
// Transparent Remove from cache

/** Removes an object from the local DB. 
* Does not send anything.
* @param id global Id of the object being removed
* @return true on success
*/
public boolean removeObjectLocally( long id ) {
	SynchronizerEntry e = db.findEntry( id );
	if( e == null ) {
		String m = ".removeObjectLocally("+id+"): no such object";
		System.err.println(CL+m);
		debugGlobally(m);
		return false;
	}
	db.deleteEntry( e );
	if( debugMode )
		System.out.println( CL2+": <- "+e );
	return true;
}

////////////////////////////////
////////////////////////////////
// Transparent Add to base

/** Adds an object to the DB. Registers it for update. 
* Sends an add and an init message.
* @param o the Updatable to be added
* @return true on success
*/
public boolean addObjectGlobally( Updatable o ) {

	// A second add for the same object keeps its existing entry and id but still sends the add and
	// init messages again, and still returns true.
	SynchronizerEntry e = db.findEntry( o );
	if( e != null ) {
		String m = ".addObjectGlobally("+o+"): object already added";
		System.err.println(CL+m);
		debugGlobally(m);
	} else
		e = db.newEntry( newDId(), o );
	
	o.setSynchronizer( this, e.objectId );
	
	if( debugMode ) 
		System.out.println( CL2+": >+ "+e );
	
	// Then send the add message
	sendAddObjectRequest( e );
	
	// Then send the init update
	sendInitObjectRequest( e );
	return true;
}

/** Removes all non-static objects from the DB. Also sends a remove-all message.
* @return true on success
*/
public boolean removeAllObjectsGlobally() {
	db.deleteAllEntries();
	if( debugMode )
		System.out.println( CL2+": >/ "	);
	
	// Then send the remove-all message
	sendRemoveAllObjectsRequest();
	return true;
}

/** Sends an update of a feature of an Updatable in the DB.
* @param o the object
* @param fid the feature id
* @return true on success
*/
public boolean updateObjectGlobally( Updatable o, int fid ) {
	SynchronizerEntry e = db.findEntry( o );
	if( e == null ) {
		String m = ".updateObjectGlobally("+o+","+fid+"): no such object";
		System.err.println(CL+m);
		debugGlobally(m);
		return false;
	}
	if( debugMode )
		System.out.println( CL2+": >="+fid+" "+e );

	// Then send the update
	sendUpdateObjectRequest( e, fid );
	return true;
}

private long newSId() {
	// The high half is 0, which is the reserved static host id HID_S.
	return (long) maxSLId++ | 0; 
}

/** Gets the local Id of an object in the local host.
* @param ID the global Id of the object
* @return the local id
*/
public static int getLId( long ID ) {
	// This keeps only the low 32 bits. For example, 12884902912 gives 1024.
	return (int) ID;	
}

/** Checks if an object is local.
* @param id the global Id of the object
* @return is local
*/
public boolean isLocal( long id ) { 
	// Dynamic ids have a non-zero high half, so they are never in [0, numOfLocalObjects).
	return ( id >= 0 && id < numOfLocalObjects ) ? true : false;
}

/** Converts to string the global Id
* @param id the global Id
* @return the string rep.
*/
public static String idToString( long id ) {
	return "("+getHId(id)+","+getLId(id)+")"; 
}

/** Sends a message to out.
* @param msg the message
*/
private void send( SynchronizerMessage msg ) { 
	// setSynchronizationMedium must be called before anything sends. With no medium set, this
	// throws NullPointerException.
	synchMedium.sendSynchronizerMessage( msg.toByteArray() ); 
}

/** Gets the state of an object based on the specifics of a feature.
* @param o the object 
* @param fid the feature about which the state will be get 	
* @return serialized object state, or null on failure
*/
private static byte[] getStateUpdate( Updatable o, int fid ) {
	ByteArrayOutputStream bao = new ByteArrayOutputStream( );
	DataOutputStream dos = new DataOutputStream( bao );
	try {
		o.getStateUpdate( fid, dos );
	} catch( Exception e ) {
		System.err.println(CL+".getStateUpdate("+o+","+fid+"): failed: "+e.getMessage());
		e.printStackTrace();
		// On failure null is returned and is passed on as the message's updateData.
		return null;
	}
	return bao.toByteArray();
}

/** Sends an add message for an object to the remote Synchronizers.
* @param e the local DB record.
*/
private void sendAddObjectRequest( SynchronizerEntry e ) {
	SynchronizerMessage msg = new SynchronizerMessage();
	msg.messageType		= SynchronizerMessage.ADD_OBJECT_REQUEST;
	msg.objectId		= e.objectId;
	msg.className		= e.className;
	send( msg );
}

/** Looks up the Id of an Updatable in the local DB.
* @param o the Updatable
* @return the Id, or -1 if not found
*/
public long findObject( Updatable o ) {
	SynchronizerEntry e = db.findEntry( o );
	if( e == null )
		return -1L;
	return e.objectId;
}


/** Converts this Synchronizer to string.
* @return the string rep.
*/
public String toString() {
	return new String(
		CL+"["
			+"id="+HId
			+",isM="+isMaster
			+",med"+((synchMedium==null)?"":"!")+"=null"
			+",#e="+db.getNumberOfEntries()
			+"]"
	);
}

/** Constructor.
* Initializes the synchronizer in Master state
* @param id the synchronizer Id
*/
public Synchronizer( int id ) {
	// Host Id 0 is reserved because static ids have 0 in their high half, so getHId of any static
	// id is 0. With a non-zero HId, a dynamic id can never equal a static one.
	if( id == HID_S ) 
		throw new IllegalArgumentException("id="+HID_S );
	HId		= id;
	isMaster = true;
}

}
