/*
 * Connects a Synchronizer to a Tango channel. Outgoing message bytes are sent on the agent's
 * channel, incoming bytes go to receiveSynchronizerMessage, and the agent's master state is
 * mirrored into the synchronizer.
 */
package tm.ncp;

import webwisdom.tango.TAgent;
import webwisdom.tango.TDataListener;
import webwisdom.tango.TMasterListener;

public class 
	SynchronizerT
	extends Synchronizer
	implements 
		SynchronizationMedium, TDataListener, TMasterListener {
	
private static final String CL= "SynchronizerT";
private TAgent tAgent= null;
private int tChannel= -1;


private void setTango(TAgent agent, int channel) {
	tAgent= agent;
	tChannel= channel;
	// Master state is copied once before the listeners are registered; after that, masterChanged
	// keeps it current.
	setMaster(tAgent.isMaster());
	tAgent.addTMasterListener(this);
	tAgent.addTDataListener(this);
	}


public SynchronizerT(Applet2T a) {
	super(((TAgent)a.getTAgent()).getId());
	if (!a.inTango()) throw new IllegalArgumentException("a="+a);
	setSynchronizationMedium(this);
	setTango((TAgent)a.getTAgent(), a.getTChannel());
	}


public void masterChanged(boolean isMaster, String masterId) {
	if (isMaster() != isMaster) {
		setMaster(isMaster);
		}
	}


public void sendSynchronizerMessage(byte[] message) {
	// The medium is set before setTango runs, so any message sent in that window is dropped here.
	if (tAgent != null) { 
		tAgent.send(tChannel, message);
		} 
	}


public void receive(byte[] message) {
	receiveSynchronizerMessage(message);
	}


	} // class SynchronizerT
