/*
 * Checks ElectricityApi's answer path against a live BackendServer. Screen, a bare activity, is
 * passed as both arguments of the api and records each answer as "tag:json" or "tag:error". One
 * test sends two requests and checks that each answer carries its request's tag. The other stops
 * the server and checks that a request answered before delivers the same answer again, while a
 * request never answered gets an error.
 */
package cn.com.garsatec.electricity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.king.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The request path: tags, main-thread answers, kept answers on failure. */
@RunWith(RobolectricTestRunner.class)
public class ElectricityApiTest {

    /**
     * Success answers must arrive on the main thread, which is checked inside the callback; the
     * second a records errors with no thread check.
     */
    public static class Screen extends BaseActivity implements com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
        final List<String> answers = new ArrayList<>();

        @Override
        public void a(String json, String tag) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            // The tag goes first, so a tag is everything before the first colon, even when the
            // json holds colons.
            answers.add(tag + ":" + json);
        }

        @Override
        public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String tag) {
            answers.add(tag + ":error");
        }
    }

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

    /** Waits (bounded) on the main looper until n answers came. */
    public static void await(List<?> answers, int n) throws InterruptedException {
        // Up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 s in all.
        for (int i = 0; i < 100 && answers.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Asserts the exact count, so an extra answer fails too.
        assertEquals(n, answers.size());
    }

    @Test
    public void answersComeBackWithTheTagOfEachRequest() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ElectricityApi api = new ElectricityApi(screen, screen);
        api.checkCode("13800000001");
        api.login("{}");
        // Arrival order is not fixed, so tags are checked with contains.
        await(screen.answers, 2);
        List<String> tags = new ArrayList<>();
        for (String answer : screen.answers) tags.add(answer.substring(0, answer.indexOf(':')));
        assertTrue(tags.contains("checkCode") && tags.contains("login"));
    }

    @Test
    public void failedRequestDeliversKeptAnswerElseError() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ElectricityApi api = new ElectricityApi(screen, screen);
        api.checkCode("13800000002");
        await(screen.answers, 1);
        // The first, successful answer is kept to compare with the later one.
        String kept = screen.answers.get(0);
        // With the server stopped, the next two requests fail.
        server.stop();
        api.checkCode("13800000002");
        api.getGateway("13800000002");
        await(screen.answers, 3);
        // Worked case: the repeated checkCode for the same phone yields the kept string, and
        // getGateway, never answered before, yields "getGateway:error"; three answers in all.
        assertTrue(screen.answers.contains(kept));
        assertTrue(screen.answers.contains("getGateway:error"));
    }
}
