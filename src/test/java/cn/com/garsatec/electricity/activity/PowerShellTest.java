/*
 * Drives the power-monitoring shell end to end under Robolectric: each test seeds a fresh
 * BackendServer through PowerPaths, logs in through LoginActivity, then reads the shell's
 * fragments, texts and chart series. The static helpers until, fragment, text, views and pick are
 * shared with PowerRulesTest. until idles the main looper and retries a condition, swallowing
 * runtime exceptions, so tests can chain lookups on views that do not exist yet. Readings are
 * placed relative to TODAY, and the expected figures come from load against transformer capacity,
 * summed or averaged energy values, and the pickers' date bounds.
 */
package cn.com.garsatec.electricity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.PowerPaths;
import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.fragment.AnalysisElectricityFragment;
import cn.com.garsatec.electricity.fragment.CurrentFragment;
import cn.com.garsatec.electricity.fragment.HomeElectricityFragment;
import cn.com.garsatec.electricity.fragment.HomeLoadFragment;
import cn.com.garsatec.electricity.fragment.LoadFragment;
import cn.com.garsatec.electricity.fragment.LoadRateFragment;
import cn.com.garsatec.electricity.fragment.MonitorElectricityFragment;
import cn.com.garsatec.electricity.fragment.PowerFragment;
import cn.com.garsatec.electricity.fragment.THDFragment;
import cn.com.garsatec.electricity.fragment.TrendElectricityFragment;
import cn.com.garsatec.electricity.fragment.VoltageFragment;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

/** The power-monitoring shell, used as a new user would after logging in. */
@RunWith(RobolectricTestRunner.class)
public class PowerShellTest {
    /**
     * The login name typed on the login screen and shown again in the personal centre.
     */
    static final String MOBILE = "13900000001";
    /**
     * Read once when the class loads; every reading and expected date is placed relative to it.
     */
    static final LocalDate TODAY = LocalDate.now();
    private BackendServer server;
    /**
     * The power company each test adds rooms, transformers and meters to before logging in.
     */
    private PowerPaths.Company company;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so seeded rooms and readings never leak between tests.
        server = new BackendServer();
        server.start();
        company = PowerPaths.company(server, AppState.ELEC_TYPE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in through the login screen and opens the shell it starts. */
    private MainActivityElectricity login(String group) throws Exception {
        // Registers the user on the server. With group null the user sees the whole company; a
        // room name limits the user to that room, as the analysis test, which finds a single list
        // row, shows.
        PowerPaths.user(server, MOBILE, "secret1", "张三", AppState.ELEC_TYPE, "华能电力", group);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // The login finishes asynchronously, so the next started activity is polled; the
        // one-element array lets the lambda hand the intent out.
        until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivityElectricity.class.getName(), next[0].getComponent().getClassName());
        // Builds the shell from that same intent, so it receives whatever the login screen put on
        // it.
        return Robolectric.buildActivity(MainActivityElectricity.class, next[0]).setup().get();
    }

    /**
     * Runs up to 100 rounds of idling the main looper, testing the condition and sleeping 50 ms,
     * about five seconds in all, then fails the test if the condition never held.
     */
    static void until(BooleanSupplier ok) throws InterruptedException {
        boolean done = false;
        for (int i = 0; i < 100 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                done = ok.getAsBoolean();
            } catch (RuntimeException notYet) {
                done = false;
            }
            // The sleep gives work on other threads, such as server replies, time to progress
            // between rounds.
            if (!done) Thread.sleep(50);
        }
        assertTrue(done);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return (T) f;
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView; inside until, that means keep waiting.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Texts of every view with this id under root. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // Visits root before its children, so texts come back in layout order; a view with the id
        // that is not a TextView throws.
        if (root.getId() == id) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /**
     * Collects views of the type in the same pre-order; callers rely on that order, taking the
     * last Button as confirm and the pickers by position.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** The y values of each data set of a chart. */
    static List<List<Float>> series(View chart) {
        List<List<Float>> out = new ArrayList<>();
        // Reads the chart's data sets, and each set's entries, directly and keeps only y in entry
        // order, so series compare as plain nested lists.
        for (Object set : ((BarLineChartBase<?>) chart).getData().sets) {
            List<Float> ys = new ArrayList<>();
            for (Entry e : ((DataSet<?>) set).values) ys.add(e.y);
            out.add(ys);
        }
        return out;
    }

