/*
 * Robolectric tests that drive the home, scene and linkage screens against an in-process
 * BackendServer, which is started before each test and stopped after it. setUp puts gateway GW1
 * and user 1000 into AppState and caches a one-room device list. Job tests move from screen to
 * screen by reading the next started Intent with started, building that activity with start and
 * handing its result back with result. Many of them then check the JSON the backend kept. Helpers
 * wait by idling the main looper, lay lists out at a fixed size so their rows exist, and set the
 * wheels of the latest dialog. Rules tests check validation toasts and the exact week-mask, time
 * and default-condition strings the screens return.
 */
package cn.com.garsatec.electricity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.king.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.fragment.CircumstanceSubFragment;
import cn.com.garsatec.electricity.fragment.HomeDrawerFragment;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.model.SceneDetailResponse;
import cn.com.garsatec.electricity.model.SceneResponse;
import cn.com.garsatec.electricity.protocol.ParameterMessage;
import cn.com.garsatec.electricity.protocol2.AppState;
import soldatra.com.common_lib.common.utils.JsonUtils;

/** Home tab energy, chart, settings, scenes and linkages, with gateway GW1 selected. */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {
    /**
     * Bare BaseActivity subclass that only hosts fragments under test; host() builds it and adds
     * the fragment into its content view.
     */
    public static class Host extends BaseActivity {
    }

    /**
     * Gateway id used by setUp and by the server.scenes lookups; the posted JSON bodies spell
     * "GW1" literally, so both must change together.
     */
    private static final String GW = "GW1";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so scenes, linkages and readings from one test never reach
        // another.
        server = new BackendServer();
        server.start();
        server.gateways.put(GW, gateway("一号网关", "F3"));
        // AppState fields are static and process-wide, so they are set here before any screen of a
        // test is built.
        AppState.serverId = GW;
        AppState.userId = "1000";
        // What the rooms tab leaves behind after loading the gateway's rooms.
        AppState.zoneDevicesList = zones();
        // The second zones() call builds separate objects, so a test that flags a device in
        // AppState.zoneDevicesList leaves this cached roomData copy untouched.
        UoozApp.commonHelper.put("roomData", (Serializable) zones());
    }

    @After
    public void tearDown() {
        // @After runs whether the test passed or failed, so the server is always stopped.
        server.stop();
    }

    /**
     * Gateway record as the backend stores it; the home test adds GW2 on the same floor "F3" to
     * see how a shared floor is shown.
     */
    private static Map<String, Object> gateway(String name, String floor) {
        Map<String, Object> gw = new ConcurrentHashMap<>();
        gw.put("userId", "1000");
        gw.put("gatewayName", name);
        gw.put("floorId", floor);
        gw.put("floorName", "三楼");
        return gw;
    }

    /**
     * One room 客厅 holding A1 (type "4") and B2 (type "1"); the device pickers show it as a header
     * row followed by these devices, which is why tests tap flat rows 1 and 2 to reach A1 and B2.
     */
    private static List<DeviceStatusResponse2.ZoneDevices> zones() {
        DeviceStatusResponse2.ZoneDevices z = new DeviceStatusResponse2.ZoneDevices();
        z.zoneName = "客厅";
        // Wrapped in ArrayList so screens and tests can add, remove or flag entries, which the
        // fixed-size Arrays.asList list would refuse.
        z.deviceList = new ArrayList<>(Arrays.asList(device("A1", "插座", "4"), device("B2", "吊灯", "1")));
        return new ArrayList<>(Arrays.asList(z));
    }

    private static DeviceStatusResponse2.DeviceStatusInfo device(String id, String name, String type) {
        DeviceStatusResponse2.DeviceStatusInfo d = new DeviceStatusResponse2.DeviceStatusInfo();
        d.eleID = id;
        d.eleName = name;
        d.eleType = type;
        // Each device starts with parameter "1" = "1"; the scene test expects B2's value to become
        // "0" once it is set to 关闭.
        ParameterMessage.ParameterItem p = new ParameterMessage.ParameterItem();
        p.name = "1";
        p.value = "1";
        d.parameterList = new ArrayList<>(Arrays.asList(p));
        return d;
    }

    // ---- driving the screens ----

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with a 50 ms sleep, about a 5 s ceiling; idling first lets
        // main-thread work posted by background calls run before the condition is read again.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Rechecked after the loop so that a timeout fails the test instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    static Intent started(Activity a) {
        // Robolectric removes the intent it returns from the started-activity queue, so each call
        // yields the next screen started, or null if none was.
        return shadowOf(a).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent i) throws Exception {
        // Loads the target class named by the intent's component and hands over the intent, so its
        // extras reach the screen; setup() runs create, start, postCreate and resume and makes it
        // visible.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** The finished screen's result goes back to the screen that asked for it. */
    static void result(Activity parent, Intent request, Activity child) {
        // The child must already have finished, which is the point where it has settled its result
        // code and data.
        assertTrue(child.isFinishing());
        // receiveResult looks up the request code the parent used for this exact Intent, so
        // request must be the object started returned when the child was opened.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static Intent screen(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static Host host(Fragment f) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the fragment and creates its views before returning, so findViewById
        // on the host works at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return host;
    }

    /**
     * Forces a 1080 by 4000 layout so the list creates its child row views; the large height lets
     * every row in these tests fit, keeping child index equal to adapter position.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** Taps the row at this (flat) position. */
    static void tapRow(Activity a, int listId, int position) {
        AbsListView list = a.findViewById(listId);
        layout(list);
        // The position doubles as the item id; getChildAt(position) is only right while the first
        // visible row is position 0, which the tall layout keeps true.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Taps button i of the swipe menu of the row. */
    static void swipeMenu(Activity a, int listId, int row, int i) {
        // Child 1 of the row view is taken as the swipe-menu container; in these tests button 0
        // opens the editor and button 1 deletes the entry.
        AbsListView list = a.findViewById(listId);
        layout(list);
        ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1)).getChildAt(i).performClick();
    }

    static int rows(Activity a, int listId) {
        AbsListView list = a.findViewById(listId);
        // Gives -1 while no adapter is set, so waiting for 0 means the list has loaded and is
        // empty, not merely unbuilt.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Sets the wheels of the open picker and confirms. */
    static void pick(int... values) {
        // Acts on the most recently shown dialog, so the picker must be opened just before, for
        // example by clicking cl_time.
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        all(d.getWindow().getDecorView(), views);
        int w = 0;
        // Wheels get values in depth-first tree order; values needs one entry per NumberPicker or
        // the index overruns. For example pick(7, 30) later yields "7:30", so the hour wheel comes
        // first.
        for (View v : views) if (v instanceof NumberPicker) ((NumberPicker) v).setValue(values[w++]);
        // Confirms by clicking whatever view reads 确定; buttons extend TextView, so a confirm
        // Button matches too.
        for (View v : views) if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) v.performClick();
    }

    static void all(View v, List<View> out) {
        out.add(v);
        // Pre-order walk: each parent is added before its children, which fixes the wheel order
        // pick relies on.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String toast() {
        // Text of the last toast shown, or null if none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Another phone of the same user sends this (path, entity) to the backend. */
    private String post(String path, String entity) throws Exception {
        // Goes straight to the backend, not through the app, as a second phone of the same user
        // would.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The entity is wrapped with userId "1000", the same user setUp puts into AppState, so
            // the app sees it as its own data.
            out.write(("{\"entity\":" + entity + ",\"user\":{\"userId\":\"1000\"}}").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request and waits for the reply; readAllBytes needs Java
        // 9 or later.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private void postScene(String name) throws Exception {
        // One scene switching A1 to "1" on mask "1000001" at "8:0"; the edit test checks this time
        // survives a rename.
        post("api/mod/addMod", "{\"cmd\":\"addMod\",\"toID\":\"GW1\",\"modName\":\"" + name + "\",\"photo\":\"sceneicon_2\","
                + "\"parameterList\":[{\"eleID\":\"A1\",\"eleName\":\"插座\",\"eleType\":\"4\",\"parameterList\":[{\"name\":\"1\",\"value\":\"1\"}]}],"
                + "\"timing\":[{\"frequency\":\"1000001\",\"times\":\"8:0\"}],\"delayTime\":\"0\"}");
    }

    private void sensors() {
        // G1 is the only sensor registered with "0" and in 厨房; the defaults test expects it alone
        // to come back with isTrige true.
        server.scenes.sensor(GW, "0", "G1", "燃气", "16", "厨房");
        server.scenes.sensor(GW, "1", "T1", "温度", "6", "客厅", "temperature");
        server.scenes.sensor(GW, "1", "H1", "湿度", "6", "客厅", "humidity");
        server.scenes.sensor(GW, "1", "P1", "人体", "6", "客厅", "peopleSensor");
        server.scenes.sensor(GW, "1", "L1", "光照", "6", "客厅", "lightValue");
    }

    private static Calendar today(int hour) {
        // Keeps today's date and the current minute and only replaces the hour, so readings land
        // in today's 9 and 10 o'clock slots.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c;
    }

    // ---- jobs ----

    @Test
    public void homeTabShowsFloorEnergyAndChartShowsTodaysCost() throws Exception {
        // Second gateway on the same floor F3, with its own 0.5 light reading at 10.
        server.gateways.put("GW2", gateway("二号网关", "F3"));
        server.scenes.meter(GW, "light", today(9).getTime(), 1.5);
        server.scenes.meter(GW, "plus", today(9).getTime(), 2.0);
        server.scenes.meter(GW, "airCondition", today(10).getTime(), 3.0);
        server.scenes.meter("GW2", "light", today(10).getTime(), 0.5);
        // Tariff 0.5, used by the chart's cost values below.
        server.scenes.tariff = 0.5;
        Host host = host(new HomeDrawerFragment());
        await(() -> rows(host, R.id.lv_home) == 2);
        View row = ((AbsListView) host.findViewById(R.id.lv_home)).getAdapter().getView(1, null, null);
        assertEquals("1.50 KW\u2022h", text(row, R.id.tv_home_light_bulb));
        assertEquals("2.00 KW\u2022h", text(row, R.id.tv_home_socket));
        // Light 1.50 matches GW1's reading without GW2's 0.5, while 7.00 matches the sum of all
        // four readings, 1.5 + 2.0 + 3.0 + 0.5.
        assertEquals("7.00", text(row, R.id.tv_home_real_battery));
        assertEquals("三楼", text(row, R.id.tv_home_mansion_level));

        // Tapping the floor row opens the chart screen, which start builds from the intent started
        // returns.
        tapRow(host, R.id.lv_home, 1);
        ElectricityChartActivity chart = start(started(host));
        BarChart bars = chart.findViewById(R.id.chart_bar);
        await(() -> bars.getData() != null);
        // Costs per hour: the 9 o'clock bar is (1.5 + 2.0) × 0.5 = 1.75 and the 10 o'clock bar is
        // 3.0 × 0.5 = 1.5; adding GW2's 0.5 would make it 1.75, so only GW1 is charted.
        assertEquals(1.75f, bars.getData().set(0).values.get(0).y, 0.001f);
        assertEquals(1.5f, bars.getData().set(0).values.get(1).y, 0.001f);
        assertEquals("10:00", bars.getXAxis().label(1));
    }

    @Test
    public void settingsOpensScenesDevicesLinkagesAndSharing() throws Exception {
        Host host = host(new HomeDrawerFragment());
        host.findViewById(R.id.iv_home_add).performClick();
        SetActivity set = start(started(host));
        // Rows and expected screens are paired by index, so both arrays must keep the same length
        // and order.
        int[] rows = {R.id.tv_scenario, R.id.tv_device_manager, R.id.tv_joint_control, R.id.tv_permission_manager};
        Class<?>[] screens = {ScenarioDetailActivity.class, DeviceManagerActivity.class, GangedActivity.class, PermissonManagerActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(set, rows[i]);
            assertEquals(screens[i].getName(), started(set).getComponent().getClassName());
        }
    }

    @Test
    public void scenesAreListedAndRunWithTheServersMessage() throws Exception {
        postScene("晚安");
        Host host = host(new CircumstanceSubFragment());
        // The row appears only after the fragment has loaded the scene posted above from the
        // backend.
        await(() -> rows(host, R.id.lv_circumstance) == 1);
        View row = ((AbsListView) host.findViewById(R.id.lv_circumstance)).getAdapter().getView(0, null, null);
        assertEquals("晚安", text(row, R.id.tv_circumstance_at_work));
        tapRow(host, R.id.lv_circumstance, 0);
        await(() -> "情景\"晚安\"已执行".equals(toast()));
        // One tap on the row is expected to raise the kept scene's run count to 1.
        assertEquals(1, server.scenes.kept(GW, "scenes").get(0).get("runs").getAsInt());
    }

    @Test
    public void sceneIsCreatedWithIconNameTimerAndDeviceStates() throws Exception {
        Host host = host(new CircumstanceSubFragment());
        // Waits for the loaded, empty list (0, not -1) before adding.
        await(() -> rows(host, R.id.lv_circumstance) == 0);
        click(host, R.id.iv_rightButton);
        Intent addReq = started(host);
        AddCircumstanceActivity add = start(addReq);

        click(add, R.id.ll_head);
        Intent req = started(add);
        CircumstanceIconSelectActivity icons = start(req);
        RecyclerView grid = icons.findViewById(R.id.rl_icon);
        layout(grid);
        // The icon at adapter position 3 is expected to save as "sceneicon_3".
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        result(add, req, icons);

        click(add, R.id.ll_time_task);
        req = started(add);
        AddTimesActivity times = start(req);
        click(times, R.id.cl_time);
        pick(7, 30);
        ((CheckBox) times.findViewById(R.id.cb_time_icon)).setChecked(true);
        // Monday and Friday give "0100010", with Sunday in the first place.
        click(times, R.id.tv_monday);
        click(times, R.id.tv_friday);
        click(times, R.id.tv_rightButton);
        result(add, req, times);

        click(add, R.id.cl_exec_task);
        req = started(add);
        AddTaskActivity task = start(req);
        click(task, R.id.tv_rightButton);
        Intent pickReq = started(task);
        TaskDeviceAddActivity picker = start(pickReq);
        // Flat rows 1 and 2 are A1 and B2 under the room header at row 0.
        tapRow(picker, R.id.el_task_device, 1);
        tapRow(picker, R.id.el_task_device, 2);
        click(picker, R.id.tv_rightButton);
        result(task, pickReq, picker);
        // Row 1 of the task list is the second picked device, 吊灯; wheel value 1 is 关闭, which saves
        // as value "0".
        tapRow(task, R.id.lv_task, 1);
        pick(1); // 关闭
        // Lets the picker's choice reach the task list before OK reads it.
        shadowOf(Looper.getMainLooper()).idle();
        click(task, R.id.bt_task_ok);
        result(add, req, task);

        type(add, R.id.tv_cs_name, "回家");
        click(add, R.id.tv_rightButton);
        // Saving goes through the backend, so the screen finishes only later.
        await(add::isFinishing);
        result(host, addReq, add);
        await(() -> rows(host, R.id.lv_circumstance) == 1);

        JsonObject scene = server.scenes.kept(GW, "scenes").get(0);
        assertEquals("addMod", scene.get("cmd").getAsString());
        // Matches AppState.userId set in setUp.
        assertEquals("1000", scene.get("fromID").getAsString());
        assertEquals("回家", scene.get("modName").getAsString());
        assertEquals("sceneicon_3", scene.get("photo").getAsString());
        JsonObject timing = scene.getAsJsonArray("timing").get(0).getAsJsonObject();
        assertEquals("0100010", timing.get("frequency").getAsString());
        assertEquals("7:30", timing.get("times").getAsString());
        JsonArray devices = scene.getAsJsonArray("parameterList");
        assertEquals(2, devices.size());
        JsonObject light = devices.get(1).getAsJsonObject();
        assertEquals("关闭", light.get("deviceStatus").getAsString());
        assertEquals("0", light.getAsJsonArray("parameterList").get(0).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void devicePickerIgnoresTheOnStateTheRoomsTabLeftOnDevices() throws Exception {
        AppState.deviceStatusList = null;
        AppState.zoneDevicesList.get(0).deviceList.get(0).isChecked = true; // the rooms tab shows 插座 on
        TaskDeviceAddActivity picker = start(screen(TaskDeviceAddActivity.class));
        tapRow(picker, R.id.el_task_device, 2);
        click(picker, R.id.tv_rightButton);
        // Only the tapped B2 comes back in deviceDatas; A1's isChecked flag from the rooms tab is
        // not counted as picked.
        List<?> picked = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("deviceDatas");
        assertEquals(1, picked.size());
        assertEquals("B2", ((DeviceStatusResponse2.DeviceStatusInfo) picked.get(0)).eleID);
    }

    @Test
    public void sceneIsEditedThenDeleted() throws Exception {
        postScene("晚安");
        Host host = host(new CircumstanceSubFragment());
        await(() -> rows(host, R.id.lv_circumstance) == 1);
        // Swipe button 0 opens the scene editor prefilled from the kept scene.
        swipeMenu(host, R.id.lv_circumstance, 0, 0);
        Intent req = started(host);
        AddCircumstanceActivity edit = start(req);
        assertEquals("晚安", ((EditText) edit.findViewById(R.id.tv_cs_name)).getText().toString());
        type(edit, R.id.tv_cs_name, "早安");
        click(edit, R.id.tv_rightButton);
        await(edit::isFinishing);
        result(host, req, edit);
        await(() -> "早安".equals(server.scenes.kept(GW, "scenes").get(0).get("modName").getAsString()));
        // Only the name was edited, so the original "8:0" timing must be sent back unchanged.
        assertEquals("8:0", server.scenes.kept(GW, "scenes").get(0).getAsJsonArray("timing").get(0).getAsJsonObject().get("times").getAsString());

        swipeMenu(host, R.id.lv_circumstance, 0, 1);
        // Delete must empty both the backend's kept scenes and the list.
        await(() -> server.scenes.kept(GW, "scenes").isEmpty() && rows(host, R.id.lv_circumstance) == 0);
    }

    @Test
    public void linkageIsCreatedWithDelayWindowConditionsAndActions() throws Exception {
        sensors();
        postScene("晚安");
        // What the scenes tab caches after loading them.
        UoozApp.commonHelper.put("scene", (Serializable) new ArrayList<>(Arrays.asList(
                JsonUtils.fromJson(server.scenes.kept(GW, "scenes").get(0).toString(), SceneDetailResponse.SceneEntry.class))));
        // Started with a plain intent, reading the scene cached just above.
        GangedActivity list = start(screen(GangedActivity.class));
        await(() -> rows(list, R.id.lv_circumstance) == 0);
        click(list, R.id.iv_rightButton);
        Intent jointReq = started(list);
        JointControlActivity joint = start(jointReq);
        type(joint, R.id.et_gateway_name, "回家开灯");
        // 5 lies inside the accepted delay range 1 to 180.
        type(joint, R.id.et_ganged_delay_time, "5");

        click(joint, R.id.et_ganged_time);
        Intent req = started(joint);
        AddTimesGangedActivity window = start(req);
        click(window, R.id.cl_time);
        pick(18, 0);
        click(window, R.id.cl_time_end);
        // Start 18:0 and end 23:30 are saved joined as "18:0-23:30".
        pick(23, 30);
        // Saturday and Sunday give "1000001", the first and last places of the Sunday-first mask.
        click(window, R.id.tv_saturday);
        click(window, R.id.tv_sunday);
        click(window, R.id.tv_rightButton);
        result(joint, req, window);

        tapRow(joint, R.id.el_joint_control, 1);
        req = started(joint);
        GangedAddConditionActivity ifs = start(req);
        // Seven flat rows: the five sensors from sensors() plus the rows at positions 0 and 2,
        // which no test taps.
        await(() -> rows(ifs, R.id.el_joint_control) == 7);
        tapRow(ifs, R.id.el_joint_control, 1); // 燃气 triggers
        tapRow(ifs, R.id.el_joint_control, 4); // 湿度 as condition
        click(ifs, R.id.tv_rightButton);
        result(joint, req, ifs);

        tapRow(joint, R.id.el_joint_control, 4); // the THEN placeholder after two IF rows
        req = started(joint);
        AddGangedActionActivity thens = start(req);
        tapRow(thens, R.id.el_task_device, 1); // scene 晚安
        tapRow(thens, R.id.el_task_device, 4); // device 吊灯
        click(thens, R.id.tv_rightButton);
        result(joint, req, thens);

        click(joint, R.id.tv_rightButton);
        await(joint::isFinishing);
        result(list, jointReq, joint);
        await(() -> rows(list, R.id.lv_circumstance) == 1);

        JsonObject auto = server.scenes.kept(GW, "autos").get(0);
        assertEquals("addAuto", auto.get("cmd").getAsString());
        assertEquals("回家开灯", auto.get("autoName").getAsString());
        assertEquals("5", auto.get("delayTime").getAsString());
        assertEquals("18:0-23:30", auto.getAsJsonArray("timing").get(0).getAsJsonObject().get("times").getAsString());
        assertEquals("1000001", auto.getAsJsonArray("timing").get(0).getAsJsonObject().get("frequency").getAsString());
        // Two conditions: the 燃气 trigger and the 湿度 condition picked above.
        assertEquals(2, auto.getAsJsonArray("conditionParameter").size());
        // The action refers to the posted scene by the modID the backend gave it.
        assertEquals(server.scenes.kept(GW, "scenes").get(0).get("modID").getAsString(),
                auto.getAsJsonArray("modParameter").get(0).getAsJsonObject().get("modID").getAsString());
        assertEquals("B2", auto.getAsJsonArray("eleParameter").get(0).getAsJsonObject().get("eleID").getAsString());
    }

    private void postLinkage() throws Exception {
        // One linkage: gas sensor G1 "=" "1" as condition, B2 set to "0" as action, no scene,
        // every day ("1111111") from 8:0 to 9:0, delay 10.
        post("api/auto/addAuto", "{\"cmd\":\"addAuto\",\"toID\":\"GW1\",\"autoName\":\"离家\",\"delayTime\":\"10\",\"conditionMod\":\"0\","
                + "\"conditionParameter\":[{\"eleID\":\"G1\",\"eleName\":\"燃气\",\"eleType\":\"16\",\"condition\":\"0\",\"parameterList\":[{\"name\":\"1\",\"value\":\"1\",\"compare\":\"=\"}]}],"
                + "\"modParameter\":[],\"eleParameter\":[{\"eleID\":\"B2\",\"eleName\":\"吊灯\",\"eleType\":\"1\",\"parameterList\":[{\"name\":\"1\",\"value\":\"0\"}]}],"
                + "\"timing\":[{\"frequency\":\"1111111\",\"times\":\"8:0-9:0\"}]}");
    }

    private JsonObject linkage() {
        return server.scenes.kept(GW, "autos").get(0);
    }

    @Test
    public void linkageIsEditedThenDeleted() throws Exception {
        postLinkage();
        GangedActivity list = start(screen(GangedActivity.class));
        await(() -> rows(list, R.id.lv_circumstance) == 1);
        swipeMenu(list, R.id.lv_circumstance, 0, 0);
        Intent req = started(list);
        JointControlActivity joint = start(req);
        assertEquals("离家", ((EditText) joint.findViewById(R.id.et_gateway_name)).getText().toString());
        // 180 is the top of the accepted delay range.
        type(joint, R.id.et_ganged_delay_time, "180");
        click(joint, R.id.tv_rightButton);
        await(joint::isFinishing);
        result(list, req, joint);
        await(() -> "180".equals(linkage().get("delayTime").getAsString()));
        // Saving an existing linkage sends modifyAuto and keeps its untouched B2 action.
        assertEquals("modifyAuto", linkage().get("cmd").getAsString());
        assertEquals("B2", linkage().getAsJsonArray("eleParameter").get(0).getAsJsonObject().get("eleID").getAsString());

        // Swipe button 1 deletes the linkage from the backend and the list.
        swipeMenu(list, R.id.lv_circumstance, 0, 1);
        await(() -> server.scenes.kept(GW, "autos").isEmpty() && rows(list, R.id.lv_circumstance) == 0);
    }

    @Test
    public void sceneOrLinkageWithoutNameOrDevicesIsRefused() throws Exception {
        // Scene checks run name first, then devices, so each toast shows only after the earlier
        // field is filled.
        AddCircumstanceActivity add = start(screen(AddCircumstanceActivity.class).putExtra("sceneType", "0"));
        click(add, R.id.tv_rightButton);
        assertEquals("情景名称不能为空", toast());
        type(add, R.id.tv_cs_name, "回家");
        click(add, R.id.tv_rightButton);
        assertEquals("请选择执行的设备", toast());

        sensors();
        // Linkage checks run name, then delay, then IF rows, then THEN (就) rows.
        JointControlActivity joint = start(screen(JointControlActivity.class).putExtra("gangedType", "0"));
        click(joint, R.id.tv_rightButton);
        assertEquals("联动名称不能为空", toast());
        type(joint, R.id.et_gateway_name, "回家开灯");
        type(joint, R.id.et_ganged_delay_time, "5");
        click(joint, R.id.tv_rightButton);
        assertEquals("请添加如果数据", toast());
        tapRow(joint, R.id.el_joint_control, 1);
        Intent req = started(joint);
        GangedAddConditionActivity ifs = start(req);
        await(() -> rows(ifs, R.id.el_joint_control) == 7);
        tapRow(ifs, R.id.el_joint_control, 1);
        click(ifs, R.id.tv_rightButton);
        result(joint, req, ifs);
        click(joint, R.id.tv_rightButton);
        assertEquals("请添加就数据", toast());
        // Drains queued main-thread work so any stray save would have run before checking that
        // nothing was stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.scenes.kept(GW, "scenes").isEmpty() && server.scenes.kept(GW, "autos").isEmpty());
    }

    // ---- rules ----

    @Test
    public void weekMaskIsSundayFirstAndTimesNeedADayAndAnOrder() throws Exception {
        AddTimesActivity t = start(screen(AddTimesActivity.class));
        ((CheckBox) t.findViewById(R.id.cb_time_icon)).setChecked(true);
        click(t, R.id.cl_time);
        pick(6, 5);
        click(t, R.id.tv_rightButton);
        assertEquals("请选择日期", toast());
        // Wednesday is tapped twice and toggles back off, leaving Sunday and Saturday: "1000001".
        for (int id : new int[]{R.id.tv_sunday, R.id.tv_wednesday, R.id.tv_saturday, R.id.tv_wednesday}) click(t, id);
        click(t, R.id.tv_rightButton);
        assertEquals("1000001", shadowOf(t).getResultIntent().getStringExtra("weekTime"));
        // Time parts are not zero-padded: 6 h 5 min gives "6:5".
        assertEquals("6:5", shadowOf(t).getResultIntent().getStringExtra("dateTime"));

        AddTimesGangedActivity w = start(screen(AddTimesGangedActivity.class));
        click(w, R.id.cl_time);
        pick(20, 0);
        click(w, R.id.cl_time_end);
        // A 20:00 start after an 8:00 end is refused and the screen stays open.
        pick(8, 0);
        click(w, R.id.tv_monday);
        click(w, R.id.tv_rightButton);
        assertEquals("开始时间必须小于结束时间", toast());
        assertTrue(!w.isFinishing());
    }

    @Test
    public void linkageWindowWithOnlyAStartTimeIsRefused() throws Exception {
        AddTimesGangedActivity w = start(screen(AddTimesGangedActivity.class));
        click(w, R.id.cl_time);
        // Only a start time is set; the missing end is refused with a toast before the order
        // check.
        pick(22, 0);
        click(w, R.id.tv_monday);
        click(w, R.id.tv_rightButton);
        assertEquals("时间不能为空", toast());
        assertTrue(!w.isFinishing());
    }

    @Test
    public void delayMustBeFrom1To180() throws Exception {
        JointControlActivity joint = start(screen(JointControlActivity.class).putExtra("gangedType", "0"));
        type(joint, R.id.et_gateway_name, "回家开灯");
        // Empty, 0 and 181 all give the same toast.
        for (String delay : new String[]{"", "0", "181"}) {
            type(joint, R.id.et_ganged_delay_time, delay);
            click(joint, R.id.tv_rightButton);
            assertEquals("延时时间不合法", toast());
        }
        type(joint, R.id.et_ganged_delay_time, "180");
        click(joint, R.id.tv_rightButton);
        // With 180 accepted, the next check, for IF rows, is what fails.
        assertEquals("请添加如果数据", toast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickedConditionsGetTheirDefaults() throws Exception {
        sensors();
        GangedAddConditionActivity ifs = start(screen(GangedAddConditionActivity.class));
        await(() -> rows(ifs, R.id.el_joint_control) == 7);
        // Picks all five sensors, skipping flat positions 0 and 2; they return in the order G1,
        // T1, H1, P1, L1.
        for (int row : new int[]{1, 3, 4, 5, 6}) tapRow(ifs, R.id.el_joint_control, row);
        click(ifs, R.id.tv_rightButton);
        String got = "";
        for (SceneResponse.SceneDevice d : (List<SceneResponse.SceneDevice>) shadowOf(ifs).getResultIntent().getSerializableExtra("ifDatas")) {
            SceneResponse.SceneCondition c = d.parameterList.get(0);
            // Each entry is eleID, isTrige, compare, value and condition run together, then a
            // space.
            got += d.eleID + d.isTrige + c.compare + c.value + d.condition + " ";
        }
        // For example "T1false>=00" is T1, not a trigger, ">=", value "0", condition "0"; H1
        // defaults to "=" "55", L1 to ">" "50".
        assertEquals("G1true=10 T1false>=00 H1false=550 P1false=10 L1false>500 ", got);
    }
}
