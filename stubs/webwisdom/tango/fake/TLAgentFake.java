package webwisdom.tango.fake;

import webwisdom.tango.TangoException;

/**
 * Stand-in for the collaboration framework's test link: the address, host:port, of the relay
 * (FakeServer) that the agent connects to.
 */
public class TLAgentFake {

    public static final String PARAM_FAKESERVER = "tango.fakeServer";

    public final String host;
    public final int port;

    public TLAgentFake(String address) throws TangoException {
        int colon = address == null ? -1 : address.lastIndexOf(':');
        if (colon < 0)
            throw new TangoException("no relay address host:port: " + address);
        host = address.substring(0, colon);
        port = Integer.parseInt(address.substring(colon + 1));
    }
}
