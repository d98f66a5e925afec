/*
 * Exercises the alarm list screen against a fresh BackendServer with one user owning gateway GW1.
 * raise creates alarms on the backend and keeps them in alarms, the same maps the backend serves,
 * so a test can set a flag before opening the screen and read handling and deletion flags
 * afterwards. open and settle wait on the adapter's row count, and the MQTT test also starts a
 * broker and a fresh MqttManager, which tearDown closes.
 */
package cn.com.garsatec.electricity.activity;

import static cn.com.garsatec.electricity.activity.SharingTest.find;
import static cn.com.garsatec.electricity.activity.SharingTest.swipeButton;
import static cn.com.garsatec.electricity.activity.SharingTest.text;
import static cn.com.garsatec.electricity.activity.SharingTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.SharingPaths;
import hosts.MqttBroker;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.helper.MqttManager;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

/** Jobs 57–59: the alarm list (tabs, 25 a page, pull, load-more, detail), handling and deleting, the siren. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    BackendServer server;
    BackendServer.User user;
    /**
     * Oldest first: index i is the alarm named 烟感i, while the screen lists newest first.
     */
    final List<Map<String, String>> alarms = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        user = SharingPaths.user(server, "13800000001", "张三");
        SharingPaths.gateway(server, "GW1", "一楼网关", user.id);
        AppState.userId = user.id;
        AppState.serverId = "GW1";
        // What LoginActivity keeps after logging in.
        LoginResponse login = new LoginResponse();
        login.content = new LoginResponse.LoginContent();
        login.content.userInfo = new LoginResponse.UserInfo();
        login.content.userInfo.id = user.id;
        login.content.userInfo.type = "1";
        UoozApp.commonHelper.putObject("loginData", login);
    }

    @After
    public void tearDown() {
        server.stop();
        // MqttManager is process-wide, so its connection is closed after every test.
        MqttManager.getInstance().disconnect();
        if (BackendServer.broker != null) {
            // Only the siren test starts a broker, and clearing the field keeps later tests off a
            // stopped one.
            BackendServer.broker.stop();
            BackendServer.broker = null;
        }
    }

    private void raise(int n) {
        for (int i = 0; i < n; i++) {
            // Names follow the list size, so 32 alarms are 烟感0 to 烟感31 across repeated calls.
            alarms.add(SharingPaths.alarm(server, user.id, "GW1", "烟感" + alarms.size(), "厨房"));
        }
    }

    /**
     * The screen comes back through a one-element array because the method already returns the
     * list.
     */
    private ListView open(SafeWarningActivity[] screen) throws InterruptedException {
        screen[0] = Robolectric.buildActivity(SafeWarningActivity.class).setup().get();
        ListView list = screen[0].findViewById(R.id.lv_safeWarn);
        // With no alarms this wait fails.
        until(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** Runs the screen's 2 s delay after a pull, then waits for the answer. */
    private void settle(ListView list, int rows) throws InterruptedException {
        // The clock is virtual, so the 2 s cost no real time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        until(() -> list.getAdapter().getCount() == rows);
    }

    /**
     * 32 alarms with the two oldest handled: 30 untreated, of which the first page shows 25,
     * newest first, and the processed tab shows 2.
     */
    @Test
    public void listUntreatedAndProcessedPagedWithPullAndLoadMore() throws Exception {
        raise(32);
        alarms.get(0).put("dealFlag", "1");
        alarms.get(1).put("dealFlag", "1");
        SafeWarningActivity[] screen = new SafeWarningActivity[1];
        ListView list = open(screen);
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("厨房中的烟感31", text(list.getChildAt(0), R.id.tv_device));

        screen[0].findViewById(R.id.tv_processed).performClick();
        until(() -> list.getAdapter().getCount() == 2);
        screen[0].findViewById(R.id.tv_untreated).performClick();
        until(() -> list.getAdapter().getCount() == 25);

        SmartRefreshLayout refresh = screen[0].findViewById(R.id.refreshLayout);
        // Load-more adds the remaining 5: 25 + 5 = 30, and a pull then starts again from page one
        // with 25.
        refresh.autoLoadmore();
        settle(list, 30);
        refresh.autoRefresh();
        settle(list, 25);

        // Rows must exist as laid-out children before one can be clicked.
        until(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Built from the intent the list started, so the detail screen gets the extras a real tap
        // passes.
        AlarmMessageDetailActivity detail = Robolectric.buildActivity(AlarmMessageDetailActivity.class,
                shadowOf(screen[0]).getNextStartedActivity()).setup().get();
        assertEquals("烟感31", text(detail.getWindow().getDecorView(), R.id.tv_device_name));
        assertEquals("厨房", text(detail.getWindow().getDecorView(), R.id.tv_device_area));
    }

    /**
     * Row 0 is the newest, alarms.get(2), and handling it with a note removes it from the
     * untreated list and marks it on the backend.
     */
    @Test
    public void handleOneWithANoteAndDeleteOne() throws Exception {
        raise(3);
        ListView list = open(new SafeWarningActivity[1]);
        until(() -> list.getChildCount() == 3);
        swipeButton(list, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText found in the dialog takes the note.
        find(dialog.getWindow().getDecorView(), EditText.class, e -> true).setText("已到场检查");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> list.getAdapter().getCount() == 2);
        assertEquals("1", alarms.get(2).get("dealFlag"));
        assertEquals("已到场检查", alarms.get(2).get("handleNote"));

        until(() -> list.getChildCount() == 2);
        // With two left, newest first, row 1 is alarms.get(0), so only its delFlag becomes 1.
        swipeButton(list, 1, 1);
        until(() -> list.getAdapter().getCount() == 1);
        assertEquals("1", alarms.get(0).get("delFlag"));
        assertEquals("0", alarms.get(1).get("delFlag"));
    }

    /**
     * A raised alarm sets the siren flag to 1, and the right button must bring it to 0 with a
     * confirming toast over MQTT.
     */
    @Test
    public void silenceTheSirenConfirmedOverMqtt() throws Exception {
        raise(1);
        BackendServer.broker = MqttBroker.start();
        // Logged in: the app listens on its user topic (a fresh manager reads this login and mqtt.url).
        Field instance = MqttManager.class.getDeclaredField("instance");
        // Clearing the static instance makes the next getInstance call build a new manager.
        instance.setAccessible(true);
        instance.set(null, null);
        MqttManager.getInstance().connect();
        SafeWarningActivity[] screen = new SafeWarningActivity[1];
        open(screen);
        assertEquals("1", server.gateways.get("GW1").get("siren"));
        // QoS 0: a reply published before the subscription is in place is lost, so the user taps again.
        for (int i = 0; i < 25 && !"主机警报声取消成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            screen[0].findViewById(R.id.tv_rightButton).performClick();
            for (int j = 0; j < 4; j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
        assertEquals("主机警报声取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.gateways.get("GW1").get("siren"));
    }

    /**
     * A second load-more past 30 alarms keeps 30 rows, toasts that all is loaded, and load-more
     * then refuses to start.
     */
    @Test
    public void loadMorePastTheLastPageKeepsTheRowsAndSaysSo() throws Exception {
        raise(30);
        ListView list = open(new SafeWarningActivity[1]);
        // The list sits directly inside the refresh layout.
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        refresh.autoLoadmore();
        settle(list, 30);
        refresh.autoLoadmore();
        settle(list, 30);
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.autoLoadmore());
    }
}
