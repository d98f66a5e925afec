package cn.com.garsatec.uooz_tcp.client;

/**
 * A TCP client as TcpManager.connect hands it back.
 */
public interface ClientApi {
    void send(byte[] data);
    void close();

    interface ClientListener {
        void onEvent(ClientApi client);
    }
}
