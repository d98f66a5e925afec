/*
 * Shows the latest A, B and C phase power readings and a line chart of today's power factor for
 * AppState.currentArea. e() binds the views and attaches MyMarkerView to the chart, and f() stores
 * the current area and calls refreshData. After onCreate has run, setUserVisibleHint calls
 * refreshData again when the area object has changed or AppState.dateChanged is set. refreshData
 * reads the first device of the first transformer in the room at currentArea.getIndex() within
 * AppState.areaResponse. The marker reads timeLabels and factorList, which refreshData fills.
 */
package cn.com.garsatec.electricity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.Area;
import cn.com.garsatec.electricity.model.AreaResponse;
import cn.com.garsatec.electricity.model.ElectricityLoad;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.ui2.LineChartHelper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.d.d_2;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.h.e_2;
import com.king.base.BaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.NumberUtils;

/**
 * A,B,C三相电功率
 */

public class PowerFragment extends BaseFragment {

    LineChart lineChart;

    LineChartHelper chartHelper;
    /**
     * Rebuilt on every refresh that has data. A point and its label are added together, so index i
     * in timeLabels matches index i in the one series.
     */
    ArrayList<String> timeLabels;
    List<List<Float>> valueSeries;

    private TextView dateView,
            aPowerView,
            bPowerView,
            cPowerView;

    private Area currentRoom;
    private List<ElectricityLoad> factorList;//功率因素

    private DecimalFormat decimalFormat;

    /**
     * Set in onCreate; setUserVisibleHint ignores calls that arrive before then.
     */
    protected boolean created = false;

    /**
     * Neither argument is kept; the area data is read from AppState in f().
     */
    public static PowerFragment newInstance(AreaResponse area, Area areaRoom) {
        PowerFragment powerFragment = new PowerFragment();
        return powerFragment;
    }

    @Override
    public int a() {
        return R.layout.fragment_power;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public void e() {
        initViews();
    }

    private void initViews() {
        dateView = a(R.id.tv_sampleTime1);
        aPowerView = a(R.id.tv_a_power);
        bPowerView = a(R.id.tv_b_power);
        cPowerView = a(R.id.tv_c_power);

        lineChart = a(R.id.line_chart2);
        chartHelper = new LineChartHelper(lineChart);

        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.layout_factor); // 在点击事件后的小黑框
        lineChart.setMarker(mv);
    }

    @Override
    public void f() {
        currentRoom = AppState.currentArea;
        refreshData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!created) return; // Fragment 尚未创建时不处理，避免空指针
        if (isVisibleToUser) {
            // The areas are compared by reference, so a different Area object with equal contents
            // still causes a refresh.
            if (AppState.currentArea != currentRoom) {
                // 当用户切换过房间，则刷新信息
                currentRoom = AppState.currentArea;
                refreshData();
                // Returning here avoids a second refresh when dateChanged is also set; dateChanged
                // is not cleared in this class.
                return;
            }
            if (AppState.dateChanged) { // 当前房间是否需要被刷新
                refreshData();
            }
        }
    }

    private void refreshData() {
        // dateView is null until e() binds it, so an earlier call does nothing.
        if (dateView != null) {
            if (AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex()).transformerList.get(0).deviceList.size() > 0) {
                dateView.setText(((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex()).transformerList.get(0).deviceList.get(0)).getTime());
                // Readings and chart update only when the first device has a non-empty code;
                // otherwise only the date changes and the old readings remain.
                if (!TextUtils.isEmpty(((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex()).transformerList.get(0).deviceList.get(0)).code)) {

                    timeLabels = new ArrayList<>();
                    valueSeries = new ArrayList<>();
                    List<List<Float>> valueSeries1 = new ArrayList<>();
                    List<Float> values = new ArrayList<>();
                    // A,B,C三相功率：格式化为小数两位数
                    decimalFormat = new DecimalFormat("0.00");
                    // Power is formatted to two decimals with at least one integer digit. For
                    // example, 0.5 is shown as "0.50".
                    aPowerView.setText(decimalFormat.format(Double.parseDouble(((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex()).transformerList.get(0).deviceList.get(0)).getLoadA())));
                    bPowerView.setText(decimalFormat.format(Double.parseDouble(((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex()).transformerList.get(0).deviceList.get(0)).getLoadB())));
                    cPowerView.setText(decimalFormat.format(Double.parseDouble(((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex()).transformerList.get(0).deviceList.get(0)).getLoadC())));
                    // Holds the whole list for today, including points the loop drops, so its size
                    // can be larger than timeLabels.
                    factorList = ((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex()).transformerList.get(0).deviceList.get(0)).getToday();
                    for (ElectricityLoad factorInfo : ((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex()).transformerList.get(0).deviceList.get(0)).getToday()) {
                        // Cuts to two decimals instead of rounding: 0.987 becomes 98.7, then int
                        // 98, then 0.98.
                        float factor = (int) (NumberUtils.parseFloat(((ElectricityLoad) factorInfo).getTotalFactor(), 0) * 100) / 100f;//功率因数
                        // Values above 1 and values of 0 or less are skipped together with their
                        // time label, so the chart joins the remaining points.
                        if (factor > 1 || factor <= 0) {
                            continue;
                        }
                        values.add(factor);
                        timeLabels.add(((ElectricityLoad) factorInfo).getLoadTime());//曲线值域
                    }
                    // There is one series, so the colour, label and series lists each hold one
                    // entry and line up by index.
                    valueSeries.add(values);
                    List<Integer> colors = new ArrayList<>();
                    colors.add(0xFFEE7700);
                    List<String> lables = new ArrayList<>();
                    lables.add("尖");
                    chartHelper.setLabeledLines(timeLabels, valueSeries, lables, colors, false);
                    chartHelper.setDescription("");
                }
            } else {
                // All four fields show "--" when the room's first transformer has no devices.
                dateView.setText("--");
                aPowerView.setText("--");
                bPowerView.setText("--");
                cPowerView.setText("--");

                // timeLabels is not reset in this branch, so lineChart.u() is called on every
                // empty refresh that follows one with data.
                if (timeLabels != null && timeLabels.size() > 0) {
                    lineChart.u();
                }
            }
        }
    }

    @Override
    public void g() {

    }

    /**
     * An inner class, so it reads the current timeLabels and factorList of the fragment that
     * created it.
     */
    public class MyMarkerView extends MarkerView {
        private TextView loadDateView;
        private TextView yesterdayView;


        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            loadDateView = findViewById(R.id.tv_load_date);
            yesterdayView = findViewById(R.id.tv_load_yesterday);
        }

        // callbacks everytime the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void a(Entry e, d_2 highlight) {
            // The entry's i() value is cast to int and used both to index timeLabels and to
            // compare with factorList's size.
            loadDateView.setText(timeLabels.get((int) e.i()));
            if ((int) e.i() < factorList.size()) {
                yesterdayView.setText(String.valueOf(e.b()));
            }
            super.a(e, highlight);
        }

        // 小框显示的偏移坐标
        @Override
        public e_2 getOffset() {
            // The offset is -3/4 of the width across and -1 height up: a 200 by 80 marker gives
            // -150 and -80, placing the box above the point and mostly to its left.
            return new e_2(-getWidth() * 3 / 4, -getHeight());
        }
    }
}
