import tm.std.AppletFrame;
import tm.wbd.WbdJs;

/**
 * Plays a web page's part for the scripting applet WbdJs: starts it as Wbd.main starts Wbd, then
 * calls its script methods one after the other, as a page's script would.
 * java -cp target/classes examples/WbdJsExample.java FILE URL [BASE]
 */
public class WbdJsExample {
    public static void main(String[] args) throws Exception {
        WbdJs wbd = new WbdJs(new String[] {"-applet.baseUrl", args.length > 2 ? args[2] : "http://127.0.0.1:8088/",
            "-wbd.jsapi.debugMode", "true"});
        new AppletFrame(wbd, "WbdJs", "Wbd.gif");
        wbd.loadFileJS(args[0]);
        Thread.sleep(3000);
        wbd.prepareURLJS(args[1]);
        Thread.sleep(1000);
        wbd.loadURLJS(args[1], Boolean.FALSE, null);
        Thread.sleep(3000);
        wbd.addAnnotationJS("text");
        Thread.sleep(1000);
        // asks for the directory, then saves autosaved.wbd there
        wbd.autoSaveFileJS("autosaved.wbd");
    }
}
