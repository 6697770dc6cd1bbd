package tm.std;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TextualSerializerTest {

    /** a number printed into a page reads back with its sign, between -1 and 0 too */
    @Test
    public void floatsKeepTheirSign() throws Exception {
        for (double number : new double[] {-0.5, -1.25, 2.5}) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            TextualSerializer.printFloat(number, 3, new PrintStream(out, true));
            assertEquals(number, TextualSerializer.unprintFloat(new ByteArrayInputStream(out.toByteArray())), 0);
        }
    }
}
