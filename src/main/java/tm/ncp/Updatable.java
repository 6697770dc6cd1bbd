package tm.ncp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import tm.std.ObjectFormatException;

/**
 * Interface for getting/setting a state of an 
 * object that needs to be synchronized with other instances of the same object.
 * Realization of this interface should be supported by a 
 * {@link Synchronizer}.
 * @see Synchronizer */
public interface Updatable {
	// update message types
 	public static final int 
		UPDATE_INIT= 2,
		UPDATE_CREATE= 1,
		UPDATE_DESTROY= 3,
		UPDATE_DESTROY_ALL= 4;

/** Sets a synchronizer to which this object should send update messages.
 * This function should be implemented by every realization of this interface.
 * The user of this interface should implement a realization of the interface 
 * such that this method is called before any changes in the object state. */
public void setSynchronizer(Synchronizer sync, long id);

/** Writes the state of the feature specified by its code 
 * to the output stream prepared so the update message can be generated. 
 * This function should be implemented by every realization of this interface.
 * @param feature code of the feature for wich the state is encoded
 * @param dos stream to write a state to */
public void getStateUpdate(int feature, DataOutputStream dos) throws IOException;

/** Sets a state of the feature specified by its code from the stream read for
 * a received update message. 
 * This function should be implemented by every realization of this interface.
 * @param feature code of the feature for wich the state is encoded
 * @param dis stream to read a state from */
public void updateState(int feature, DataInputStream dis) throws IOException, ObjectFormatException;

	} // interface Updatable
