/*
 * Static helpers write fonts, alignments, text buffers, vectors, colors, rectangles and strings to
 * a data stream and read them back. No tags mark the fields, so each read must be called in the
 * same order as the matching writes.
 */
package tm.std;

import java.awt.Color;
import java.awt.Font;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BinarySerializer
{
private static final String CL = "BinarySerializer";

//********************
// METHODS
//********************

public static final void writeFont(Font fnt, DataOutputStream dos) throws IOException
{
dos.writeUTF(fnt.getName());
// Style and size are stored as 16-bit shorts, so values outside the signed short range do not come
// back unchanged.
dos.writeShort(fnt.getStyle());
dos.writeShort(fnt.getSize());
}


public static final Font readFont(DataInputStream dis) throws IOException
{
return new Font(dis.readUTF(), dis.readShort(), dis.readShort());
}



public static final void writeAlignement(int align, DataOutputStream dos) throws IOException
{
// Only the low byte is kept and readByte sign-extends it, so alignments must lie within -128 to
// 127 to round-trip.
dos.writeByte((byte) align);
}


public static final int readAlignement(DataInputStream dis) throws IOException
{
return dis.readByte();
}
	

public static final void writeEmacs(Emacs  emcs, DataOutputStream dos) throws IOException
{
int cnt = emcs.getNumOfLines();
// The line count is a signed short; each line is written with a newline appended, and readEmacs
// calls backspace once after adding them all.
dos.writeShort(cnt);
for(int ii=0; ii<cnt; ii++) {
	dos.writeUTF(emcs.getLine(ii)+ "\n"); }
}


public static final Emacs readEmacs(DataInputStream dis) throws IOException
{
Emacs emcs = new Emacs();
int cnt = dis.readShort();
for(int ii=0; ii<cnt; ii++) {
	emcs.add(dis.readUTF()); }

emcs.backspace();

return emcs;
}


public static final void writeIntVect(IntVect vec, DataOutputStream dos) throws IOException
{
dos.writeShort(vec.y);
dos.writeShort(vec.x);
}


public static final IntVect readIntVect(DataInputStream dis) throws IOException
{
return new IntVect(dis.readShort(), dis.readShort());
}


public static final void writeColor(Color clr, DataOutputStream dos) throws IOException
{
// A leading boolean marks whether a color follows, so null round-trips as null; the components are
// full ints in red, green, blue order, which readColor evaluates left to right.
if(clr == null) {
	dos.writeBoolean(false);
	return;
	}
else {
	dos.writeBoolean(true); // legit value
 	dos.writeInt(clr.getRed()); }

dos.writeInt(clr.getGreen());
dos.writeInt(clr.getBlue());
}


public static final Color readColor(DataInputStream dis) throws IOException
{
if(dis.readBoolean())  //  if legit value
	return new Color(dis.readInt(), dis.readInt(), dis.readInt());
else
	return null;
}



public static final void writeIntRect(IntRect ir, DataOutputStream dos) throws IOException
{
dos.writeShort(ir.ypos);
dos.writeShort(ir.xpos);
dos.writeShort(ir.ysiz);
dos.writeShort(ir.xsiz);
}


public static final IntRect readIntRect(DataInputStream dis) throws IOException
{
return new IntRect(dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort());
}


public static final void writeString(String str, DataOutputStream dos) throws IOException
{
dos.writeUTF(str);
}


public static final String readString(DataInputStream dis) throws IOException
{
return dis.readUTF();
}



} // class BinarySerializer
