/*
 * Keeps one TCP link to the saved gateway and logs in over it. connect reads ip and port from the
 * stored gatewayLoginData object and opens the socket. Once the socket is up, onConnected sends a
 * login command built from the user id and an AES-encrypted timestamp. After that the first reply
 * is only logged, and later replies go both to CallbackRegistry.listener with code 11 and to the
 * listener set here. The static connected flag is set in onConnected and cleared in
 * onDisconnected, and it gates send, so nothing can be sent before the socket reports a
 * connection.
 */
package cn.com.garsatec.electricity.helper;

import android.text.TextUtils;

import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.callback.CallbackRegistry;
import cn.com.garsatec.electricity.protocol.ResultListener;
import cn.com.garsatec.electricity.protocol.UdpDeviceData;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.uooz_tcp.client.ClientApi;
import cn.com.garsatec.uooz_tcp.client.Session;
import cn.com.garsatec.uooz_tcp.TcpCallback;
import cn.com.garsatec.uooz_tcp.TcpManager;

import soldatra.com.common_lib.common.utils.AesUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.ToastUtils;

public class GatewayConnection {

    private static GatewayConnection instance;
    private static boolean connected;
    private static ClientApi connection;
    private ResultListener listener;

    private boolean loginPending;

    public static GatewayConnection getInstance() {
        if (instance == null) {
            instance = new GatewayConnection();
        }
        return instance;
    }

    public void disconnect() {
        if (connection != null) {
            connection.close();
        }
    }

    /**
     * Closes the current link before opening a fresh one, so the gateway address is read again
     * from storage.
     */
    public void reconnect(String userId) {
        if (connection != null) {
            connection.close();
        }
        connect(userId);
    }

    public boolean isConnected() {
        return connected;
    }

    public void send(String sendString) {
        // The connected flag is checked first. While it is false, even an empty string only
        // produces the toast. If the flag is set but connection is null, connect is called and
        // this message is not sent.
        if (connected) {
            if (TextUtils.isEmpty(sendString)) {
                return;
            }
            if (connection == null) {
                connect(AppState.userId);
            } else {
                LogUtils.log("----------send-1------->" + sendString);
                try {
                    // Sends the text as UTF-8 bytes; the fallback to the platform charset runs
                    // only if that encoding throws.
                    connection.send(sendString.getBytes("utf-8"));
                } catch (Exception e) {
                    connection.send(sendString.getBytes());
                }
            }
        } else {
            ToastUtils.show(UoozApp.appContext, "tcp not connect");
        }
    }

    public void connect(String userId) {
        // GatewaySearcher rewrites this stored entry with a fresh ip and port whenever the saved
        // gateway answers a search.
        final UdpDeviceData deviceData = (UdpDeviceData) UoozApp.commonHelper.getObject("gatewayLoginData");
        if (deviceData != null && !TextUtils.isEmpty(deviceData.ip) && !TextUtils.isEmpty(deviceData.port)) {

            // The port is stored as text; Integer.valueOf throws NumberFormatException for
            // non-numeric values.
            connection = TcpManager.getInstance().connect(deviceData.ip, Integer.valueOf(deviceData.port), new TcpCallback() {

                @Override
                public void onData(Session session, byte[] data) {
                    String receivedData;
                    try {
                        receivedData = new String(data, "utf-8");
                    } catch (Exception e) {
                        receivedData = new String(data);
                    }

                    // the reply to the login command is only logged, not forwarded
                    if (loginPending) {
                        LogUtils.log("------------receivedData login------>" + receivedData);
                        loginPending = false;
                    } else {
                        if (CallbackRegistry.listener != null) {
                            CallbackRegistry.listener.onResult(11, receivedData);
                        }
                        if (listener != null) {
                            listener.onResult(receivedData);
                        }
                    }
                }

                @Override
                public void onConnected(Session session) {
                    connected = true;
                    // access token: current time encrypted with the user id as key
                    long timestamp = System.currentTimeMillis() * 1000;
                    // The user id is the AES key in ECB mode and the scaled clock value is the
                    // plaintext, so the token changes with both the user and the moment of login.
                    String accessToken = AesUtils.encrypt(String.valueOf(timestamp), userId, "", AesUtils.Algorithm.AES,
                                                  AesUtils.Mode.ECB);
                    final String command = CommandBuilder.buildLoginCommand(userId, accessToken, deviceData.deviceID, deviceData.deviceTypeID);
                    // The login goes out on the app thread pool with a "####" prefix in front of
                    // the JSON, not on the callback thread.
                    UoozApp.threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            send("####" + command);
                            // The flag is raised after send returns, and onData then treats the
                            // next incoming reply as the login answer.
                            loginPending = true;
                            LogUtils.log("----------login-------->" + command);
                        }
                    });
                    AppState.loggedIn = false;
                }

                @Override
                public void onDisconnected(Session session) {
                    // Clearing both fields makes send show the "tcp not connect" toast until a new
                    // connection reports onConnected.
                    connection = null;
                    connected = false;
                    AppState.loggedIn = true;
                }
            });
        } else {
            // Without a stored ip and port no socket is opened; only a toast is shown.
            ToastUtils.show(UoozApp.appContext, "主机ip为空");
        }
    }

    /**
     * Replaces any earlier listener, so only the most recently set one receives gateway replies.
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
