/*
 * Shows current readings (Ia, Ib, Ic) for the first device of the first transformer in the
 * selected area. The latest reading fills three text views, and the day's readings are plotted as
 * three lines A, B and C. initData and setUserVisibleHint both end in refreshData, which reads
 * everything from the shared AppState. refreshData also builds the dates and values lists that
 * MyMarkerView reads by index when a point is highlighted. The lists must stay in step: each kept
 * reading adds one date and one value to each of the three series.
 */
package cn.com.garsatec.electricity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.AreaResponse;
import cn.com.garsatec.electricity.model.Area;
import cn.com.garsatec.electricity.model.ElectricityLoad;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.ui2.LineChartHelper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.king.base.BaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.NumberUtils;

public class CurrentFragment extends BaseFragment {

    private TextView sampleTimeView;
    private TextView aPowerView;
    private TextView bPowerView;
    private TextView cPowerView;
    /**
     * Today's readings of the device shown; replaced by each refresh that reaches the
     * chart-building branch.
     */
    private List<ElectricityLoad> readings;

    /**
     * Area the displayed data belongs to; updated whenever a visibility change finds a different
     * current area.
     */
    private Area area;
    /**
     * Set in onCreate, so a visibility hint delivered before the fragment is created triggers no
     * refresh.
     */
    protected boolean initialized = false;
    private DecimalFormat decimalFormat;
    LineChart lineChart;
    LineChartHelper chartHelper;
    /**
     * Three series in A, B, C order, each the same length as dates; index i in every list is the
     * same reading.
     */
    List<List<Float>> values;
    /**
     * Load times of the plotted readings, parallel to the series in values; clearReadings also
     * checks it to tell whether a chart was drawn.
     */
    ArrayList<String> dates;

    public CurrentFragment() {
    }

    public static CurrentFragment newInstance(AreaResponse response, Area area) {
        return new CurrentFragment();
    }


    @Override
    public int getRootViewId() {
        return R.layout.fragment_current;
    }

    @Override
    public void initUI() {
        initViews();
    }

    @Override
    public void addListeners() {


    }


    /**
     * Must run before refreshData can do anything, because refreshData returns at once while
     * sampleTimeView is still null.
     */
    private void initViews() {
        sampleTimeView = findView(R.id.tv_sampleTime);
        aPowerView = findView(R.id.tv_a_power);
        bPowerView = findView(R.id.tv_b_power);
        cPowerView = findView(R.id.tv_c_power);
        lineChart = findView(R.id.line_chart2);
        chartHelper = new LineChartHelper(lineChart);
        // The marker reads this fragment's dates and values fields when a point is highlighted.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.layout_factor_current);
        lineChart.setMarker(mv);
    }

