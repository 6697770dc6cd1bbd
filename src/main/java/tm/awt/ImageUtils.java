package tm.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.security.PrivilegeManager;

import tm.io.HTTPInputStream;
import tm.std.IntRect;
import tm.std.Utils;

/**
* <b>ImageUtils</b> contains auxiliary routines for handling images
* like loading and filtering */
public class ImageUtils {
	// canonical class name
	private static final String 
		CL = "ImageUtils";

	/** An image observer used in static methods like waitForImage(), that are unable 
	  * to pass any originating object.
	  */
	private static ImageObserver defaultImageObserver = new Canvas();

	// for filtering / manipulation of individual pixels;
	public static Image grayFilter( Image image, Component c ) {
		// On failure waitForImage returns null, and the image is returned unfiltered.
		IntRect world = ImageUtils.waitForImage(image,c);
		if (world == null)
			return image;

		int h = world.ysiz;
		int w = world.xsiz;
		int s = h * w;

		// a grabbed pixel is not a RGB value but a color value consisting of 4 bytes (bytes are 0-255):
		//  	alpha | red | green | blue;

		int a[] = ImageUtils.grabPixels(image,0,0,h,w);

		// halve the alpha value of each pixel
		for ( int i = 0; i < s; ++i ) {
			// The shift is arithmetic, so & 0xff is needed before halving. For example, 0xFF336699
			// becomes 0x7F336699.
			a[i] = ((((a[i] >> 24) & 0xff)/2) << 24) | (a[i] & 0xffffff);
		}

		return ImageUtils.createImage(h,w,a);
	}

	// for generating an image manually
	public static Image createImage( int h, int w, int[] a ) {
		// Row-major with scan width w. a must hold at least h*w pixels.
		MemoryImageSource s = new MemoryImageSource(w, h, a, 0, w);

		return Toolkit.getDefaultToolkit().createImage(s);
	}
	public static Image createImage( int h, int w, Color fillColor, int fillTransparency ) {
		int s = h*w;
		int[] a = new int[s];

		// Used as the alpha byte below.
		int t = ColorUtils.bound(fillTransparency);
		int r, g, b;

		if (fillColor == null) {
			// A null colour yields all-zero pixels, meaning fully transparent black.
			t = r = g = b = 0;
		} else {
			r = fillColor.getRed();
			g = fillColor.getGreen();
			b = fillColor.getBlue();
		}

		for (int i = 0; i < s; ++i) {
			// For example, t=128 with pure red gives 0x80FF0000.
			a[i] = (t << 24) | (r << 16) | (g << 8) | b;
		}

		return createImage(h,w,a);
	}

	// for loading an image from a URL like http://... or file://...
	public static Image createImage(String url) throws MalformedURLException, IOException
	{
		return createImage(new URL(url));
	}
	public static Image createImage(String contextUrl, String url) throws MalformedURLException, IOException
	{
		URL u = null;

		if (contextUrl == null) {
			u = new URL(url);
		} else {
			// url is resolved relative to contextUrl.
			u = new URL(new URL(contextUrl), url);
		}

		return createImage(u);
	}
	public static Image createImage(URL u) throws IOException
	{
		if (Utils.inNetscape()) {
			// Under Netscape, network access needs this privilege. file: URLs also need file-read
			// privilege.
			PrivilegeManager.enablePrivilege("UniversalConnect");
		}
		if (u.toExternalForm().startsWith("file:") && Utils.inNetscape()) {
			PrivilegeManager.enablePrivilege("UniversalFileRead");
		}
   		// HTTP loading is tried first. Only IllegalArgumentException falls back to
   		// Toolkit.getImage(); IOException propagates.
   		try { 
   			// try byte-wise http loading before getImage(url)
			return createImageUsingHTTP(u);
		} catch (IllegalArgumentException e) {
			return createImageUsingJava(u);
		}
	}

	// for grabbing the pixels of an image; image has to be loaded already, i.e. call
	// waitForImage() first
	public static int[] grabPixels( Image image, int y, int x, int h, int w )
	{
		// Arguments are in y, x, h, w order, while PixelGrabber takes x, y, w, h.
		int s = h*w;
		int[] a = new int[s];

		PixelGrabber g = 
			new PixelGrabber(
				image, x, y, w, h, a, 0, w);

		boolean success = false;
		try {
			// Blocks until all pixels are delivered or the grab fails.
			success = g.grabPixels();
		} catch (InterruptedException e) {
			System.err.println(CL+".grabPixels(): interrupted: "+e);
			return null;
		}
	
		if (!success) {
			System.err.println(CL+".grabPixels(): fetch aborted or errored.");
			return null;
		}

		return a;
	}

	// for loading an image manually part I
	public static IntRect waitForImage( Image image, ImageObserver c ) {
		if (image == null || c == null) {
			System.err.println(CL+".waitForImage("+image+","+c+"): null param");
			return null;
		}

		int h = -1;
		int w = -1;
		// A fresh tracker watches only this image, so a single id suffices.
		int id = 0;

		// 1. load the image until ready

		MediaTracker mt = new MediaTracker((Component)c);

		try {
			mt.addImage(image, id);
			mt.waitForID(id);
		} catch (InterruptedException e) {
			System.err.println(CL+".waitForImage(): interrupted load!: "+e);
			return null;
		}

		if (mt.isErrorID(id)) {
			int status = Toolkit.getDefaultToolkit().checkImage(image, -1, -1, (Component)c);
			System.err.println(CL+".waitForImage(): error fetching image: "+status);
			// The status bits are only logged. The result is null in every error case.
			if ((status & ImageObserver.ABORT) > 0) {
				if ((status & ImageObserver.ERROR) > 0) {
					System.err.println(CL+".waitForImage(): ABORT|ERROR");
				} else {
					System.err.println(CL+".waitForImage(): ABORT");
				}
			}
			return null;
		}

		// 2. fetch the size

		h = image.getHeight((Component)c);
		w = image.getWidth((Component)c);

		// A non-positive size means the dimensions are unknown, which is treated as failure.
		if (h <= 0 || w <= 0) {
			System.err.println(CL+".waitForImage(): image size ("+h+","+w+")!");
			return null;
		}

		return new IntRect(0, 0,  h, w);
	}

	/** id est {@link #waitForImage(Image image, ImageObserver c)} using the default image observer  */
	public static IntRect waitForImage( Image image ) {
		return waitForImage(image,defaultImageObserver);
	}

	// for loading an image manually part II; using the input stream HTTPInputStream
	public static byte[] getBinaryContentUsingHTTP(URL u) throws IOException {
		HTTPInputStream his = new HTTPInputStream(u);

		DataInputStream dis = new DataInputStream(his);

		// The buffer is sized by the reported content length. readFully either fills it exactly or
		// throws EOFException.
		byte[] bytes = new byte[his.getContentLength()];

		dis.readFully(bytes);

		his.close();

		return bytes;
	}

	// for loading an image manually part IIa, using Toolkit.getImage()
	public static Image createImageUsingJava(URL u) throws IOException {
		Image image = Toolkit.getDefaultToolkit().getImage(u);

		if (image == null) {
			throw new StreamCorruptedException("");
		}

		return image;
	}
	// for loading an image manually part IIb
	public static Image createImageUsingHTTP(URL u) throws IOException {
		byte[] bytes = getBinaryContentUsingHTTP(u);

		Image image = Toolkit.getDefaultToolkit().createImage(bytes);

		if (image == null) {
			throw new StreamCorruptedException("");
		}

		return image;
	}
}
