/*
 * Checks that a Button2Label that is enabled, disabled and enabled again fires one action for one
 * click, by counting the action commands its listener records.
 */
package tm.awt;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class Button2Test {

    /** enabling an enabled button leaves one action per click */
    @Test
    public void enablingTwiceFiresOnce() {
        Button2Label button = new Button2Label("Copy");
        List<String> fired = new ArrayList<>();
        button.addActionListener(e -> fired.add(e.getActionCommand()));
        button.setSize(40, 20);
        button.setEnabled(true);
        button.setEnabled(false);
        button.setEnabled(true);
        // A press then a release at (5, 5), inside the 40 by 20 size set above.
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
            button.dispatchEvent(new MouseEvent(button, id, 0, 0, 5, 5, 1, false));
        assertEquals(1, fired.size());
    }
}
