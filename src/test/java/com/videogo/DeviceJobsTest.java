/*
 * Drives device-side SDK work against the local camera and cloud from SdkHosts. It sends Wi-Fi
 * credentials with OneStepWifiConfigurator and discovers a camera through the shadowed NsdManager.
 * It reads and formats disks through StorageManager after registering the device with the cloud
 * and calling getDeviceInfo. It renders cloud records in SectionedPlaybackAdapter, and background
 * results are awaited with until.
 */
package com.videogo;

import static cn.com.garsatec.electricity.activity.SharingTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.nsd.NsdManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hikvision.wifi.discovery.DeviceInfo;
import com.hikvision.wifi.discovery.DiscoveryCallback;
import com.hikvision.wifi.discovery.OneStepWifiConfigurator;
import com.videogo.devicemgt.storage.DiskStatus;
import com.videogo.devicemgt.storage.StorageManager;
import com.videogo.exception.CasClientException;
import com.videogo.openapi.JsonFieldMapper;
import com.videogo.openapi.bean.resp.CloudRecord;
import com.videogo.remoteplayback.list.adapter.PlaybackListAdapter;
import com.videogo.remoteplayback.list.adapter.SectionedPlaybackAdapter;
import com.videogo.remoteplayback.list.model.PlaybackItem;
import com.videogo.remoteplayback.list.model.PlaybackItemInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** One-step Wi-Fi config and discovery, storage, the cloud-record list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends SdkHosts {
    /**
     * Robolectric's application context, which builds the configurator, the inflater and the
     * views.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void oneStepWifiConfigSendsSsidAndKeyAndRefusesAnEmptySsid() throws Exception {
        OneStepWifiConfigurator config = new OneStepWifiConfigurator(app, camera.wifiTarget());
        assertEquals(3, config.startWifiConfig("", "secret"));
        assertEquals(2, config.startWifiConfig("HomeNet", "secret"));
        // The camera keeps what it receives in wifi; the test waits for five entries, and the
        // fifth holds the SSID and key joined by a newline.
        until(() -> camera.wifi.size() == 5);
        assertEquals("HomeNet\nsecret", camera.wifi.get(4));
        config.stopSendConfigData();
    }

    @Test
    public void discoveryReportsTheDeviceTheCameraAnnounces() throws Exception {
        // Copy-on-write, because the callback may add from another thread while the test reads the
        // list.
        List<DeviceInfo> found = new CopyOnWriteArrayList<>();
        OneStepWifiConfigurator config = new OneStepWifiConfigurator(app, camera.wifiTarget());
        config.startBonjourDiscovery(new DiscoveryCallback() {
            public void onDeviceFound(DeviceInfo device) { found.add(device); }
            public void onDeviceLost(DeviceInfo device) { }
            public void onError(String desc, int error) { }
        });
        // past the first 2 s, whose (cached) answers discovery drops
        Thread.sleep(2100);
        // The shadow exposes the listeners that discovery registered, so the test can feed them a
        // service as if it had been announced on the network.
        ShadowNsdManager nsd = Shadow.extract(app.getSystemService(NsdManager.class));
        // Each listener registered for the _http._tcp. type gets the camera's service named CS-C1
        // with serial C400.
        for (NsdManager.DiscoveryListener listener : nsd.getDiscoveryListeners("_http._tcp.")) {
            listener.onServiceFound(camera.service("CS-C1", "C400"));
        }
        until(() -> found.size() == 1);
        // getSerial returns the C400 given to camera.service, not the CS-C1 service name.
        assertEquals("C400", found.get(0).getSerial());
        assertEquals("127.0.0.1", found.get(0).getIp());
        assertEquals(DeviceInfo.LinkState.WIFI, found.get(0).getState());
        config.stopDiscovery();
    }

    @Test
    public void readsDiskStatusAndFormatsADiskRetryingARefusedOperationCode() throws Exception {
        // The true flag makes the cloud report the device with status 1, served by this camera.
        cloud.addDevice("C300", "Hall", true, camera);
        // The third string of each disk row is its status: D1 has 0 and D2 has 2.
        camera.disks.put("C300", Arrays.asList(new String[]{"D1", "1", "0", "0"}, new String[]{"D2", "1", "2", "0"}));
        sdk().getDeviceInfo("C300");
        List<DiskStatus> disks = StorageManager.getInstance().getStorageStatus("C300", "/disk/");
        // last reported first
        assertEquals("20", "" + disks.get(0).getStatus() + disks.get(1).getStatus());

        // After expireCodes the camera refuses the next operation code, so formatDisk has to
        // obtain a fresh one and send again.
        camera.expireCodes();
        StorageManager.getInstance().formatDisk("C300", 1);
        // Index 1 is the second row, D2, whose status goes from 2 to 0 after formatting.
        assertEquals("0", camera.disks.get("C300").get(1)[2]);
        // The log shows OPCODE and STORAGE from the status read, then a refused FORMAT, a new
        // OPCODE and the FORMAT that succeeds; the first tab-separated field of each request names
        // its kind.
        assertEquals(Arrays.asList("OPCODE", "STORAGE", "FORMAT", "OPCODE", "FORMAT"),
                camera.requests.stream().map(r -> r.split("\t")[0]).collect(Collectors.toList()));
    }

    @Test
    public void storageOfADeviceWithNoDisksReportsTheCamerasEmptyAnswer() throws Exception {
        cloud.addDevice("C310", "Shed", true, camera);
        sdk().getDeviceInfo("C310");
        try {
            // No disks were put for C310, so the camera's empty answer surfaces as a
            // CasClientException with the message below.
            StorageManager.getInstance().getStorageStatus("C310", "/disk/");
            fail();
        } catch (CasClientException e) {
            assertEquals("getDevStorageStatus null", e.getMessage());
        }
    }

    private static CloudRecord record(String id, String start) throws Exception {
        CloudRecord record = new CloudRecord();
        // The record is filled through JsonFieldMapper by the JSON keys recordId, startTime and
        // complete rather than by setters.
        JsonFieldMapper.fromJson(new JSONObject().put("recordId", id).put("startTime", start).put("complete", true), record);
        return record;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cloudRecordListShowsThreeARowUnderSectionHeadersAndCountsTheSelected() throws Exception {
        // Each PlaybackItem is one row that holds up to three records under a day key; a null slot
        // leaves that cell empty.
        List<PlaybackItem> rows = new ArrayList<>(Arrays.asList(
                new PlaybackItem("05-01", false, record("r1", "2024-05-01 08:00:00"), record("r2", "2024-05-01 09:30:00"), record("r3", "2024-05-01 10:00:00")),
                new PlaybackItem("05-01", false, record("r4", "2024-05-01 18:05:00"), null, null),
                new PlaybackItem("05-02", false, record("r5", "2024-05-02 07:00:00"), record("r6", "2024-05-02 07:10:00"), null),
                new PlaybackItem("05-02", false, record("r7", "2024-05-02 23:59:00"), null, null)));
        SectionedPlaybackAdapter adapter = new SectionedPlaybackAdapter(app, LayoutInflater.from(app),
                new PlaybackListAdapter(app, 0, rows), "C100");
        // A one-element array lets the anonymous listener store the count that the test reads.
        int[] selected = {0};
        adapter.setItemActionListener(new SectionedPlaybackAdapter.OnItemActionListener() {
            public void onModeChanged(boolean moreExpanded) { }
            public void onSelectionCountChanged(int count) { selected[0] = count; }
            public void onRecordClick(CloudRecord record, PlaybackItemInfo info) { }
        });
        FrameLayout parent = new FrameLayout(app);
        assertArrayEquals(new Object[]{"05-01", "05-02"}, adapter.getSections());
        View first = adapter.getView(0, null, parent), second = adapter.getView(1, null, parent), third = adapter.getView(2, null, parent);
        // A header shows only on the first row of each key: rows 0 and 2 begin 05-01 and 05-02,
        // and row 1 repeats 05-01 and hides its header.
        assertEquals("05-01", text(first, R.id.header));
        assertEquals(View.VISIBLE, first.findViewById(R.id.header).getVisibility());
        // Cells show the HH:mm part of the start time, so 2024-05-01 08:00:00 becomes 08:00.
        assertEquals(Arrays.asList("08:00", "09:30", "10:00"), Arrays.asList(text(first, R.id.text1), text(first, R.id.text2), text(first, R.id.text3)));
        assertEquals(View.GONE, second.findViewById(R.id.header).getVisibility());
        // Row 1 holds only r4, so the image of its empty second slot is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.image2).getVisibility());
        assertEquals(View.VISIBLE, third.findViewById(R.id.header).getVisibility());
        assertEquals("05-02", text(third, R.id.header));
        assertEquals(View.GONE, third.findViewById(R.id.image3).getVisibility());

        adapter.setSelectionMode(true);
        // The old view goes back in as convertView, and after switching modes it must now show the
        // check boxes.
        first = adapter.getView(0, first, parent);
        assertEquals(View.VISIBLE, first.findViewById(R.id.check1).getVisibility());
        // In selection mode a click toggles that record: selecting r1 and r3 gives 2, and clicking
        // r1 again leaves 1.
        first.findViewById(R.id.image1).performClick();
        first.findViewById(R.id.image3).performClick();
        assertEquals(2, selected[0]);
        first.findViewById(R.id.image1).performClick();
        assertEquals(1, selected[0]);
        // The selected keys are record IDs, so the only key left is r3.
        assertEquals("r3", adapter.getSelectedKeys().keySet().iterator().next());
    }
}
