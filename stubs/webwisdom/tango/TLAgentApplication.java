package webwisdom.tango;

import java.awt.Frame;

import webwisdom.tango.fake.TLAgentFake;

/**
 * Stand-in for the collaboration framework's link of an application: it reaches the relay
 * named by the program arguments' "-tango.fakeServer host:port" pair.
 */
public class TLAgentApplication extends TLAgentFake {

    public TLAgentApplication(Frame frame, String[] args) throws TangoException {
        super(argument(args));
    }

    private static String argument(String[] args) {
        for (int i = 0; args != null && i < args.length - 1; i++)
            if (args[i].equals("-" + PARAM_FAKESERVER))
                return args[i + 1];
        return null;
    }
}
