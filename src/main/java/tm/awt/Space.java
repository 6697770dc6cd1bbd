package tm.awt;

import java.awt.Component;
import java.awt.Dimension;

/** an empty component of a fixed size, given y before x */
public class Space extends Component {
    private static final String CL = "Space";
    private int ysiz;
    private int xsiz;

    public Space(int ysiz, int xsiz) {
	this.ysiz = ysiz;
	this.xsiz = xsiz;
    }

    public Dimension getPreferredSize() {
	return new Dimension(xsiz, ysiz);
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }
}
