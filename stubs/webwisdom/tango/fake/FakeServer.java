package webwisdom.tango.fake;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * The relay that the collaboration framework's stand-in agents (webwisdom.tango.TAgent) connect
 * to, on loopback: java webwisdom.tango.fake.FakeServer PORT. It gives each agent an id from 1
 * up, makes the first one master (and the oldest left when the master goes), and forwards each
 * message, in order, to every other agent that has sent on the same channel.
 */
public class FakeServer implements Runnable {

    private static final Vector agents = new Vector();
    private static int lastId = 0;

    private final Socket socket;
    private final DataOutputStream out;
    private final int id;
    private final Set channels = new HashSet();

    private FakeServer(Socket socket) throws IOException {
        this.socket = socket;
        out = new DataOutputStream(socket.getOutputStream());
        synchronized (agents) {
            id = ++lastId;
            out.writeInt(id);
            out.writeBoolean(agents.isEmpty());
            out.flush();
            agents.addElement(this);
        }
    }

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50,
                InetAddress.getLoopbackAddress());
        System.out.println("FakeServer: relaying on " + server.getLocalSocketAddress());
        while (true) {
            new Thread(new FakeServer(server.accept())).start();
        }
    }

    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                Integer channel = Integer.valueOf(in.readInt());
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                synchronized (agents) {
                    channels.add(channel);
                    for (int i = 0; i < agents.size(); i++) {
                        FakeServer other = (FakeServer) agents.elementAt(i);
                        if (other != this && other.channels.contains(channel))
                            other.send(channel.intValue(), data);
                    }
                }
            }
        } catch (IOException e) {
            System.out.println("FakeServer: agent " + id + " left");
        }
        synchronized (agents) {
            boolean wasMaster = agents.indexOf(this) == 0;
            agents.removeElement(this);
            if (wasMaster && !agents.isEmpty()) {
                FakeServer next = (FakeServer) agents.elementAt(0);
                for (int i = 0; i < agents.size(); i++)
                    ((FakeServer) agents.elementAt(i)).master(next.id);
            }
        }
    }

    private void send(int channel, byte[] data) {
        try {
            out.writeByte('D');
            out.writeInt(channel);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            System.out.println("FakeServer: agent " + id + ": " + e);
        }
    }

    private void master(int masterId) {
        try {
            out.writeByte('M');
            out.writeInt(masterId);
            out.flush();
        } catch (IOException e) {
            System.out.println("FakeServer: agent " + id + ": " + e);
        }
    }
}
