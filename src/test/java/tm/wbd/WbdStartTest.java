package tm.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.After;
import org.junit.Test;

import tm.std.AppletFrame;

public class WbdStartTest {
    AppletFrame frame;

    /** starts the whiteboard as Wbd.main does, with web/ as its document base */
    Wbd start(String... args) {
        String[] all = new String[args.length + 2];
        all[0] = "-applet.baseUrl";
        all[1] = new File("web").toURI().toString();
        System.arraycopy(args, 0, all, 2, args.length);
        Wbd wbd = new Wbd(all);
        frame = new AppletFrame(wbd, "Wbd", "Wbd.gif");
        return wbd;
    }

    @After
    public void close() {
        frame.dispose();
    }

    @Test
    public void startsWithAnEmptyPage() {
        Wbd wbd = start();
        assertTrue(frame.isShowing());
        WbdCanvas canvas = wbd.wbdPanel.getCanvas();
        assertTrue(canvas.isShowing());
        WbdContainer page = (WbdContainer) canvas.getBaseRoot();
        assertEquals(0, page.getComponentCount());
    }

    /** board.size is width x height; keys reach a text on press, action keys included */
    @Test
    public void boardSizeAndTextKeys() {
        Wbd wbd = start("-board.size", "500x300");
        WbdCanvas canvas = wbd.wbdPanel.getCanvas();
        assertEquals(300, canvas.getSiz().ysiz);
        assertEquals(500, canvas.getSiz().xsiz);

        wbd.wbdPanel.createObject("text");
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED})
            canvas.dispatchEvent(new MouseEvent(canvas, id, 0, 0, 60 + id % 3 * 40, 50, 1, false));
        press(canvas, KeyEvent.VK_A, 'a');
        press(canvas, KeyEvent.VK_B, 'b');
        press(canvas, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED);
        press(canvas, KeyEvent.VK_C, 'c');
        WbdText text = (WbdText) ((WbdContainer) canvas.getBaseRoot()).getComponent(0);
        assertEquals("cab", text.lines.getLine(0));
    }

    static void press(WbdCanvas canvas, int code, char c) {
        canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, code, c));
        canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, 0, 0, code, c));
    }
}
