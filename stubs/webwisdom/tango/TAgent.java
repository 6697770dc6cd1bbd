package webwisdom.tango;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import webwisdom.tango.fake.TLAgentFake;

/**
 * Stand-in for the collaboration framework's agent: one TCP connection to the relay
 * (webwisdom.tango.fake.FakeServer). The relay gives the id and the master flag at once, passes
 * what is sent on a channel to the other agents on it, and names a new master when the master
 * leaves. Everything received goes to the listeners on one thread.
 */
public class TAgent implements Runnable {

    private final Socket socket;
    private final DataOutputStream out;
    private final DataInputStream in;
    private final int id;
    private boolean master;
    private final Vector dataListeners = new Vector();
    private final Vector masterListeners = new Vector();

    public TAgent(TLAgentFake link) throws TangoException {
        try {
            socket = new Socket(link.host, link.port);
            out = new DataOutputStream(socket.getOutputStream());
            in = new DataInputStream(socket.getInputStream());
            id = in.readInt();
            master = in.readBoolean();
        } catch (IOException e) {
            throw new TangoException("relay " + link.host + ":" + link.port + ": " + e);
        }
        Thread reader = new Thread(this, "TAgent-" + id);
        reader.setDaemon(true);
        reader.start();
    }

    public int getId() {
        return id;
    }

    public boolean isMaster() {
        return master;
    }

    public void addTDataListener(TDataListener l) {
        dataListeners.addElement(l);
    }

    public void addTMasterListener(TMasterListener l) {
        masterListeners.addElement(l);
    }

    public synchronized void send(int channel, byte[] data) {
        try {
            out.writeInt(channel);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            System.err.println("TAgent.send(): " + e);
        }
    }

    public void exit() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    /** reads what the relay sends: 'D' channel, length, data; 'M' the new master's id */
    public void run() {
        try {
            while (true) {
                if (in.readByte() == 'M') {
                    int masterId = in.readInt();
                    master = masterId == id;
                    for (int i = 0; i < masterListeners.size(); i++)
                        ((TMasterListener) masterListeners.elementAt(i)).masterChanged(master, "" + masterId);
                } else {
                    in.readInt();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    for (int i = 0; i < dataListeners.size(); i++)
                        ((TDataListener) dataListeners.elementAt(i)).receive(data);
                }
            }
        } catch (IOException e) {
            System.err.println("TAgent " + id + ": relay closed: " + e);
        }
    }
}
