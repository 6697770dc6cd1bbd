/*
 * Runs the whiteboard in-process under JUnit. start builds each Wbd with web/ as its base URL and
 * shows it in an AppletFrame. The tests then act on it through tool-bar calls, synthetic mouse and
 * key events, files and byte streams. The static helpers draw, page and pageSize are shared with
 * WebTest; pageSize polls because a shared or scripted change reaches the page later. The
 * shared-page test starts the FakeServer relay on a thread and connects two whiteboards to it as
 * fake agents.
 */
package tm.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import tm.awt.MessageBox;
import tm.io.FileDialog3;
import tm.io.FileListener;
import tm.ncp.Synchronizer;
import tm.ncp.SynchronizerMessage;
import tm.std.AppletFrame;
import webwisdom.tango.fake.FakeServer;

public class WbdStartTest {
    AppletFrame frame;
    /**
     * Every frame ever started, so close can dispose all of them, including the three the
     * shared-page test opens, not just the one in frame.
     */
    final List<AppletFrame> frames = new ArrayList<>();

    /** starts the whiteboard as Wbd.main does, with web/ as its document base */
    Wbd start(String... args) {
        // Two slots more than args: start("-board.size", "500x300") builds {"-applet.baseUrl",
        // <web URI>, "-board.size", "500x300"}.
        String[] all = new String[args.length + 2];
        all[0] = "-applet.baseUrl";
        all[1] = new File("web").toURI().toString();
        System.arraycopy(args, 0, all, 2, args.length);
        Wbd wbd = new Wbd(all);
        frame = new AppletFrame(wbd, "Wbd", "Wbd.gif");
        frames.add(frame);
        return wbd;
    }

    @After
    public void close() {
        for (AppletFrame f : frames)
            f.dispose();
    }

    @Test
    public void startsWithAnEmptyPage() {
        Wbd wbd = start();
        assertTrue(frame.isShowing());
        WbdCanvas canvas = wbd.wbdPanel.getCanvas();
        assertTrue(canvas.isShowing());
        WbdContainer page = (WbdContainer) canvas.getBaseRoot();
        assertEquals(0, page.getComponentCount());
        assertEquals(0, canvas.getMousePos().y);
    }

    /** a page saved to a file and opened again holds the same drawing */
    @Test
    public void saveAndOpen() throws Exception {
        Wbd wbd = start();
        draw(wbd, "rect", 40);
        draw(wbd, "arrow", 150);
        String file = File.createTempFile("page", ".wbd").getPath();
        wbd.wbdPanel.save(file);
        // Clearing the page first means the two shapes counted next can only come from open.
        wbd.wbdPanel.getCanvas().newPage();
        assertEquals(0, page(wbd).getComponentCount());
        wbd.wbdPanel.open(file);
        assertEquals(2, page(wbd).getComponentCount());
        assertTrue(page(wbd).getComponent(0) instanceof WbdRect);
        assertTrue(page(wbd).getComponent(1) instanceof WbdArrow);

        // A second round trip, in memory: the page written to a byte stream and read back must
        // still hold two children.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        WbdComponent.writeWbdStream(page(wbd), out);
        WbdComponent read = WbdComponent.readWbdStream(new ByteArrayInputStream(out.toByteArray()), null);
        assertEquals(2, ((WbdContainer) read).getComponentCount());
    }

    /** the file dialog asks before it overwrites a file and refuses to open a missing one */
    @Test
    public void fileDialogChecksThePath() throws Exception {
        Wbd wbd = start();
        List<String> told = new ArrayList<>();
        FileDialog3 dialog = new FileDialog3(wbd);
        // A proxy records the name of any listener method called. The final check that the list is
        // empty means that neither the overwrite prompt, closed unanswered, nor the refused open
        // reported a file.
        dialog.addFileListener((FileListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {FileListener.class}, (proxy, method, args) -> told.add(method.getName())));
        File existing = File.createTempFile("page", ".wbd");
        // Each row holds the mode as a string, the file name to set, and text the message box must
        // show.
        String[][] asked = {{"" + FileDialog3.FILE_SAVE, existing.getName(), "exists. Overwrite?"},
                {"" + FileDialog3.FILE_OPEN, "missing.wbd", "does not exist."}};
        for (String[] ask : asked) {
            dialog.setMode(Integer.parseInt(ask[0]));
            dialog.setDirectory(existing.getParent());
            dialog.setFile(ask[1]);
            // hide runs on a second thread because it puts up a message box that this thread must
            // find and close; join waits for it afterwards.
            Thread choose = new Thread(dialog::hide);
            choose.start();
            MessageBox box = null;
            // Polls all windows up to 100 times, sleeping 50 ms in the update clause, so the box
            // has about 5 s to appear.
            for (int i = 0; i < 100 && box == null; i++, Thread.sleep(50))
                for (Window w : Window.getWindows())
                    if (w instanceof MessageBox && w.isShowing())
                        box = (MessageBox) w;
            assertTrue(box != null);
            assertTrue(box.toString(), box.toString().contains(ask[2]));
            box.setVisible(false);
            choose.join(5000);
        }
        assertEquals(0, told.size());
        dialog.setFile(null); // closing the frame hides the dialog again
    }

