/*
 * Walks the user's own jobs end to end against a local BackendServer that is started before each
 * test and stopped after it. The jobs are picking, cropping and uploading an avatar, changing the
 * nickname, changing the password from the tab, switching to the power app, opening the message
 * and about screens, and logging out. Account steps come from AccountTest's static helpers.
 * MyFragment is hosted in a bare BaseActivity, so it can be checked without the full shell. The
 * log-out test also stands up an MQTT broker and a fake gateway, and reaches into MqttManager's
 * static fields by reflection to read its client and reset its singleton.
 */
package cn.com.garsatec.electricity.activity;

import static cn.com.garsatec.electricity.activity.AccountTest.login;
import static cn.com.garsatec.electricity.activity.AccountTest.started;
import static cn.com.garsatec.electricity.activity.AccountTest.register;
import static cn.com.garsatec.electricity.activity.AccountTest.signUp;
import static cn.com.garsatec.electricity.activity.AccountTest.text;
import static cn.com.garsatec.electricity.activity.AccountTest.type;
import static cn.com.garsatec.electricity.activity.AccountTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.king.base.BaseActivity;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.MePaths;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.callback.CallbackRegistry;
import cn.com.garsatec.electricity.fragment.MyFragment;
import cn.com.garsatec.electricity.helper.GatewayConnection;
import cn.com.garsatec.electricity.helper.MqttManager;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol.UdpDeviceData;
import hosts.GatewayDevice;
import hosts.MqttBroker;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import soldatra.com.common_lib.common.utils.PreferenceUtils;

