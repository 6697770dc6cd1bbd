package tm.awt;

import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Panel;

import org.junit.Test;

public class LayoutTest {

    /** a component added without a name is centred */
    @Test
    public void centerLayoutTakesAnUnnamedComponent() {
        Panel panel = new Panel(new CenterLayout());
        Button button = new Button("x");
        button.setPreferredSize(new Dimension(40, 20));
        panel.add(button);
        assertEquals(40, panel.getPreferredSize().width);
        panel.setSize(100, 100);
        panel.doLayout();
        assertEquals(30, button.getX());
    }

    /** after a row is removed, the others keep their own height rules */
    @Test
    public void fillColumnForgetsARemovedRow() {
        Panel panel = new Panel(new FillColumnLayout());
        Button fixed = new Button("a");
        Button preferred = new Button("b");
        preferred.setPreferredSize(new Dimension(10, 25));
        panel.add("40", fixed);
        panel.add("preferred", preferred);
        panel.remove(fixed);
        assertEquals(25, panel.getPreferredSize().height);
    }

    /** the scrolling panel moves when only its place changes */
    @Test
    public void scrollingPanelMoves() {
        ScrollingPanel panel = new ScrollingPanel(false);
        panel.setBounds(0, 0, 100, 100);
        panel.setBounds(10, 20, 100, 100);
        assertEquals(10, panel.getX());
        assertEquals(20, panel.getY());
    }
}
