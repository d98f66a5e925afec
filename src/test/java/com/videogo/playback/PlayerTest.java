/*
 * Runs a Player2 from OpenSdk through live view, cloud-record playback, picture capture, clip
 * recording and stream errors. Before each test, C100 and C200 and a record of C100 are added to
 * the inherited cloud, and an OpenSdk is built. Each player's handler records every message it
 * gets in posted. The tests wait with until for a message prefix through got, then check what the
 * camera was asked for in camera.requests.
 */
package com.videogo.playback;

import static cn.com.garsatec.electricity.activity.SharingTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.videogo.SdkHosts;
import com.videogo.openapi.OpenSdk;
import com.videogo.openapi.Player2;
import com.videogo.openapi.bean.EZCloudRecordFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Live view, cloud playback, capture and recording, on the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends SdkHosts {
    /** "what:arg:obj" of each message the player posts. */
    final List<String> posted = new CopyOnWriteArrayList<>();
    /**
     * posted is a CopyOnWriteArrayList, so got can stream it while this handler adds to it without
     * a ConcurrentModificationException.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message m) {
            posted.add(m.what + ":" + m.arg1 + ":" + m.obj);
        }
    };
    OpenSdk sdk;

    @Before
    public void devices() {
        // The third argument is true for C100 and false for C200; C200 is the device the offline
        // test plays.
        cloud.addDevice("C100", "Door", true, camera);
        cloud.addDevice("C200", "Yard", false, camera);
        // rec-1 is filed under C100, so getCloudRecordFiles for C100 returns it first.
        cloud.addRecord("C100", "rec-1", camera);
        sdk = sdk();
    }

    /**
     * The channel passed to createPlayer shows up as the third field of the camera's LIVE request.
     */
    private Player2 play(String serial) throws InterruptedException {
        Player2 player = sdk.createPlayer(serial, 1);
        // The handler is set before startPlay, so the messages the start posts reach posted.
        player.setHandler(handler);
        player.startPlay();
        return player;
    }

    /**
     * A prefix match: "103:25404:" matches that what and arg1 whatever obj is.
     */
    private boolean got(String prefix) {
        return posted.stream().anyMatch(p -> p.startsWith(prefix));
    }

    @Test
    public void liveViewStartsPostsItsStatusAndStops() throws Exception {
        Player2 player = play("C100");
        until(() -> got("134:0:7:"));
        assertTrue(camera.requests.contains("LIVE\tC100\t1\t0"));
        assertTrue(player.isPlaying());
        player.stopPlay();
        until(() -> got("133:"));
        assertTrue(!player.isPlaying());
    }

    @Test
    public void liveViewOfAnOfflineDevicePostsTheError() throws Exception {
        play("C200");
        until(() -> got("103:400037:"));
        // The error is posted before the camera gets any request.
        assertTrue(camera.requests.isEmpty());
    }

    @Test
    public void cloudRecordPlaysPausesResumesAndStops() throws Exception {
        List<EZCloudRecordFile> records = sdk.getCloudRecordFiles("C100", 1, null, null);
        assertEquals("rec-1", records.get(0).getFileId());
        Player2 player = sdk.createPlayer("C100", 1);
        player.setHandler(handler);
        player.playCloudRecord(records.get(0));
        until(() -> got("134:0:7:"));
        // The first RECORD request has an empty second field.
        assertEquals("RECORD\t\trec-1\t", camera.requests.get(0));
        player.pausePlayback();
        player.resumePlayback();
        // Pausing and resuming makes a second request to the camera.
        until(() -> camera.requests.size() == 2);
        // Unlike the first request, the resumed request carries a time in its second field: eight
        // digits, T, six digits, Z.
        assertTrue(camera.requests.get(1), camera.requests.get(1).matches("RECORD\t\\d{8}T\\d{6}Z\trec-1\t"));
        player.stopPlay();
        // Stopping playback is awaited as 221, whereas stopping live view was awaited as 133.
        until(() -> got("221:"));
    }

    @Test
    public void capturesAPictureAndRecordsAClipToAFile() throws Exception {
        Player2 player = play("C100");
        // capturePicture is polled because it can give null before a frame has arrived.
        until(() -> player.capturePicture() != null);
        Bitmap picture = player.capturePicture();
        assertEquals(160, picture.getWidth());

        File clip = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "clips/c100.mp4");
        player.setFilePath(clip.getPath());
        assertTrue(player.startRecording());
        // The 300 ms let frames be written to the clip before recording stops.
        Thread.sleep(300);
        player.stopRecording();
        player.stopPlay();
        byte[] bytes = Files.readAllBytes(clip.toPath());
        assertEquals("CAMS", new String(bytes, 0, 4, "US-ASCII"));
        // The file starts with the four ASCII bytes CAMS, and at offset 40 there is FF D8, the
        // JPEG start-of-image marker.
        assertTrue(bytes.length > 40 && bytes[40] == (byte) 0xFF && bytes[41] == (byte) 0xD8);
    }

    @Test
    public void streamErrorsArePostedByTheirCodeAfterTheRetriesTheCodeAllows() throws Exception {
        camera.refusals.put("C100", 25404);
        play("C100");
        until(() -> got("103:25404:"));
        // With 25404 the single request shows no retry was made for that code.
        assertEquals(1, camera.requests.size());

        camera.refusals.put("C100", 21000);
        play("C100");
        until(() -> got("103:21000:"));
        // requests keeps the first play's single request, so at least 1 + 3 means the 21000 play
        // asked at least three times.
        assertTrue(camera.requests.size() >= 1 + 3);
    }
}
