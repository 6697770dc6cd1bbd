package webwisdom.tango;

/**
 * Stand-in for the collaboration framework's master callback: told when this agent becomes the
 * master, with the master's id.
 */
public interface TMasterListener {

    public void masterChanged(boolean isMaster, String masterId);
}
