/*
 * Keeps one MQTT connection for the app and turns each message arriving on the logged-in user's
 * topic into a callback on the main thread. The client sits in a static field shared by every
 * MqttManager, so connect builds it once. Later connect calls return early until disconnect or a
 * failed connect clears it. The client id and topic come from cached login data, and a successful
 * connect or automatic reconnect subscribes to that topic. Each payload is passed to
 * CallbackRegistry.listener with result code 10.
 */
package cn.com.garsatec.electricity.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.callback.CallbackRegistry;
import cn.com.garsatec.electricity.model.LoginResponse;

import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.ToastUtils;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttManager {
    private String clientId = "adf";
    private String accountTopic = "4444";
    private String userName = "YOUR_MQTT_USERNAME";
    private String password = "YOUR_MQTT_PASSWORD";
    // the setting mqtt.url (a system property) points it at another broker
    private String serverUri = System.getProperty("mqtt.url", "tcp://mqtt.example:1883");
    /**
     * Stays null when no login data is cached, since only loadAccount assigns it.
     */
    private String subscriptionTopic;
    private String helloMessage = "Hello World!";

    /**
     * Static, so every instance, including ones built with the public constructor, shares one
     * connection. Null means none has been created, or the last one was released.
     */
    private static MqttAsyncClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static MqttManager instance;

    public MqttManager() {
        loadAccount();
    }

    /**
     * Builds client id, subscription topic and accountTopic from the cached user id; user 42 gives
     * "uooz/mobile/42" for all three. With no cached login the fields keep their earlier values.
     */
    private void loadAccount() {
        LoginResponse response = (LoginResponse) UoozApp.commonHelper.getObject("loginData");
        if (response != null) {
            this.clientId = "uooz/mobile/" + response.content.userInfo.id;
            this.subscriptionTopic = "uooz/mobile/" + response.content.userInfo.id;
            accountTopic = "uooz/mobile/" + response.content.userInfo.id;
        }
    }

    /**
     * Created on the first call and reused after that; the constructor reads the login data at
     * that moment.
     */
    public static MqttManager getInstance() {
        if (instance == null) {
            instance = new MqttManager();
        }
        return instance;
    }


    public void connect() {
        // The account is reloaded only while no client exists, so after disconnect a newly
        // logged-in user gets their own id and topic.
        if (client == null) {
            loadAccount();
        }
        if (TextUtils.isEmpty(clientId)) {
            ToastUtils.show(UoozApp.appContext, "clientid 为空");
            return;
        }
        LogUtils.log("------clientId--" + clientId);

        // At most one client: while one exists, whether connected or still connecting, this call
        // does nothing more.
        if (client != null) {
            return;
        }
        try {
            client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            e.printStackTrace();
            return;
        }
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // Clean sessions make the broker drop subscriptions on each new connection, so an
                // automatic reconnect must subscribe again. The first connect subscribes in
                // onSuccess instead.
                if (reconnect) {
                    LogUtils.log("-----Reconnected to : " + serverURI);
                    subscribe();
                } else {
                    LogUtils.log("------Connected to: " + serverURI);
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                LogUtils.log("-------The Connection was lost.");
            }

            @Override
            public void messageArrived(String topic, final MqttMessage message) throws Exception {
                LogUtils.log("----------Incoming message: " + new String(message.getPayload()));
                // the client calls back on its own thread; the listeners work on the main thread
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (CallbackRegistry.listener != null) {
                            CallbackRegistry.listener.onResult(10, new String(message.getPayload()));
                        }
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }
        });
        // Create a client option object
        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(true);
        options.setCleanSession(true);
        options.setUserName(userName);
        options.setPassword(password.toCharArray());
        // Both values are in seconds: give up connecting after 10, and ping the broker every 20.
        options.setConnectionTimeout(10);
        options.setKeepAliveInterval(20);
        // Captured so that a late failure releases the client this call started, even if the
        // static field points elsewhere by then.
        final MqttAsyncClient connecting = client;
        try {
            LogUtils.log("--------Connecting to " + serverUri);
            client.connect(options, UoozApp.appContext, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {

                    // While offline, up to 100 outgoing messages are held in memory only. With
                    // deleteOldestMessages false, a full buffer refuses new publishes instead of
                    // dropping the oldest.
                    DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                    disconnectedBufferOptions.setBufferEnabled(true);
                    disconnectedBufferOptions.setBufferSize(100);
                    disconnectedBufferOptions.setPersistBuffer(false);
                    disconnectedBufferOptions.setDeleteOldestMessages(false);
                    client.setBufferOpts(disconnectedBufferOptions);
                    subscribe();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.log("-----------Failed to connect to: " + serverUri);
                    releaseClient(connecting);
                }
            });

        } catch (MqttException e) {
            e.printStackTrace();
            releaseClient(connecting);
        }
    }

    /**
     * Clears the static field only if it still holds the failed client, so a newer one survives.
     * The failed client is closed either way.
     */
    private static void releaseClient(MqttAsyncClient failed) {
        if (client == failed) {
            client = null;
        }
        try {
            failed.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a client built by connect. QoS 0 delivers each message at most once, with no
     * acknowledgement.
     */
    public void subscribe() {
        LogUtils.log("----------subscriptionTopic---" + subscriptionTopic);
        try {
            client.subscribe(subscriptionTopic, 0, UoozApp.appContext, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogUtils.log("-------------Subscribed!");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.log("------------Failed to subscribe");
                }
            });
        } catch (MqttException e) {
            System.err.println("Exception whilst subscribing");
            e.printStackTrace();
        }
    }

    public void disconnect(){
        if (client!=null){
            try {
                // A connected client disconnects normally. Otherwise disconnectForcibly ends it
                // without waiting and without sending a disconnect packet.
                if (client.isConnected()){
                    client.disconnect();
                } else {
                    client.disconnectForcibly(0, 0, false);
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
            try {
                client.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            // Clearing the field lets the next connect build a new client with fresh account data.
            client = null;
        }
    }
}
