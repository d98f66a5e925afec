// Stands in for the camera SDK's context: the CAS client and the stream servers' info from the cloud
package com.videogo.main;

import com.hik.CASClient.CASClient;
import com.videogo.exception.VideoException;
import com.videogo.openapi.ApiUrls;
import com.videogo.openapi.annotation.Alias;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class AppContext {
    private static final AppContext instance = new AppContext();
    private final CASClient casClient = new CASClient();
    private ServerInfo serverInfo;

    public static AppContext getInstance() {
        return instance;
    }

    public CASClient getCASClient() {
        return casClient;
    }

    /** Fetched from the cloud once. */
    public synchronized ServerInfo getServerInfo() throws VideoException {
        if (serverInfo == null) {
            serverInfo = ApiUrls.getInstance().getServerInfo();
        }
        return serverInfo;
    }

    /** The host's address, or the host itself when it cannot be resolved. */
    public static String resolveHost(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            return host;
        }
    }

    public static class ServerInfo {
        @Alias("stunIp") private String stunIp;
        @Alias("stunPort") private int stunPort;
        @Alias("customP2pServer") private boolean customP2pServer;
        @Alias("p2pServerIp") private String p2pServerIp;
        @Alias("p2pServerPort") private int p2pServerPort;

        public String getStunIp() { return stunIp; }
        public int getStunPort() { return stunPort; }
        public boolean isCustomP2pServer() { return customP2pServer; }
        public String getP2pServerIp() { return p2pServerIp; }
        public int getP2pServerPort() { return p2pServerPort; }
    }
}
