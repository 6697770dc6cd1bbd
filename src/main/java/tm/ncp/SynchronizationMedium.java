package tm.ncp;

/**
 * The out port of a Synchronizer: carries its encoded messages to the other participants.
 */
public interface SynchronizationMedium {

public void sendSynchronizerMessage(byte[] message);

	}
