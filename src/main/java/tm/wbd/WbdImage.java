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
		IntRect siz1 = ImageUtils.waitForImage(i);
		if(siz1 == null) {
			throw new RuntimeException("wrong image");
		}
		location = new String(loc);
		image = i;
		setSiz(siz1);
	}

	private void loadImage_clone(Image i, String loc) {
		if(loc != null) {
			location = new String(loc);
		}
		if(i != null) {
			image = Toolkit.getDefaultToolkit().createImage(i.getSource());//DAMIT ES DIE "ECHTE" KOPIE WIRD
		}
	}

	private String createLocationString(String loc) {
		if(origin == null){
			return new String(loc);
		} else {
			String sUrl = origin.toExternalForm();
			if(loc.startsWith("http:") || loc.startsWith("file:")) {//a name is a full url
				return new String(loc);
			} else {//b name is relative
				int idx1 = Math.max(sUrl.lastIndexOf(File.separatorChar), sUrl.lastIndexOf('/'));
				return new StringBuffer().append(sUrl.substring(0, idx1 + 1)).append(loc).toString();
			}
		}
	}

	public void getStateUpdate(int upt, DataOutputStream dos) throws IOException {
		switch(upt) {
			case 2:
				dos.writeShort(ypos);
				dos.writeShort(xpos);
				dos.writeShort(ysiz);
				dos.writeShort(xsiz);
				dos.writeBoolean(hasSizeLocked);
				dos.writeUTF(location);
				break;
			case 5:
				dos.writeShort(ypos);
				dos.writeShort(xpos);
				break;
			case 6:
				dos.writeShort(ypos);
				dos.writeShort(xpos);
				dos.writeShort(ysiz);
				dos.writeShort(xsiz);
				break;
			case 7:
				dos.writeBoolean(hasSizeLocked);
				break;
		}
	}

	public static byte[] loadContentFromFile(File file) throws IOException {
		if (Utils.inNetscape()) {
			PrivilegeManager.enablePrivilege ("UniversalFileRead");
		}
		FileInputStream httpis = new FileInputStream(file);
		DataInputStream dis = new DataInputStream(httpis);
		byte[] data = new byte[(int)file.length()];
		try {
			dis.readFully(data);
		} finally {
			httpis.close();
		}
		return data;
	}

	public void paint(Graphics g) {
		if (image != null)
			g.drawImage(image, 0, 0, xsiz, ysiz, this);
	}

	public String toString() {
		return new StringBuffer().append(CL).append(tm.std.IntRect.toString(this)).append(location).toString();
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		boolean ret = true;
		if((infoflags & ImageObserver.ALLBITS) == ImageObserver.ALLBITS) {
			repaint();
			ret = true;
		} else if((infoflags & ImageObserver.ABORT) > 0) {
			if((infoflags & ImageObserver.ERROR) > 0) {
				System.err.println(new StringBuffer().append(CL).append(".[").append(location).append("].imageUpdate(ABORT|ERROR)").toString());
				ret = true;
			} else {
				System.err.println(new StringBuffer().append(CL).append(".[").append(location).append("].imageUpdate(ABORT)").toString());
				ret = true;
			}
		} else {
			ret = true;
		}
		return ret;
	}

	public void unprint(InputStream is) throws IOException, ObjectFormatException, ClassNotFoundException {
		hasSizeLocked = TextualSerializer.unprintBoolean(is);
		loadImage_new(TextualSerializer.unprintString(is));
	}

	public void updateState(int upt, DataInputStream dis) throws IOException, ObjectFormatException {
		tm.std.IntRect dirtyRect = new tm.std.IntRect(this);
		switch(upt) {
			case 2:
				ypos = dis.readShort();
				xpos = dis.readShort();
				ysiz = dis.readShort();
				xsiz = dis.readShort();
				setSizeLocked(dis.readBoolean());
				dirtyRect.sum(this);
				loadImage_new(dis.readUTF());
				break;
			case 5:
				ypos = dis.readShort();
				xpos = dis.readShort();
				dirtyRect.sum(this);
				break;
			case 6:
				ypos = dis.readShort();
				xpos = dis.readShort();
				ysiz = dis.readShort();
				xsiz = dis.readShort();
				dirtyRect.sum(this);
				break;
			case 7:
				setSizeLocked(dis.readBoolean());
				break;
		}
		dirtyRect.translate(-ypos, -xpos);
		repaintSelected(dirtyRect);
	}

	public void finalize() throws Throwable {
		if(image != null) {
			image.flush();
		}
	}
	public Object clone() {
		WbdImage ret = new WbdImage();
		ret.loadImage_clone(image,location);
		ret.set(this);
		ret.hasSizeLocked = hasSizeLocked;
		return ret;
	}
	public byte[] loadContent(String sOrigin) {
		try {
			byte[] imgData = null;
			if(sOrigin.startsWith("file:/")) {
				String tmp0 = sOrigin.substring("file:".length(),sOrigin.length());
				File file = new File(tmp0);
				imgData = loadContentFromFile(file);
			} else {
				URL url = new URL(sOrigin);
				imgData = loadContentFromURL(url);
			}
			return imgData;
		} catch(Exception ex) {
			System.err.println(new StringBuffer().append(CL).append(".loadContent(").append(sOrigin).append("): failed!: l=").append(location).toString());
			ex.printStackTrace();
			return null;
		}
	}

	public void print(PrintStream ps, int tabs) throws IOException {
		if(destination.startsWith("http:")) {
			String tmp0 = destination.substring("http:".length(),destination.length());
			int tmp1 = tmp0.lastIndexOf("/") + 1;
			String prefix = tmp0.substring(0, tmp1);
			String infix = tmp0.substring(tmp1, tmp0.length());
			int tmp2 = infix.lastIndexOf(".");
			tmp2 = (tmp2 == -1) ? infix.length() : tmp2;
			infix =  new StringBuffer().append(infix.substring(0, tmp2)).append("_").append(++streamCounter).toString();
			String suffix = locationSuffix(location);
			byte[] imgData = loadContent(new String(location));
			TextualSerializer.printBoolean(hasSizeLocked, ps);
			// an image that cannot be read keeps its own location
			TextualSerializer.printString(imgData == null ? location : new StringBuffer().append(infix).append(suffix).toString(), ps);
			if(imgData == null) {
				return;
			}
			storeContentInUrl(imgData, new URL(new StringBuffer().append("http:").append(prefix).append(infix).append(suffix).toString()));
		} else {
			int tmp1 = destination.lastIndexOf(File.separatorChar) + 1;
			String prefix = destination.substring(0, tmp1);
			String infix = destination.substring(tmp1, destination.length());
			int tmp2 = infix.lastIndexOf(".");
			tmp2 = (tmp2 == -1) ? infix.length() : tmp2;
			infix =  new StringBuffer().append(infix.substring(0, tmp2)).append("_").append(++streamCounter).toString();
			String suffix = locationSuffix(location);
			byte[] imgData = loadContent(new String(location));
			TextualSerializer.printBoolean(hasSizeLocked, ps);
			// an image that cannot be read keeps its own location
			TextualSerializer.printString(imgData == null ? location : new StringBuffer().append(infix).append(suffix).toString(), ps);
			if(imgData == null) {
				return;
			}
			storeContentInFile(imgData, new File(new StringBuffer().append(prefix).append(infix).append(suffix).toString()));
		}
	}

	private static String locationSuffix(String loc) {
		int dot = loc.lastIndexOf('.');
		int sep = Math.max(Math.max(loc.lastIndexOf('/'), loc.lastIndexOf('\\')),
				Math.max(loc.lastIndexOf(File.separatorChar), loc.lastIndexOf(':')));
		return (dot == -1 || dot < sep) ? "" : loc.substring(dot, loc.length());
	}

	// http:
	public static void storeContentInUrl(byte[] imgData, URL url) throws IOException {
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
		FileOutputStream os = new FileOutputStream(file);
		try {
			os.write(imgData);
		} finally {
			os.close();
		}
	}
}
