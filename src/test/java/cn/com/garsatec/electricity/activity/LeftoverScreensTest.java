/*
 * Starts screens that no other screen opens, directly through Robolectric, and checks that they
 * build and behave. The list and chart screens render their content, and the settings screen shows
 * its title, hides its extra buttons and closes from its back image.
 */
package cn.com.garsatec.electricity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.garsatec.electricity.R;

/** Screens nothing opens, started directly. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensTest {

    /**
     * Runs the activity through its full setup lifecycle and returns it.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    @Test
    public void plainScreensOpen() {
        assertEquals(View.VISIBLE, ((ListView) open(AddElecActivity.class).findViewById(R.id.lv_elec)).getVisibility());
        assertFalse(open(InstallAnalyActivity.class).isFinishing());
        // The scenario screen places exactly one root view in the content frame.
        ViewGroup content = open(ScenarioActivity.class).findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void settingShowsTitleAndBackCloses() {
        SettingActivity a = open(SettingActivity.class);
        assertEquals("设备管理", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // The left text button and the right image are hidden; only the left image acts as back.
        assertEquals(View.GONE, a.findViewById(R.id.tv_leftButton).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_rightButton).getVisibility());
        a.findViewById(R.id.iv_leftButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void testScreenDrawsOneAndThreeLines() {
        TestActivity a = open(TestActivity.class);
        LineChart one = a.findViewById(R.id.line_chart1), three = a.findViewById(R.id.line_chart2);
        // The single-line chart has one set of 11 points and a limit line at 70 on its left axis.
        assertEquals(1, one.getData().sets.size());
        assertEquals(11, one.getData().set(0).values.size());
        assertEquals("峰", one.getData().set(0).label);
        assertEquals(70f, one.getAxisLeft().limitLines.get(0).limit, 0f);
        // The three-line chart holds 33 entries across its three sets, and its description reads
        // temperature.
        assertEquals(3, three.getData().sets.size());
        assertEquals(33, three.getData().entryCount());
        assertEquals("温度", three.getDescription().text);
    }
}
