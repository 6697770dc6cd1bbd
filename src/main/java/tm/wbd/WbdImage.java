/*
 * Shows an image scaled to the component's box, loaded from a location string that is resolved
 * against origin when it is relative. State moves in two forms: getStateUpdate writes and
 * updateState reads binary fields in the same order for each update type, and print/unprint handle
 * a textual form. print copies the image bytes next to the destination under a numbered name and
 * records that short name. unprint later resolves that name through loadImage_new and
 * createLocationString. Images that fail to load are replaced by a placeholder, so paint always
 * has something once a location is set.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;

import netscape.security.PrivilegeManager;

import tm.awt.ImageUtils;
import tm.io.HTTPInputStream;
import tm.io.HTTPOutputStream;
import tm.std.IntRect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;
import tm.std.Utils;

public class WbdImage extends WbdComponent implements ImageObserver {

	private final static String CL = "WbdImage";

	private String location = null;
	private Image image = null;

	/**
	 * The buffer is sized from the reported content length, and readFully blocks until exactly
	 * that many bytes have arrived or throws EOFException if the stream ends first.
	 */
	private static byte[] loadContentFromURL(URL url) throws IOException {
		if (Utils.inNetscape()) {
			PrivilegeManager.enablePrivilege ("UniversalConnect");
		}
		HTTPInputStream httpis = new HTTPInputStream(url);
		DataInputStream dis = new DataInputStream(httpis);
		byte[] data = new byte[httpis.getContentLength()];
		dis.readFully(data);
		httpis.close();
		return data;
	}

	// on failure a light gray 1x1 placeholder image is used; the location is kept
	private void loadImage_new(String str) {
		// The old image is flushed first so its decoded pixels are released before the field
		// points at the new one.
		if(image != null) {
			image.flush();
		}
		try {
			location = createLocationString(str);
			image = ImageUtils.createImage(location);
		} catch(Exception ex) {
			ex.printStackTrace();
			image = ImageUtils.createImage(1,1,Color.lightGray,128);
		}
	}
	public WbdImage() {
		super();
		// Image components start size-locked; unprint and updateState later overwrite the flag
		// from the stream.
		hasSizeLocked = true;
	}
	public WbdImage(Image i, String loc) {
		this();
		loadImage_init(i,loc);
	}
	//wird nur beim Konstruktor aufgerufen
	private void loadImage_init(Image i, String loc) {
		if(i == null) {
			throw new IllegalArgumentException("image=null");
		}
		// waitForImage gives the loaded size or null, and that size becomes the component size, so
		// the box matches the image's own dimensions.
		IntRect siz = ImageUtils.waitForImage(i);
		if(siz == null) {
			throw new RuntimeException("wrong image");
		}
		location = loc;
		image = i;
		setSiz(siz);
	}

	/**
	 * Null arguments leave the fresh object's defaults in place. A separate Image is built from
	 * the same producer, so each component holds and flushes its own Image object.
	 */
	private void loadImage_clone(Image i, String loc) {
		if(loc != null) {
			location = loc;
		}
		if(i != null) {
			image = Toolkit.getDefaultToolkit().createImage(i.getSource());//DAMIT ES DIE "ECHTE" KOPIE WIRD
		}
	}

	private String createLocationString(String loc) {
		if(origin == null){
			return loc;
		} else {
			String sUrl = origin.toExternalForm();
			if(loc.startsWith("http:") || loc.startsWith("file:")) {//a name is a full url
				return loc;
			} else {//b name is relative
				// Whichever separator, platform or '/', comes last ends the directory part; with
				// neither, idx1 is -1 and the substring is empty, so only loc remains.
				int idx1 = Math.max(sUrl.lastIndexOf(File.separatorChar), sUrl.lastIndexOf('/'));
				return sUrl.substring(0, idx1 + 1) + loc;
			}
		}
	}

	/**
	 * Each case must write exactly the fields, in the order, that updateState reads for the same
	 * type: y and x position, then y and x size.
	 */
	public void getStateUpdate(int upt, DataOutputStream dos) throws IOException {
		switch(upt) {
			case UPDATE_INIT:
				dos.writeShort(ypos);
				dos.writeShort(xpos);
				dos.writeShort(ysiz);
				dos.writeShort(xsiz);
				dos.writeBoolean(hasSizeLocked);
				// Only the location travels; the receiving side reloads the image itself through
				// loadImage_new.
				dos.writeUTF(location);
				break;
			case UPDATE_POS:
				dos.writeShort(ypos);
				dos.writeShort(xpos);
				break;
			case UPDATE_SIZ:
				dos.writeShort(ypos);
				dos.writeShort(xpos);
				dos.writeShort(ysiz);
				dos.writeShort(xsiz);
				break;
			case UPDATE_SIZE_LOCKED:
				dos.writeBoolean(hasSizeLocked);
				break;
		}
	}

	public static byte[] loadContentFromFile(File file) throws IOException {
		if (Utils.inNetscape()) {
			PrivilegeManager.enablePrivilege ("UniversalFileRead");
		}
		FileInputStream fis = new FileInputStream(file);
		DataInputStream dis = new DataInputStream(fis);
		// The file length is cast to int and the whole file is read into one array; the stream is
		// closed in finally even when the read fails.
		byte[] data = new byte[(int)file.length()];
		try {
			dis.readFully(data);
		} finally {
			fis.close();
		}
		return data;
	}

	public void paint(Graphics g) {
		// Drawing into the xsiz by ysiz box scales the image to the component, and passing this as
		// observer lets imageUpdate repaint once all bits have arrived.
		if (image != null)
			g.drawImage(image, 0, 0, xsiz, ysiz, this);
	}

	public String toString() {
		return CL + IntRect.toString(this) + location;
	}

	/**
	 * Returns true on every path, so AWT keeps sending updates; only a completed image triggers a
	 * repaint, and aborts are just logged.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		boolean ret = true;
		if((infoflags & ImageObserver.ALLBITS) == ImageObserver.ALLBITS) {
			repaint();
			ret = true;
		} else if((infoflags & ImageObserver.ABORT) > 0) {
			if((infoflags & ImageObserver.ERROR) > 0) {
				System.err.println(CL + ".[" + location + "].imageUpdate(ABORT|ERROR)");
				ret = true;
			} else {
				System.err.println(CL + ".[" + location + "].imageUpdate(ABORT)");
				ret = true;
			}
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Reads the fields in the order print writes them: the size-lock flag, then the location
	 * string.
	 */
	public void unprint(InputStream is) throws IOException, ObjectFormatException, ClassNotFoundException {
		hasSizeLocked = TextualSerializer.unprintBoolean(is);
		loadImage_new(TextualSerializer.unprintString(is));
	}

	public void updateState(int upt, DataInputStream dis) throws IOException, ObjectFormatException {
		// dirtyRect starts as the old bounds and, after sum, covers old and new bounds together,
		// so both the vacated and the newly covered area are repainted.
		IntRect dirtyRect = new IntRect(this);
		switch(upt) {
			case UPDATE_INIT:
				ypos = dis.readShort();
				xpos = dis.readShort();
				ysiz = dis.readShort();
				xsiz = dis.readShort();
				setSizeLocked(dis.readBoolean());
				dirtyRect.sum(this);
				// The location is read last because the write side sends it last; loading happens
				// after the geometry is set.
				loadImage_new(dis.readUTF());
				break;
			case UPDATE_POS:
				ypos = dis.readShort();
				xpos = dis.readShort();
				dirtyRect.sum(this);
				break;
			case UPDATE_SIZ:
				ypos = dis.readShort();
				xpos = dis.readShort();
				ysiz = dis.readShort();
				xsiz = dis.readShort();
				dirtyRect.sum(this);
				break;
			case UPDATE_SIZE_LOCKED:
				setSizeLocked(dis.readBoolean());
				break;
		}
		// Shifting by the new position turns the area into the component's own coordinates before
		// repaintSelected.
		dirtyRect.translate(-ypos, -xpos);
		repaintSelected(dirtyRect);
	}

	public void finalize() throws Throwable {
		if(image != null) {
			image.flush();
		}
	}
	/**
	 * The image and location are copied first, then geometry through set(this), then the size-lock
	 * flag directly.
	 */
	public Object clone() {
		WbdImage ret = new WbdImage();
		ret.loadImage_clone(image,location);
		ret.set(this);
		ret.hasSizeLocked = hasSizeLocked;
		return ret;
	}
	/**
	 * Returns null on any failure after logging, which print uses to keep the original location.
	 * Example: "file:/tmp/a.gif" drops "file:" and reads "/tmp/a.gif"; anything else is opened as
	 * a URL.
	 */
	public byte[] loadContent(String sOrigin) {
		try {
			byte[] imgData = null;
			if(sOrigin.startsWith("file:/")) {
				String path = sOrigin.substring("file:".length(),sOrigin.length());
				File file = new File(path);
				imgData = loadContentFromFile(file);
			} else {
				URL url = new URL(sOrigin);
				imgData = loadContentFromURL(url);
			}
			return imgData;
		} catch(Exception ex) {
			System.err.println(CL + ".loadContent(" + sOrigin + "): failed!: l=" + location);
			ex.printStackTrace();
			return null;
		}
	}

	public void print(PrintStream ps, int tabs) throws IOException {
		if(destination.startsWith("http:")) {
			String path = destination.substring("http:".length(),destination.length());
			int nameStart = path.lastIndexOf("/") + 1;
			String prefix = path.substring(0, nameStart);
			String infix = path.substring(nameStart, path.length());
			int dot = infix.lastIndexOf(".");
			dot = (dot == -1) ? infix.length() : dot;
			infix =  infix.substring(0, dot) + "_" + ++streamCounter;
			String suffix = locationSuffix(location);
			byte[] imgData = loadContent(location);
			TextualSerializer.printBoolean(hasSizeLocked, ps);
			// an image that cannot be read keeps its own location
			TextualSerializer.printString(imgData == null ? location : infix + suffix, ps);
			if(imgData == null) {
				return;
			}
			storeContentInUrl(imgData, new URL("http:" + prefix + infix + suffix));
		} else {
			// For file destinations only the platform separator splits off the directory.
			int nameStart = destination.lastIndexOf(File.separatorChar) + 1;
			String prefix = destination.substring(0, nameStart);
			String infix = destination.substring(nameStart, destination.length());
			int dot = infix.lastIndexOf(".");
			dot = (dot == -1) ? infix.length() : dot;
			infix =  infix.substring(0, dot) + "_" + ++streamCounter;
			String suffix = locationSuffix(location);
			byte[] imgData = loadContent(location);
			TextualSerializer.printBoolean(hasSizeLocked, ps);
			// an image that cannot be read keeps its own location
			TextualSerializer.printString(imgData == null ? location : infix + suffix, ps);
			if(imgData == null) {
				return;
			}
			storeContentInFile(imgData, new File(prefix + infix + suffix));
		}
	}

	/**
	 * Returns the extension including the dot, or "" when there is no dot after the last '/',
	 * '\\', platform separator or ':'. Example: "a/b.png" gives ".png", while "dir.v2/file" gives
	 * "" because the dot lies before the slash.
	 */
	private static String locationSuffix(String loc) {
		int dot = loc.lastIndexOf('.');
		int sep = Math.max(Math.max(loc.lastIndexOf('/'), loc.lastIndexOf('\\')),
				Math.max(loc.lastIndexOf(File.separatorChar), loc.lastIndexOf(':')));
		return (dot == -1 || dot < sep) ? "" : loc.substring(dot, loc.length());
	}

	// http:
	public static void storeContentInUrl(byte[] imgData, URL url) throws IOException {
		// The whole array is written in one call and the stream closed.
		if (Utils.inNetscape()) {
			PrivilegeManager.enablePrivilege ("UniversalConnect");
		}
		OutputStream os = new HTTPOutputStream(url);
		os.write(imgData);
		os.close();
	}

	public static void storeContentInFile(byte[] imgData, File file) throws IOException {
		if (Utils.inNetscape()) {
			PrivilegeManager.enablePrivilege ("UniversalFileWrite");
		}
		// The stream is closed in finally, so a failed write still releases the file.
		FileOutputStream os = new FileOutputStream(file);
		try {
			os.write(imgData);
		} finally {
			os.close();
		}
	}
}
