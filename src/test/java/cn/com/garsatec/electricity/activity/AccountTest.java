/*
 * Drives the real login, register and password-reset screens under Robolectric against a fresh
 * BackendServer that each test starts and stops. Screens are built directly, the static helpers
 * type into fields and tap buttons, and until then pumps the main looper and sleeps so that
 * replies from the backend's threads can land. Navigation is read back with started, and outcomes
 * are checked in the backend's state, in AppState and in the latest toast.
 */
package cn.com.garsatec.electricity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.protocol2.AppState;

/** Account jobs from the login screen: log in, SMS code, register, reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the server is always stopped.
        server.stop();
    }

    /** Runs the main looper (bounded, ~5 s) until done holds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of idle plus a 50 ms sleep give the 5 s bound, and the check comes first, so
        // an already-true condition returns without idling.
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            // Runs callbacks the app's background work posted to the main thread, such as handling
            // a backend reply.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives threads outside the looper, such as the backend serving a request, time to
            // answer.
            Thread.sleep(50);
        }
        fail("not reached in 5 s");
    }

    /**
     * Sets the text directly, with no key events, and the id must name an EditText on that screen
     * or this throws.
     */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Takes the started activities off the (app-wide) record: the last one of the type, or null. */
    public static Intent started(Activity any, Class<?> type) {
        Intent found = null;
        // Drains every pending start, so intents of other types are dropped and a later call sees
        // only starts made after this one.
        for (Intent next; (next = shadowOf(any).getNextStartedActivity()) != null; ) {
            // Intents with no component are skipped, and with several matches the last one wins.
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /** Mobile and SMS code on Register or Forget (same ids), then the password and submit. */
    static void withCode(BackendServer server, Activity screen, String mobile, String password) throws InterruptedException {
        // Register and Forget share these ids, so one helper serves both.
        type(screen, R.id.et_mobile, mobile);
        screen.findViewById(R.id.btn_get_ver).performClick();
        // The backend holds a code only after handling the request, so this orders typing after
        // the network call.
        until(() -> server.lastCode(mobile) != null);
        type(screen, R.id.et_ver_code, server.lastCode(mobile));
        type(screen, R.id.et_pwd, password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    public static void register(BackendServer server, String mobile, String password) throws InterruptedException {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        withCode(server, screen, mobile, password);
        // If the screen never finishes itself, until fails the test.
        until(screen::isFinishing);
    }

    public static LoginActivity login(String mobile, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.et_username, mobile);
        type(screen, R.id.et_pwd, password);
        // Returns at once, and the caller decides what to wait for: a started main screen or a
        // toast.
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    /** A new user as the screens make one, logged in. */
    public static void signUp(BackendServer server, String mobile) throws InterruptedException {
        // The password follows from the mobile, so 13800000002 logs in with pw-13800000002.
        register(server, mobile, "pw-" + mobile);
        LoginActivity screen = login(mobile, "pw-" + mobile);
        until(() -> started(screen, MainActivityElectricity.class) != null);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        register(server, "13800000001", "secret");
        LoginActivity screen = login("13800000001", "secret");
        until(() -> started(screen, MainActivityElectricity.class) != null);
    }

    @Test
    public void loginKeepsUserAndTokenAndPrefillsNextStart() throws Exception {
        signUp(server, "13800000002");
        // AppState must keep the id the backend gave this user, and the token must map back to the
        // same user.
        assertEquals(server.users.get("13800000002").id, AppState.userId);
        assertEquals("13800000002", server.userByToken(AppState.token).mobile);
        // A second, fresh login screen fills its fields with the remembered credentials.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000002", text(again, R.id.et_username));
        assertEquals("pw-13800000002", text(again, R.id.et_pwd));
    }

    @Test
    public void emptyFieldsShowTheCodesMessages() {
        // An empty mobile is rejected before any request, so the toast is checked at once.
        LoginActivity screen = login("", "x");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_username, "13800000003");
        // A lone space counts as an empty password.
        type(screen, R.id.et_pwd, " ");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        register(server, "13800000004", "secret");
        LoginActivity screen = login("13800000004", "wrong");
        // The message comes with the backend's reply, hence the wait.
        until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Null means no main-screen start was recorded.
        assertNull(started(screen, MainActivityElectricity.class));
    }

    @Test
    public void getCodeSendsTheRequestAndCountsDownOnRegisterAndForget() throws Exception {
        for (Class<? extends Activity> type : new Class[]{RegisterActivity.class, ForgetActivity.class}) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // Distinct mobiles stop the second screen's wait being met by the first screen's code.
            String mobile = type == RegisterActivity.class ? "13800000005" : "13800000006";
            type(screen, R.id.et_mobile, mobile);
            Button button = screen.findViewById(R.id.btn_get_ver);
            String label = button.getText().toString();
            button.performClick();
            until(() -> server.lastCode(mobile) != null);
            // Runs what the reply posted, starting the countdown, before the button is checked.
            ShadowLooper.idleMainLooper();
            assertFalse(button.isEnabled());
            // The label is an optional prefix and seconds, such as 59s.
            assertTrue(button.getText().toString().matches("(倒计时)?\\d+s"));
            // Advancing the looper clock 61 s runs every countdown tick with no real waiting.
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
            assertTrue(button.isEnabled());
            assertEquals(label, button.getText().toString());
        }
    }

    @Test
    public void resetThenLogInWithTheNewPasswordNotTheOld() throws Exception {
        register(server, "13800000007", "old");
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        // Sets the password to new through the same code steps as registering, and success starts
        // the login screen.
        withCode(server, forget, "13800000007", "new");
        until(() -> started(forget, LoginActivity.class) != null);
        // The old password must now fail with the backend's message.
        login("13800000007", "old");
        until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        LoginActivity screen = login("13800000007", "new");
        until(() -> started(screen, MainActivityElectricity.class) != null);
    }
}
