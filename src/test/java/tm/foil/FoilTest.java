/*
 * For each foil class, makes an object by class name through Text2FObject as the new-object dialog
 * does, writes it with header, object and footer into memory, reads it back, and checks that class
 * and toString survive.
 */
package tm.foil;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import tm.awt.Text2FObject;
import tm.wbd.WbdComponent;
import tm.wbd.WbdText;

public class FoilTest {

    /** each foil object of the new-object dialog is made by name and opens again from a file */
    @Test
    public void foilObjectsAreMadeSavedAndOpened() throws Exception {
        // WbdComponent as required type lets only its subclasses through; the starting name is
        // replaced on each pass.
        Text2FObject field = new Text2FObject("tm.wbd.WbdRect", WbdComponent.class);
        for (String name : new String[] {"tm.foil.TextBlock", "tm.foil.TextBlockB", "tm.foil.Foil", "tm.foil.Foilset"}) {
            // Sets the name and fires the action, as if it had been typed and entered.
            field.triggerAction(name);
            WbdComponent made = (WbdComponent) field.getObject();
            assertEquals(name, made.getClass().getName());
            if (made instanceof WbdText)
                ((WbdText) made).setText("one\ntwo");
            made.setPos(5, 7);
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(file);
            WbdComponent.printHeader(ps);
            WbdComponent.printObject(made, ps);
            WbdComponent.printFotter(ps);
            WbdComponent opened = WbdComponent.readWbdStream(new ByteArrayInputStream(file.toByteArray()), null);
            assertEquals(name, opened.getClass().getName());
            // The string carries the position set above, so it shows the place was saved too.
            assertEquals(made.toString(), opened.toString());
        }
    }
}
