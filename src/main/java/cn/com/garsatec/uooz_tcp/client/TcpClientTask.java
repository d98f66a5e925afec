/*
 * Connects a TCP socket inside Task's run loop. open() only creates the socket and sets its read
 * timeout. connect() does the blocking connect outside Task's lock. Reads come back every POLL_MS
 * so queued sends can be written, and a read of -1 at end of stream ends the loop.
 */
package cn.com.garsatec.uooz_tcp.client;

import android.os.Handler;

import cn.com.garsatec.uooz_tcp.TcpCallback;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP client; the bytes go over the stream as given, without framing of its own.
 */
public class TcpClientTask extends Task implements ClientApi {
    private Socket socket;

    /**
     * Takes port before ip, the reverse of Task's constructor.
     */
    public TcpClientTask(int port, String ip, Handler handler, TcpCallback callback) {
        super(ip, port, handler, callback);
    }

    @Override
    void open() throws IOException {
        socket = new Socket();
        // A read with no data throws SocketTimeoutException after POLL_MS, which Task treats as a
        // cue to drain its queue.
        socket.setSoTimeout(POLL_MS);
    }

    @Override
    void connect() throws IOException {
        // Waits at most 10 s; close() from another thread closes the socket and breaks the wait
        // with an IOException.
        socket.connect(new InetSocketAddress(session.ip, session.port), 10000);
    }

    @Override
    void write(byte[] data) throws IOException {
        socket.getOutputStream().write(data);
        socket.getOutputStream().flush();
    }

    @Override
    int read(byte[] buffer) throws IOException {
        return socket.getInputStream().read(buffer);
    }

    @Override
    void shut() {
        // Safe to call before open() and repeatedly; close errors are dropped because the task is
        // ending anyway.
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
