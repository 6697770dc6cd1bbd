package tm.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import tm.std.AppletFrame;

/** import, export and the scripting applet against an HTTP server on loopback serving web/ */
public class WebTest {
    HttpServer server;
    String base;
    final Map<String, byte[]> put = new HashMap<>();
    AppletFrame frame;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            String path = x.getRequestURI().getPath();
            byte[] body = new byte[0];
            int code = 200;
            if (x.getRequestMethod().equals("PUT")) {
                code = !path.startsWith("/draw/") ? 405 : put.containsKey(path) ? 204 : 201;
                if (code != 405)
                    put.put(path, x.getRequestBody().readAllBytes());
            } else if (new File("web" + path).isFile()) {
                body = Files.readAllBytes(new File("web" + path).toPath());
                x.getResponseHeaders().add("Content-Type", path.endsWith(".gif") ? "image/gif" : "text/plain");
            } else
                code = 404;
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

    /** the export puts the page on the server under a new name, then over it (204) with no error box */
    @Test
    public void exportsThePage() throws Exception {
        WbdJs wbd = start();
        wbd.wbdPanel.export(base + "draw/new.wbd");
        assertTrue(new String(put.get("/draw/new.wbd"), "ISO-8859-1").startsWith("WBD3.0#"));
        WbdStartTest.draw(wbd, "rect", 40);
        Thread again = new Thread(() -> wbd.wbdPanel.export(base + "draw/new.wbd"));
        again.start();
        again.join(5000);
        assertFalse(again.isAlive());
        assertTrue(new String(put.get("/draw/new.wbd"), "ISO-8859-1").contains("WbdRect"));
    }

    WbdJs start() {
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
        wbd.loadFileJS("web/draw/sample.wbd");
        assertEquals(2, pageSize(wbd, 2));
        wbd.prepareURLJS("draw/note.txt");
        Thread.sleep(500);
        wbd.loadURLJS("draw/note.txt", Boolean.TRUE, null);
        for (int i = 0; i < 100 && !(wbd.wbdPanel.getCanvas().getBaseRoot() instanceof WbdContainer
                && pageSize(wbd, 1) == 1); i++)
            Thread.sleep(50);
        assertTrue(WbdStartTest.page(wbd).getComponent(0) instanceof WbdText);
        File dir = Files.createTempDirectory("auto").toFile();
        wbd.wbdPanel.setAutoSaveDir(dir.getPath());
        wbd.autoSaveFileJS("auto.wbd");
        File saved = new File(dir, "auto.wbd");
        for (int i = 0; i < 100 && !saved.isFile(); i++)
            Thread.sleep(50);
        assertTrue(saved.isFile());
    }
}
