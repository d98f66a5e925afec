/*
 * Checks how the app brings up the camera SDK and then uses it against the local cloud. meTab
 * hosts MyFragment in a BaseActivity, and the SDK's base URL becomes the configured videogo.apiUrl
 * only after the requested permissions are granted. Other tests open the alarm-video web page and
 * read the account and devices through OpenSdk. They also wait for the statistics forms the cloud
 * records, matched by their systemName field.
 */
package com.videogo;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static cn.com.garsatec.electricity.activity.SharingTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.king.base.BaseActivity;
import com.videogo.exception.VideoException;
import com.videogo.main.EzvizWebViewActivity;
import com.videogo.net.params.PlayReport;
import com.videogo.openapi.ApiUrls;
import com.videogo.openapi.OpenSdk;
import com.videogo.openapi.bean.DeviceDetailInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.stat.StatisticsReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.fragment.MyFragment;
import hosts.VideoCloud;

/** The app's entry into the camera SDK, the cloud calls through OpenSdk, the statistics upload. */
@RunWith(RobolectricTestRunner.class)
public class SdkEntryTest extends SdkHosts {

    private MyFragment meTab() {
        // setup takes the activity through create, start and resume, so commitNow can attach the
        // fragment at once.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MyFragment me = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        return me;
    }

    private static String baseUrl() {
        // Returns null while ApiUrls.getInstance() is null, so the check before start-up does not
        // throw.
        return ApiUrls.getInstance() == null ? null : ApiUrls.getInstance().getBaseUrl();
    }

    private Map<String, String> stat(String systemName) throws InterruptedException {
        // Waits until some recorded form has this systemName, then returns the first such form as
        // key/value pairs.
        until(() -> cloud.stats.stream().anyMatch(f -> systemName.equals(f.get("systemName"))));
        return cloud.stats.stream().filter(f -> systemName.equals(f.get("systemName"))).findFirst().get();
    }

    @Test
    public void appStartsOverTheSdkAndTheMeTabBringsItUpOncePermitted() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UoozApp);
        MyFragment me = meTab();
        // Until permission is granted, the SDK's base URL is not the configured one.
        assertNotEquals(System.getProperty("videogo.apiUrl"), baseUrl());
        ShadowActivity.PermissionsRequest asked = shadowOf(me.getActivity()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        // The fragment's own permission request is answered with both permissions granted, as the
        // system would return it.
        me.getActivity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(System.getProperty("videogo.apiUrl"), baseUrl());
        // Start-up after the grant also sends the local-info form, whose PhoneType is the device
        // model.
        assertEquals(Build.MODEL, stat("open_netstream_localinfo").get("PhoneType"));
    }

    @Test
    public void alarmVideoEntryOpensTheCloudsPage() throws Exception {
        // Granting before meTab lets this test skip the permission round trip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        MyFragment me = meTab();
        me.getView().findViewById(R.id.tv_alarm_vedio).performClick();
        // The activity is built from the Intent that the click recorded, so its WebView can be
        // inspected.
        EzvizWebViewActivity web = Robolectric.buildActivity(EzvizWebViewActivity.class,
                shadowOf(me.getActivity()).getNextStartedActivity()).setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page is an OAuth token authorization at the configured auth host, with the app key
        // as client_id.
        assertTrue(url, url.startsWith(System.getProperty("videogo.authUrl") + "/oauth/authorize?response_type=token&client_id="
                + ApiUrls.getInstance().getAppKey() + "&"));
        // Fetching the URL reaches the local cloud, which serves the page text and records one
        // page request.
        assertTrue(new java.util.Scanner(new URL(url).openStream()).useDelimiter("\\A").next().contains("Alarm videos"));
        assertEquals(1, cloud.pages.size());
    }

    @Test
    public void openSdkReadsAccountDevicesAndInfoAndAWrongTokenGetsTheCloudsError() throws Exception {
        cloud.addDevice("C100", "Door", true, camera);
        cloud.addDevice("C200", "Yard", false, camera);
        OpenSdk sdk = sdk();
        assertEquals("alice", sdk.getAccountInfo().userName);
        List<EZDeviceInfo> devices = sdk.getDeviceList(0, 10);
        assertEquals(2, devices.size());
        // With two devices, page 0 of size 10 holds both and getDeviceList(1, 1) returns one.
        assertEquals(1, sdk.getDeviceList(1, 1).size());
        DeviceDetailInfo info = sdk.getDeviceInfo("C200");
        assertEquals("Yard", info.device.getName());
        // Status 0 comes from adding C200 with false, and getCasPort is the local camera's port.
        assertEquals(0, info.device.getStatus());
        assertEquals(camera.port(), info.device.getCasPort());

        sdk.setAccessToken("at.wrong");
        // With an unknown token getAccountInfo returns null, whereas getDeviceList throws with the
        // cloud's code and text.
        assertNull(sdk.getAccountInfo());
        try {
            sdk.getDeviceList(0, 10);
            fail();
        } catch (VideoException e) {
            assertEquals(VideoCloud.ERR_TOKEN, e.getErrorCode());
            assertEquals("accessToken invalid", e.getMessage());
        }
    }

    @Test
    public void deviceListEntriesCarryTheCloudsSerialNameAndStatus() throws Exception {
        cloud.addDevice("C100", "Door", true, camera);
        cloud.addDevice("C200", "Yard", false, camera);
        cloud.addDevice("C300", "Hall", true, camera);
        // The list is sorted because the order of the cloud's answer is not asserted; each entry
        // gives serial, name and status 1 or 0.
        assertEquals(Arrays.asList("C100 Door 1", "C200 Yard 0", "C300 Hall 1"), sdk().getDeviceList(0, 10).stream()
                .map(d -> d.getDeviceSerial() + " " + d.getName() + " " + d.getStatus()).sorted().collect(Collectors.toList()));
    }

    @Test
    public void statisticsReporterSendsLocalInfoAndAPlayReport() throws Exception {
        // sdk() alone triggers the local-info form; reportPlay adds the play form.
        sdk();
        PlayReport report = new PlayReport();
        report.setSerial("C100");
        report.setChannel(1);
        report.setCost(120);
        StatisticsReporter.reportPlay(report);
        Map<String, String> local = stat("open_netstream_localinfo"), play = stat("open_netstream_play_main");
        assertEquals(Build.VERSION.RELEASE, local.get("OS"));
        assertEquals(ApiUrls.getInstance().getAppKey(), local.get("AppId"));
        assertEquals("C100", play.get("Serial"));
        assertEquals("120", play.get("Cost"));
        assertEquals("13", play.get("CltType"));
    }
}
