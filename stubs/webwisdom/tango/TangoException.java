package webwisdom.tango;

/**
 * Stand-in for the collaboration framework's failure to make an agent: here, no relay address
 * or no relay reached.
 */
public class TangoException extends Exception {

    public TangoException(String s) {
        super(s);
    }
}
