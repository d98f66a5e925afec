/*
 * Checks the launch flow: the splash opens the guide when no "firstLogin" value is stored, and the
 * login screen once it is false. The guide's last-page button clears the flag and opens login.
 * Each test reads the next started activity from the shadow of the screen it built.
 */
package cn.com.garsatec.electricity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.garsatec.electricity.R;
import soldatra.com.common_lib.common.utils.PreferenceUtils;
import soldatra.com.common_lib.common.utils.SpUtils;

/** The start: splash, guide on the first run, login afterwards. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs the main looper's tasks due in the next 4 s so the splash's timed hand-off fires, then
     * returns the intent it started.
     */
    private Intent splashNext() {
        SplashActivityNew splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuide() {
        // Nothing has been stored in this test, so the splash treats it as a first run.
        assertEquals(GuideActivity.class.getName(), splashNext().getComponent().getClassName());
    }

    @Test
    public void laterRunShowsLogin() {
        // Storing false marks the app as run before.
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "firstLogin", false);
        assertEquals(LoginActivity.class.getName(), splashNext().getComponent().getClassName());
    }

    @Test
    public void guideLastPageButtonOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ViewPager pager = guide.findViewById(R.id.pager);
        // Page index 2 is where btnHome must be visible.
        pager.setCurrentItem(2);
        View home = guide.findViewById(R.id.btnHome);
        assertEquals(View.VISIBLE, home.getVisibility());
        home.performClick();
        // The flag is read through SpUtils with a default of true, so this passes only if the
        // button stored false.
        assertFalse(SpUtils.getBoolean(guide, "firstLogin", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
