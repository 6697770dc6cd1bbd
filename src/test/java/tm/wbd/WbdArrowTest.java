/*
 * Draws an arrow with two presses as a user would, changes its heads, and checks that reading it
 * back from a file, cloning it and applying its state update to a new arrow each give the same
 * description. A second test runs every style number through its name and back.
 */
package tm.wbd;

import static org.junit.Assert.assertEquals;

import java.awt.Event;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class WbdArrowTest {

    static WbdArrow drawArrow() {
        WbdArrow a = (WbdArrow) WbdComponent.createObject("tm.wbd.WbdArrow");
        a.handleCreateEvent(new Event(null, 0, Event.MOUSE_DOWN, 10, 20, 1, 0));
        a.handleCreateEvent(new Event(null, 0, Event.MOUSE_DOWN, 110, 20, 1, 0));
        return a;
    }

    static String describe(WbdArrow a) {
        // The styles are joined without a space, so "11" means both ends are Arrow.
        return a + " " + a.begHeadStyle + a.endHeadStyle + " " + a.begHeadWidthFactor + " "
            + a.begHeadLengthFactor + " " + a.endHeadWidthFactor + " " + a.endHeadLengthFactor
            + " " + a.lineWidth + " " + a.lineColor;
    }

    /** a drawn line with heads keeps them through a file, a copy and a shared update */
    @Test
    public void headsSurviveFileCloneAndUpdate() throws Exception {
        WbdArrow a = drawArrow();
        // A new arrow has its Arrow head at the end by default.
        assertEquals("Arrow", WbdArrow.headStyleToString(a.endHeadStyle));
        a.begHeadStyle = WbdArrow.parseStyle("Diamond");
        a.endHeadWidthFactor = 2.5;
        a.begHeadLengthFactor = 1.25;
        // Reboxed before the description is taken, since toString shows the box and the margin
        // depends on the head widths.
        a.rebox();
        String want = describe(a);

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(file);
        WbdComponent.printHeader(ps);
        WbdComponent.printObject(a, ps);
        WbdComponent.printFotter(ps);
        WbdArrow opened = (WbdArrow) WbdComponent.readWbdStream(
            new ByteArrayInputStream(file.toByteArray()), null);
        assertEquals(want, describe(opened));

        assertEquals(want, describe((WbdArrow) a.clone()));

        ByteArrayOutputStream update = new ByteArrayOutputStream();
        a.getStateUpdate(2, new DataOutputStream(update));
        // A fresh arrow with default heads, so a match shows the values came from the stream.
        WbdArrow shared = new WbdArrow();
        shared.updateState(2, new DataInputStream(new ByteArrayInputStream(update.toByteArray())));
        assertEquals(want, describe(shared));
    }

    /** every style the head panel offers reads back as itself */
    @Test
    public void headStyleNamesRoundTrip() {
        // Covers all five names, including "Empty", which parseStyle gives back through its
        // default of 0.
        for (int style = 0; style < 5; style++)
            assertEquals(style, WbdArrow.parseStyle(WbdArrow.headStyleToString(style)));
    }
}
