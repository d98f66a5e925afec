/*
 * Base for the gateway tests. Before each test it starts a local BackendServer, an MqttBroker that
 * the server publishes through, and a GatewayDevice GW001. It then clears the transport's static
 * state and stores user 1001 as logged in, both in UoozApp and in AppState. After each test it
 * disconnects the MQTT, LAN search and gateway clients, and only then stops device, broker and
 * server. The helpers poll the main looper for a condition, read and click ListView rows, and take
 * the next started intent.
 */
package cn.com.garsatec.electricity.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.GatewayPaths;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.callback.CallbackRegistry;
import cn.com.garsatec.electricity.helper.GatewayConnection;
import cn.com.garsatec.electricity.helper.GatewaySearcher;
import cn.com.garsatec.electricity.helper.MqttManager;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol2.AppState;
import hosts.GatewayDevice;
import hosts.MqttBroker;

/** The hosts of the gateway jobs on 127.0.0.1 (backend, broker, gateway GW001) and a logged-in user 1001. */
public abstract class GatewayHosts {
    protected BackendServer server;
    protected MqttBroker broker;
    /**
     * Subclasses check its tcpPort, its sessions and the messages it received.
     */
    protected GatewayDevice device;
    protected LoginResponse login;

    @Before
    public void startHosts() throws Exception {
        server = new BackendServer();
        server.start();
        broker = MqttBroker.start();
        // BackendServer publishes through this static, so it is set before any screen runs and
        // cleared again in stopHosts.
        BackendServer.broker = broker;
        // The gateway the app finds on the LAN and connects to; bindGw001 registers the same id
        // and name with the backend.
        device = new GatewayDevice("GW001", "客厅网关", "0", "3").start();
        // the transport keeps its state in statics, which outlive one test in the same sandbox
        set(MqttManager.class, "instance", null);
        set(GatewayConnection.class, "connected", false);
        // Gateways found and a listener set by an earlier test would otherwise carry over.
        GatewaySearcher.foundGateways.clear();
        CallbackRegistry.listener = null;
        login = new LoginResponse();
        login.content = new LoginResponse.LoginContent();
        login.content.userInfo = new LoginResponse.UserInfo();
        login.content.userInfo.id = "1001";
        login.content.userInfo.type = "1";
        // The app reads the logged-in user under loginData; only id 1001 and type 1 are filled in.
        UoozApp.commonHelper.putObject("loginData", login);
        // The same user, and GW001 as the chosen gateway, as statics the screens read directly.
        AppState.userId = "1001";
        AppState.username = "13800000001";
        AppState.serverId = "GW001";
    }

    @After
    public void stopHosts() {
        // Clients are disconnected before the hosts they talk to stop, and the broker is unhooked
        // from the server before the server stops.
        MqttManager.getInstance().disconnect();
        GatewaySearcher.getInstance().disconnect();
        GatewayConnection.getInstance().disconnect();
        device.stop();
        broker.stop();
        BackendServer.broker = null;
        server.stop();
    }

    /**
     * Writes a static field by reflection, private ones included; the null target marks it as
     * static.
     */
    static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The user's gateway GW001 as the backend keeps it. */
    protected Map<String, Object> bindGw001() {
        // Returns the server's live record, so tests can add fields such as mobile and later read
        // back what the app saved.
        Map<String, Object> g = GatewayPaths.gateway(server, "GW001");
        g.put("gatewayName", "客厅网关");
        g.put("gatewayType", "3");
        g.put("userId", "1001");
        return g;
    }

    /** Runs the main looper until the condition holds, at most about 5 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of idle plus a 50 ms sleep, about 5 s. Idling lets callbacks posted
        // by background work run on the main thread.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    public static void awaitToast(String text) throws InterruptedException {
        // Only the latest toast counts, so a matching toast followed by a different one is not
        // seen.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Connects MQTT as MainActivity does and waits until the user's topic is delivered. */
    protected List<String> connectMqtt() throws InterruptedException {
        // Copy-on-write, since the listener's writes and the loop's reads may happen on different
        // threads.
        final List<String> got = new CopyOnWriteArrayList<>();
        CallbackRegistry.setListener((type, text) -> got.add(type + ":" + text));
        MqttManager.getInstance().connect();
        for (int i = 0; i < 50 && got.isEmpty(); i++) {
            // Republished every round because an MQTT message sent before the subscription is in
            // place is not delivered. Allows up to 50 rounds of 100 ms.
            BackendServer.publish("uooz/mobile/1001", "{\"cmd\":\"probe\"}");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(!got.isEmpty());
        return got;
    }

    static String rowText(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter instead of a laid-out child, so it works before
        // the list is drawn.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static void clickRow(ListView list, int position) {
        // Passes the position as both the position and the id of the clicked row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static Intent next(Activity activity) {
        // Takes the intent off the shadow's queue, so each call returns the next started activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