/** The user's own jobs on the smart-home tab (MyFragment) and the power app's profile screen. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * A fresh backend for each test, so users signed up in one test do not exist in the next.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The fourth tab of the smart-home shell, in a bare host. */
    static MyFragment tab() {
        // A bare BaseActivity hosts the fragment; commitNow attaches it synchronously, so getView
        // is ready when this returns.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MyFragment tab = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /**
     * Builds and sets up an activity from an Intent that the code under test started, so it keeps
     * that Intent's extras.
     */
    static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarPickedCroppedRoundAndUploaded() throws Exception {
        signUp(server, "13900000006");
        // Camera and storage are granted up front, so the picker opens without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.tv_userimage).performClick();
        // The tv_picture option of the dialog that just opened leads to
        // MultiImageSelectorActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture).performClick();
        Intent pick = started(profile, MultiImageSelectorActivity.class);
        // Feeds one photo path back under select_result.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(FeedbackTest.photo("head")))));
        Intent crop = started(profile, PhotoEditActivity.class);
        assertEquals("2", crop.getStringExtra("cropMode"));
        PhotoEditActivity edit = open(PhotoEditActivity.class, crop);
        edit.findViewById(R.id.tv_rightButton).performClick();
        until(edit::isFinishing);
        // Hands the crop screen's own result back to the profile, which then uploads the picture.
        shadowOf(profile).receiveResult(crop, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        BackendServer.User user = server.users.get("13900000006");
        // Once the upload ends, attr7 on the server account holds the avatar URL.
        until(() -> MePaths.info(user).get("attr7") != null);
        String url = (String) MePaths.info(user).get("attr7");
        assertTrue(url.startsWith(server.baseUrl()));
        // The login data stored on the device carries the same URL.
        assertEquals(url, ((LoginResponse) UoozApp.commonHelper.getObject("loginData")).content.userInfo.attr7);
        ImageView head = tab().getView().findViewById(R.id.iv_user_head);
        // Glide put the picture it fetched from the URL
        until(() -> head.getDrawable() instanceof GlideDrawable);
        // Logging in again must keep attr7, so the fresh login data from the server still carries
        // the URL.
        LoginActivity screen = login("13900000006", "pw-13900000006");
        until(() -> started(screen, MainActivityElectricity.class) != null);
        assertEquals(url, ((LoginResponse) UoozApp.commonHelper.getObject("loginData")).content.userInfo.attr7);
    }

    @Test
    public void nicknameShowsOnProfileAndTab() throws Exception {
        signUp(server, "13900000001");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.tv_nickname).performClick();
        Intent ask = started(profile, NickNameActivity.class);
        NickNameActivity nick = open(NickNameActivity.class, ask);
        // The nickname field starts out holding the phone number.
        assertEquals("13900000001", text(nick, R.id.et_nick_name));
        type(nick, R.id.et_nick_name, "Alice");
        nick.findViewById(R.id.btn_gatewaySure).performClick();
        until(nick::isFinishing);
        // Passing the nickname screen's result back updates the profile's name.
        shadowOf(profile).receiveResult(ask, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("Alice", text(profile, R.id.tv_user_name));
        assertEquals("Alice", MePaths.info(server.users.get("13900000001")).get("name"));
        // A tab built afterwards shows the new name as well.
        assertEquals("Alice", ((TextView) tab().getView().findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void passwordChangedFromTheTabThenLogIn() throws Exception {
        signUp(server, "13900000002");
        MyFragment tab = tab();
        tab.getView().findViewById(R.id.tv_modify_pw).performClick();
        Intent change = started(tab.getActivity(), ForgetActivity.class);
        ForgetActivity forget = open(ForgetActivity.class, change);
        // withCode runs the code-checked reset with the new password changed.
        AccountTest.withCode(server, forget, "13900000002", "changed");
        until(forget::isFinishing);
        // Changing the password from the tab only closes the screen; it does not send the user to
        // login.
        assertNull(started(forget, LoginActivity.class));
        LoginActivity screen = login("13900000002", "changed");
        until(() -> started(screen, MainActivityElectricity.class) != null);
    }

    @Test
    public void switchToThePowerApp() throws Exception {
        register(server, "13900000003", "pw");
        // With attr1 set to 1 on the server account, the tab shows the switch after login.
        MePaths.info(server.users.get("13900000003")).put("attr1", "1");
        LoginActivity screen = login("13900000003", "pw");
        until(() -> started(screen, MainActivityElectricity.class) != null);
        MyFragment tab = tab();
        TextView switchApp = tab.getView().findViewById(R.id.tv_switch_app);
        assertEquals(View.VISIBLE, switchApp.getVisibility());
        assertEquals("切换到电工app", switchApp.getText().toString());
        switchApp.performClick();
        Intent next = started(tab.getActivity(), MainActivityElectricity.class);
        // The power app replaces the whole task, and appStatus 1 is saved.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("1", UoozApp.commonHelper.getString("appStatus"));
    }

    @Test
    public void messagesAboutAndPersonalScreensOpen() throws Exception {
        signUp(server, "13900000004");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("13900000004", text(profile, R.id.tv_user_name));
        profile.findViewById(R.id.tv_msg).performClick();
        MessageActivity messages = open(MessageActivity.class, started(profile, MessageActivity.class));
        ListView list = messages.findViewById(R.id.lv_message);
        // The message list has three fixed rows, the first being system messages.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("系统消息", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        profile.findViewById(R.id.tv_about_us).performClick();
        AboutActivity about = open(AboutActivity.class, started(profile, AboutActivity.class));
        assertEquals("关于我们", text(about, R.id.tv_title));
        // MyActivity shows the phone number as the user name, as the profile does.
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals("13900000004", text(my, R.id.tv_user_name));
    }

    /** The client MqttManager holds (null once disconnected). */
    private static MqttAsyncClient mqtt() {
        // Reads MqttManager's static client field by reflection.
        try {
            Field client = MqttManager.class.getDeclaredField("client");
            client.setAccessible(true);
            return (MqttAsyncClient) client.get(null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void logOutLandsOnLoginWithMqttAndTcpClosed() throws Exception {
        signUp(server, "13900000005");
        MqttBroker broker = MqttBroker.start();
        // Binding port 0 yields free TCP and UDP ports; they are closed again and their numbers
        // passed on through system properties, which the finally block clears.
        try (java.net.ServerSocket tcp = new java.net.ServerSocket(0); java.net.DatagramSocket udp = new java.net.DatagramSocket(0)) {
            System.setProperty("gateway.port", String.valueOf(tcp.getLocalPort()));
            System.setProperty("gateway.broadcastPort", String.valueOf(udp.getLocalPort()));
        }
        GatewayDevice device = new GatewayDevice("GW0005", "gw", "1", "3").start();
        try {
            UdpDeviceData gateway = new UdpDeviceData();
            gateway.ip = "127.0.0.1";
            gateway.port = String.valueOf(device.tcpPort());
            gateway.deviceID = device.deviceID;
            gateway.deviceTypeID = device.deviceTypeID;
            // Saved as the login target, so the gateway connection goes to this device's TCP port.
            UoozApp.commonHelper.put("gatewayLoginData", gateway);
            // a fresh manager reads this broker's mqtt.url (another test may have made one before)
            Field instance = MqttManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Clearing the singleton makes getInstance build a new manager.
            instance.set(null, null);
            MqttManager.getInstance().connect();
            GatewayConnection.getInstance().connect(server.users.get("13900000005").id);
            // A TCP session and a connected MQTT client must both exist before logging out, so the
            // log-out has something to close.
            until(() -> device.sessions.size() == 1);
            until(() -> mqtt() != null && mqtt().isConnected());

            MyFragment tab = tab();
            tab.getView().findViewById(R.id.tv_quit).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_confirm).performClick();
            // Log-out starts the login screen on a cleared task.
            assertTrue((started(tab.getActivity(), LoginActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            // The gateway session closes and MqttManager drops its client to null.
            until(device.sessions::isEmpty);
            assertNull(mqtt());
            // The stored login data is kept, but isFirstLogin is false.
            assertFalse(((LoginResponse) UoozApp.commonHelper.getObject("loginData")).isFirstLogin);

            // With firstLogin false, the splash goes to login within 4 seconds of main-looper
            // time.
            PreferenceUtils.put(UoozApp.appContext, "firstLogin", false);
            SplashActivityNew splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertTrue(started(splash, LoginActivity.class) != null);

            // a second user logs in on the same app: MQTT now goes by their id and topic
            signUp(server, "13900000015");
            // The second user's topic, which the client must also use as its client id.
            String topicB = "uooz/mobile/" + server.users.get("13900000015").id;
            List<String> got = new ArrayList<>();
            CallbackRegistry.setListener((type, text) -> got.add(text));
            MqttManager.getInstance().connect();
            until(() -> mqtt() != null && mqtt().isConnected());
            assertEquals(topicB, mqtt().getClientId());
            // Publishes again on each poll until the listener hears the message, since the
            // subscription may settle after connect returns.
            until(() -> { broker.publish(topicB, "for B"); return got.contains("for B"); });
        } finally {
            // Stops the gateway and the broker and clears the port properties even when an
            // assertion fails, so later tests start without them.
            device.stop();
            broker.stop();
            System.clearProperty("gateway.port");
            System.clearProperty("gateway.broadcastPort");
        }
    }

    @Test
    public void logOutWithNoLoginStoredStillOpensLogin() {
        // With no login stored, confirming log-out still starts the login screen.
        MyFragment tab = tab();
        tab.getView().findViewById(R.id.tv_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_confirm).performClick();
        assertTrue(started(tab.getActivity(), LoginActivity.class) != null);
    }
}