    @Override
    public void initData() {
        // Records which area is shown so later visibility changes can tell whether it switched.
        area = AppState.currentArea;
        refreshData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialized = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!initialized) {
            return;
        }
        if (isVisibleToUser) {//相当于Fragment的onResume
            // Areas are compared by reference, so only a different AppState.currentArea object
            // counts as a new area; otherwise a refresh happens only while AppState.dateChanged is
            // set.
            if (AppState.currentArea != area) {
                area = AppState.currentArea;
                refreshData();
            } else if (AppState.dateChanged) {
                refreshData();
            }
        }
    }

    /**
     * Always reads the first device of the first transformer in the area looked up by
     * AppState.currentArea's id, and takes the last element of that device's getToday() list as
     * the latest reading.
     */
    private void refreshData() {
        if (null != sampleTimeView) {
            // With no devices, the else branch shows "--" as the device name and clears the phase
            // values.
            if (AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getId()).transformerList.get(0).deviceList.size() > 0) {
                sampleTimeView.setText(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getId()).transformerList.get(0).deviceList.get(0).name);
                List<ElectricityLoad> loadList = AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getId()).transformerList.get(0).deviceList.get(0).getToday();
                // A null or empty list for today clears the phase values but keeps the device name
                // just set.
                if (loadList == null || loadList.size() == 0) {
                    clearReadings();
                    return;
                }
                // The values and chart are rebuilt only when the latest reading has a non-empty
                // Ia; otherwise every view keeps what the previous refresh put there.
                if (!TextUtils.isEmpty(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getId()).transformerList.get(0).deviceList.get(0).getToday().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getId()).transformerList.get(0).deviceList.get(0).getToday().size() - 1).getIa())) {
                    // New lists are created each refresh, so the marker never mixes points from an
                    // older chart.
                    dates = new ArrayList<String>();
                    values = new ArrayList<List<Float>>();
                    // "#.00" always prints two decimals but forces no integer digit: 7.5 becomes
                    // "7.50" and 0.5 becomes ".50".
                    decimalFormat = new DecimalFormat("#.00");
                    // Ia goes through Double.parseDouble, while Ib and Ic go through
                    // NumberUtils.parseFloat with 0f as the second argument.
                    aPowerView.setText(decimalFormat.format(Double.parseDouble(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getId()).transformerList.get(0).deviceList.get(0).getToday().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getId()).transformerList.get(0).deviceList.get(0).getToday().size() - 1).getIa())));
                    bPowerView.setText(decimalFormat.format(NumberUtils.parseFloat(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getId()).transformerList.get(0).deviceList.get(0).getToday().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getId()).transformerList.get(0).deviceList.get(0).getToday().size() - 1).getIb(), 0f)));
                    cPowerView.setText(decimalFormat.format(NumberUtils.parseFloat(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getId()).transformerList.get(0).deviceList.get(0).getToday().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getId()).transformerList.get(0).deviceList.get(0).getToday().size() - 1).getIc(), 0f)));
                    readings = AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getId()).transformerList.get(0).deviceList.get(0).getToday();

                    List<Float> aValues = new ArrayList<Float>();
                    List<Float> bValues = new ArrayList<Float>();
                    List<Float> cValues = new ArrayList<Float>();

                    // Each reading adds one entry to all four lists or to none, which keeps dates
                    // and the three series index-aligned.
                    for (ElectricityLoad elem : readings) {

                        float p1f = NumberUtils.parseFloat(elem.getIa(), 0);
                        float p2f = NumberUtils.parseFloat(elem.getIb(), 0);
                        float p3f = NumberUtils.parseFloat(elem.getIc(), 0);

                        // 跳过小于0或大于500的数值
                        if (p1f < 0 || p2f< 0 || p3f< 0 || p1f > 500 || p2f > 500 || p3f > 500) {
                            // A single out-of-range phase drops the whole reading, including its
                            // time: Ia 12, Ib 600, Ic 8 adds nothing.
                            continue;
                        }
                        // Truncates toward zero to two decimals instead of rounding: 12.349 gives
                        // (int) 1234.9 = 1234, and 1234 / 100 = 12.34.
                        float v11 = (int) (p1f * 100) / 100f;
                        float v22 = (int) (p2f * 100) / 100f;
                        float v33 = (int) (p3f * 100) / 100f;
                        aValues.add(v11);
                        bValues.add(v22);
                        cValues.add(v33);
                        dates.add(elem.getLoadTime());
                    }
                    // The A, B, C order here must match the colors and legendNames lists below and
                    // the indices 0, 1, 2 used by MyMarkerView.
                    values.add(aValues);
                    values.add(bValues);
                    values.add(cValues);

                    List<Integer> colors = new ArrayList<Integer>();
                    // ARGB colors with full alpha, one per phase in A, B, C order.
                    colors.add(0xFFF7AC51);
                    colors.add(0xFF77C32F);
                    colors.add(0xFFF27070);

                    List<String> legendNames = new ArrayList<String>();
                    legendNames.add("A");
                    legendNames.add("B");
                    legendNames.add("C");

                    // dates is empty when every reading was filtered out; in that case
                    // lineChart.u() is called instead of plotting.
                    if (dates.size() > 0) {
                        chartHelper.setLabeledLinesFormatted(dates, values, legendNames, colors, false);
                        chartHelper.setDescription("");
                    } else {
                        lineChart.u();
                    }

                }
            } else {
                sampleTimeView.setText("--");
                clearReadings();
            }
        }
    }

    /**
     * Replaces the three phase values with "--". The chart is touched only when an earlier refresh
     * left plotted dates, so a chart that was never drawn is left alone.
     */
    private void clearReadings() {
        aPowerView.setText("--");
        bPowerView.setText("--");
        cPowerView.setText("--");
        if (null != dates && dates.size() > 0) {
            lineChart.u();
        }
    }

    /**
     * Popup shown at a highlighted chart point, listing that reading's time and its three phase
     * values. It is an inner class so it can read the fragment's dates and values.
     */
    public class MyMarkerView extends MarkerView {

        private TextView dateView;
        private TextView aLoadView;
        private TextView bLoadView;
        private TextView cLoadView;

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            dateView = (TextView) findViewById(R.id.tv_load_date);
            aLoadView = (TextView) findViewById(R.id.tv_load_a);
            bLoadView = (TextView) findViewById(R.id.tv_load_b);
            cLoadView = (TextView) findViewById(R.id.tv_load_c);
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The entry's x is used as the list index, so this relies on the i-th point being
            // placed at x = i; a fractional x is truncated.
            int index = (int) e.getX();
            dateView.setText(dates.get(index));
            // String.valueOf prints the truncated float as stored, such as 12.34 or 7.0, not the
            // two-decimal text of the header views.
            aLoadView.setText(String.valueOf(values.get(0).get(index)));
            bLoadView.setText(String.valueOf(values.get(1).get(index)));
            cLoadView.setText(String.valueOf(values.get(2).get(index)));
            // The base implementation measures and lays out the marker, so it runs after the texts
            // change.
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Places the marker above the point and mostly to its left: with width 200 and height
            // 80 the offset is (-150, -80), and integer division drops any remainder.
            return new MPPointF(-(getWidth() * 3 / 4), -getHeight());
        }

    }
}
