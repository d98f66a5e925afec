/*
 * Drives FeedbackActivity under Robolectric against a local BackendServer and checks what the
 * backend receives. The tests type into the question and phone fields and hand photo paths back as
 * if the image selector had returned them. Each test starts a fresh server, empties the draft
 * cache and grants the camera and storage permissions first. That way, no draft or prompt from
 * another test reaches the new screen. Sending runs off the main thread, so checks on the server
 * wait with until instead of reading it at once.
 */
package cn.com.garsatec.electricity.activity;

import static cn.com.garsatec.electricity.activity.AccountTest.started;
import static cn.com.garsatec.electricity.activity.AccountTest.text;
import static cn.com.garsatec.electricity.activity.AccountTest.type;
import static cn.com.garsatec.electricity.activity.AccountTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendServer;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.helper.FeedbackCache;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Feedback: question, phone and up to four photos to the backend; the draft between visits. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Started and stopped around every test; the tests read what was posted from its me.feedback
     * list, one JSON object per send.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        // Saving three nulls empties the stored draft, so a draft left by an earlier test is not
        // restored into the next screen.
        FeedbackCache.saveCache(null, null, null);
        // Granted up front, so the add-photo flow goes on without a runtime permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A small JPEG in the app's cache, as a camera or the gallery would leave one. */
    static String photo(String name) throws Exception {
        // Written to the app's cache dir; the returned absolute path is what the selector result
        // carries.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 64x48 bitmap compressed as JPEG at quality 90 gives a real, decodable image
            // file. Try-with-resources closes the stream, so the file is complete before its path
            // is used.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** The add cell, "from the album", and the image selector's answer. */
    static Intent pick(FeedbackActivity screen, String... paths) {
        RecyclerView photos = screen.findViewById(R.id.rv_photo);
        // Idles the main looper so the RecyclerView has laid out and bound its holders; otherwise
        // findViewHolderForAdapterPosition can return null.
        ShadowLooper.idleMainLooper();
        // The last adapter position is the add cell. With three photos the count is 4, and
        // position 3 is clicked.
        photos.findViewHolderForAdapterPosition(photos.getAdapter().getItemCount() - 1).itemView.performClick();
        // Chooses the album entry in the dialog the add cell opened.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_feedback_map).performClick();
        // The intent the screen started for the selector; callers read extras such as
        // max_select_count from it.
        Intent ask = started(screen, MultiImageSelectorActivity.class);
        // Returns the paths under select_result with RESULT_OK without ever running the selector
        // screen.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths))));
        return ask;
    }

    static FeedbackActivity open() {
        // setup() runs create, start, resume and visible, so the views can be clicked at once.
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    /**
     * n copies of one character, used to probe the question limit at 200 and 201.
     */
    static char[] chars(int n) {
        char[] text = new char[n];
        Arrays.fill(text, '问');
        return text;
    }

    @Test
    public void feedbackWithQuestionPhoneAndPhotosReachesTheBackend() throws Exception {
        FeedbackActivity screen = open();
        type(screen, R.id.edit_question, "客厅插座没有电");
        type(screen, R.id.edit_phone, "13700000000");
        pick(screen, photo("a"), photo("b"));
        // Two picked photos are counted against a limit of 4.
        assertEquals("2/4", text(screen, R.id.feedback_pic_num));
        screen.findViewById(R.id.feedback_send).performClick();
        // Polls until exactly one feedback has reached the backend.
        until(() -> server.me.feedback.size() == 1);
        JsonObject sent = server.me.feedback.get(0);
        assertEquals("客厅插座没有电", sent.get("question").getAsString());
        assertEquals("13700000000", sent.get("phone").getAsString());
        assertEquals(2, sent.getAsJsonArray("photos").size());
        // The second photo is sent as an address on the test server, not as the local file path.
        assertTrue(sent.getAsJsonArray("photos").get(1).getAsString().startsWith(server.baseUrl()));
        // A successful send closes the screen.
        until(screen::isFinishing);
    }

    @Test
    public void questionMustBeOneTo200Characters() throws Exception {
        FeedbackActivity screen = open();
        // Send with an empty question; the isEmpty check further down covers this click as well.
        screen.findViewById(R.id.feedback_send).performClick();
        type(screen, R.id.edit_question, new String(chars(201)));
        // The counter keeps counting past the limit, so 201 characters show as 201/200.
        assertEquals("201/200", text(screen, R.id.feedback_question_count));
        screen.findViewById(R.id.feedback_send).performClick();
        // A refused send gives nothing to wait for. The test allows 300 ms and drains the main
        // looper before checking that the server got nothing.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(server.me.feedback.isEmpty());
        // Exactly 200 characters is accepted.
        type(screen, R.id.edit_question, new String(chars(200)));
        screen.findViewById(R.id.feedback_send).performClick();
        until(() -> server.me.feedback.size() == 1);
    }

    @Test
    public void atMostFourPhotos() throws Exception {
        FeedbackActivity screen = open();
        // Three photos leave one free slot, so the add cell stays: 3 photos plus 1 cell make 4
        // items.
        Intent ask = pick(screen, photo("c"), photo("d"), photo("e"));
        // On the first pick, with no photos yet, the screen allows the selector 4 photos in total.
        assertEquals(4, ask.getIntExtra("max_select_count", 0));
        RecyclerView photos = screen.findViewById(R.id.rv_photo);
        assertEquals(4, photos.getAdapter().getItemCount());
        // Four more are offered when only one slot is free. The list ends at four photos and the
        // add cell is gone, so the item count is still 4.
        pick(screen, photo("c"), photo("d"), photo("e"), photo("f"));
        assertEquals("4/4", text(screen, R.id.feedback_pic_num));
        assertEquals(4, photos.getAdapter().getItemCount());
    }

    @Test
    public void draftIsKeptWhenLeavingWithoutSendingAndDroppedOnceSent() throws Exception {
        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class).setup();
        type(first.get(), R.id.edit_question, "门锁失灵");
        type(first.get(), R.id.edit_phone, "13700000001");
        pick(first.get(), photo("g"));
        // Leaving without sending must keep question, phone and the photo as a draft.
        first.pause().stop().destroy();
        // A new instance restores the draft, including the one photo as 1/4.
        ActivityController<FeedbackActivity> second = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity again = second.get();
        assertEquals("门锁失灵", text(again, R.id.edit_question));
        assertEquals("13700000001", text(again, R.id.edit_phone));
        assertEquals("1/4", text(again, R.id.feedback_pic_num));
        again.findViewById(R.id.feedback_send).performClick();
        until(() -> server.me.feedback.size() == 1);
        until(again::isFinishing);
        second.pause().stop().destroy();
        // Once the draft has been sent, the cache reads back an empty question and no photos.
        assertEquals("", FeedbackCache.getQuestion());
        assertTrue(FeedbackCache.getPhotos().isEmpty());
    }
}
