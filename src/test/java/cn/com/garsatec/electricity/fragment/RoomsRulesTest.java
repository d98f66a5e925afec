/*
 * Checks the smaller rules the rooms jobs rest on, mostly by calling app code directly instead of
 * through the server. DeviceSwitchSplitter is run on DeviceStatusInfo lists built by info();
 * ElecAddDetailActivity is built per electricType and its visible fields are counted; and status
 * messages are fed straight to CallbackRegistry.listener, with code 10 for MQTT, 11 for the TCP
 * link and 0 with an empty body to make the tab reload. Tests that need a list on screen seed it
 * through RoomsFixture and open Host first.
 */
package cn.com.garsatec.electricity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.activity.ElecAddDetailActivity;
import cn.com.garsatec.electricity.callback.CallbackRegistry;
import cn.com.garsatec.electricity.helper.DeviceSwitchSplitter;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2.DeviceStatusInfo;
import cn.com.garsatec.electricity.protocol.ParameterMessage.ParameterItem;
import cn.com.garsatec.electricity.protocol2.AppState;

/** The rules the rooms jobs rest on: gang splitting, form by type, error numbers, status from MQTT and TCP. */
@RunWith(RobolectricTestRunner.class)
public class RoomsRulesTest extends RoomsFixture {

    /**
     * Each named parameter starts at value "0", so every gang begins off and a split row's first
     * parameter shows which one it kept.
     */
    private static DeviceStatusInfo info(String id, String type, String names, String... params) {
        DeviceStatusInfo d = new DeviceStatusInfo();
        d.eleID = id;
        d.eleType = type;
        d.eleName = names;
        d.parameterList = new ArrayList<>();
        for (String p : params) {
            ParameterItem item = new ParameterItem();
            item.name = p;
            item.value = "0";
            d.parameterList.add(item);
        }
        return d;
    }

    @Test
    public void gangsAndSensorsSplitIntoOneRowPerName() {
        // Worked case: A (type "2", names a,b,c, parameters 1 to 3) gives rows a, b, c holding
        // parameters 1, 2, 3; D and E stay single rows with parameter 1.
        List<DeviceStatusInfo> list = new ArrayList<>(Arrays.asList(info("A", "2", "a,b,c", "1", "2", "3"),
                info("B", "1", "x,y", "1", "2"), info("C", "6", "t,h,p,l", "temperature", "humidity", "peopleSensor", "lightValue"),
                info("D", "4", "s,z", "1"), info("E", "3", "only", "1", "2", "3", "4")));
        List<String> names = new ArrayList<>(), params = new ArrayList<>();
        for (DeviceStatusInfo d : DeviceSwitchSplitter.splitCompositeDevices(list)) {
            names.add(d.eleName);
            params.add(d.parameterList.get(0).name);
        }
        // a socket keeps its name whole; a 4-gang with one name is not split
        assertEquals(Arrays.asList("a", "b", "c", "x", "y", "t", "h", "p", "l", "s,z", "only"), names);
        assertEquals(Arrays.asList("1", "2", "3", "1", "2", "temperature", "humidity", "peopleSensor", "lightValue", "1", "1"), params);
    }

    @Test
    public void deviceTypeDecidesTheForm() {
        // type: name fields shown, use-type row shown
        String[][] forms = {{"1", "2", "n"}, {"2", "3", "n"}, {"3", "4", "n"}, {"6", "4", "n"}, {"4", "1", "y"}, {"11", "1", "y"}, {"24", "1", "y"}};
        // The form has four name fields at most; the loop counts how many are visible for each
        // type.
        int[] ids = {R.id.et_gateway_name, R.id.et_gateway_name1, R.id.et_gateway_name2, R.id.et_gateway_name3};
        for (String[] form : forms) {
            ElecAddDetailActivity detail = Robolectric.buildActivity(ElecAddDetailActivity.class, new Intent()
                    .putExtra("optionType", "1").putExtra("electricType", form[0]).putExtra("elecName", "n")).setup().get();
            int shown = 0;
            for (int id : ids) {
                // isShown is true only when the view and all its parents are visible, so a hidden
                // container counts as not shown.
                shown += detail.findViewById(id) != null && detail.findViewById(id).isShown() ? 1 : 0;
            }
            assertEquals("type " + form[0], Integer.parseInt(form[1]), shown);
            boolean useType = detail.findViewById(R.id.tv_air_open) != null && detail.findViewById(R.id.tv_air_open).isShown();
            assertEquals("type " + form[0], "y".equals(form[2]), useType);
        }
    }

