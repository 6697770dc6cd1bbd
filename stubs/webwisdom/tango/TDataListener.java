package webwisdom.tango;

/**
 * Stand-in for the collaboration framework's data callback: gets each message that another
 * agent sent on the channel, in order, on the agent's one receiving thread.
 */
public interface TDataListener {

    public void receive(byte[] data);
}
