/*
 * Checks, under Robolectric, the gateway rules the app keeps: the JSON fields of the UDP
 * localSearch and TCP login messages, which LAN search replies count, how frames reach the
 * callback listener, the 15-second timeouts on sync and alarm phones, and the company check on
 * binding. Each test drives real screens or the GatewaySearcher and GatewayConnection singletons
 * against the fake device and backend server inherited from GatewayHosts. It then reads back what
 * those hosts received or what the app stored. Several tests first write the gatewayLoginData
 * entry, so the search and login code has a saved gateway to match against.
 */
package cn.com.garsatec.electricity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendServer;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.callback.CallbackRegistry;
import cn.com.garsatec.electricity.helper.CommandBuilder;
import cn.com.garsatec.electricity.helper.GatewayConnection;
import cn.com.garsatec.electricity.helper.GatewaySearcher;
import cn.com.garsatec.electricity.protocol.UdpDeviceData;
import cn.com.garsatec.electricity.protocol2.NetConfig;

/** The rules the gateway jobs rest on: messages, search and login, timeouts, the bind checks. */
@RunWith(RobolectricTestRunner.class)
public class GatewayRulesTest extends GatewayHosts {

    /** The access token: the time in microseconds, AES/ECB with the user id (padded with '0') as key. */
    private static long tokenTime(JsonObject message) throws Exception {
        // The key is 16 bytes, so this is AES-128; the decrypted text must be a plain decimal
        // number or parseLong throws and the test fails.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("1001000000000000".getBytes(StandardCharsets.UTF_8), "AES"));
        // The token is read from accessToken, Base64-decoded, decrypted and parsed; callers
        // compare the result with a lower bound taken before the message was sent.
        return Long.parseLong(new String(cipher.doFinal(Base64.getDecoder().decode(message.get("accessToken").getAsString())), StandardCharsets.UTF_8));
    }

    /**
     * Waits until the fake device has recorded a message with the given cmd, then returns the
     * first such message, so an earlier message wins over a later repeat.
     */
    private JsonObject received(String cmd) throws InterruptedException {
        await(() -> device.received.stream().anyMatch(m -> cmd.equals(m.get("cmd").getAsString())));
        return device.received.stream().filter(m -> cmd.equals(m.get("cmd").getAsString())).findFirst().get();
    }

    /**
     * Saves gateway GW001 of type 0 as the login target; without an address the app must learn the
     * ip and port from a search reply before it can log in.
     */
    private void saveGateway(boolean withAddress) {
        UdpDeviceData saved = new UdpDeviceData();
        saved.deviceID = "GW001";
        saved.deviceTypeID = "0";
        if (withAddress) {
            saved.ip = "127.0.0.1";
            saved.port = String.valueOf(device.tcpPort());
        }
        // The second test reads this same key back to see the port that a search reply filled in.
        UoozApp.commonHelper.putObject("gatewayLoginData", saved);
    }

    @Test
    public void searchAndLoginMessagesAreBuiltAsTheCodeSays() throws Exception {
        // Microseconds, the unit the token holds, so any token made after this point decodes to at
        // least this value.
        long before = System.currentTimeMillis() * 1000;
        // Opening the gateway screen is enough to make the app send localSearch to the fake
        // device.
        Robolectric.buildActivity(GatewayActivity.class).setup();
        JsonObject search = received("localSearch");
        assertEquals("YOUR_GATEWAY_APP_KEY", search.get("userID").getAsString());
        assertEquals("*", search.get("deviceID").getAsString());
        assertEquals("*", search.get("deviceTypeID").getAsString());
        assertTrue(tokenTime(search) >= before);

        // With an address saved, connect can log in over TCP at once, from user 1001 to the saved
        // device.
        saveGateway(true);
        GatewayConnection.getInstance().connect("1001");
        JsonObject login = received("login");
        assertEquals("GW001", login.get("toID").getAsString());
        assertEquals("device", login.get("toType").getAsString());
        assertEquals("1001", login.get("fromID").getAsString());
        assertEquals("1001", login.get("userID").getAsString());
        assertEquals("0", login.get("deviceTypeID").getAsString());
        assertTrue(tokenTime(login) >= before);
    }

