/*
 * Checks the whiteboard's web features against a com.sun.net.httpserver server on loopback,
 * created before each test and stopped after it along with the frame. Its one handler serves files
 * under web/ and returns LINKS for /draw/links.html. It stores PUT bodies under /draw/ in put,
 * answers 405 for a PUT elsewhere and 404 for a missing file, and delays /slow/note.txt by 1.5 s.
 * Tests import, browse, use raw HTTP streams, save with images, export, and drive a WbdJs through
 * its script calls.
 */
package tm.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import tm.io.HTTPInputStream;
import tm.io.HTTPOutputStream;
import tm.io.TreeNodeUrl;
import tm.std.AppletFrame;

/** import, export and the scripting applet against an HTTP server on loopback serving web/ */
public class WebTest {
    HttpServer server;
    /**
     * Ends in a slash, so tests append paths such as "draw/sample.wbd".
     */
    String base;
    /**
     * Bodies of accepted PUTs, keyed by request path; exportsThePage reads the export from here.
     */
    final Map<String, byte[]> put = new HashMap<>();
    /**
     * A folder page with a link whose port is not a number, an img with no src, and an applet
     * param naming note.txt.
     */
    static final String LINKS = "<html><body><a href=\"http://h:x/\">bad</a> <a href=\"sample.wbd\">good</a>"
            + "<img alt=\"no source\"><img src=\"picture.gif\">"
            + "<applet code=\"A.class\"><param name=\"page\" value=\"note.txt\"></applet></body></html>";
    AppletFrame frame;

    @Before
    public void serve() throws Exception {
        // Port 0 takes any free loopback port; a backlog of 0 leaves the queue length to the
        // system.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            String path = x.getRequestURI().getPath();
            byte[] body = new byte[0];
            int code = 200;
            // The 1.5 s delay, followed by serving draw/note.txt under the slow path, gives
            // scriptCallsDoNotWaitForTheApplet a load that is still running.
            if (path.equals("/slow/note.txt"))
                try {
                    Thread.sleep(1500);
                    path = "/draw/note.txt";
                } catch (InterruptedException e) {
                }
            if (path.equals("/draw/links.html")) {
                body = LINKS.getBytes("ISO-8859-1");
                x.getResponseHeaders().add("Content-Type", "text/html; charset=ISO-8859-1");
            } else if (x.getRequestMethod().equals("PUT")) {
                // The first PUT of /draw/new.wbd gets 201 and the next one 204; a PUT outside
                // /draw/ gets 405 and its body is not kept.
                code = !path.startsWith("/draw/") ? 405 : put.containsKey(path) ? 204 : 201;
                if (code != 405)
                    put.put(path, x.getRequestBody().readAllBytes());
            } else if (new File("web" + path).isFile()) {
                body = Files.readAllBytes(new File("web" + path).toPath());
                x.getResponseHeaders().add("Content-Type", path.endsWith(".gif") ? "image/gif" : "text/plain");
            } else
                code = 404;
            // A length of -1 tells HttpServer there is no body; a length of 0 would mean chunked.
            x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
        if (frame != null)
            frame.dispose();
    }

    /** what the import dialog adds: a drawing, an image or a text fetched from the server */
    @Test
    public void importsDrawingImageAndText() {
        assertTrue(WbdPanel.fromStream(base + "draw/sample.wbd") instanceof WbdContainer);
        assertTrue(WbdPanel.fromStream(base + "draw/picture.gif") instanceof WbdImage);
        assertTrue(WbdPanel.fromStream(base + "draw/note.txt") instanceof WbdText);
    }

    /** a folder page (text/html with a charset) lists its links, images and applet data; a bad link is skipped */
    @Test
    public void browsesAPage() throws Exception {
        TreeNodeUrl page = new TreeNodeUrl(new URL(base + "draw/links.html"));
        page.action_clickDblCtl();
        assertTrue(page.getNodeByName("link: good") != null);
        assertTrue(page.getNodeByName("image: picture.gif") != null);
        assertTrue(page.getNodeByName("data: note.txt") != null);
    }

    /** a reply cut off inside its header is an error, not a hang */
    @Test(timeout = 10000)
    public void cutReplyHeaderFails() throws Exception {
        // Backlog 1 and two accepts: one for the input stream and one for the output stream.
        ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread server = new Thread(() -> {
            for (int i = 0; i < 2; i++)
                try (Socket s = cut.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    // The reply has a status line and one header but no blank line, and then the
                    // socket closes, so each client sees the reply end inside its header.
                    s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\n".getBytes());
                } catch (IOException e) {
                }
        });
        server.start();
        URL url = new URL("http://127.0.0.1:" + cut.getLocalPort() + "/draw/x.wbd");
        int failed = 0;
        try {
            new HTTPInputStream(url);
        } catch (IOException e) {
            failed++;
        }
        try {
            HTTPOutputStream out = new HTTPOutputStream(url);
            out.write(1);
            out.close();
        } catch (IOException e) {
            failed++;
        }
        cut.close();
        // Both the read side and the write side must throw IOException; the test's timeout turns a
        // hang into a failure.
        assertEquals(2, failed);
    }

