package cn.com.garsatec.electricity.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.king.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.helper.MqttManager;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol.UdpDeviceData;
import cn.com.garsatec.electricity.protocol2.AppState;
import hosts.MqttBroker;
import soldatra.com.common_lib.common.utils.JsonUtils;

/** A user with a selected gateway GW on the backend stand-in; the rooms tab hosted as MainActivity hosts it. */
public abstract class RoomsFixture {
    static final String UID = "1001", GW = "GW1";

    /** Holds the rooms tab the way the shell's pager does. */
    public static class Host extends BaseActivity {
        final AreaFragment area = new AreaFragment();

        @Override
        public void e() {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, area).commitNow();
        }
    }

    BackendServer server;
    MqttBroker broker;

    @Before
    public void setUpUser() throws Exception {
        server = new BackendServer();
        server.start();
        Map<String, Object> gw = new ConcurrentHashMap<>();
        gw.put("userId", UID);
        gw.put("gatewayName", "我的家");
        gw.put("status", "1");
        server.gateways.put(GW, gw);
        LoginResponse login = JsonUtils.fromJson("{\"success\":true,\"content\":{\"userInfo\":{\"id\":\"" + UID + "\"}}}", LoginResponse.class);
        UoozApp.commonHelper.put("loginData", login);
        UdpDeviceData selected = new UdpDeviceData();
        selected.deviceID = GW;
        UoozApp.commonHelper.put("gatewayLoginData", selected);
        AppState.userId = UID;
        AppState.serverId = GW;
        // the gateway the device forms and row switches address (no screen of the first commit sets it)
        AppState.gatewayId = GW;
        AppState.loggedIn = false;
        AppState.zoneDevicesList = null;
    }

    @After
    public void tearDownHosts() throws Exception {
        server.stop();
        if (broker != null) {
            MqttManager.getInstance().disconnect();
            broker.stop();
            BackendServer.broker = null;
        }
    }

    /** Starts the broker and the app's MQTT client (as the shell does) and waits until it is subscribed. */
    void mqtt(Host host) throws Exception {
        broker = MqttBroker.start();
        BackendServer.broker = broker;
        Field instance = MqttManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MqttManager.getInstance().connect();
        String probe = "{\"cmd\":\"probe\",\"errNo\":\"0\",\"eleID\":\"-\",\"parameterList\":[]}";
        waitFor(() -> {
            broker.publish("uooz/mobile/" + UID, probe);
            return "控制成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        });
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowToast.reset();
    }

    /** A POST to the backend stand-in as another client would send it; returns the body. */
    String post(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + q).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Adds a room to GW; returns its id. */
    String room(String name) throws Exception {
        return JsonUtils.fromJson(post("api/mobile/addRoomArea", "userId", UID, "gatewayCode", GW, "roomAreaName", name, "photo", ""),
                cn.com.garsatec.electricity.model.StringResponse.class).content;
    }

    void device(String zoneId, String eleID, String type, String names) throws Exception {
        post("api/mobile/addEle", "userId", UID, "eleID", eleID, "gatewayCode", GW, "zoneID", zoneId, "eleName", names,
                "eleType", type, "electricType", "");
    }

    Host open() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        waitFor(() -> rows(host).size() + pages(host) > 0);
        return host;
    }

    static int pages(Host host) {
        android.support.v4.view.ViewPager pager = host.findViewById(R.id.vp_room);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    static ListAdapter list(Host host) {
        ListAdapter a = ((android.widget.ListView) host.findViewById(R.id.lv_control_details)).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The device rows' names, in order. */
    static List<String> rows(Host host) {
        List<String> names = new ArrayList<>();
        ListAdapter a = list(host);
        for (int i = 0; a != null && i < a.getCount(); i++) {
            names.add(((DeviceStatusResponse2.DeviceStatusInfo) a.getItem(i)).eleName);
        }
        return names;
    }

    /** The row (as the list draws it) of the device named so; child 0 is the row, child 1 its swipe buttons. */
    static ViewGroup row(Host host, String name) {
        int i = rows(host).indexOf(name);
        return (ViewGroup) list(host).getView(i, null, (ViewGroup) host.findViewById(R.id.lv_control_details));
    }

    static CheckBox checkBox(Host host, String name) {
        return row(host, name).findViewById(R.id.cb_list);
    }

    /** Taps swipe button i (0 编辑, 1 删除) of the row. */
    static void swipeButton(Host host, String name, int i) {
        View buttons = row(host, name).getChildAt(1);
        ((ViewGroup) buttons).getChildAt(i).performClick();
    }

    /** Lets the main looper run until the condition holds (answers come from IO threads), at most ~5 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }
}
