package tm.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.ActionEvent;

import org.junit.Test;

import tm.awt.Text2FObject;
import tm.awt.Text2SColor;
import tm.awt.Text2SInt;
import tm.awt.Text2SReal;

public class PropertyPanelTest {

    /** the rectangle's dialog panel shows the object and applies what was changed in it */
    @Test
    public void rectanglePanelAppliesChanges() {
        WbdRect rect = new WbdRect();
        rect.set(10, 20, 30, 40);
        WbdRectPropertyPanel panel = (WbdRectPropertyPanel) rect.getPropertyPanel();
        panel.setEditedObject(rect);
        panel.lineEdr.setWidth(5);
        panel.fillEdr.setColor(Color.yellow);
        panel.applyToObject(rect);
        assertEquals(5, rect.lineWidth);
        assertEquals(Color.yellow, rect.fillColor);
        assertEquals(30, rect.ysiz);
    }

    static void enter(java.awt.TextField t, String typed) {
        t.setText(typed);
        t.dispatchEvent(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, typed));
    }

    /** a typed value that is no number, colour or class goes back to the last good one */
    @Test
    public void wrongEntriesAreRefused() {
        Text2SInt i = new Text2SInt(7L, 3);
        enter(i, "x1");
        assertEquals(7, i.getInt());
        enter(i, "12");
        enter(i, "");
        assertEquals(12, i.getInt());
        Text2SReal r = new Text2SReal(2.5, 4);
        enter(r, "y");
        assertEquals(2.5, r.getReal(), 0);
        Text2SColor c = new Text2SColor(Color.red);
        enter(c, "nocolour");
        assertEquals(Color.red, c.getColor());
        enter(c, "transp");
        assertEquals(null, c.getColor());
    }

    /** the new-object field makes an object of a typed class, only of the required type */
    @Test
    public void classNameFieldMakesObjects() {
        Text2FObject f = new Text2FObject("tm.wbd.WbdRect", WbdComponent.class);
        f.triggerAction("tm.wbd.WbdOval");
        assertTrue(f.getObject() instanceof WbdOval);
        f.triggerAction("java.lang.String");
        assertTrue(f.getObject() instanceof WbdOval);
    }
}
