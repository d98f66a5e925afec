/*
 * Robolectric checks of the arithmetic behind the power screens: load-rate bands, the bounds and
 * order a date range must keep, transformer shares that sum to a hundred, zeros for absent
 * harmonic values, and an arrow that stays put when it has nowhere to go. The first two tests
 * build a fragment or dialog directly in a TestActivity from hand-made data. The rest seed a
 * BackendServer through PowerPaths, put a stored login in place with openShell, and poll the shell
 * with PowerShellTest's until, fragment and text helpers. Each server test stops its server in a
 * finally block, so the server is stopped even when an assertion fails.
 */
package cn.com.garsatec.electricity.activity;

import static cn.com.garsatec.electricity.activity.PowerShellTest.fragment;
import static cn.com.garsatec.electricity.activity.PowerShellTest.text;
import static cn.com.garsatec.electricity.activity.PowerShellTest.until;
import static cn.com.garsatec.electricity.activity.PowerShellTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.PowerPaths;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.fragment.AnalysisElectricityFragment;
import cn.com.garsatec.electricity.fragment.HomeLoadFragment;
import cn.com.garsatec.electricity.fragment.LoadFragment;
import cn.com.garsatec.electricity.fragment.MonitorElectricityFragment;
import cn.com.garsatec.electricity.fragment.THDFragment;
import cn.com.garsatec.electricity.model.AreaResponse2;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.model.MonthlyStats;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.view.DatePickerDialog;
import soldatra.com.common_lib.common.utils.JsonUtils;

/** The rules the power screens rest on: load-rate bands, date bounds, shares. */
@RunWith(RobolectricTestRunner.class)
public class PowerRulesTest {

