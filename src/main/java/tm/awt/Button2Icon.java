/*
 * An ACTION-mode button that draws an image scaled to its inner area, with a gray copy when
 * disabled. A failed load or a null image is replaced by a blank 8x8 image. Without an external
 * ImageObserver, the constructor waits for the image to learn its size. With one, the size arrives
 * later through imageUpdate, which passes the update on.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import tm.std.IntRect;


public class Button2Icon extends Button2
{
	private static final String CL = "Button2Icon";


	private Image normalIcon = null;

	private Image disabledIcon = null;

	private Image currentIcon = null;

	private int ysiz = 1, xsiz = 1;

	private ImageObserver imageObserver;



	/**
	 * Any failure is logged and turned into null, which the main constructor then replaces with a
	 * blank image.
	 */
	private static Image createImage(String s)
	{
		try
		{
			Image im = ImageUtils.createImage(s);
			return im;
		}
		catch (Exception e)
		{
			System.err.println(CL + ".createImage(\"" + s + "\"): " + e);
			e.printStackTrace();
			return null;
		}
	}


	public Button2Icon(String name, String hint, Image yImage, ImageObserver extObserver)
	{
		super(name, hint, Button2.ACTION);
		if (yImage == null)
		{
			System.err.println(CL + ".Button2Icon(Image=null): substituting blank image");
			yImage = ImageUtils.createImage(8, 8, null, 0);
		}
		imageObserver = extObserver;
		if (imageObserver == null)
		{
			IntRect rect = ImageUtils.waitForImage(yImage);
			if (rect == null)
			{
				System.err.println(CL + ".Button2Icon(): fetching image failed: substituting blank image");
				yImage = ImageUtils.createImage(8, 8, null, 0);
				rect = ImageUtils.waitForImage(yImage);
			}
			ysiz = rect.ysiz;
			xsiz = rect.xsiz;
		}
		normalIcon = yImage;
		currentIcon = yImage;
	}

	public Button2Icon(String nameStr, String status, Image yImage)
	{
		this(nameStr, status, yImage, null);
	}

	public Button2Icon(String nameStr, String status, String vImage, ImageObserver extObserver)
	{
		this(nameStr, status, createImage(vImage), extObserver);
	}

	public Button2Icon(String nameStr, String status, String vImage)
	{
		this(nameStr, status, createImage(vImage));
	}



	/**
	 * Returning false once ALLBITS is set stops further updates. Until then the size fields keep
	 * their earlier values, which are 1x1 with an external observer. The forwarded sizes are this
	 * call's parameters, not the measured fields.
	 */
	public boolean imageUpdate(Image img, int status, int x, int y, int xsiz, int ysiz)
	{
		if ((status & ALLBITS) == ALLBITS)
		{
			this.ysiz = img.getHeight(this);
			this.xsiz = img.getWidth(this);
			if (imageObserver == null)
				repaint();
			else
			{
				invalidate();
				imageObserver.imageUpdate(img, status, x, y, xsiz, ysiz);
			}
			return false;
		}
		else
			return true;
	}



	public Dimension getPreferredSizeSpecific()
	{
		return new Dimension(xsiz, ysiz);
	}

	public Dimension getMinimumSizeSpecific()
	{
		return new Dimension(8, 8);
	}

	public void paintSpecific(Graphics g)
	{
		Dimension size = getSizeSpecific();

		// With the default component height of 1, this offset is 0.
		int ofs = visualIsPressed ? AwtUtils.defaultComponentHeight / 2 : 0;

		if (currentIcon != null)
			g.drawImage(currentIcon, ofs, ofs, size.width, size.height, this);
	}


	/**
	 * The gray image is made on the first disable and reused after that.
	 */
	public void setEnabled(boolean e)
	{
		if ((e == false) && (disabledIcon == null))
			disabledIcon = ImageUtils.grayFilter(normalIcon, this);

		currentIcon = e ? normalIcon : disabledIcon;
		super.setEnabled(e);
	}

	public String paramString()
	{
		return "@" + hashCode() + ",nam=" + name;
	}

}
