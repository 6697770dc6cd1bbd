/*
 * Draws a pointer icon whose hot spot sits on a focus point, and keeps four mirrored copies of the
 * icon, one for each corner orientation. setImage loads the image (falling back to a built-in
 * default), records its size and hot-spot offset, and builds the mirrored copies. setScale,
 * setFocus and setOrientation change shared fields and clear isValid, and validate then turns
 * focus, offset, size and orientation into the top-left drawing position used by paint. Mouse
 * edits move or rotate the pointer, and getStateUpdate and updateState carry that state to and
 * from listeners as byte streams.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import tm.pro.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.GenericListener;
import tm.std.IntRect;
import tm.std.IntVect;

public class Pointer extends PointingDevice implements GenericListener
{
	public	static	final 	String			CL = "Pointer";
	/**
	 * EAST and SOUTH are bit flags, and the four orientations combine them as NW=0, NE=1, SW=2,
	 * SE=3; these values are also the indexes into images.
	 */
	private				final	static	int		EAST = 1;
	private				final	static	int		SOUTH = 2;
	protected			final	static	int		NW = 0;
	protected			final	static	int		NE = EAST;
	protected			final	static	int		SE = EAST|SOUTH;
	protected			final	static	int		SW = SOUTH;
								/**
								 * Slot NW holds the loaded image and the other three slots hold
								 * its mirrored copies, all built by setImage(Image,int,int).
								 */
								Image[]			images = new Image[4];
								int				orientation = NW;
								/**
								 * yimg/ximg are the unscaled image size, ycim/xcim the hot-spot
								 * offset as given, ybeg/xbeg that offset after scaling, and
								 * yevt/xevt the focus point the hot spot is placed on.
								 */
								int				yimg,ximg;
								int				ycim,xcim;
								String			location = null;
								float			scale = 1;
								int				ybeg,xbeg;
								int 			yevt,xevt;
	public	static	final		int				UPDATE_MOVE = 112;
	public	static	final		int				UPDATE_ROTATE = 113;
	public	static	final		int				UPDATE_SCALE = 114;
	public	static	final		int				UPDATE_IMAGE = 115;

	public void setOrientation(int orientation)
	{
		// Only 0..3 are accepted; any other value is printed and the orientation is left
		// unchanged.
		if (orientation < 0 || orientation >= images.length)
		{
			System.err.println(CL + ".setOrientation(): invalid orientation " + orientation);
			return;
		}
		this.orientation = orientation;
		isValid = false;
	}

	private Image createDefaultImage()
	{
		return ImageUtils.createImage(32,16,Color.red,255);
	}

	public void rotateOrientation()
	{
		// Steps clockwise NE→SE→SW→NW→NE. A value outside the four leaves orientation unchanged,
		// but isValid is still cleared.
		switch (orientation)
		{
		case NE: orientation = SE; break;
		case SE: orientation = SW; break;
		case SW: orientation = NW; break;
		case NW: orientation = NE; break;
		}
		isValid = false;
	}

/////////////////////////////////////////////////////////////////////// Misc ////

	public String toString()
	{
		return CL + "[img=[" + ysiz + "x" + xsiz + "(" + ybeg + "," + xbeg + ")]" +
			",pos=(" + ypos + "," + xpos +")" +
			",ort=" + orientationToString(orientation) + "]";
	}

	public Pointer()
	{
		// A null location makes setImage use the default image with its hot spot at 0,0.
		setImage((String)null,0,0);
	}

	public Pointer(String location, int ycim, int xcim)
	{
		setImage(location,ycim,xcim);
	}

//////////////////////////////////////////////////////////////// GenericViewer //////
	
	public void paint(Graphics g)
	{
		// The image is stretched to xsiz by ysiz, so a scale other than 1 resizes the drawn icon
		// without touching its pixels.
		g.drawImage(images[orientation],xpos,ypos,xsiz,ysiz,awtPeer);
	}

