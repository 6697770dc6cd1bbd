package webwisdom.tango;

import java.applet.Applet;

import webwisdom.tango.fake.TLAgentFake;

/**
 * Stand-in for the collaboration framework's link of an applet: it reaches the relay named by
 * the applet's "tango.fakeServer" parameter.
 */
public class TLAgentApplet extends TLAgentFake {

    public TLAgentApplet(Applet applet) throws TangoException {
        super(applet.getParameter(PARAM_FAKESERVER));
    }
}
