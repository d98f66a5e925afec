/*
 * Hosts VedioFragment in a bare activity and checks security zones, arm mode and per-device
 * security levels against data seeded on BackendServer through SharingPaths. setUp adds a user,
 * gateway GW1 and three devices, and keeps the gateway map gw so tests can read the safeMode and
 * safeLevel values the app wrote. until, find and text come from SharingTest: until polls a
 * condition, find searches a view tree by type and predicate, and text reads a child TextView.
 */
package cn.com.garsatec.electricity.fragment;

import static cn.com.garsatec.electricity.activity.SharingTest.find;
import static cn.com.garsatec.electricity.activity.SharingTest.text;
import static cn.com.garsatec.electricity.activity.SharingTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.king.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.BackendServer;
import backend.SharingPaths;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.activity.SafeElecSetActivity;
import cn.com.garsatec.electricity.model.ZoneListResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

/** Jobs 60–61: security zones and arm mode (VedioFragment, which no screen hosts), device security levels. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    public static class Host extends BaseActivity {
        @Override
        public void e() {
            FrameLayout root = new FrameLayout(this);
            // The fragment is added into this frame by its id, so the frame is given one before
            // setContentView.
            root.setId(R.id.lv_video + 1);
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), new VedioFragment()).commitNow();
        }
    }

    BackendServer server;
    Map<String, Object> gw;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        BackendServer.User user = SharingPaths.user(server, "13800000001", "张三");
        gw = SharingPaths.gateway(server, "GW1", "一楼网关", user.id);
        SharingPaths.device(server, "GW1", "D1", "门磁", "5", "门厅", "2");
        SharingPaths.device(server, "GW1", "D2", "客厅插座", "2", "客厅", "1");
        SharingPaths.device(server, "GW1", "D3", "烟感", "6", "厨房", "3");
        AppState.userId = user.id;
        AppState.serverId = "GW1";
        // The arm-mode and level messages go to AppState.gatewayId, which no screen of the first commit sets.
        AppState.gatewayId = "GW1";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int rows(ListView list) {
        // Header views are counted by the ListView, so they are subtracted to get device rows.
        return list.getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void readZonesAndSwitchArmMode() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ListView list = host.findViewById(R.id.lv_video);
        until(() -> rows(list) == 2);
        host.findViewById(R.id.rb_air_auto).performClick();
        // The auto button stores safeMode "0" on the gateway and the high-speed button "1"; the
        // list keeps its two rows in between.
        until(() -> "0".equals(gw.get("safeMode")));
        host.findViewById(R.id.rb_air_high_speed).performClick();
        assertEquals(2, rows(list));
        assertEquals("客厅插座", ((ZoneListResponse.ElectricDevice) list.getItemAtPosition(list.getHeaderViewsCount())).eleName);
        until(() -> "1".equals(gw.get("safeMode")));
        // A new host loads the saved mode; the edit button then passes 在家安防 as safeElecName.
        Host reloaded = Robolectric.buildActivity(Host.class).setup().get();
        until(() -> rows(reloaded.findViewById(R.id.lv_video)) == 2);
        reloaded.findViewById(R.id.iv_safe_modify).performClick();
        assertEquals("在家安防", shadowOf(reloaded).getNextStartedActivityForResult().intent.getStringExtra("safeElecName"));
    }

    @Test
    public void setDeviceSecurityLevels() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ListView videos = host.findViewById(R.id.lv_video);
        until(() -> rows(videos) == 2);
        host.findViewById(R.id.iv_safe_modify).performClick();
        SafeElecSetActivity screen = Robolectric.buildActivity(SafeElecSetActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_safeModify);
        until(() -> list.getChildCount() == 3);
        // The second row is tapped and its picker set to 3; the row text changes before save, and
        // after save the device at index 1 holds "3" while index 0 keeps "2".
        list.performItemClick(list.getChildAt(1), 1, 1);
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), NumberPicker.class, p -> true).setValue(3);
        find(picker.getWindow().getDecorView(), Button.class, b -> "确定".contentEquals(b.getText())).performClick();
        until(() -> "在家和外出布防".equals(text(list.getChildAt(1), R.id.tv_safe_config)));
        screen.findViewById(R.id.tv_rightButton).performClick();
        until(screen::isFinishing);
        // The screen finishes with RESULT_OK once the levels are saved.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("3", SharingPaths.devices(gw).get(1).get("safeLevel"));
        assertEquals("2", SharingPaths.devices(gw).get(0).get("safeLevel"));
    }
}