    @Test
    public void errorNumbersGiveTheirMessages() throws Exception {
        device(room("客厅"), "P1", "4", "插座");
        open();
        String[][] errors = {{"0", "控制成功"}, {"10000", "超时"}, {"10001", "参数错误"}, {"10002", "设备不存在"},
                {"10003", "设备已存在，重复"}, {"10004", "区域不存在"}, {"10005", "情景不存在"}, {"10006", "自动化不存在"}};
        for (String[] e : errors) {
            // Code 10 treats the text as an MQTT message; each errNo must give its own toast text.
            CallbackRegistry.listener.onResult(10, "{\"cmd\":\"deviceStatus\",\"errNo\":\"" + e[0] + "\",\"eleID\":\"P1\",\"parameterList\":[]}");
            assertEquals(e[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void mqttStatusSetsTheMatchingGangRowAndTheKeptRooms() throws Exception {
        device(room("客厅"), "S3", "2", "a,b,c");
        Host host = open();
        // Parameter "3" is the third gang, so only row c turns on.
        CallbackRegistry.listener.onResult(10, "{\"cmd\":\"deviceStatus\",\"eleID\":\"S3\",\"parameterList\":[{\"name\":\"3\",\"value\":\"1\"}]}");
        assertTrue(checkBox(host, "c").isChecked());
        assertFalse(checkBox(host, "a").isChecked());
        // The third entry of the first zone in AppState.zoneDevicesList is the same gang, showing
        // the kept room data is updated along with the row.
        assertEquals("1", AppState.zoneDevicesList.get(0).deviceList.get(2).parameterList.get(0).value);
    }

    @Test
    public void tcpStatusPiecesAfterEachMarkerAreApplied() throws Exception {
        device(room("客厅"), "S2", "1", "a,b");
        Host host = open();
        String on = "{\"cmd\":\"deviceStatus\",\"eleID\":\"S2\",\"parameterList\":[{\"name\":\"%s\",\"value\":\"1\"}]}";
        // While loggedIn is true the piece after the marker is not applied to the row, as the next
        // assertion checks.
        AppState.loggedIn = true;
        CallbackRegistry.listener.onResult(11, "####" + String.format(on, "1"));
        assertFalse(checkBox(host, "a").isChecked());
        AppState.loggedIn = false;
        // text before the first marker is not read; a broken piece does not stop the next
        CallbackRegistry.listener.onResult(11, String.format(on, "1") + "####{broken####" + String.format(on, "2"));
        assertFalse(checkBox(host, "a").isChecked());
        assertTrue(checkBox(host, "b").isChecked());
    }

    @Test
    public void withoutSelectedGatewayTheTabAsksForOne() throws Exception {
        room("客厅");
        // With no selected gateway the tab shows the toast below and loads no rooms.
        AppState.serverId = null;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        waitFor(() -> "请添加或者选择网关".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pages(host));
    }

    @Test
    public void tapOnTheListHeaderIsIgnored() throws Exception {
        device(room("客厅"), "P1", "4", "插座");
        Host host = open();
        ListView lv = host.findViewById(R.id.lv_control_details);
        // Position 0 is the list header, since the ListView's adapter wraps the rows in a
        // HeaderViewListAdapter; clicking it must start nothing.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void cancelledAddRoomLeavesLaterReloadsOnTheRoomShown() throws Exception {
        room("客厅");
        Host host = open();
        host.findViewById(R.id.iv_rightButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_room).performClick();
        Intent toAdd = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(toAdd, Activity.RESULT_CANCELED, null);
        // Clears the add form's start so the check at the end sees only what the reload starts.
        shadowOf(host).clearNextStartedActivities();
        room("卧室");
        // A reload after the cancelled add must keep the room on screen and start no screen.
        CallbackRegistry.listener.onResult(0, "");
        waitFor(() -> pages(host) == 2);
        assertEquals("客厅", ((TextView) host.findViewById(R.id.tv_control_details_office_name)).getText().toString());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
