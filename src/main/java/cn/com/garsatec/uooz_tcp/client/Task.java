package cn.com.garsatec.uooz_tcp.client;

import android.os.Handler;

import cn.com.garsatec.uooz_tcp.TcpCallback;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One socket run on a pool thread. send() only queues the bytes; the pool thread writes them
 * between reads, so send() may be called from any thread, also before the socket is open.
 * Callbacks are posted to the handler. close() ends the task without onDisconnected, which
 * reports only a failed open or a lost connection.
 */
public abstract class Task implements Runnable {
    /** How long a read waits before the queue is looked at again. */
    static final int POLL_MS = 100;

    protected final Session session;
    private final Handler handler;
    private final TcpCallback callback;
    private final LinkedBlockingQueue<byte[]> outbox = new LinkedBlockingQueue<>();
    private volatile boolean closed;

    Task(String ip, int port, Handler handler, TcpCallback callback) {
        this.session = new Session(ip, port);
        this.handler = handler;
        this.callback = callback;
    }

    /** Makes the socket (a UDP one bound); reads then wait at most POLL_MS. */
    abstract void open() throws IOException;

    /** Runs after open(), outside the lock, so close() can break it off. */
    void connect() throws IOException {
    }

    abstract void write(byte[] data) throws IOException;

    /** Returns the count read, -1 at the end of the stream. */
    abstract int read(byte[] buffer) throws IOException;

    /** Closes the socket if it is open. */
    abstract void shut();

    public void send(byte[] data) {
        if (!closed && data != null) {
            outbox.offer(data);
        }
    }

    public synchronized void close() {
        closed = true;
        shut();
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                if (closed) {
                    return;
                }
                open();
            }
            connect();
            post(0, null);
            byte[] buffer = new byte[4096];
            while (!closed) {
                for (byte[] data; (data = outbox.poll()) != null; ) {
                    write(data);
                }
                int count;
                try {
                    count = read(buffer);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                if (count < 0) {
                    break;
                }
                post(1, Arrays.copyOf(buffer, count));
            }
        } catch (IOException e) {
            if (!closed) {
                e.printStackTrace();
            }
        }
        shut();
        post(2, null);
    }

    private void post(final int event, final byte[] data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                if (event == 0) {
                    callback.onConnected(session);
                } else if (event == 1) {
                    callback.onData(session, data);
                } else {
                    callback.onDisconnected(session);
                }
            }
        });
    }
}
