package cn.com.garsatec.electricity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.ControlPaths;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.helper.MqttManager;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2.DeviceStatusInfo;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol.ParameterMessage;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.protocol2.NetConfig;
import hosts.MqttBroker;
import soldatra.com.common_lib.common.utils.JsonUtils;

/** The device control screens, as opened from a device row, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        AppState.userId = "u8";
        AppState.gatewayId = "GW8";
    }

    @After
    public void tearDown() {
        // The curtain test points this static field at a broker it stops itself, and clearing it
        // keeps later tests off that broker.
        BackendServer.broker = null;
        server.stop();
    }

    /**
     * Pairs after eleType become parameters: device("ac1", "5", "1", "0") gives one parameter
     * named 1 with value 0, and an odd count throws ArrayIndexOutOfBoundsException.
     */
    static DeviceStatusInfo device(String eleID, String eleType, String... nameValues) {
        DeviceStatusInfo d = new DeviceStatusInfo();
        d.eleID = eleID;
        d.eleType = eleType;
        d.parameterList = new ArrayList<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            ParameterMessage.ParameterItem p = new ParameterMessage.ParameterItem();
            p.name = nameValues[i];
            p.value = nameValues[i + 1];
            d.parameterList.add(p);
        }
        return d;
    }

    /**
     * Passes the device as the elecData extra, and the curtain screen, which takes other extras,
     * is built by hand.
     */
    static <T extends Activity> T open(Class<T> screen, DeviceStatusInfo d) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("elecData", d)).setup().get();
    }

    /**
     * Up to 100 rounds of idle and a 50 ms sleep, and the final assert turns a timeout into an
     * AssertionError.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The value the backend now holds for one parameter, or null when it has never seen the
     * device.
     */
    private String held(String eleID, String name) {
        ControlPaths.Device d = ControlPaths.find(server, eleID);
        return d == null ? null : d.params.get(name);
    }

    private void awaitHeld(String eleID, String name, String value) throws InterruptedException {
        // A device not yet known gives null, which simply fails that round.
        await(() -> value.equals(held(eleID, name)));
    }

    /** Draws the dial once (its first draw sends "init"), then touches and lifts at (x, y). */
    static void turn(View bar, float x, float y) {
        // A fixed 300 by 300 layout puts the centre at (150, 150), so (151, 10) is the top and
        // (10, 151) the left.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 300, 300);
        bar.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point and time, with no move events between them.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reporting with no readings gives find a device to return, and the thresholds then go into
     * its settings.
     */
    private Map<String, String> seed(String eleID, String... nameValues) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) values.put(nameValues[i], nameValues[i + 1]);
        ControlPaths.report(server, "GW8", eleID, new HashMap<>());
        ControlPaths.find(server, eleID).settings.putAll(values);
        return values;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Mode 0 shows hot wind selected, and each tap is awaited on the backend before the next.
     */
    @Test
    public void centralAirConditionSendsPowerModeFanAndTemperature() throws Exception {
        CentralAirConditionActivity ac = open(CentralAirConditionActivity.class, device("ac1", "5",
                "1", "0", "actualTemperature", "24", "setTemperature", "26", "mode", "0", "windSpeed", "0"));
        assertTrue(ac.findViewById(R.id.iv_hot_wind).isSelected());
        ac.findViewById(R.id.iv_cac_power).performClick();
        awaitHeld("ac1", "1", "1");
        ac.findViewById(R.id.ll_cold_air).performClick();
        awaitHeld("ac1", "mode", "1");
        ac.findViewById(R.id.ll_air_high_speed).performClick();
        awaitHeld("ac1", "windSpeed", "1");
        assertTrue(ac.findViewById(R.id.iv_cold_air).isSelected() && !ac.findViewById(R.id.iv_hot_wind).isSelected());
        turn(ac.findViewById(R.id.cvcb_tem_adjust), 151, 10); // the top of the dial: 20 in 10..30
        awaitHeld("ac1", "setTemperature", "20");
        // Sending settings leaves the reported actual temperature at 24.
        assertEquals("24", held("ac1", "actualTemperature"));
    }

    /**
     * Learning mode changes what keys send: before it, cold air sends ctrl 18, and after it, plus
     * sends code 12.
     */
    @Test
    public void irAirConditionKeysSendCtrlThenCodeAfterLearning() throws Exception {
        IrAirConditionActivity ir = open(IrAirConditionActivity.class, device("ir1", "28"));
        ir.findViewById(R.id.ll_cold_air).performClick();
        awaitHeld("ir1", "ctrl", "18");
        ir.findViewById(R.id.btn_code).performClick();
        ir.findViewById(R.id.plus_btn).performClick();
        awaitHeld("ir1", "code", "12");
        assertEquals("26 ℃", text(ir, R.id.temperature_textView));
    }

    /**
     * Each key sends its own ctrl value: OK sends 3 and power sends 1.
     */
    @Test
    public void irTelevisionKeysSendTheirValues() throws Exception {
        IrDeviceActivity tv = open(IrDeviceActivity.class, device("tv1", "26"));
        assertEquals("红外电视", text(tv, R.id.tv_title));
        tv.findViewById(R.id.tv_ok).performClick();
        awaitHeld("tv1", "ctrl", "3");
        tv.findViewById(R.id.ib_power).performClick();
        awaitHeld("tv1", "ctrl", "1");
    }

    /**
     * The curtain goes through MQTT, so the test runs a broker, stores a login for user u8 and
     * connects its own MqttManager first.
     */
    @Test
    public void curtainOpensOverMqttAndSendsItsPosition() throws Exception {
        MqttBroker broker = MqttBroker.start();
        try {
            UoozApp.commonHelper.putObject("loginData",
                    JsonUtils.fromJson("{\"content\":{\"userInfo\":{\"id\":\"u8\"}}}", LoginResponse.class));
            MqttManager mqtt = new MqttManager();
            mqtt.disconnect();
            mqtt.connect();
            // Set after connecting, this lets the backend reach the same broker.
            BackendServer.broker = broker;
            DeviceStatusInfo d = device("cu1", "12", "windows", "2");
            CurtainActivity curtain = Robolectric.buildActivity(CurtainActivity.class, new Intent()
                    .putExtra("eleID", "cu1").putExtra("eleType", "12").putExtra("ele", JsonUtils.toJson(d))).setup().get();
            // windows 2 in the device data shows the curtain as closed.
            assertTrue(curtain.findViewById(R.id.iv_curtain_close).isSelected());
            // the subscription may still be on its way: press again until the status comes back
            for (int i = 0; i < 10 && !"控制成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
                curtain.findViewById(R.id.iv_curtain_open).performClick();
                for (int j = 0; j < 10; j++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                }
            }
            assertEquals("控制成功", ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.curtain_icon, shadowOf(((android.widget.ImageView) curtain.findViewById(R.id.iv_curtain_status))
                    .getDrawable()).getCreatedFromResId());
            curtain.findViewById(R.id.iv_curtain_pause).performClick();
            awaitHeld("cu1", "windows", "0");
            SeekBar seek = curtain.findViewById(R.id.seekBar);
            seek.setProgress(35);
            // setProgress alone does not call onStopTrackingTouch, so the test calls it as a
            // finished drag would, and the position goes out as parameter 4.
            shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
            awaitHeld("cu1", "4", "35");
            mqtt.disconnect();
        } finally {
            // Stops the broker even when an assertion fails, and tearDown clears the field.
            broker.stop();
        }
    }

    /**
     * Turning on leaves brightness at 40, and a quarter turn, at the left, gives 25 on 0 to 100.
     */
    @Test
    public void dimmerSendsPowerAndBrightness() throws Exception {
        LightDimmerActivity dimmer = open(LightDimmerActivity.class, device("dm1", "13", "1", "0", "light", "40"));
        dimmer.findViewById(R.id.iv_cac_power).performClick();
        awaitHeld("dm1", "1", "1");
        assertEquals("40", held("dm1", "light"));
        turn(dimmer.findViewById(R.id.cvcb_volume_adjust), 10, 151); // left of the dial: a quarter turn
        awaitHeld("dm1", "light", "25");
    }

    /**
     * The top of the temperature dial gives 20 and three quarters of the humidity dial gives 75,
     * and the last check shows the humidity turn leaves temperature at 20.
     */
    @Test
    public void humidifierSendsPowerTemperatureAndHumidity() throws Exception {
        HeatedHumidifierActivity h = open(HeatedHumidifierActivity.class,
                device("hh1", "6", "1", "0", "temperature", "25.6", "humidity", "50"));
        h.findViewById(R.id.iv_cac_power).performClick();
        awaitHeld("hh1", "1", "1");
        turn(h.findViewById(R.id.cvcb_temp_adjust), 151, 10);
        awaitHeld("hh1", "temperature", "20");
        turn(h.findViewById(R.id.cvcb_volume_adjust), 290, 151); // right of the dial: three quarters
        awaitHeld("hh1", "humidity", "75");
        assertEquals("20", held("hh1", "temperature"));
    }

    /**
     * The 12.5 energy reading comes from the passed parameters.
     */
    @Test
    public void airSwitchShowsEnergyAndSwitchesOnAndOff() throws Exception {
        DeviceStatusInfo d = device("as1", "11", "1", "0", "totalEnergy", "12.5");
        d.isChecked = true;
        AirSwitchActivity sw = open(AirSwitchActivity.class, d);
        assertEquals("实时电量：12.5KW/h", text(sw, R.id.tv_totalEnergy));
        sw.findViewById(R.id.tv_air_switch_on).performClick();
        awaitHeld("as1", "1", "1");
        sw.findViewById(R.id.tv_air_switch_off).performClick();
        awaitHeld("as1", "1", "0");
    }

    /**
     * The passed device has no parameters, so the shown readings must come from the screen's own
     * fetch of what was reported.
     */
    @Test
    public void socketShowsLiveReadingsFromTheBackend() throws Exception {
        Map<String, String> r = new HashMap<>();
        r.put("voltage", "220.1");
        r.put("current", "1.5");
        r.put("totalEnergy", "3.2");
        r.put("activePower", "330");
        r.put("powerFactor", "0.98");
        ControlPaths.report(server, "GW8", "so1", r);
        DeviceStatusInfo d = device("so1", "4");
        d.eleName = "插座";
        SocketActivity socket = open(SocketActivity.class, d);
        await(() -> "220.1".equals(text(socket, R.id.tv_voltage)));
        assertEquals("1.5", text(socket, R.id.tv_current));
        assertEquals("3.2", text(socket, R.id.tv_energy));
        assertEquals("330", text(socket, R.id.tv_active_power));
        assertEquals("插座", text(socket, R.id.tv_socket_elec_name));
        assertFalse(text(socket, R.id.tv_socket_time).isEmpty());
    }

    /**
     * Thresholds are seeded on the backend, reached through the socket screen's set-alarm button,
     * and saved back.
     */
    @Test
    public void alarmCurrentsAreReadAndSaved() throws Exception {
        seed("so2", "transientCurrent", "40", "warningCurrent", "16", "alermCurrent", "20");
        SocketActivity socket = open(SocketActivity.class, device("so2", "4"));
        socket.findViewById(R.id.tv_set_alerm).performClick();
        // Built from the started intent, so the alarm screen gets the extras the socket screen
        // passed.
        Intent next = shadowOf(socket).getNextStartedActivity();
        AirSwitchAlermActivity alarm = Robolectric.buildActivity(AirSwitchAlermActivity.class, next).setup().get();
        await(() -> "16".equals(text(alarm, R.id.et_warning_c)));
        type(alarm, R.id.et_warning_c, "");
        alarm.findViewById(R.id.btn_Sure).performClick();
        // Validation is local, so the toast is checked with no waiting.
        assertEquals("预警电流不能为空", ShadowToast.getTextOfLatestToast());
        type(alarm, R.id.et_warning_c, "18");
        alarm.findViewById(R.id.btn_Sure).performClick();
        await(alarm::isFinishing);
        assertEquals("空开报警电流设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("18", ControlPaths.find(server, "so2").settings.get("warningCurrent"));
    }

    @Test
    public void temperatureThresholdsAreReadCheckedAndSaved() throws Exception {
        seed("ts1", "warnTemA", "45", "alarmTemA", "60");
        TemperatureSensorActivity t = open(TemperatureSensorActivity.class, device("ts1", "30"));
        await(() -> "45".equals(text(t, R.id.et_warn_tem)));
        // A lone space is rejected like an empty field.
        type(t, R.id.et_alarm_tem, " ");
        t.findViewById(R.id.btn_Sure).performClick();
        assertEquals("温度不能为空", ShadowToast.getTextOfLatestToast());
        type(t, R.id.et_alarm_tem, "65");
        t.findViewById(R.id.btn_Sure).performClick();
        await(t::isFinishing);
        assertEquals("温度设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("65", ControlPaths.find(server, "ts1").settings.get("alarmTemA"));
    }

    /**
     * Only warnTemB changes, and alarmTemC keeping 52 shows untouched fields are saved as loaded.
     */
    @Test
    public void threeChannelThresholdsAreReadCheckedAndSaved() throws Exception {
        seed("tt1", "warnTemA", "40", "alarmTemA", "50", "warnTemB", "41", "alarmTemB", "51", "warnTemC", "42", "alarmTemC", "52");
        TemperatureSensorThreeActivity t = open(TemperatureSensorThreeActivity.class, device("tt1", "33"));
        await(() -> "52".equals(text(t, R.id.et_alarm_tem_c)));
        type(t, R.id.et_warn_tem_b, "");
        t.findViewById(R.id.btn_Sure).performClick();
        assertEquals("温度不能为空", ShadowToast.getTextOfLatestToast());
        type(t, R.id.et_warn_tem_b, "44");
        t.findViewById(R.id.btn_Sure).performClick();
        await(t::isFinishing);
        Map<String, String> saved = ControlPaths.find(server, "tt1").settings;
        assertEquals("44", saved.get("warnTemB"));
        assertEquals("52", saved.get("alarmTemC"));
    }

    @Test
    public void switchStatusOpensAndGoesBack() {
        SwitchStatusActivity s = open(SwitchStatusActivity.class, device("st1", "31"));
        s.findViewById(R.id.iv_leftButton).performClick();
        assertTrue(s.isFinishing());
    }

    /**
     * The screen connects to NetConfig.serverPort, so the test listens on a free local port in its
     * place.
     */
    @Test
    public void controlDetailsListsItsDevicesAndOpensTheChart() throws Exception {
        int port = NetConfig.serverPort;
        try (java.net.ServerSocket gateway = new java.net.ServerSocket(0)) {
            NetConfig.serverPort = gateway.getLocalPort();
            org.robolectric.android.controller.ActivityController<ControlDetailsActivity> screen =
                    Robolectric.buildActivity(ControlDetailsActivity.class).setup();
            ControlDetailsActivity c = screen.get();
            android.widget.ListView list = c.findViewById(R.id.lv_control_details);
            assertEquals(3, list.getAdapter().getCount());
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            assertEquals(ElectricityChartActivity.class.getName(),
                    shadowOf(c).getNextStartedActivity().getComponent().getClassName());
            // leaving the screen closes its connection
            java.net.Socket connection = gateway.accept();
            // Bounds the read to 10 s, so an unclosed connection fails instead of hanging.
            connection.setSoTimeout(10000);
            screen.destroy();
            // -1 is end of stream: destroying the screen closed its side.
            assertEquals(-1, connection.getInputStream().read());
        } finally {
            // Restored so later tests see the original port.
            NetConfig.serverPort = port;
        }
    }

    /**
     * The bottom is both ends: just left of it gives the minimum 10, and just right of it gives a
     * full turn, 30.
     */
    @Test
    public void temperatureDialSpansTenToThirty() throws Exception {
        CentralAirConditionActivity ac = open(CentralAirConditionActivity.class, device("ac2", "5",
                "1", "1", "actualTemperature", "24", "setTemperature", "26", "mode", "1", "windSpeed", "2"));
        turn(ac.findViewById(R.id.cvcb_tem_adjust), 149, 290); // just left of the bottom
        awaitHeld("ac2", "setTemperature", "10");
        turn(ac.findViewById(R.id.cvcb_tem_adjust), 151, 290); // just right of it: a full turn
        awaitHeld("ac2", "setTemperature", "30");
    }

    /**
     * The same two touches give the brightness ends, 0 and 100.
     */
    @Test
    public void brightnessDialSpansZeroToHundred() throws Exception {
        LightDimmerActivity dimmer = open(LightDimmerActivity.class, device("dm2", "13", "1", "1", "light", "40"));
        turn(dimmer.findViewById(R.id.cvcb_volume_adjust), 149, 290);
        awaitHeld("dm2", "light", "0");
        turn(dimmer.findViewById(R.id.cvcb_volume_adjust), 151, 290);
        awaitHeld("dm2", "light", "100");
    }

    /**
     * Native graphics make the drawn pixels real, so the knob colour can be read, and a centre tap
     * resends the stored 24 and 60.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dialsOpenAtTheStoredValueAndATapSendsIt() throws Exception {
        CentralAirConditionActivity ac = open(CentralAirConditionActivity.class, device("ac3", "5",
                "1", "1", "actualTemperature", "22", "setTemperature", "24", "mode", "1", "windSpeed", "0"));
        View bar = ac.findViewById(R.id.cvcb_tem_adjust);
        turn(bar, 150, 150); // the centre turns nothing
        awaitHeld("ac3", "setTemperature", "24");
        Bitmap shown = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shown));
        assertEquals(Color.parseColor("#fcea1c"), shown.getPixel(262, 100)); // the knob at 24: 246° from the bottom
        LightDimmerActivity dimmer = open(LightDimmerActivity.class, device("dm3", "13", "1", "1", "light", "60"));
        turn(dimmer.findViewById(R.id.cvcb_volume_adjust), 150, 150);
        awaitHeld("dm3", "light", "60");
    }

    /**
     * The infrared screen clamps locally: ten presses down stop at 16, fifteen up stop at 30, and
     * each limit is toasted.
     */
    @Test
    public void irTemperatureStaysBetweenSixteenAndThirty() {
        IrAirConditionActivity ir = open(IrAirConditionActivity.class, device("ir2", "28"));
        for (int i = 0; i < 10; i++) ir.findViewById(R.id.sub_btn).performClick();
        assertEquals("16 ℃", text(ir, R.id.temperature_textView));
        assertEquals("已达到最低温度 16 ℃", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 15; i++) ir.findViewById(R.id.plus_btn).performClick();
        assertEquals("30 ℃", text(ir, R.id.temperature_textView));
        assertEquals("已达到最高温度 30 ℃", ShadowToast.getTextOfLatestToast());
    }
}