    @Test
    public void loadRateBandsSwitchAt30And80And100Percent() throws Exception {
        // Every transformer is designed for 1000 kW, so currentKw 299, 300, 799, 800, 999 and 1000
        // give rates of 29.9, 30, 79.9, 80, 99.9 and 100 percent, each pair straddling one band
        // edge.
        StringBuilder transformers = new StringBuilder();
        for (int kw : new int[]{299, 300, 799, 800, 999, 1000}) {
            // Joins the transformer objects with commas, with none before the first, so they form
            // a valid JSON array.
            transformers.append(transformers.length() > 0 ? "," : "")
                    .append("{\"name\":\"t").append(kw).append("\",\"designKw\":1000,\"currentKw\":").append(kw).append(",\"deviceList\":[]}");
        }
        AreaResponse2 data = JsonUtils.fromJson("{\"success\":true,\"content\":{\"areaRoom\":[{\"name\":\"A\",\"monthMaxLoad\":\"0\",\"transformerList\":["
                + transformers + "]}]}}", AreaResponse2.class);
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the wait below;
        // the data is handed in directly, with no server involved.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeLoadFragment.newInstance(data)).commitNow();
        // Keyed by transformer name, so a page read more than once just overwrites its own entry.
        Map<String, String> bands = new LinkedHashMap<>();
        until(() -> host.findViewById(R.id.view_pager_distribution) != null);
        ViewPager rooms = host.findViewById(R.id.view_pager_distribution);
        // Visits each of the six pages and, after idling, reads every page the ViewPager currently
        // holds as a child; only pages near the current one are attached, so the full pass is what
        // collects all six.
        for (int j = 0; j < 6; j++) {
            rooms.setCurrentItem(j);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < rooms.getChildCount(); c++) {
                bands.put(text(rooms.getChildAt(c), R.id.tvMonitor), text(rooms.getChildAt(c), R.id.tvFZLState));
            }
        }
        // Read as: below 30% light, 30% up to below 80% normal, 80% up to below 100% heavy, 100%
        // and above overload.
        assertEquals(Arrays.asList("轻载", "正常", "正常", "重载", "重载", "过载"),
                Arrays.asList(bands.get("t299"), bands.get("t300"), bands.get("t799"), bands.get("t800"), bands.get("t999"), bands.get("t1000")));
    }

    @Test
    public void dateRangeStaysWithinBoundsAndStartsBeforeItEnds() {
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        LocalDate today = LocalDate.now();
        List<String> picked = new ArrayList<>();
        // A custom two-picker range dialog from the app's view package, not the platform
        // DatePickerDialog.
        DatePickerDialog dialog = new DatePickerDialog(host, 0);
        // Bounds here take the month as 1 to 12, as the expected "2018-05-01" shows, unlike
        // DatePicker.updateDate below, which counts months from 0.
        dialog.setMinDate(2018, 5, 1);
        dialog.setMaxDate(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        dialog.setOnDateSetListener((y1, m1, d1, y2, m2, d2) -> picked.add(y1 + "-" + m1 + "-" + d1 + "~" + y2 + "-" + m2 + "-" + d2));
        dialog.showDialog();
        List<DatePicker> pickers = views(dialog.getWindow().getDecorView(), DatePicker.class);
        List<Button> buttons = views(dialog.getWindow().getDecorView(), Button.class);
        // The confirm button is taken to be the last Button in the dialog's layout order.
        Button ok = buttons.get(buttons.size() - 1);

        // The start, 2018-06-10, lies after the end, 2018-06-01, so confirming must report nothing
        // and leave the dialog open.
        dialog.setSelectedRange(2018, 6, 10, 2018, 6, 1);
        ok.performClick();
        assertTrue(picked.isEmpty() && dialog.isShowing());

        // Month 11 counted from 0 is December, so 2017-12-31 lies before the minimum, and January
        // 1 of next year lies after today.
        pickers.get(0).updateDate(2017, 11, 31);
        pickers.get(1).updateDate(today.getYear() + 1, 0, 1);
        ok.performClick();
        // Either outcome passes: the out-of-bounds pick is refused, or it is clamped to the
        // minimum and to today.
        assertTrue(picked.isEmpty() || picked.get(0).equals("2018-05-01~" + today));

        picked.clear();
        // Shown again because the previous confirm may have closed it.
        dialog.showDialog();
        dialog.setSelectedRange(2018, 5, 2, 2018, 6, 1);
        ok.performClick();
        // A start one day after the minimum and before the end is reported exactly once, as
        // start~end.
        assertEquals(Arrays.asList("2018-05-02~2018-06-01"), picked);
    }

    @Test
    public void transformerSharesOfEachMonthAddUpToAHundred() throws Exception {
        BackendServer server = new BackendServer();
        server.start();
        try {
            // All three transformers share one room, so the analysis list gets one row per
            // transformer.
            PowerPaths.Room room = PowerPaths.company(server, AppState.ELEC_TYPE).room("一号配电房");
            // Each pair is {this month, last month}. Each column sums to 100, so the expected
            // shares are the values themselves, read as percentages.
            String[][] energy = {{"50", "25"}, {"30", "25"}, {"20", "50"}};
            for (int i = 0; i < 3; i++) {
                // Today at 00:01 counts as this month, and the same day one month back counts as
                // last month.
                room.transformer(i + 1, (i + 1) + "#主变", 500).meter("M" + i, "进线柜").read(LocalDate.now() + " 00:01", "zygt2", energy[i][0])
                        .read(LocalDate.now().minusMonths(1) + " 08:00", "zygt2", energy[i][1]);
            }
            MainActivityElectricity shell = openShell();
            // The list fills only after the server answers, so the check polls until all three
            // rows are present.
            until(() -> ((ListView) fragment(shell.getSupportFragmentManager(), AnalysisElectricityFragment.class).getView()
                    .findViewById(R.id.listView)).getAdapter().getCount() == 3);
            ListAdapter rows = ((ListView) fragment(shell.getSupportFragmentManager(), AnalysisElectricityFragment.class).getView()
                    .findViewById(R.id.listView)).getAdapter();
            List<String> shares = new ArrayList<>();
            int month = 0, last = 0;
            for (int i = 0; i < 3; i++) {
                MonthlyStats row = (MonthlyStats) rows.getItem(i);
                // Each row carries its share text for this month and last month, plus whole-number
                // progress values; these must total exactly 100 per month, so rounding can neither
                // lose nor add a point.
                shares.add(row.month + "/" + row.lastMonth);
                month += row.progress;
                last += row.progressLast;
            }
            assertEquals(Arrays.asList("50%/25%", "30%/25%", "20%/50%"), shares);
            assertEquals(100, month);
            assertEquals(100, last);
        } finally {
            server.stop();
        }
    }

    @Test
    public void thdTabShowsZeroForValuesTheReadingLacks() throws Exception {
        BackendServer server = new BackendServer();
        server.start();
        try {
            // The reading sets only totalLoad and thdia; every other harmonic field is absent from
            // it.
            PowerPaths.company(server, AppState.ELEC_TYPE).room("一号配电房").transformer(11, "1#主变", 500).meter("M1", "进线柜")
                    .read(LocalDate.now() + " 00:01", "totalLoad", "100", "thdia", "0.25");
            MainActivityElectricity shell = openShell();
            FragmentManager fm = shell.getSupportFragmentManager();
            ((ViewPager) shell.findViewById(R.id.viewpager)).setCurrentItem(2);
            // Page 2 of the shell's pager is the monitoring screen; waiting for its load tab
            // ensures the inner tab pager exists.
            until(() -> fragment(fm, LoadFragment.class) != null);
            ((ViewPager) fragment(fm, MonitorElectricityFragment.class).getView().findViewById(R.id.vpRunning)).setCurrentItem(5);
            // Tab 5 is the harmonics tab. thdia 0.25 is shown as 25.00, a percentage with two
            // decimals, which also proves the reading has arrived.
            until(() -> text(fragment(fm, THDFragment.class).getView(), R.id.tv_a_power1).equals("25.00"));
            View thd = fragment(fm, THDFragment.class).getView();
            // The five values the reading lacks must show 0.00 rather than being left blank or
            // failing.
            assertEquals(Arrays.asList("0.00", "0.00", "0.00", "0.00", "0.00"), Arrays.asList(text(thd, R.id.tv_b_power1), text(thd, R.id.tv_c_power1),
                    text(thd, R.id.tv_a_power), text(thd, R.id.tv_b_power), text(thd, R.id.tv_c_power)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void analysisRightArrowDoesNothingWhenNoRoomHasTransformers() throws Exception {
        BackendServer server = new BackendServer();
        server.start();
        try {
            // The room is created with no transformer under it.
            PowerPaths.company(server, AppState.ELEC_TYPE).room("一号配电房");
            MainActivityElectricity shell = openShell();
            // An adapter, even an empty one, shows that the server's answer has been handled.
            until(() -> ((ListView) fragment(shell.getSupportFragmentManager(), AnalysisElectricityFragment.class).getView()
                    .findViewById(R.id.listView)).getAdapter() != null);
            View view = fragment(shell.getSupportFragmentManager(), AnalysisElectricityFragment.class).getView();
            // Whatever the title shows with no transformers is kept and compared after the click.
            String shown = text(view, R.id.tvTransform);
            view.findViewById(R.id.tvArrowRight).performClick();
            assertEquals(shown, text(view, R.id.tvTransform));
        } finally {
            server.stop();
        }
    }

    /** Stores a login in the company's own group and opens the power shell. */
    private static MainActivityElectricity openShell() {
        // Puts the login straight into the helper the app reads it from, skipping the login screen
        // and its server call; companyId and group id are both 68.
        UoozApp.commonHelper.put("loginData", JsonUtils.fromJson("{\"success\":true,\"content\":{\"userInfo\":{\"id\":\"1000\",\"username\":\"13900000002\","
                + "\"companyId\":68,\"companyName\":\"华能电力\",\"group\":{\"id\":68,\"name\":\"华能电力\"}}}}", LoginResponse.class));
        // Callers seed the server before calling this, since the shell is built and set up here.
        return Robolectric.buildActivity(MainActivityElectricity.class).setup().get();
    }
}
