package cn.com.garsatec.uooz_tcp;

import java.net.InetAddress;
import java.net.Socket;

/**
 * Opens a socket on a new thread and wraps it in a TcpConnection. All abstract callbacks run on
 * background threads, not the caller's.
 */
public abstract class TcpClient  implements Runnable{

    private volatile TcpConnection connection;
    private String host;
    private int port;

    private volatile boolean connected = false;

    public void connect(String host, int port) {
        disconnect();
        this.host = host;
        this.port = port;
        // Returns immediately. The outcome arrives through onConnected or onConnectFailed.
        new Thread(this).start();

    }

    @Override
    public void run() {
        try {
            // Blocks until the connection is made. Unknown hosts and refused connections end up in
            // onConnectFailed.
            Socket socket = new Socket(host, port);
            connection = new TcpConnection(socket) {

                @Override
                public void onMessage(InetAddress addr, String msg) {
                    TcpClient.this.onMessage(this, msg);
                }

                @Override
                public void onClosed(InetAddress addr) {
                    // The flag is cleared before onDisconnected, so isConnected() is already false
                    // inside that callback; a connection replaced by connect() leaves the new one's flag.
                    if (TcpClient.this.connection == this || TcpClient.this.connection == null) connected = false;
                    TcpClient.this.onDisconnected(this);
                }
            };
            // Reading starts only after connected is set and onConnected has run, so onMessage and
            // onDisconnected cannot fire first.
            connected = true;
            TcpClient.this.onConnected(connection);
            connection.start2();
        } catch (Exception e) {
            e.printStackTrace();
            onConnectFailed();
        }
    }

    /**
     * The reference is dropped at once, but onDisconnected still fires later from the connection's
     * thread. Until then isConnected() stays true while getConnection() returns null.
     */
    public void disconnect(){
        if(connection != null){
            connection.stop();
            connection = null;
        }
    }

    public boolean isConnected(){
        return connected;
    }

    public TcpConnection getConnection(){
        // Null before the connection is made and after it closes.
        return isConnected() ? connection : null;
    }

    public abstract void onConnectFailed();
    public abstract void onConnected(TcpConnection conn);
    public abstract void onMessage(TcpConnection conn, String msg);
    public abstract void onDisconnected(TcpConnection conn);



}
