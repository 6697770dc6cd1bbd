/*
 * Encodes and decodes one synchronization message as a type byte followed by fields that depend on
 * that type, using DataOutputStream and DataInputStream. messageType decides which public fields
 * matter. write() and read() must keep the same field order for each type, and toString() prints
 * only those fields. The byte-array constructor and toByteArray() wrap read and write for
 * transport, turning an IOException into an INVALID message or a null result.
 */
package tm.ncp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final 
	class SynchronizerMessage {

	static private final String CL= "SynchronizerMessage";
	/**
	 * Each code travels as a single signed byte, so every value must stay within -128..127.
	 */
	public static 
		final int 
			INVALID= -1, 
			ADD_OBJECT_REQUEST= 11, 
			UPDATE_OBJECT_REQUEST= 12, 
			REMOVE_OBJECT_REQUEST= 13,
			CLEAR_ALL_REQUEST= 14,
			DEBUG_REQUEST= 15,
			ADD_OBJECT_QUERY= 21,
			UPDATE_OBJECT_QUERY= 22,
			FULL_STATE_QUERY= 23, 
			ADD_OBJECT_RESPONSE= 31,
			UPDATE_OBJECT_RESPONSE= 32;
	public int messageType;
	public int synchronizerId;
	public long objectId;
	public long timeStamp;
	public String className;
	public int updatedFeature;
	/**
	 * Holds the length read from the stream just before the payload; write() takes the length from
	 * updateData.length, so the count always matches the bytes that follow.
	 */
	private int updateDataLen;	// should it be public?
	public byte[] updateData;
	public String textMessage;

/**
 * Shows only the fields that read() fills for the current type; object ids go through
 * toString(long), and payloads show only their length.
 */
public String toString() {
	switch (messageType) {
    	case INVALID:
			return CL+"["+"INVALID"+"]";
    	case ADD_OBJECT_REQUEST:
			return "[ADD_OBJECT_REQUEST"
				+",objId="+toString(objectId)
				+",clNam=\""+className+"\""
				+"]"; 
    	case UPDATE_OBJECT_REQUEST:
			return "[UPDATE_OBJECT_REQUEST"
				+",objId="+toString(objectId)
				+",upFtr="+updatedFeature
				+",upDat=byte["+updateData.length+"]"
				+"]"; 
    	case REMOVE_OBJECT_REQUEST:
			return "[REMOVE_OBJECT_REQUEST"
				+",objId="+toString(objectId)
				+"]"; 
    	case CLEAR_ALL_REQUEST:
			return "[CLEAR_ALL_REQUEST]";
    	case DEBUG_REQUEST:
			return "[DEBUG_REQUEST"
				+",synId="+synchronizerId
				+",msg="+textMessage
				+"]";
			
    	case ADD_OBJECT_QUERY:
			return "[ADD_OBJECT_QUERY"
				+",synId="+synchronizerId
				+",objId="+toString(objectId)
				+"]"; 
    	case UPDATE_OBJECT_QUERY:
			return "[UPDATE_OBJECT_QUERY"
				+",synId="+synchronizerId
				+",objId="+toString(objectId)
				+",upFtr="+updatedFeature
				+"]"; 
    	case FULL_STATE_QUERY:
			return "[FULL_STATE_QUERY"
				+",synId="+synchronizerId
				+"]"; 
    	case ADD_OBJECT_RESPONSE:
			return "[ADD_OBJECT_RESPONSE"
				+",synId="+synchronizerId
				+",objId="+toString(objectId)
				+",clNam=\""+className+"\""
				+"]"; 
    	case UPDATE_OBJECT_RESPONSE:
			return "[UPDATE_OBJECT_RESPONSE"
				+",synId="+synchronizerId
				+",objId="+toString(objectId)
				+",upFtr="+updatedFeature
				+",upDat=byte["+updateData.length+"]"
				+"]"; 
    	}
	return CL+"["+"INVALID"+"]";
	} 


public SynchronizerMessage() {
	messageType= INVALID;
	}


/**
 * A truncated or malformed array makes read throw, and the type is then reset to INVALID, but
 * fields already read keep their values.
 */
public SynchronizerMessage(byte[] message) {
	ByteArrayInputStream bais= new ByteArrayInputStream(message);
	DataInputStream dis= new DataInputStream(bais);
	try {
		read(dis);
		} 
	catch (IOException e) {
		System.err.println(CL+".SynchronizerMessage(byte["+message.length+"]) failed: "+e.getMessage());
		messageType= INVALID;
		}
    }


public void read(DataInputStream dis) 
	throws IOException {
	// readByte sign-extends, so a byte 0xFF becomes -1, which is INVALID and falls to the default
	// branch.
	messageType= dis.readByte();
	switch (messageType) {
    	case ADD_OBJECT_REQUEST:
			objectId= dis.readLong();
			className= dis.readUTF();
			break;
    	case UPDATE_OBJECT_REQUEST:
			objectId= dis.readLong();
			updatedFeature= dis.readByte();
			updateDataLen= dis.readInt();
			updateData= readData(dis, updateDataLen);
			break;
    	case REMOVE_OBJECT_REQUEST:
			objectId= dis.readLong();
			break;
    	case CLEAR_ALL_REQUEST:
			break;
    	case DEBUG_REQUEST:
			synchronizerId= dis.readInt();
			textMessage= dis.readUTF();
			break;
    	case ADD_OBJECT_QUERY:
			synchronizerId= dis.readInt();
			objectId= dis.readLong();
			break;
    	case UPDATE_OBJECT_QUERY:
			synchronizerId= dis.readInt();
			objectId= dis.readLong();
			updatedFeature= dis.readByte();
			break;
    	case FULL_STATE_QUERY:
			synchronizerId= dis.readInt();
			break;
    	case ADD_OBJECT_RESPONSE:
			synchronizerId= dis.readInt();
			objectId= dis.readLong();
			className= dis.readUTF();
			break;
    	case UPDATE_OBJECT_RESPONSE:
			synchronizerId= dis.readInt();
			objectId= dis.readLong();
			updatedFeature= dis.readByte();
			updateDataLen= dis.readInt();
			updateData= readData(dis, updateDataLen);
			break;
    	// An unknown type is logged and kept as read, and no fields are consumed, so the rest of
    	// the stream is left unread.
    	default:
			System.err.println(CL+".read(): "+"unknown messageType="+messageType);
    	}
	}


/**
 * Reads exactly len bytes but allocates at most 8192 up front, so a large declared length reserves
 * no memory before the data arrives.
 */
private static byte[] readData(DataInputStream dis, int len) 
	throws IOException {
	if (len < 0) {
		throw new IOException("invalid data length="+len);
		}
	byte[] buf= new byte[Math.min(len, 8192)];
	// For len=100 a 100-byte buffer is filled by one readFully; for len=20000 the loop below
	// copies through an 8192-byte buffer, e.g. 8192, 8192, then 3616 bytes.
	if (buf.length == len) {
		dis.readFully(buf);
		return buf;
		}
	ByteArrayOutputStream baos= new ByteArrayOutputStream(buf.length);
	int remaining= len;
	while (remaining > 0) {
		int n= dis.read(buf, 0, Math.min(buf.length, remaining));
		// If the stream ends before len bytes arrive, this throws EOFException, which the
		// byte-array constructor turns into INVALID.
		if (n < 0) {
			throw new EOFException();
			}
		baos.write(buf, 0, n);
		remaining-= n;
		}
	return baos.toByteArray();
	}


/**
 * Prints the high and low 32 bits as signed ints; for id = (5L<<32)|7 the result is "(5,7)".
 */
private static String toString(long id)  {
	return ("("+(int)(id>>32)+","+(int)id+")");
	}


public void write(DataOutputStream dos) 
	throws IOException {
	// writeByte keeps only the low 8 bits of messageType, matching the single byte that read()
	// expects.
	dos.writeByte(messageType);
	switch (messageType) {
    	case ADD_OBJECT_REQUEST:
			dos.writeLong(objectId);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form is longer than
			// 65535 bytes.
			dos.writeUTF(className);
			break;
    	case UPDATE_OBJECT_REQUEST:
			dos.writeLong(objectId);
			dos.writeByte(updatedFeature);
			dos.writeInt(updateData.length);
			dos.write(updateData, 0, updateData.length);
			break;
     	case REMOVE_OBJECT_REQUEST:
			dos.writeLong(objectId);
			break;
     	case CLEAR_ALL_REQUEST:
			break;
    	case DEBUG_REQUEST:
			dos.writeInt(synchronizerId);
			dos.writeUTF(textMessage);
			break;
    	case ADD_OBJECT_QUERY:
			dos.writeInt(synchronizerId);
			dos.writeLong(objectId);
			break;
    	case UPDATE_OBJECT_QUERY:
			dos.writeInt(synchronizerId);
			dos.writeLong(objectId);
			dos.writeByte(updatedFeature);
			break;
    	case FULL_STATE_QUERY:
			dos.writeInt(synchronizerId);
			break;
		case ADD_OBJECT_RESPONSE:
			dos.writeInt(synchronizerId);
			dos.writeLong(objectId);
			dos.writeUTF(className);
			break;
		case UPDATE_OBJECT_RESPONSE:
			dos.writeInt(synchronizerId);
			dos.writeLong(objectId);
			dos.writeByte(updatedFeature);
			dos.writeInt(updateData.length);
			dos.write(updateData, 0, updateData.length);
			break;
    	default:
			System.err.println(CL+".read(): "+"unknown messageType="+messageType);
    	}
	}


public byte[] toByteArray() {
	ByteArrayOutputStream baos= new ByteArrayOutputStream();
	DataOutputStream dos= new DataOutputStream(baos);
	try {
		write(dos);
		} 
	catch (IOException e) {
		// Returns null rather than a partial array, so callers must check the result.
		System.err.println(CL+"."+this+".toByteArray() failed: "+e.getMessage());
		return null;
		}
	return baos.toByteArray();
	}

	} // class SynchronizerMessage
