/*
 * Builds fragments outside any screen by adding each to a bare Host activity, then checks their
 * views. The tests cover the tab pages, static layouts, the energy pie data and its drawing, and
 * the add button's next activity. host commits synchronously and returns the fragment's view, so
 * tests can search it right away.
 */
package cn.com.garsatec.electricity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.king.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.activity.SetActivity;

/** Fragments no screen hosts, each added to a bare activity. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverFragmentsTest {
    /**
     * A BaseActivity with no layout of its own, giving fragments a container to attach to.
     */
    public static class Host extends BaseActivity {
    }

    private static View host(Fragment f) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow runs the transaction before returning, so the view read below already exists;
        // a plain commit would run later and leave getView null here.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

    @Test
    public void circumstanceShowsTwoTabbedPages() {
        View v = host(new CircumstanceFragment());
        ViewPager pager = v.findViewById(R.id.viewpager);
        TabLayout tabs = v.findViewById(R.id.tablayout);
        // Pager and tabs must agree on two pages, and the second tab's title is checked by its
        // text.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, tabs.getTabCount());
        assertEquals("场景", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void staticPagesShowTheirViews() {
        // Only checks that the fragment inflates a view.
        assertNotNull(host(new EvaluateInfoFragment()));
        View orders = host(new OrderListFragment());
        assertEquals("提交", ((TextView) orders.findViewById(R.id.tvSubmit)).getText().toString());
        assertTrue(orders.findViewById(R.id.rvOrderList) instanceof RecyclerView);
    }

    @Test
    public void energyPiesShowFourTiers() {
        View v = host(new HomeEnergyFragment());
        for (int id : new int[]{R.id.today_pie_chart, R.id.month_pie_chart}) {
            PieChart pie = v.findViewById(id);
            // Each pie's first data set holds four entries, and the fourth must read 40 through
            // b(), compared with zero tolerance.
            assertEquals(4, pie.getData().set(0).values.size());
            assertEquals(40f, pie.getData().set(0).values.get(3).b(), 0f);
            // Laying out and drawing onto a 400 by 400 bitmap runs the chart's drawing code, and
            // the test fails if it throws.
            pie.layout(0, 0, 400, 400);
            pie.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void homeAddOpensSettings() {
        HomeFragment f = new HomeFragment();
        // The next started activity is read from the host, which is the fragment's activity.
        host(f).findViewById(R.id.iv_home_add).performClick();
        assertEquals(SetActivity.class.getName(),
                shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
