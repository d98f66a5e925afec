/*
 * Looks for gateways on the local network over a UDP broadcast channel and keeps the saved
 * gateway's address up to date. startUdpConnection opens the channel using the NetConfig addresses
 * and ports. Each reply is logged and passed raw to the listener, then parsed as UdpDeviceData. If
 * its errorNo is "0", it is appended to foundGateways. When the reply's deviceID matches the
 * stored gatewayLoginData, a GatewayConnection is started if none is up, and the reply's ip and
 * port are written back into storage.
 */
package cn.com.garsatec.electricity.helper;

import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.protocol.ResultListener;
import cn.com.garsatec.electricity.protocol.UdpDeviceData;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.protocol2.NetConfig;
import cn.com.garsatec.uooz_tcp.client.Session;
import cn.com.garsatec.uooz_tcp.client.Task;
import cn.com.garsatec.uooz_tcp.TcpCallback;
import cn.com.garsatec.uooz_tcp.TcpManager;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GatewaySearcher {

    private static Task connection;
    private static GatewaySearcher instance;
    private static boolean connected;
    private ResultListener listener;
    /**
     * In this class the list is filled only by onData and emptied only by restartSearch. Replies
     * are not de-duplicated, so a gateway that answers twice is listed twice.
     */
    public static List<UdpDeviceData> foundGateways = new ArrayList<>();

    public static GatewaySearcher getInstance() {
        if (instance == null) {
            instance = new GatewaySearcher();
        }
        return instance;
    }

    public void disconnect() {
        if (connection != null) {
            connection.close();
        }
    }

    public void restartSearch() {
        if (connection != null) {
            connection.close();
        }
        // Clearing the list before reopening the channel makes the results start fresh for the new
        // search.
        foundGateways.clear();
        startUdpConnection();
    }

    public void send(String sendString) {
        // Copies the field into a local first, so an onDisconnected that nulls it cannot take
        // effect between the null check and the send.
        Task task = connection;
        // With no open channel the message is dropped without notice.
        if (task == null) {
            return;
        }
        try {
            task.send(sendString.getBytes("utf-8"));
        } catch (Exception e) {
            task.send(sendString.getBytes());
        }
    }

    public void startUdpConnection() {
        connection = TcpManager.getInstance().openChannel(NetConfig.broadcastAddress,
                                                          NetConfig.localPort, NetConfig.broadcastPort, new TcpCallback() {

                    @Override
                    public void onData(Session session, byte[] data) {
                        String receivedData;
                        try {
                            receivedData = new String(data, "utf-8");
                        } catch (Exception e) {
                            receivedData = new String(data);
                        }
                        LogUtils.log("------------receivedData------>" + receivedData);
                        if (listener != null) {
                            listener.onResult(receivedData);
                        }
                        UdpDeviceData currentLoginData = (UdpDeviceData) UoozApp.commonHelper.getObject("gatewayLoginData");
                        UdpDeviceData newFoundGateway = JsonUtils.fromJson(receivedData, UdpDeviceData.class);
                        // Replies that fail to parse, or carry any errorNo other than "0", are
                        // dropped here after already reaching the listener.
                        if (newFoundGateway == null || !"0".equals(newFoundGateway.errorNo)) {
                            return;
                        }

                        foundGateways.add(newFoundGateway);
                        // the saved gateway answered: log in if needed and store its current address
                        if (currentLoginData != null && newFoundGateway.deviceID.equals(currentLoginData.deviceID)) {
                            // An existing TCP link is kept as it is; a login starts only when
                            // GatewayConnection reports no connection.
                            if (!GatewayConnection.getInstance().isConnected()) {
                                loginToGateway();
                            }
                            // Reads the stored object again and replaces only ip and port, so the
                            // other saved fields such as deviceID stay as they were.
                            UdpDeviceData udpDeviceData = (UdpDeviceData) UoozApp.commonHelper.getObject("gatewayLoginData");
                            udpDeviceData.ip = newFoundGateway.ip;
                            udpDeviceData.port = newFoundGateway.port;
                            UoozApp.commonHelper.putObject("gatewayLoginData", udpDeviceData);
                        }
                    }

                    @Override
                    public void onConnected(Session session) {
                        connected = true;
                        LogUtils.log("--------udpConnect success---");
                    }

                    @Override
                    public void onDisconnected(Session session) {
                        LogUtils.log("--------udpConnect break---");
                        // Clearing the channel makes send do nothing until startUdpConnection or
                        // restartSearch opens a new one.
                        connection = null;
                        connected = false;
                    }
                });
    }

    /**
     * Reconnects when a link already exists, otherwise opens one; both paths use AppState.userId.
     */
    private void loginToGateway() {
        if (GatewayConnection.getInstance().isConnected()) {
            GatewayConnection.getInstance().reconnect(AppState.userId);
        } else {
            GatewayConnection.getInstance().connect(AppState.userId);
        }
    }

    /**
     * The listener receives every raw reply, including ones the parsing below later rejects.
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