    static String at(LocalDate day, String time) {
        // Gives "yyyy-MM-dd HH:mm" from the ISO date plus the time, the form the seeded readings
        // use.
        return day + " " + time;
    }

    /** Picks the day in the latest date dialog and confirms it. */
    static void pick(LocalDate... days) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<DatePicker> pickers = views(dialog.getWindow().getDecorView(), DatePicker.class);
        for (int i = 0; i < days.length; i++) {
            // DatePicker counts months from 0, so 2018-05-01 becomes updateDate(2018, 4, 1); the
            // i-th date goes to the i-th picker, start then end.
            pickers.get(i).updateDate(days[i].getYear(), days[i].getMonthValue() - 1, days[i].getDayOfMonth());
        }
        List<Button> buttons = views(dialog.getWindow().getDecorView(), Button.class);
        // The last button in layout order is taken as confirm.
        buttons.get(buttons.size() - 1).performClick();
    }

    @Test
    public void overviewShowsCountsAndEachTransformersLoadBand() throws Exception {
        String now = at(TODAY, "00:05");
        PowerPaths.Room a = company.room("一号配电房");
        PowerPaths.Transformer t11 = a.transformer(11, "1#主变", 500);
        t11.meter("M1", "进线柜").read(now, "totalLoad", "150");
        t11.meter("M2", "出线柜").read(now, "totalLoad", "50");
        // Transformer 12 reads 95 against 100 kW, 95%, heavy; transformer 21 reads 20 against 400
        // kW, 5%, light; transformer 11's meters read 150 and 50 against 500 kW, 30% or 40%,
        // normal either way.
        a.transformer(12, "2#主变", 100).meter("M3", "电容柜").read(now, "totalLoad", "95");
        company.room("二号配电房").transformer(21, "3#主变", 400).meter("M4", "进线柜").read(now, "totalLoad", "20");

        MainActivityElectricity shell = login(null);
        FragmentManager fm = shell.getSupportFragmentManager();
        // Two rooms, three transformers and four meters are counted across the company; waiting on
        // the room count proves the overview has loaded.
        until(() -> text(fragment(fm, HomeElectricityFragment.class).getView(), R.id.tvSubStation).equals("2"));
        View home = fragment(fm, HomeElectricityFragment.class).getView();
        assertEquals("3", text(home, R.id.tvTransform));
        assertEquals("4", text(home, R.id.tvMonitor));
        until(() -> texts(fragment(fm, HomeLoadFragment.class).getView(), R.id.tvFZLState).size() == 3);
        List<String> bands = texts(fragment(fm, HomeLoadFragment.class).getView(), R.id.tvFZLState);
        // Pages may come in any order, so the labels are sorted and checked as one light, one
        // normal and one heavy.
        Collections.sort(bands);
        assertEquals(Arrays.asList("正常", "轻载", "重载"), bands);
    }

    @Test
    public void analysisComparesThisMonthWithLastForTheGroupsOwnArea() throws Exception {
        // This room's higher reading must not count, because the user logged in below belongs to
        // the other room only.
        company.room("一号配电房").transformer(11, "1#主变", 500).meter("M1", "进线柜")
                .read(at(TODAY, "00:10"), "totalLoad", "480", "zygt1", "99");
        PowerPaths.Meter m = company.room("二号配电房").transformer(21, "3#主变", 400).meter("M4", "进线柜");
        // This month: loads 100 and 360 give a peak demand of 360; factors 0.9 and 0.8 average
        // 0.85; zygt1 is 10 + 10 = 20 out of an energy total of 100 + 60 = 160, which is 0.125,
        // shown as 0.13.
        m.read(at(TODAY, "00:01"), "totalLoad", "100", "totalFactor", "0.9", "zygt1", "10", "zygt2", "20", "zygt3", "30", "zygt4", "40");
        m.read(at(TODAY, "00:02"), "totalLoad", "360", "totalFactor", "0.8", "zygt1", "10", "zygt2", "10", "zygt3", "10", "zygt4", "30");
        // Last month: demand 200, factor 0.7, and zygt1 5 out of 20, which is 0.25.
        m.read(at(TODAY.minusMonths(1), "08:00"), "totalLoad", "200", "totalFactor", "0.7", "zygt1", "5", "zygt2", "5", "zygt3", "5", "zygt4", "5");

        MainActivityElectricity shell = login("二号配电房");
        FragmentManager fm = shell.getSupportFragmentManager();
        until(() -> text(fragment(fm, AnalysisElectricityFragment.class).getView(), R.id.tvTransform).equals("3#主变"));
        View view = fragment(fm, AnalysisElectricityFragment.class).getView();
        assertEquals("360", text(view, R.id.tvCurMonthDemandAuto));
        assertEquals("200", text(view, R.id.tvLastMonthDemand));
        assertEquals("0.13", text(view, R.id.tvCurMonthSharpValleyPercent));
        assertEquals("0.25", text(view, R.id.tvLastMonthSharpValleyPercent));
        assertEquals("0.85", text(view, R.id.tvCurMonthFactor));
        assertEquals("0.7", text(view, R.id.tvLastMonthFactor));
        // Only the user's own room's transformer is listed. The bars count samples against 400 kW:
        // this month 100 is 25% (light) and 360 is 90% (heavy); last month 200 is 50% (normal).
        assertEquals(1, ((ListView) view.findViewById(R.id.listView)).getAdapter().getCount());
        // bars: load samples per band (light, normal, heavy, overload), this month then last
        assertEquals(Arrays.asList(Arrays.asList(1f, 0f, 1f, 0f), Arrays.asList(0f, 1f, 0f, 0f)), series(view.findViewById(R.id.barChart)));
    }

    @Test
    public void analysisArrowsShowEachTransformerWithItsOwnSummary() throws Exception {
        // Transformer 11: 100 of 500 kW is 20%, light; zygt1 is 1 of 1 + 3, so 0.25. Transformer
        // 12: 200 of 500 is 40%, normal; 1 of 1 + 4 is 0.2. Transformer 21: 360 of 400 is 90%,
        // heavy; 1 of 1 + 1 is 0.5.
        PowerPaths.Room a = company.room("一号配电房");
        a.transformer(11, "1#主变", 500).meter("M1", "进线柜").read(at(TODAY, "00:01"), "totalLoad", "100", "zygt1", "1", "zygt2", "3");
        a.transformer(12, "2#主变", 500).meter("M2", "进线柜").read(at(TODAY, "00:01"), "totalLoad", "200", "zygt1", "1", "zygt4", "4");
        company.room("二号配电房").transformer(21, "3#主变", 400).meter("M3", "进线柜").read(at(TODAY, "00:01"), "totalLoad", "360", "zygt1", "1", "zygt2", "1");

        MainActivityElectricity shell = login(null);
        FragmentManager fm = shell.getSupportFragmentManager();
        until(() -> text(fragment(fm, AnalysisElectricityFragment.class).getView(), R.id.tvTransform).equals("1#主变"));
        View view = fragment(fm, AnalysisElectricityFragment.class).getView();
        // arrow; then the transformer's name, its summary (demand, sharp share) and its bars
        Object[][] steps = {
                {R.id.tvArrowRight, "2#主变", "200", "0.2", Arrays.asList(0f, 1f, 0f, 0f)},
                {R.id.tvArrowRight, "3#主变", "360", "0.5", Arrays.asList(0f, 0f, 1f, 0f)},
                {R.id.tvArrowRight, "3#主变", "360", "0.5", Arrays.asList(0f, 0f, 1f, 0f)},
                {R.id.tvArrowLeft, "2#主变", "200", "0.2", Arrays.asList(0f, 1f, 0f, 0f)},
                {R.id.tvArrowLeft, "1#主变", "100", "0.25", Arrays.asList(1f, 0f, 0f, 0f)},
                {R.id.tvArrowLeft, "1#主变", "100", "0.25", Arrays.asList(1f, 0f, 0f, 0f)}};
        // The arrows walk across rooms in order and stop at either end: a third right press still
        // shows the last transformer, and a third left press still shows the first.
        for (Object[] step : steps) {
            view.findViewById((int) step[0]).performClick();
            assertEquals(step[1], text(view, R.id.tvTransform));
            assertEquals(step[2], text(view, R.id.tvCurMonthDemandAuto));
            assertEquals(step[3], text(view, R.id.tvCurMonthSharpValleyPercent));
            assertEquals(step[4], series(view.findViewById(R.id.barChart)).get(0));
        }
    }

    @Test
    public void monitoringChartsTheChosenAreaAndDateOnSixTabs() throws Exception {
        // Three days back lies inside the picker's bounds; the readings fall on that day, plus one
        // on the day before.
        LocalDate day = TODAY.minusDays(3);
        company.room("一号配电房").transformer(11, "1#主变", 500).meter("M1", "进线柜").read(at(day, "10:00"), "totalLoad", "100");
        PowerPaths.Meter m = company.room("二号配电房").transformer(21, "3#主变", 400).meter("M4", "进线柜");
        m.read(at(day, "10:00"), "totalLoad", "120", "loadA", "40", "loadB", "40", "loadC", "40", "va", "220.5", "vb", "221", "vc", "222",
                "ia", "10.5", "ib", "11", "ic", "12", "totalFactor", "0.5", "thdva", "0.05", "thdvb", "0.25", "thdvc", "0.5", "thdia", "0.25", "thdib", "0.25", "thdic", "0.25");
        m.read(at(day, "11:00"), "totalLoad", "200", "loadA", "60", "loadB", "70", "loadC", "70", "va", "230", "vb", "231", "vc", "232",
                "ia", "20", "ib", "21", "ic", "22", "totalFactor", "0.75", "thdva", "0.5", "thdvb", "0.5", "thdvc", "0.5", "thdia", "0.5", "thdib", "0.5", "thdic", "0.5");
        // The day-before reading supplies the second series the charts compare against.
        m.read(at(day.minusDays(1), "10:00"), "totalLoad", "100");

        MainActivityElectricity shell = login(null);
        FragmentManager fm = shell.getSupportFragmentManager();
        ((ViewPager) shell.findViewById(R.id.viewpager)).setCurrentItem(2);
        until(() -> fragment(fm, LoadFragment.class) != null);
        View monitor = fragment(fm, MonitorElectricityFragment.class).getView();
        // a day before 2018-05-01 is not taken
        monitor.findViewById(R.id.tvSelectDate).performClick();
        // 2017-01-01 lies before the 2018-05-01 minimum, so the shown date must not change to it.
        pick(LocalDate.of(2017, 1, 1));
        assertFalse(text(monitor, R.id.tvSelectDate).startsWith("2017"));
        monitor.findViewById(R.id.tvSelectDate).performClick();
        pick(day);
        // Room one has a single 10:00 reading on the chosen day, so the first load series is
        // [100].
        until(() -> text(monitor, R.id.tvSelectDate).equals(day.toString())
                && series(fragment(fm, LoadFragment.class).getView().findViewById(R.id.line_chart2)).get(0).equals(Arrays.asList(100f)));
        // the second area
        monitor.findViewById(R.id.tv_title).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.treeview)).performItemClick(null, 1, 1);
        // Room two's chosen day gives 120 and 200; the second series is the day before, [100].
        until(() -> series(fragment(fm, LoadFragment.class).getView().findViewById(R.id.line_chart2))
                .equals(Arrays.asList(Arrays.asList(120f, 200f), Arrays.asList(100f))));
        assertEquals("二号配电房", text(monitor, R.id.tv_title));
        // Tab 0 is the load tab read above; tabs 1 to 5 follow the table below, in order.
        ViewPager tabs = monitor.findViewById(R.id.vpRunning);
        // Power shows the factors 0.5 and 0.75. Load rate is the percent of 400 kW: 120 → 30, 200
        // → 50, and the day before 100 → 25. Voltages and currents are per phase, as read.
        // Harmonics are thdva, thdvb and thdvc times 100, for example 0.05 → 5 and 0.25 → 25.
        Object[][] expected = {
                {PowerFragment.class, Arrays.asList(Arrays.asList(0.5f, 0.75f))},
                {LoadRateFragment.class, Arrays.asList(Arrays.asList(30f, 50f), Arrays.asList(25f))},
                {VoltageFragment.class, Arrays.asList(Arrays.asList(220.5f, 230f), Arrays.asList(221f, 231f), Arrays.asList(222f, 232f))},
                {CurrentFragment.class, Arrays.asList(Arrays.asList(10.5f, 20f), Arrays.asList(11f, 21f), Arrays.asList(12f, 22f))},
                {THDFragment.class, Arrays.asList(Arrays.asList(5f, 50f), Arrays.asList(25f, 50f), Arrays.asList(50f, 50f))}};
        for (int i = 0; i < expected.length; i++) {
            tabs.setCurrentItem(i + 1);
            // Copied into effectively final locals so the lambda below can use them.
            @SuppressWarnings("unchecked") Class<? extends Fragment> type = (Class<? extends Fragment>) expected[i][0];
            Object want = expected[i][1];
            until(() -> series(fragment(fm, type).getView().findViewById(R.id.line_chart2)).equals(want));
        }
    }

    @Test
    public void transformerTemperatureShowsItsSensorsLatestSample() throws Exception {
        PowerPaths.Transformer t = company.room("一号配电房").transformer(11, "1#主变", 500);
        t.meter("M1", "进线柜").read(at(TODAY, "00:01"), "totalLoad", "100");
        // Only the latest sample counts, the one at 00:02 today, rounded to one decimal: 45.26 →
        // 45.3, 46 → 46.0 and 47.04 → 47.0.
        t.temperature("TS-11", at(TODAY.minusDays(1), "23:00"), "30", "30", "30")
                .temperature("TS-11", at(TODAY, "00:01"), "40.12", "41", "42")
                .temperature("TS-11", at(TODAY, "00:02"), "45.26", "46", "47.04");

        MainActivityElectricity shell = login(null);
        FragmentManager fm = shell.getSupportFragmentManager();
        ((ViewPager) shell.findViewById(R.id.viewpager)).setCurrentItem(2);
        until(() -> fragment(fm, LoadFragment.class) != null);
        ((ViewPager) fragment(fm, MonitorElectricityFragment.class).getView().findViewById(R.id.vpRunning)).setCurrentItem(2);
        // Tab 2 of the monitoring pager, the load-rate tab, holds the temperature fields.
        until(() -> text(fragment(fm, LoadRateFragment.class).getView(), R.id.tv_a_power).equals("45.3"));
        View rate = fragment(fm, LoadRateFragment.class).getView();
        assertEquals("46.0", text(rate, R.id.tv_b_power));
        assertEquals("47.0", text(rate, R.id.tv_c_power));
    }

    @Test
    public void trendsFollowTheChosenDates() throws Exception {
        LocalDate from = TODAY.minusDays(12), to = TODAY.minusDays(11);
        // Within the range, zygt1 to zygt4 total 10 + 5 = 15, 20 + 15 = 35, 30 + 10 = 40 and 40 +
        // 20 = 60, 150 in all, with daily totals of 100 and 50. The reading from five days ago
        // lies outside the range and must not count.
        company.room("一号配电房").transformer(11, "1#主变", 500).meter("M1", "进线柜")
                .read(at(from, "10:00"), "zygt1", "10", "zygt2", "20", "zygt3", "30", "zygt4", "40")
                .read(at(to, "10:00"), "zygt1", "5", "zygt2", "15", "zygt3", "10", "zygt4", "20")
                .read(at(TODAY.minusDays(5), "10:00"), "zygt1", "1000", "zygt2", "1000", "zygt3", "1000", "zygt4", "1000");

        MainActivityElectricity shell = login(null);
        FragmentManager fm = shell.getSupportFragmentManager();
        ((ViewPager) shell.findViewById(R.id.viewpager)).setCurrentItem(3);
        until(() -> fragment(fm, TrendElectricityFragment.class) != null);
        View trend = fragment(fm, TrendElectricityFragment.class).getView();
        // A non-empty title means the trend screen has its area and can take a date range.
        until(() -> !text(trend, R.id.tv_title).isEmpty());
        trend.findViewById(R.id.tvSelectDate).performClick();
        // Start and end pickers, in that order.
        pick(from, to);
        until(() -> text(trend, R.id.tvElectricSum).equals("150"));
        assertEquals(from + "~" + to, text(trend, R.id.tvSelectDate));
        int[] ids = {R.id.tv_percent_jian, R.id.tv_percent_feng, R.id.tv_percent_ping, R.id.tv_percent_gu};
        int[] bars = {R.id.progress_jian, R.id.progress_feng, R.id.progress_ping, R.id.progress_gu};
        String[] energy = {"15", "35", "40", "60"};
        // Shares of 150, rounded to the nearest whole percent: 15 → 10, 35 → 23.3 → 23, 40 → 26.7
        // → 27, 60 → 40.
        int[] shares = {10, 23, 27, 40};
        for (int i = 0; i < 4; i++) {
            assertEquals(energy[i], text(trend, ids[i]));
            assertEquals(shares[i], ((ProgressBar) trend.findViewById(bars[i])).getProgress());
        }
        // One point per day of the range, each the sum of that day's four values.
        assertEquals(Arrays.asList(100f, 50f), series(trend.findViewById(R.id.line_chart2)).get(0));
        // a range without readings only says so; the figures stay
        trend.findViewById(R.id.tvSelectDate).performClick();
        // Thirty to twenty-nine days back has no readings; the screen says so with a toast and
        // keeps the earlier figures.
        pick(TODAY.minusDays(30), TODAY.minusDays(29));
        until(() -> "此日期间隔无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("150", text(trend, R.id.tvElectricSum));
    }

    @Test
    public void drawerOpensItsScreensAndBackAsksBeforeLeaving() throws Exception {
        MainActivityElectricity shell = login(null);
        ListView drawer = shell.findViewById(R.id.lv_home_leftDrawerListView);
        // Drawer rows 0 to 3 start these screens, in this order.
        Class<?>[] screens = {PersonalCenterActivity.class, RepairManagerActivity.class, ContactUsActivity.class, ProfileActivity.class};
        for (int i = 0; i < screens.length; i++) {
            drawer.performItemClick(null, i, i);
            // getNextStartedActivity takes each started intent off the queue, so every row is
            // checked against its own start.
            assertEquals(screens[i].getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
        }
        // Built on its own, the personal centre shows the stored login: mobile, name, mobile again
        // and company name.
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        ListView rows = centre.findViewById(R.id.list_view);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) values.add(text(rows.getAdapter().getView(i, null, rows), R.id.tv_subtitle));
        assertEquals(Arrays.asList(MOBILE, "张三", MOBILE, "华能电力"), values);

        // Back does not leave at once; it asks first.
        shell.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(shell.getString(R.string.app_exit_dialog_tip), text(ask.getWindow().getDecorView(), android.R.id.message));
        // The negative button dismisses the question, and the shell must stay open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(shell.isFinishing());
    }

    @Test
    public void expiredLoginOrCode996SendsBackToLogin() throws Exception {
        // Makes the server refuse the shell's requests with code 40101.
        company.refusal = "40101";
        MainActivityElectricity shell = login(null);
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(shell).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // CLEAR_TASK clears the task's existing activities, including the shell, when the login
        // screen starts.
        assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The stored login is marked as not a first login.
        assertFalse(((LoginResponse) UoozApp.commonHelper.get("loginData")).isFirstLogin);

        // no request of the shell itself asks the server; its answer handler acts on "996" as on 40101
        shell.a("{\"status\":200,\"success\":false,\"code\":\"996\",\"message\":\"账号已在别处登录\"}", "getGateway");
        // The earlier start was already taken off the queue, so this one comes from the call
        // above.
        assertEquals(LoginActivity.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
    }
}
