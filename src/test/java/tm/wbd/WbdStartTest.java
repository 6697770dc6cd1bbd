package tm.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import tm.std.AppletFrame;

public class WbdStartTest {

    /** the whiteboard as Wbd.main starts it: its frame shows a panel, a canvas and a new empty page */
    @Test
    public void startsWithAnEmptyPage() {
        Wbd wbd = new Wbd(new String[] {"-applet.baseUrl", new File("web").toURI().toString(),
            "-board.size", "300x400"});
        AppletFrame frame = new AppletFrame(wbd, "Wbd", "Wbd.gif");
        try {
            assertTrue(frame.isShowing());
            WbdCanvas canvas = wbd.wbdPanel.getCanvas();
            assertTrue(canvas.isShowing());
            WbdContainer page = (WbdContainer) canvas.getBaseRoot();
            assertEquals(0, page.getComponentCount());
        } finally {
            frame.dispose();
        }
    }
}