/////////////////////////////////////////////////////////// GenericListener (MO) //////

	public void getStateUpdate(int updateCode, DataOutputStream dos) throws IOException
	{
		// UPDATE_INIT carries the full state. Its write order must match the read order in
		// updateState.
		// ycim and xcim are written as shorts, so only their low 16 bits survive. The default image
		// (null location) travels as "".
		switch (updateCode)
		{
		case UPDATE_INIT:
			dos.writeUTF(location == null ? "" : location);
			dos.writeShort(ycim);
			dos.writeShort(xcim);
			dos.writeFloat(scale);
			BinarySerializer.writeIntVect(getFocus(),dos);
			dos.writeByte(getOrientation());
			break;
		case UPDATE_MOVE:
			BinarySerializer.writeIntVect(getFocus(),dos);
			break;
		case UPDATE_ROTATE:
			dos.writeByte(getOrientation());
			break;
		}
	}

	public void setScale(float scale)
	{
		// The casts truncate toward zero: scale 1.5 with yimg 16 and ycim 5 gives ysiz 24 and ybeg
		// 7.
		ysiz = (int)(yimg * scale);
		xsiz = (int)(ximg * scale);
		ybeg = (int)(ycim * scale);
		xbeg = (int)(xcim * scale);
		this.scale = scale;
		isValid = false;
	}

	public void validate()
	{
		// Starts from the focus point and moves back by the scaled hot-spot offset, so the hot
		// spot lands on (yevt,xevt).
		ypos = yevt;
		xpos = xevt;
		switch (orientation)
		{
		case NW:
			ypos -= ybeg;
			xpos -= xbeg;
			break;
		// The NE image is mirrored left to right, so the offset is counted from the right edge:
		// xsiz 32, xbeg 4 and xevt 100 give xpos 100+4-32 = 72, where NW would give 96.
		case NE:
			ypos -= ybeg;
			xpos += xbeg;
			xpos -= xsiz;
			break;
		case SW:
			// SW and SE do the same thing vertically, using ysiz, because those images are flipped
			// top to bottom.
			ypos += ybeg;
			xpos -= xbeg;
			ypos -= ysiz;
			break;
		case SE:
			ypos += ybeg;
			xpos += xbeg;
			xpos -= xsiz;
			ypos -= ysiz;
			break;
		}
		isValid = true;
	}

	public void activate(boolean activating)
	{
		postMessage("Pointer " + ((activating) ? "" : "in") + "active.");
	}

	public void updateState(int updateCode, DataInputStream dis) throws IOException
	{
		// Reads must follow exactly the order written by getStateUpdate for the same code.
		repaint(false);
		switch (updateCode)
		{
		case UPDATE_INIT:
			String loc = dis.readUTF();
			// Java evaluates arguments left to right, so the first short read becomes ycim, as
			// written. An empty string turns back into null and selects the default image.
			setImage(loc.length() == 0 ? null : loc,(int)dis.readShort(),(int)dis.readShort());
			// This must come after setImage, because setImage resets ysiz, xsiz, ybeg and xbeg to
			// unscaled values.
			setScale(dis.readFloat());
			setFocus(BinarySerializer.readIntVect(dis));
			setOrientation((int)dis.readByte());
			break;
		case UPDATE_MOVE:
			setFocus(BinarySerializer.readIntVect(dis));
			postMessage("Pointer at: (" + yevt + "," + xevt + ")");
			break;
		case UPDATE_ROTATE:
			setOrientation((int)dis.readByte());
			break;
		}
		repaint(true);
	}
	