    /** ungrouping a group whose members were all deleted just removes the group */
    @Test
    public void emptyGroupUngroups() {
        Wbd wbd = start();
        WbdContainer group = new WbdContainer();
        page(wbd).add(group);
        assertEquals(0, page(wbd).ungroup(group));
        assertEquals(0, page(wbd).getComponentCount());
    }

    /** moving the focus stops at the top of a tree that has no focus root */
    @Test
    public void focusWalkStopsAtTheTop() {
        WbdContainer group = new WbdContainer();
        WbdRect rect = new WbdRect();
        group.add(rect);
        WbdFocusManager focus = new WbdFocusManager();
        assertFalse(focus.focusNext(rect));
        assertFalse(focus.focusPrevious(rect));
    }

    /** board.size is width x height; keys reach a text on press, action keys included */
    @Test
    public void boardSizeAndTextKeys() {
        // Width comes first: "500x300" must give xsiz 500 and ysiz 300, checked separately so
        // swapped fields fail.
        Wbd wbd = start("-board.size", "500x300");
        WbdCanvas canvas = wbd.wbdPanel.getCanvas();
        assertEquals(300, canvas.getSiz().ysiz);
        assertEquals(500, canvas.getSiz().xsiz);

        draw(wbd, "text", 60);
        press(canvas, KeyEvent.VK_A, 'a');
        press(canvas, KeyEvent.VK_B, 'b');
        // HOME is an action key with no character; it moves the caret to the front, so 'c' lands
        // before "ab" and the line reads "cab".
        press(canvas, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED);
        press(canvas, KeyEvent.VK_C, 'c');
        WbdText text = (WbdText) ((WbdContainer) canvas.getBaseRoot()).getComponent(0);
        assertEquals("cab", text.lines.getLine(0));

        // Pasting "d\ne" adds a line, so the text's height must grow past the value saved here.
        int ysiz = text.ysiz;
        text.pasteTransferable(new StringSelection("d\ne"));
        assertTrue(text.ysiz > ysiz);
    }

    /** creates an object as the tool bar does and drags it out on the canvas at y */
    static void draw(Wbd wbd, String kind, int y) {
        WbdCanvas canvas = wbd.wbdPanel.getCanvas();
        wbd.wbdPanel.createObject(kind);
        // Event ids 501, 506 and 502 give id % 3 of 0, 2 and 1. At y 40 the press is at (60,40),
        // the drag at (140,80) and the release at (100,60).
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED})
            canvas.dispatchEvent(new MouseEvent(canvas, id, 0, 0, 60 + id % 3 * 40, y + id % 3 * 20, 1, false));
    }

    /**
     * Polls up to 100 times, 50 ms apart, until the page holds want children, then returns the
     * real count, so the caller's assertEquals reports it on timeout.
     */
    static int pageSize(Wbd wbd, int want) throws InterruptedException {
        for (int i = 0; i < 100 && page(wbd).getComponentCount() != want; i++)
            Thread.sleep(50);
        return page(wbd).getComponentCount();
    }

    static WbdContainer page(Wbd wbd) {
        return (WbdContainer) wbd.wbdPanel.getCanvas().getBaseRoot();
    }

    /** a whiteboard that joins later gets the page; then shapes drawn in either show in both */
    @Test
    public void sharedPageStaysInStep() throws Exception {
        // With no -tango.fakeServer address, the whiteboard must stay alone, outside the shared
        // session.
        Wbd alone = start("-tango.agentType", "fake");
        assertFalse(alone.inTango());
        assertEquals(0, page(alone).getComponentCount());
        // Binding port 0 and closing the socket picks a free port for the relay to take.
        ServerSocket free = new ServerSocket(0);
        String port = "" + free.getLocalPort();
        free.close();
        // FakeServer.main accepts forever, so it runs on a daemon thread that cannot keep the JVM
        // alive; the sleep below lets it bind first.
        Thread relay = new Thread(() -> {
            try {
                FakeServer.main(new String[] {port});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        relay.setDaemon(true);
        relay.start();
        Thread.sleep(300);
        String[] shared = {"-tango.agentType", "fake", "-tango.fakeServer", "127.0.0.1:" + port};
        Wbd first = start(shared);
        assertTrue(first.inTango());
        draw(first, "rect", 40);
        // The second whiteboard joins after the rect exists, so pageSize waits for that rect to
        // reach it.
        Wbd second = start(shared);
        assertEquals(1, pageSize(second, 1));
        draw(second, "oval", 150);
        assertEquals(2, pageSize(first, 2));
        assertEquals(2, pageSize(second, 2));
    }

    /** the master answers no class or state request for an object it no longer holds */
    @Test
    public void masterIgnoresRequestsForGoneObjects() {
        Synchronizer master = new Synchronizer(1);
        List<byte[]> sent = new ArrayList<>();
        master.setSynchronizationMedium(sent::add);
        // Both request types come from synchronizer 2 for object 5000, which this master never
        // created; sent must stay empty.
        for (int type : new int[] {21, 22}) {
            SynchronizerMessage request = new SynchronizerMessage();
            request.messageType = type;
            request.synchronizerId = 2;
            request.objectId = 5000;
            master.receiveSynchronizerMessage(request.toByteArray());
        }
        assertEquals(0, sent.size());
    }

    static void press(WbdCanvas canvas, int code, char c) {
        canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, code, c));
        canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, 0, 0, code, c));
    }
}
