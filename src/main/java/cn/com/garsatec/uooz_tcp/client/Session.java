package cn.com.garsatec.uooz_tcp.client;

/**
 * The far end of one connection or channel: the address and port a task was opened with.
 */
public class Session {
    public final String ip;
    public final int port;

    public Session(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
