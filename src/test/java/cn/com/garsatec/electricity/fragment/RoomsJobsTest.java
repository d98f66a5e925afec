/*
 * Drives the rooms tab end to end through RoomsFixture: each test seeds rooms and devices on
 * BackendServer with HTTP posts, opens Host, then acts on views as a user would. Robolectric only
 * records screens started for a result, so a test builds each one from its recorded intent, acts
 * on it, and hands its result code and intent back with receiveResult; that is why steps come in
 * pairs. Assertions check both what the tab shows and what the server stored. Answers arrive on IO
 * threads, so each check after an action goes through waitFor, which idles the main looper until
 * the condition holds.
 */
package cn.com.garsatec.electricity.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.ControlPaths;
import backend.RoomPaths;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.activity.AddRoomActivity;
import cn.com.garsatec.electricity.activity.ElecAddActivity;
import cn.com.garsatec.electricity.activity.ElecAddDetailActivity;
import cn.com.garsatec.electricity.activity.PhotoEditActivity;
import cn.com.garsatec.electricity.activity.QRActivity;
import hosts.GatewayDevice;
import cn.com.garsatec.electricity.helper.GatewayConnection;
import cn.com.garsatec.electricity.protocol.UdpDeviceData;
import cn.com.garsatec.electricity.UoozApp;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Jobs 20–28: the rooms tab and the screens it opens, against the backend, broker and gateway stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomsJobsTest extends RoomsFixture {

    /** Job 20: the selected gateway's rooms in the pager, the first room's devices, gangs split into rows. */
    @Test
    public void showsRoomsAndDevicesWithGangsSplit() throws Exception {
        // room returns the id the server gave the zone; only the first room's id is kept, because
        // its devices are the ones listed when the tab opens.
        String living = room("客厅");
        room("卧室");
        // A device of type "2" with three comma-joined names is split into three rows, while the
        // type "4" socket keeps one row, which gives the four names asserted below.
        device(living, "S3", "2", "吊灯,射灯,灯带");
        device(living, "P1", "4", "插座");
        Host host = open();
        // pages counts the pager adapter's items, so 2 means both rooms of GW reached the tab.
        assertEquals(2, pages(host));
        assertEquals("客厅", ((TextView) host.findViewById(R.id.tv_control_details_office_name)).getText().toString());
        assertEquals(Arrays.asList("吊灯", "射灯", "灯带", "插座"), rows(host));
    }

    /** Job 21: a named room with a photo picked and cropped is added, selected, then the QR screen opens. */
    @Test
    public void addsRoomWithCroppedPhoto() throws Exception {
        // A room exists beforehand because open() waits until rows or pages is non-zero, and an
        // empty gateway would never get there.
        room("客厅");
        Host host = open();
        host.findViewById(R.id.iv_rightButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_room).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(host).getNextStartedActivityForResult();
        // Built from the recorded intent, so AddRoomActivity sees the extras the tab passed; toAdd
        // is kept so the result can be returned to the host later.
        AddRoomActivity add = Robolectric.buildActivity(AddRoomActivity.class, toAdd.intent).setup().get();
        ((EditText) add.findViewById(R.id.ev_roomname)).setText("书房");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.findViewById(R.id.ll_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture).performClick();
        Intent toPicker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), toPicker.getComponent().getClassName());
        // The picker answers with its selection as a string list under "select_result"; a 640x480
        // JPEG from image() plays the chosen file, and AddRoomActivity then starts
        // PhotoEditActivity to crop it.
        shadowOf(add).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(image(640, 480).getPath()))));
        Intent toCrop = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(PhotoEditActivity.class.getName(), toCrop.getComponent().getClassName());
        File cropped = image(320, 180);
        shadowOf(add).receiveResult(toCrop, 3, new Intent().setData(Uri.fromFile(cropped)));
        // AddRoomActivity keeps the cropped file in its private headFile; field() reads it by
        // reflection, and the wait covers the crop result being handled after receiveResult
        // returns.
        waitFor(() -> field(add, "headFile") != null);
        add.findViewById(R.id.tv_rightButton).performClick();
        // Runs the main looper for two seconds of its clock, so delayed posts made by the save get
        // to run before the test waits for the screen to finish.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(add::isFinishing);
        // Gives the host AddRoomActivity's result as if it had returned, which makes the tab
        // reload its rooms until there are two pages.
        shadowOf(host).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> pages(host) == 2);
        // zones(GW) keeps the earlier room at index 0, so the new room is read at index 1.
        RoomPaths.Zone study = server.rooms.zones(GW).get(1);
        assertEquals("书房", study.zoneName);
        assertTrue(server.rooms.photos.containsKey(study.zonePhoto));
        // The stored photo URL is downloaded and must equal the bytes the server kept for that
        // key, which shows the upload arrived whole.
        try (InputStream in = new URL(study.zonePhoto).openStream()) {
            assertArrayEquals(server.rooms.photos.get(study.zonePhoto), readAll(in));
        }
        // started() skips other screens the host started until QRActivity, which must carry the
        // new room's name as areaName.
        Intent qr = started(host, QRActivity.class);
        assertEquals("书房", qr.getStringExtra("areaName"));
    }

    /** Job 22: the room on screen is renamed with a new photo, then deleted. */
    @Test
    public void editsThenDeletesRoom() throws Exception {
        room("客厅");
        Host host = open();
        // editRoom opens the form through the edit item of the same dialog used for adding.
        AddRoomActivity edit = editRoom(host);
        ((EditText) edit.findViewById(R.id.ev_roomname)).setText("起居室");
        // what the cropper returns (code 3, the cropped image)
        edit.onActivityResult(20, 3, new Intent().setData(Uri.fromFile(image(320, 180))));
        waitFor(() -> field(edit, "headFile") != null);
        edit.findViewById(R.id.tv_rightButton).performClick();
        waitFor(edit::isFinishing);
        // The edit was started for a result; returnToHost takes that intent off the queue and
        // feeds the form's result back, so the tab reloads and shows the new name.
        returnToHost(host, edit);
        waitFor(() -> "起居室".equals(((TextView) host.findViewById(R.id.tv_control_details_office_name)).getText().toString()));
        assertTrue(server.rooms.photos.containsKey(server.rooms.zones(GW).get(0).zonePhoto));

        // A second form for the same room; its delete button finishes it without a rename.
        AddRoomActivity delete = editRoom(host);
        delete.findViewById(R.id.bt_room_delete).performClick();
        waitFor(delete::isFinishing);
        returnToHost(host, delete);
        // Zero pages and an empty zone list show the delete reached both the tab and the server.
        waitFor(() -> pages(host) == 0);
        assertTrue(server.rooms.zones(GW).isEmpty());
    }

    /** Job 23: a typed code whose type is a 3-gang switch gets three name fields and lands in its room. */
    @Test
    public void addsDeviceByCode() throws Exception {
        String living = room("客厅");
        Host host = open();
        // The server answers the code AB01 with type "2", and the form builds its name fields from
        // that answer, so three fields are expected.
        server.rooms.deviceTypes.put("AB01", "2");
        ElecAddDetailActivity detail = Robolectric.buildActivity(ElecAddDetailActivity.class, new Intent()
                .putExtra("areaNameId", living).putExtra("areaName", "客厅").putExtra("elecCode", "AB01")).setup().get();
        // The third field exists only after the type has come back from the server, so the test
        // waits for it before typing.
        waitFor(() -> detail.findViewById(R.id.et_gateway_name2) != null);
        ((EditText) detail.findViewById(R.id.et_gateway_name)).setText("一");
        ((EditText) detail.findViewById(R.id.et_gateway_name1)).setText("二");
        ((EditText) detail.findViewById(R.id.et_gateway_name2)).setText("三");
        detail.findViewById(R.id.tv_rightButton).performClick();
        waitFor(() -> rows(host).size() == 3);
        assertEquals(Arrays.asList("一", "二", "三"), rows(host));
        // Each gang gets its own row in the tab, but the server keeps one device whose name joins
        // the three with commas.
        assertEquals("一,二,三", server.rooms.device("AB01").eleName);
    }

    /** Job 24: a socket's use type is chosen from the list the backend offers for its type. */
    @Test
    public void choosesSocketUseType() throws Exception {
        String living = room("客厅");
        server.rooms.deviceTypes.put("SK01", "4");
        Map<String, String> uses = new LinkedHashMap<>();
        uses.put("照明", "1");
        uses.put("空调", "2");
        // Use types for type "4" map label to value; LinkedHashMap keeps insertion order, so list
        // position 1 is 空调 with value "2".
        server.rooms.useTypes.put("4", uses);
        ElecAddDetailActivity detail = Robolectric.buildActivity(ElecAddDetailActivity.class, new Intent()
                .putExtra("areaNameId", living).putExtra("areaName", "客厅").putExtra("elecCode", "SK01")).setup().get();
        waitFor(() -> detail.findViewById(R.id.tv_air_open) != null);
        detail.findViewById(R.id.tv_air_open).performClick();
        ShadowActivity.IntentForResult toTypes = shadowOf(detail).getNextStartedActivityForResult();
        ElecAddActivity types = Robolectric.buildActivity(ElecAddActivity.class, toTypes.intent).setup().get();
        ListView list = types.findViewById(R.id.lv_elec);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Clicking position 1 makes ElecAddActivity set its result, which the next line hands back
        // to the form.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(detail).receiveResult(toTypes.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("空调", ((TextView) detail.findViewById(R.id.tv_air_open)).getText().toString());
        ((EditText) detail.findViewById(R.id.et_gateway_name1)).setText("空调插座");
        detail.findViewById(R.id.tv_rightButton).performClick();
        waitFor(() -> server.rooms.device("SK01") != null);
        // The server stores the chosen value "2", not the label shown on the form.
        assertEquals("2", server.rooms.device("SK01").electricType);
    }

    /** Job 25: a row's swipe 编辑 opens the form filled in; the new name shows after the save. */
    @Test
    public void editsDevice() throws Exception {
        device(room("客厅"), "P1", "4", "插座");
        Host host = open();
        // Swipe button 0 is edit; it starts the form with a plain start, so getNextStartedActivity
        // and not the for-result queue holds its intent.
        swipeButton(host, "插座", 0);
        ElecAddDetailActivity detail = Robolectric.buildActivity(ElecAddDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EditText name = detail.findViewById(R.id.et_gateway_name1);
        // The form arrives already filled with the row's current name.
        assertEquals("插座", name.getText().toString());
        name.setText("电视插座");
        detail.findViewById(R.id.tv_rightButton).performClick();
        waitFor(() -> rows(host).contains("电视插座"));
        assertEquals("电视插座", server.rooms.device("P1").eleName);
    }

    /** Job 26: a row's swipe 删除 removes the device. */
    @Test
    public void deletesDevice() throws Exception {
        String living = room("客厅");
        // A second device keeps the list non-empty after the delete, so the wait below can tell a
        // reload from an empty screen.
        device(living, "P1", "4", "插座");
        device(living, "P2", "4", "台灯");
        Host host = open();
        swipeButton(host, "插座", 1);
        waitFor(() -> rows(host).equals(Arrays.asList("台灯")));
        assertNull(server.rooms.device("P1"));
    }

    /** Job 27 and 28 (MQTT): the row's switch goes to api/mobile/control; the status back over MQTT sets the row. */
    @Test
    public void switchesDeviceAndRowFollowsMqttStatus() throws Exception {
        device(room("客厅"), "P1", "4", "插座");
        Host host = open();
        // mqtt runs after open so the tab is already listening when the MQTT client connects and
        // the probe toast appears.
        mqtt(host);
        checkBox(host, "插座").performClick();
        // The box is only checked once the status comes back over MQTT with the 控制成功 toast, not
        // when the tap is made.
        waitFor(() -> "控制成功".equals(ShadowToast.getTextOfLatestToast()) && checkBox(host, "插座").isChecked());
        // ControlPaths.find returns the control request the server recorded for P1; parameter "1"
        // carries the switch value, "1" on and "0" off after the second tap.
        assertEquals("1", ControlPaths.find(server, "P1").params.get("1"));
        checkBox(host, "插座").performClick();
        waitFor(() -> !checkBox(host, "插座").isChecked());
        assertEquals("0", ControlPaths.find(server, "P1").params.get("1"));
    }

    /** Job 27: a device the user's role may not control is refused on the phone, on every gang row; nothing is sent. */
    @Test
    public void refusesDeviceWithoutControlRole() throws Exception {
        String living = room("客厅");
        device(living, "P1", "4", "插座");
        device(living, "S2", "1", "左,右");
        device(living, "S4", "3", "一,二,三,四");
        // Roles are set on the stored devices before open, so the list the tab loads already
        // carries them; "0" and "-1" both count as refused here.
        server.rooms.device("P1").eleRole = "0";
        server.rooms.device("S2").eleRole = "-1";
        server.rooms.device("S4").eleRole = "0";
        Host host = open();
        // Every gang row of S2 and S4 is tapped, not only the first, because each row is a
        // separate split entry.
        for (String name : Arrays.asList("插座", "左", "右", "一", "二", "三", "四")) {
            // Cleared before each tap so the latest toast belongs to this row.
            ShadowToast.reset();
            android.widget.CheckBox box = checkBox(host, name);
            box.performClick();
            assertEquals(name, "没有此设备权限", ShadowToast.getTextOfLatestToast());
            assertFalse(box.isChecked());
        }
        // The pause and idle give any request sent from an IO thread time to reach the server
        // before the check that none carried "1".
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (String id : Arrays.asList("P1", "S2", "S4")) {
            assertFalse(id, ControlPaths.find(server, id).params.containsValue("1"));
        }
    }

    /** Job 28 (TCP): a status the gateway pushes over the LAN link sets the row of that gang. */
    @Test
    public void rowFollowsStatusPushedByGateway() throws Exception {
        device(room("客厅"), "S2", "1", "左,右");
        Host host = open();
        // free ports, so it does not meet another gateway stand-in on this machine
        System.setProperty("gateway.port", "0");
        System.setProperty("gateway.broadcastPort", "0");
        GatewayDevice gateway = new GatewayDevice(GW, "我的家", "1", "3").start();
        try {
            // The stored gateway data gets the loopback address and the port the device listens
            // on, so GatewayConnection connects to this device.
            UdpDeviceData seen = (UdpDeviceData) UoozApp.commonHelper.get("gatewayLoginData");
            seen.ip = "127.0.0.1";
            seen.port = String.valueOf(gateway.tcpPort());
            UoozApp.commonHelper.put("gatewayLoginData", seen);
            GatewayConnection.getInstance().connect(UID);
            waitFor(() -> !gateway.sessions.isEmpty());
            Map<String, String> on = new LinkedHashMap<>();
            // Parameter "2" on is the second gang, shown as the row 右.
            on.put("2", "1");
            waitFor(() -> {
                // Each poll pushes the status again until the row follows it, so one push lost
                // before the session is ready does not fail the test.
                gateway.pushStatus("S2", "1", on);
                return checkBox(host, "右").isChecked();
            });
            // Only the gang named in the push changes; the other gang of S2 stays off.
            assertFalse(checkBox(host, "左").isChecked());
        } finally {
            // The finally block disconnects, stops the device and clears both properties even when
            // an assertion fails, so later tests do not inherit them.
            GatewayConnection.getInstance().disconnect();
            gateway.stop();
            System.clearProperty("gateway.port");
            System.clearProperty("gateway.broadcastPort");
        }
    }

    private AddRoomActivity editRoom(Host host) {
        host.findViewById(R.id.iv_rightButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit_room).performClick();
        // peek leaves the intent queued, so returnToHost can later take it with
        // getNextStartedActivityForResult.
        return Robolectric.buildActivity(AddRoomActivity.class, shadowOf(host).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** The next started screen of that class (others before it are passed over). */
    private static Intent started(Activity from, Class<?> screen) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        // Reached once the queue is empty without the wanted screen.
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    private static void returnToHost(Host host, Activity from) {
        Intent to = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(to, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** A JPEG of that size in the app's cache, as the camera or the cropper would leave it. */
    private static File image(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The red channel comes from the width, so the two sizes give different images: 640 gives
        // 130 and 320 gives 65.
        b.eraseColor(Color.rgb(w % 255, 90, 160));
        File f = File.createTempFile("pic", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses; a
            // missing field becomes an AssertionError.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until read returns 0 or -1, collecting all bytes of the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