/////////////////////////////////////////////////////////////////////// Misc ////
	
	public IntVect getFocus()
	{
		// A new vector is returned on each call, so changing it does not move the pointer.
		return new IntVect(yevt,xevt);
	}

	public void setFocus(IntVect v)
	{
		// The vector is passed to bound with awtPeerArea before its coordinates are copied into
		// the focus fields.
		v.bound(awtPeerArea);
		yevt = v.y;
		xevt = v.x;
		isValid = false;
	}

	public void setImage(String location, int ycim, int xcim)
	{
		try
		{
			this.location = location;
			// A null location selects the default image. Exceptions from loading are printed and
			// swallowed.
			if (location == null)
			{
				setImage(createDefaultImage(),0,0);
			}
			else
			{
				setImage(ImageUtils.createImage(location),ycim,xcim);
			}
		}
		catch (Exception e)
		{
			System.err.println(CL + ".setImage(): " + e);
		}
	}

	public void setImage(Image im, int ycim, int xcim)
	{
		// There are two fallbacks, one for a null image and one for an image whose wait yields no
		// rectangle. Each resets location to null and the hot spot to 0,0, so serialized state
		// describes the image actually shown.
		if (im == null)
		{
			System.err.println(CL + ".setImage(\"" + location + "\")i: fetching image failed: substituting default");
			location = null;
			im = createDefaultImage();
			ycim = xcim = 0;
		}
		
		IntRect rect = ImageUtils.waitForImage(im);
		
		if (rect == null)
		{
			System.err.println(CL + ".setImage(\"" + location + "\")s: fetching image failed: substituting default");
			location = null;
			im = createDefaultImage();
			ycim = xcim = 0;
			rect = ImageUtils.waitForImage(im);
		}

		yimg = rect.ysiz;
		ximg = rect.xsiz;
		this.ycim = ycim;
		this.xcim = xcim;
		// Sizes and offsets go back to unscaled values but the scale field is kept, so setScale
		// has to be called again to reapply it.
		ysiz = yimg;
		xsiz = ximg;
		ybeg = this.ycim;
		xbeg = this.xcim;
		images[NW] = im;
		// mirrored variants for the other three orientations
		int[] pixels = ImageUtils.grabPixels(im,0,0,ysiz,xsiz);
		int[] imaage = new int[ysiz*xsiz];
		int i,j;
		for (i = 0; i < ysiz; i++)
		{
			for (j = 0; j < xsiz; j++)
			{
				// NE reverses each row: a row [a b c] becomes [c b a].
				imaage[i * xsiz + j] = pixels[i * xsiz + (xsiz - 1 - j)];
			}
		}
		images[NE] = ImageUtils.createImage(ysiz,xsiz,imaage);
		imaage = new int[ysiz*xsiz];
		for (i = 0; i < ysiz; i++)
		{
			for (j = 0; j < xsiz; j++)
			{
				// SE reverses both rows and columns, which is a half-turn.
				imaage[i * xsiz + j] = pixels[(ysiz - 1 - i) * xsiz + (xsiz - 1 - j)];
			}
		}
		images[SE] = ImageUtils.createImage(ysiz,xsiz,imaage);
		imaage = new int[ysiz*xsiz];
		for (i = 0; i < ysiz; i++)
		{
			for (j = 0; j < xsiz; j++)
			{
				// SW reverses only the order of the rows.
				imaage[i * xsiz + j] = pixels[(ysiz - 1 - i) * xsiz + j];
			}
		}
		images[SW] = ImageUtils.createImage(ysiz,xsiz,imaage);
		isValid = false;
	}

	public void setFocus(int y, int x)
	{
		setFocus(new IntVect(y,x));
	}

/////////////////////////////////////////////////// GenericEditable//////

	public boolean handleEditEvent(Event e)
	{
		if (e.id == Event.MOUSE_DOWN && e.clickCount > 1)
		{
			editProperties(CL);
		}
		else if (e.modifiers == Event.META_MASK)
		{
			if (e.id == Event.MOUSE_DOWN)
			{
				repaint(false);
				rotateOrientation();
				postUpdate(UPDATE_ROTATE);
				repaint(true);
			}
		}
		else if (e.modifiers == 0)
		{
			// Dragging moves the pointer locally and posts a message, but UPDATE_MOVE is posted
			// only on mouse up, so listeners get the final position once per drag.
			if (e.id == Event.MOUSE_DRAG || e.id == Event.MOUSE_DOWN)
			{
				// move the object
				repaint(false);
				setFocus(new IntVect(e.y - 1,e.x - 1));
				postMessage("Pointer at: (" + yevt + "," + xevt + ")");
				repaint(true);
			}
			else if (e.id == Event.MOUSE_UP)
			{
				postUpdate(UPDATE_MOVE);
			}
		}
		// Returns false in every branch.
		return false;
	}

//////////////////////////// Local stuff //////

	public PropertyPanel getPropertyPanel()
	{
		return new PointerPropertyPanel();
	}

	public static String orientationToString(int orientation)
	{
		switch (orientation)
		{
		case NW: return "NW";
		case NE: return "NE";
		case SW: return "SW";
		case SE: return "SE";
		// Any value outside the four orientations maps to "?".
		default: return "?";
		}
	}
	
	public int getOrientation()
	{
		return orientation;
	}
}
