/*
 * Declares three notifications about a Session: connect, received bytes, disconnect.
 */
package cn.com.garsatec.uooz_tcp;

import cn.com.garsatec.uooz_tcp.client.Session;

public interface TcpCallback {
    void onConnected(Session session);
    void onData(Session session,byte[] data);
    void onDisconnected(Session session);
}
