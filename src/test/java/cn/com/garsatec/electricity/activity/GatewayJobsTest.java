/*
 * Runs each user-facing gateway job against the hosts from GatewayHosts. The jobs covered are
 * listing and LAN search, opening MainActivity on a chosen gateway, adding a gateway by QR image
 * or typed code, activation, binding with a building and floor from a location, unbinding, alarm
 * phones and data sync. Screens are built one at a time with Robolectric. The test takes each
 * intent a screen starts and builds the next screen from it, passing activity results back by
 * hand. Wherever the app waits on the backend, the broker or the gateway, the test polls with
 * await or awaitToast.
 */
package cn.com.garsatec.electricity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import backend.GatewayPaths;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.helper.GatewaySearcher;
import cn.com.garsatec.electricity.protocol.UdpDeviceData;
import cn.com.garsatec.electricity.protocol2.AppState;
import soldatra.com.common_lib.common.utils.SpUtils;

/** One test per gateway job, as a user goes through the screens. */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobsTest extends GatewayHosts {

    private static ListView list(Activity a) {
        return a.findViewById(R.id.lv_elec);
    }

    private static int rows(Activity a) {
        // -1 while the list has no adapter, so waiting for >= 0 means the adapter has been set.
        return list(a).getAdapter() == null ? -1 : list(a).getAdapter().getCount();
    }

    @Test
    public void listShowsTheUsersGatewaysAndLanSearchAddsTheStandInAndANamedRowStillOpens() throws Exception {
        // GW009 exists only on the backend, bound to user 1001 with status 0; only GW001 runs as a
        // device.
        Map<String, Object> other = GatewayPaths.gateway(server, "GW009");
        other.put("gatewayName", "办公室网关");
        other.put("status", "0");
        other.put("userId", "1001");
        GatewayActivity screen = Robolectric.buildActivity(GatewayActivity.class).setup().get();
        // The backend's list fills row 0 first.
        await(() -> rows(screen) >= 1);
        assertEquals("办公室网关", rowText(list(screen), 0, R.id.tv_message_type));
        screen.findViewById(R.id.iv_rightButton).performClick();
        // The LAN search entry in the right button's dialog appends a second row, labelled by the
        // device's address.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_lan_search).performClick();
        await(() -> rows(screen) == 2);
        assertEquals("127.0.0.1", rowText(list(screen), 1, R.id.tv_message_type));
        // with the LAN row listed, a named row still opens the main screen on that gateway
        clickRow(list(screen), 0);
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        assertEquals("GW009", AppState.serverId);
        assertEquals("0", AppState.gatewayStatus);
    }

    @Test
    public void choosingAGatewayOpensMainWhichUsesMqttTcpAndSearchesEvery10s() throws Exception {
        bindGw001();
        ActivityController<GatewayActivity> controller = Robolectric.buildActivity(GatewayActivity.class).setup();
        GatewayActivity screen = controller.get();
        // Besides the bound row, the wait needs the LAN search to have found the device, whose TCP
        // port is saved next.
        await(() -> rows(screen) == 1 && !GatewaySearcher.foundGateways.isEmpty());
        clickRow(list(screen), 0);
        Intent main = next(screen);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The chosen gateway's name and port are stored under gatewayLoginData, and
        // isSelectGateWay is set, for MainActivity to use.
        UdpDeviceData saved = (UdpDeviceData) UoozApp.commonHelper.getObject("gatewayLoginData");
        assertEquals("客厅网关", saved.name);
        assertEquals(String.valueOf(device.tcpPort()), saved.port);
        assertTrue(SpUtils.getBoolean(screen, "isSelectGateWay", false));

        // the cleared task takes GatewayActivity, and its search, away
        controller.destroy();
        // Built from the very intent GatewayActivity started.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // A device session for user 1001 shows that MainActivity logged in over TCP.
        await(() -> "1001".equals(device.sessions.values().stream().findFirst().orElse(null)));
        connectMqtt();
        // Counts the localSearch commands seen so far; advancing the clock by 10 s must add at
        // least one more.
        long searches = device.received.stream().filter(m -> "localSearch".equals(m.get("cmd").getAsString())).count();
        // idleFor moves Robolectric's clock ahead and runs the delayed tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> device.received.stream().filter(m -> "localSearch".equals(m.get("cmd").getAsString())).count() > searches);
    }

    static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] px = new int[200 * 200];
        // Pixel i sits at x = i % 200, y = i / 200; for example, i = 401 maps to (1, 2).
        for (int i = 0; i < px.length; i++) px[i] = m.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(px, 200, 200, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void addAGatewayByQrImageAndByTypedCode() throws Exception {
        // The scanner screen needs the camera and storage permissions.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GatewayActivity screen = Robolectric.buildActivity(GatewayActivity.class).setup().get();
        screen.findViewById(R.id.iv_rightButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gateway_qr).performClick();
        Intent scan = next(screen);
        QRActivity qr = Robolectric.buildActivity(QRActivity.class, scan).setup().get();
        ((CaptureFragment) qr.getSupportFragmentManager().findFragmentById(R.id.fl_my_container)).decode(qr("GW002"));
        Intent edit = next(qr);
        assertEquals(GatewayEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("GW002", edit.getStringExtra("gatewayID"));
        // a gateway added by hand goes through the licence check first
        GatewayEditActivity editor = Robolectric.buildActivity(GatewayEditActivity.class, edit).setup().get();
        // with iv_rightButton gone, the text button 定位 sits at the bar's right end, clear of 返回
        View locate = editor.findViewById(R.id.tv_rightButton);
        // A right edge equal to the parent's width means the button ends at the bar's right edge.
        assertEquals(((View) locate.getParent()).getWidth(), locate.getRight());
        // The check answers later, so the test waits until the editor starts
        // ActivationCodeActivity for a result.
        await(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        assertEquals(ActivationCodeActivity.class.getName(), next(editor).getComponent().getClassName());

        // A second scanner on the same intent; this time its right button leads to typing the
        // code.
        QRActivity qr2 = Robolectric.buildActivity(QRActivity.class, scan).setup().get();
        qr2.findViewById(R.id.iv_rightButton).performClick();
        ElecAddQRResultActivity typed = Robolectric.buildActivity(ElecAddQRResultActivity.class, next(qr2)).setup().get();
        ((EditText) typed.findViewById(R.id.et_elec_code)).setText("gw003");
        typed.findViewById(R.id.btn_elec_sure).performClick();
        Intent edit2 = next(typed);
        assertEquals(GatewayEditActivity.class.getName(), edit2.getComponent().getClassName());
        // The lower-case code gw003 reaches the editor upper-cased as GW003.
        assertEquals("GW003", edit2.getStringExtra("gatewayID"));
    }

    @Test
    public void activationSendsTheTypedCodeAndIsRefused() throws Exception {
        bindGw001();
        GatewayActivity screen = Robolectric.buildActivity(GatewayActivity.class).setup().get();
        await(() -> rows(screen) == 1);
        // Lays out the rows so getChildAt returns a real child with its buttons.
        shadowOf(list(screen)).populateItems();
        list(screen).getChildAt(0).findViewById(R.id.tv_gateway_manager).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent activation = next(screen);
        assertEquals("GW001", activation.getStringExtra("gatewayID"));
        // The activation screen gets the gateway id and error code 20001 as extras.
        assertEquals("20001", activation.getStringExtra("errCode"));
        ActivationCodeActivity code = Robolectric.buildActivity(ActivationCodeActivity.class, activation).setup().get();
        ((EditText) code.findViewById(R.id.et_gateway_name)).setText("CDK-0001");
        code.findViewById(R.id.btn_gatewaySure).performClick();
        awaitToast("激活失败提示请重新激活");
        // A refused code shows the failure toast and leaves the screen open for another try.
        assertFalse(code.isFinishing());
    }

    @Test
    public void bindWithNameBuildingAndFloorFromALocationFixReloadsTheListOnMqttReply() throws Exception {
        // Area A1 near 120.15, 30.28, holding building B1 and floor F3; the location sent below
        // lies 0.001 and 0.002 degrees away.
        GatewayPaths.addArea(server, 120.15, 30.28, "{\"areaId\":\"A1\",\"name\":\"西湖街道\",\"buildingList\":[{\"buildingId\":\"B1\","
                + "\"buildingName\":\"一号楼\",\"floorList\":[{\"floorId\":\"F3\",\"floorName\":\"3F\"}]}]}");
        // Connected before any screen opens, since the list reloads on an MQTT reply.
        connectMqtt();
        GatewayActivity screen = Robolectric.buildActivity(GatewayActivity.class).setup().get();
        await(() -> rows(screen) >= 0);
        // behind activation: the editor as GatewayActivity opens it once the gateway is allowed
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GatewayEditActivity.class).putExtra("gatewayID", "GW001");
        GatewayEditActivity editor = Robolectric.buildActivity(GatewayEditActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.et_gateway_name)).setText("客厅网关");
        editor.findViewById(R.id.tv_gateway_location).performClick();

        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled so the location screen can listen on it, and simulateLocation delivers
        // the position to that listener.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowActivity.IntentForResult toLocation = shadowOf(editor).getNextStartedActivityForResult();
        BuildLocationActivity where = Robolectric.buildActivity(BuildLocationActivity.class, toLocation.intent).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.281);
        fix.setLongitude(120.152);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        ListView areas = where.findViewById(R.id.lv_build_select);
        // The backend answers the position with exactly one area.
        await(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 1);
        clickRow(areas, 0);
        ShadowActivity.IntentForResult toBuilding = shadowOf(where).getNextStartedActivityForResult();
        BuildingActivity building = Robolectric.buildActivity(BuildingActivity.class, toBuilding.intent).setup().get();
        clickRow(building.findViewById(R.id.lv_build_floor), 0);
        ShadowActivity.IntentForResult toFloor = shadowOf(building).getNextStartedActivityForResult();
        BuildFloorActivity floor = Robolectric.buildActivity(BuildFloorActivity.class, toFloor.intent).setup().get();
        clickRow(floor.findViewById(R.id.lv_build_floor), 0);
        // each screen hands the pick back to the one that opened it
        shadowOf(building).receiveResult(toFloor.intent, shadowOf(floor).getResultCode(), shadowOf(floor).getResultIntent());
        shadowOf(where).receiveResult(toBuilding.intent, shadowOf(building).getResultCode(), shadowOf(building).getResultIntent());
        shadowOf(editor).receiveResult(toLocation.intent, shadowOf(where).getResultCode(), shadowOf(where).getResultIntent());
        // The building name and the floor name, joined by a dash.
        assertEquals("一号楼-3F", ((TextView) editor.findViewById(R.id.tv_gateway_location)).getText().toString());

        // The bind stores B1 and F3 on the backend record and finishes the editor; the MQTT reply
        // then reloads the list with the new name.
        editor.findViewById(R.id.btn_gatewaySure).performClick();
        await(() -> rows(screen) == 1 && "客厅网关".equals(rowText(list(screen), 0, R.id.tv_message_type)));
        assertTrue(editor.isFinishing());
        Map<String, Object> bound = server.gateways.get("GW001");
        assertEquals("B1", bound.get("buildId"));
        assertEquals("F3", bound.get("floorId"));
    }

    @Test
    public void unbindRemovesTheGatewayFromTheList() throws Exception {
        bindGw001();
        GatewayActivity screen = Robolectric.buildActivity(GatewayActivity.class).setup().get();
        await(() -> rows(screen) == 1);
        shadowOf(list(screen)).populateItems();
        // Delete button of row 0; the list then empties.
        list(screen).getChildAt(0).findViewById(R.id.tv_gateway_delete).performClick();
        await(() -> rows(screen) == 0);
        // Unbinding drops userId from the record but keeps the record.
        assertFalse(server.gateways.get("GW001").containsKey("userId"));
    }

    @Test
    public void alarmPhonesAndModeAreSavedWhenTheMqttReplyComes() throws Exception {
        Map<String, Object> g = bindGw001();
        // One phone and mode 1 to start with; the screen shows mode 1 as rb_mobile checked.
        g.put("mobile", "13800000001");
        g.put("mobileType", "1");
        connectMqtt();
        GatewayMobileActivity screen = Robolectric.buildActivity(GatewayMobileActivity.class).setup().get();
        EditText phone1 = screen.findViewById(R.id.et_gateway_phone1);
        await(() -> "13800000001".equals(phone1.getText().toString()));
        assertEquals(R.id.rb_mobile, ((RadioGroup) screen.findViewById(R.id.rg_alarm)).getCheckedRadioButtonId());
        ((EditText) screen.findViewById(R.id.et_gateway_phone2)).setText("13800000002");
        ((EditText) screen.findViewById(R.id.et_gateway_phone3)).setText("13800000003");
        ((EditText) screen.findViewById(R.id.et_gateway_phone4)).setText("13800000004");
        ((RadioGroup) screen.findViewById(R.id.rg_alarm)).check(R.id.rb_sms);
        // Sync sends all four phones. The backend stores them comma-joined in field order, and
        // rb_sms is stored as mode 2.
        screen.findViewById(R.id.tv_mobile_sync).performClick();
        awaitToast("同步手机号码成功");
        assertEquals("13800000001,13800000002,13800000003,13800000004", g.get("mobile"));
        assertEquals("2", g.get("mobileType"));
    }

    @Test
    public void syncOfRoomsDevicesScenesAndLinkagesIsConfirmedByEachMqttReply() throws Exception {
        bindGw001();
        connectMqtt();
        SyncDataActivity screen = Robolectric.buildActivity(SyncDataActivity.class).setup().get();
        // Buttons and success toasts pair by index: rooms, devices, scenes, linkages.
        int[] buttons = {R.id.tv_area, R.id.tv_elec, R.id.tv_mod, R.id.tv_atuo};
        String[] done = {"同步区域数据成功", "同步设备数据成功", "同步情景数据成功", "同步联动数据成功"};
        for (int i = 0; i < 4; i++) {
            screen.findViewById(buttons[i]).performClick();
            // Each sync must show its own toast before the next button is pressed.
            awaitToast(done[i]);
        }
    }
}