    /** a page's images are saved beside it; one that could not be loaded keeps its address */
    @Test
    public void savesImagesWithThePage() throws Exception {
        WbdJs wbd = start();
        File dir = Files.createTempDirectory("img").toFile();
        Files.copy(new File("web/draw/picture.gif").toPath(), new File(dir, "pic.gif").toPath());
        File page = new File(dir, "page.wbd");
        // A hand-written page: one image beside the file, and one at a URL that the server answers
        // with 404.
        Files.write(page.toPath(), ("WBD3.0#\ntm.wbd.WbdContainer{[(0,0)400x600]{-1,-1,-1}F 2 \n"
                + "  tm.wbd.WbdImage{[(10,10)20x20]F \"pic.gif\" }\n"
                + "  tm.wbd.WbdImage{[(40,10)20x20]F \"" + base + "draw/missing.gif\" }}\n").getBytes());
        wbd.wbdPanel.open(page.getPath());
        assertEquals(2, pageSize(wbd, 2));
        File out = new File(Files.createTempDirectory("out").toFile(), "out.wbd");
        // Saving runs on its own thread, joined for 5 s, so a stall fails the isAlive check
        // instead of blocking the test.
        Thread save = new Thread(() -> wbd.wbdPanel.save(out.getPath()));
        save.start();
        save.join(5000);
        assertFalse(save.isAlive());
        // The loaded image is written beside out.wbd as out_1.gif; the missing one stays a URL in
        // the file.
        assertTrue(new File(out.getParentFile(), "out_1.gif").isFile());
        assertTrue(new String(Files.readAllBytes(out.toPath())).contains(base + "draw/missing.gif"));
    }

    /** the export puts the page on the server under a new name, then over it (204) with no error box */
    @Test
    public void exportsThePage() throws Exception {
        WbdJs wbd = start();
        // export PUTs the page; the path is new the first time, so the server stores it with 201.
        wbd.wbdPanel.export(base + "draw/new.wbd");
        assertTrue(new String(put.get("/draw/new.wbd"), "ISO-8859-1").startsWith("WBD3.0#"));
        WbdStartTest.draw(wbd, "rect", 40);
        // The second export overwrites the file (204) and runs on a thread joined for 5 s, so a
        // stall leaves it alive and fails the test.
        Thread again = new Thread(() -> wbd.wbdPanel.export(base + "draw/new.wbd"));
        again.start();
        again.join(5000);
        assertFalse(again.isAlive());
        assertTrue(new String(put.get("/draw/new.wbd"), "ISO-8859-1").contains("WbdRect"));
    }

    WbdJs start() {
        // The server is the applet's base URL; the script's relative URLs below, such as
        // "draw/note.txt", are meant for it.
        WbdJs wbd = new WbdJs(new String[] {"-applet.baseUrl", base});
        frame = new AppletFrame(wbd, "WbdJs", "Wbd.gif");
        return wbd;
    }

    static int pageSize(Wbd wbd, int want) throws InterruptedException {
        return WbdStartTest.pageSize(wbd, want);
    }

    /** a page's script loads a file, loads a URL in its place and autosaves into a directory */
    @Test
    public void scriptLoadsAndAutosaves() throws Exception {
        WbdJs wbd = start();
        // loadFileJS takes a local path relative to the working directory, not a URL.
        wbd.loadFileJS("web/draw/sample.wbd");
        assertEquals(2, pageSize(wbd, 2));
        wbd.prepareURLJS("draw/note.txt");
        Thread.sleep(500);
        wbd.loadURLJS("draw/note.txt", Boolean.TRUE, null);
        // The instanceof test comes first because page casts the base root to WbdContainer and
        // would throw while it is something else.
        for (int i = 0; i < 100 && !(wbd.wbdPanel.getCanvas().getBaseRoot() instanceof WbdContainer
                && pageSize(wbd, 1) == 1); i++)
            Thread.sleep(50);
        assertTrue(WbdStartTest.page(wbd).getComponent(0) instanceof WbdText);
        File dir = Files.createTempDirectory("auto").toFile();
        wbd.wbdPanel.setAutoSaveDir(dir.getPath());
        // The autosave writes auto.wbd into the directory set just before; the loop waits up to
        // about 5 s for it.
        wbd.autoSaveFileJS("auto.wbd");
        File saved = new File(dir, "auto.wbd");
        for (int i = 0; i < 100 && !saved.isFile(); i++)
            Thread.sleep(50);
        assertTrue(saved.isFile());
    }

    /** a script's calls return while the applet is still busy, and each keeps its own path */
    @Test
    public void scriptCallsDoNotWaitForTheApplet() throws Exception {
        WbdJs wbd = start();
        File dir = Files.createTempDirectory("auto").toFile();
        wbd.wbdPanel.setAutoSaveDir(dir.getPath());
        // The slow path keeps this load busy for 1.5 s on the server. The two calls after the 300
        // ms pause must both return within 800 ms.
        wbd.loadURLJS("slow/note.txt", Boolean.TRUE, null);
        Thread.sleep(300);
        long began = System.currentTimeMillis();
        wbd.loadFileJS("web/draw/sample.wbd");
        wbd.autoSaveFileJS("auto.wbd");
        assertTrue(System.currentTimeMillis() - began < 800);
        File saved = new File(dir, "auto.wbd");
        // Waits for both effects: the autosave file and the two children of sample.wbd on the
        // page.
        for (int i = 0; i < 100 && !(saved.isFile() && wbd.wbdPanel.getCanvas().getBaseRoot() instanceof WbdContainer
                && WbdStartTest.page(wbd).getComponentCount() == 2); i++)
            Thread.sleep(50);
        assertTrue(saved.isFile());
        assertEquals(2, WbdStartTest.page(wbd).getComponentCount());
    }
}
