/*
 * A UDP channel run by Task. open() binds the local port, and each queued send becomes one
 * datagram to session.ip and the remote port. Every datagram received becomes one onData. read
 * never returns -1, so the loop ends only by close() or an I/O error.
 */
package cn.com.garsatec.uooz_tcp.client;

import android.os.Handler;

import cn.com.garsatec.uooz_tcp.TcpCallback;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A UDP channel bound to localPort: sends each datagram to ip:remotePort (broadcast allowed) and
 * hands every datagram it receives, from any sender, to onData.
 */
public class UdpTask extends Task {
    /**
     * Local bind port; the remote port is stored in session.port by the super constructor.
     */
    private final int localPort;
    private DatagramSocket socket;

    public UdpTask(String ip, int localPort, int remotePort, Handler handler, TcpCallback callback) {
        super(ip, remotePort, handler, callback);
        this.localPort = localPort;
    }

    @Override
    void open() throws IOException {
        // Binds on all local addresses. If the port is already taken, open() throws and Task
        // reports a disconnect.
        socket = new DatagramSocket(new InetSocketAddress(localPort));
        socket.setBroadcast(true);
        socket.setSoTimeout(POLL_MS);
    }

    @Override
    void write(byte[] data) throws IOException {
        // Resolves the address on every send; a name that cannot be resolved throws
        // UnknownHostException, an IOException, which ends the task.
        socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(session.ip), session.port));
    }

    @Override
    int read(byte[] buffer) throws IOException {
        // Datagrams longer than the buffer, 4096 bytes from Task, are cut to its size. An empty
        // datagram yields 0 and posts an empty array.
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        socket.receive(packet);
        return packet.getLength();
    }

    @Override
    void shut() {
        if (socket != null) {
            socket.close();
        }
    }
}