    @Test
    public void onlyErrorNo0RepliesCountAndTheSavedGatewayIsLoggedIntoAtItsNewAddress() throws Exception {
        // No address is saved, so an address from a search reply is the only way to reach the
        // device.
        saveGateway(false);
        List<String> heard = new CopyOnWriteArrayList<>();
        GatewaySearcher.getInstance().setListener(heard::add);
        GatewaySearcher.getInstance().restartSearch();
        // A refusal with errorNo 1; the listener should still hear it, but it must not be added to
        // foundGateways.
        byte[] refused = "{\"errorNo\":\"1\",\"errorMsg\":\"busy\",\"deviceID\":\"GW001\",\"ip\":\"127.0.0.1\",\"port\":\"1\"}".getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket fake = new DatagramSocket()) {
            // Resends up to 20 times, 100 ms apart (about 2 seconds in all), and stops as soon as
            // the listener has heard something.
            for (int i = 0; i < 20 && heard.isEmpty(); i++) {
                fake.send(new DatagramPacket(refused, refused.length, InetAddress.getByName("127.0.0.1"), NetConfig.localPort));
                // Runs queued main-thread work, so a reply posted to the main looper reaches the
                // listener.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
        }
        assertFalse(heard.isEmpty());
        // A reply whose errorNo is not 0 does not count as a found gateway.
        assertTrue(GatewaySearcher.foundGateways.isEmpty());

        // A real search to the fake device; its errorNo 0 reply carries the device's TCP port.
        String search = CommandBuilder.buildSearchCommand("YOUR_GATEWAY_APP_KEY", "token");
        GatewaySearcher.getInstance().send(search);
        await(() -> GatewaySearcher.foundGateways.size() == 1);
        UdpDeviceData saved = (UdpDeviceData) UoozApp.commonHelper.getObject("gatewayLoginData");
        // The address from the reply was written into the saved gateway.
        assertEquals(String.valueOf(device.tcpPort()), saved.port);
        // the login read the address before the reply stored it: the next answer logs in
        GatewaySearcher.getInstance().send(search);
        // Passes once the device holds a session for user 1001.
        await(() -> device.sessions.containsValue("1001"));
    }

    @Test
    public void theLoginReplyIsOnlyLoggedAndLaterFramesReachTheListenerAsType11() throws Exception {
        saveGateway(true);
        List<String> got = new CopyOnWriteArrayList<>();
        // Records each callback as type:text, so both the type and the frame can be checked.
        CallbackRegistry.setListener((type, text) -> got.add(type + ":" + text));
        GatewayConnection.getInstance().connect("1001");
        await(() -> device.sessions.containsValue("1001"));
        // Gives the login reply time to arrive and be handled before checking that nothing reached
        // the listener.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty());
        // Pushes one deviceStatus frame over the open session; the push must report 1.
        assertEquals(1, device.pushStatus("E01", "4", Collections.singletonMap("1", "1")));
        await(() -> got.size() == 1);
        // The frame arrives as callback type 11, its text starting with the four-hash prefix and
        // then the JSON.
        assertTrue(got.get(0).startsWith("11:####{\"cmd\":\"deviceStatus\""));
    }

