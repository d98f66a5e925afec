/*
 * Runs TcpClient and TcpConnection against a ServerSocket on a free loopback port. Callbacks from
 * the reading thread push short strings into one blocking queue, and next() waits for each, so the
 * tests assert the order of connect, message, close and failure events. The peer writes and reads
 * with DataOutputStream.writeUTF and readUTF, so the classes' framing must match that
 * length-prefixed form.
 */
package cn.com.garsatec.uooz_tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The plain TCP client and connection against a local server socket. */
public class TcpTest {
    /**
     * It is shared by every callback, and the blocking queue lets the reader thread add events
     * while the test thread waits.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private String next() throws InterruptedException {
        // Returns null after five seconds, so a missing event fails as an assertion mismatch
        // instead of hanging.
        return events.poll(5, TimeUnit.SECONDS);
    }

    private final TcpClient client = new TcpClient() {
        public void onConnectFailed() { events.add("failed"); }
        public void onConnected(TcpConnection conn) { events.add("connected"); }
        public void onMessage(TcpConnection conn, String msg) { events.add("msg " + msg); }
        public void onDisconnected(TcpConnection conn) { events.add("closed"); }
    };

    @Test
    public void clientConnectsExchangesAndSeesTheServerClose() throws Exception {
        // Port 0 lets the OS choose a free port, and a backlog of 1 is enough for the single
        // client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            client.connect("127.0.0.1", server.getLocalPort());
            Socket peer = server.accept();
            assertEquals("connected", next());
            assertTrue(client.isConnected());
            // The Chinese text checks that non-ASCII characters survive the UTF framing in both
            // directions.
            new DataOutputStream(peer.getOutputStream()).writeUTF("状态 ok");
            assertEquals("msg 状态 ok", next());
            assertTrue(client.getConnection().send("ping"));
            assertEquals("ping", new DataInputStream(peer.getInputStream()).readUTF());
            // Closing the peer side is what triggers the closed event; after it the client reports
            // no connection and getConnection returns null.
            peer.close();
            assertEquals("closed", next());
            assertFalse(client.isConnected());
            assertEquals(null, client.getConnection());
        }
    }

    @Test
    public void clientReportsARefusedConnection() throws Exception {
        int port;
        // Binding and then closing a server socket leaves a port that is very likely unused, so
        // the connect below is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        client.connect("127.0.0.1", port);
        assertEquals("failed", next());
        assertFalse(client.isConnected());
    }

    @Test
    public void connectionStopEndsTheReadLoopAndLaterSendsFail() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
            TcpConnection conn = new TcpConnection(socket) {
                public void onClosed(InetAddress address) { events.add("closed " + address.isLoopbackAddress()); }
                public void onMessage(InetAddress address, String msg) { events.add("msg " + msg); }
            };
            conn.start2();
            Socket peer = server.accept();
            new DataOutputStream(peer.getOutputStream()).writeUTF("a");
            assertEquals("msg a", next());
            conn.stop();
            assertEquals("closed true", next());
            assertFalse(conn.send("late"));
            peer.close();
        }
    }
}
