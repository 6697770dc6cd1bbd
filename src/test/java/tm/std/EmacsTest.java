package tm.std;

import static org.junit.Assert.assertEquals;

import java.awt.Event;

import org.junit.Test;

public class EmacsTest {

    /** shift+delete kills the marked region and nothing more */
    @Test
    public void shiftDeleteKillsTheRegionOnly() {
        Emacs text = new Emacs("abcd");
        text.setMark();
        text.right();
        text.right();
        text.handleEvent(new Event(null, 0L, Event.KEY_PRESS, 0, 0, 0x7f, Event.SHIFT_MASK));
        assertEquals("cd", text.getLine(0));
    }

    /** a killed line is yanked back as it was, even after another text was made */
    @Test
    public void yankAfterANewTextAddsNoLine() {
        Emacs text = new Emacs("abcd");
        text.killRestOfLine();
        new Emacs();
        text.insertRegion();
        assertEquals(1, text.getNumOfLines());
        assertEquals("abcd", text.getLine(0));
    }
}