    @Test
    public void syncTimesOutAfter15sWithoutTheReplyAndAReplyCancelsTheTimeout() throws Exception {
        bindGw001();
        connectMqtt();
        SyncDataActivity sync = Robolectric.buildActivity(SyncDataActivity.class).setup().get();
        sync.findViewById(R.id.tv_area).performClick();
        // While the broker replies, the area sync succeeds first.
        awaitToast("同步区域数据成功");
        // Idling 16 seconds after the success and finding no timeout toast shows that the reply
        // cancelled the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("同步区域数据成功", ShadowToast.getTextOfLatestToast());

        BackendServer.broker = null; // the reply never comes
        // The module sync starts and shows its progress dialog, but nothing answers.
        sync.findViewById(R.id.tv_mod).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // At 14 seconds the earlier success toast is still the latest, so the timeout has not
        // fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals("同步区域数据成功", ShadowToast.getTextOfLatestToast());
        // The 15th second fires the timeout: its toast shows and the dialog is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("同步数据超时,请重新同步", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedSyncReplyLeavesNoTimeoutBehind() throws Exception {
        bindGw001();
        BackendServer.broker = null; // the failing reply is delivered by hand
        SyncDataActivity sync = Robolectric.buildActivity(SyncDataActivity.class).setup().get();
        sync.findViewById(R.id.tv_area).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Hands the failure reply (errNo 1) straight to the registered listener as callback type
        // 10.
        CallbackRegistry.listener.onResult(10, "{\"cmd\":\"sync-areaResp\",\"errNo\":\"1\"}");
        // Idles past 15 seconds; had the failure left its timer running, the timeout toast would
        // have replaced the failure toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("同步失败，请重新同步", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alarmPhonesTimeOutAfter15sWithoutTheReply() throws Exception {
        bindGw001();
        BackendServer.broker = null;
        GatewayMobileActivity screen = Robolectric.buildActivity(GatewayMobileActivity.class).setup().get();
        screen.findViewById(R.id.tv_mobile_sync).performClick();
        // With every phone field empty, the sync is refused before anything is sent.
        assertEquals("手机号码不能全部为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_gateway_phone1)).setText("13800000001");
        screen.findViewById(R.id.tv_mobile_sync).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Here exactly 15 seconds of idling is enough for the timeout toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("同步数据超时,请重新同步", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEnterpriseAccountBindsOnlyWithItsCompany() throws Exception {
        // Account type 0 is an enterprise account, which must have a company before it can bind.
        login.content.userInfo.type = "0";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GatewayEditActivity.class)
                .putExtra("gatewayID", "GW001").putExtra("floorName", "3F");
        GatewayEditActivity editor = Robolectric.buildActivity(GatewayEditActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.et_gateway_name)).setText("客厅网关");
        editor.findViewById(R.id.btn_gatewaySure).performClick();
        // The bind is refused on the device itself, and the server holds no GW001.
        assertEquals("该账号是企业账号,需要绑定公司.", ShadowToast.getTextOfLatestToast());
        assertNull(server.gateways.get("GW001"));
        // Once a company code and name are set on the logged-in user, the same click binds the
        // gateway to user 1001 and sends the company code.
        login.content.userInfo.companyCode = "C01";
        login.content.userInfo.companyName = "示例公司";
        editor.findViewById(R.id.btn_gatewaySure).performClick();
        await(() -> server.gateways.containsKey("GW001") && "1001".equals(server.gateways.get("GW001").get("userId")));
        assertEquals("C01", server.gateways.get("GW001").get("companyCode"));
    }

    @Test
    public void aSecondGatewayAnsweringTheLanSearchIsListedToo() throws Exception {
        GatewayActivity screen = Robolectric.buildActivity(GatewayActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_elec);
        // The first row is the fake device, answering the search the screen sends when it opens.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // An accepted reply (errorNo 0) from a second gateway, sent from a separate socket to the
        // app's local UDP port.
        byte[] second = "{\"errorNo\":\"0\",\"deviceID\":\"GW002\",\"ip\":\"127.0.0.2\",\"port\":\"1\"}".getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket fake = new DatagramSocket()) {
            fake.send(new DatagramPacket(second, second.length, InetAddress.getByName("127.0.0.1"), NetConfig.localPort));
        }
        await(() -> list.getAdapter().getCount() == 2);
        // The second row shows the ip taken from that reply.
        assertEquals("127.0.0.2", rowText(list, 1, R.id.tv_message_type));
    }

    @Test
    public void theStreetScreenClosesBeforeTheLocationPermissionIsGranted() {
        // Building and then destroying the screen at once must not throw, even though no location
        // permission was granted.
        Robolectric.buildActivity(BuildLocationActivity.class).setup().destroy();
    }
}
