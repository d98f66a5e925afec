/*
 * Shows THD readings for the first device of the first transformer in the room chosen by
 * AppState.currentArea.getRoomIndex(), reading them from AppState.areaResponse. refreshData turns
 * the latest record into six percentage texts for the voltage and current phases A, B and C. It
 * also rebuilds timeLabels, voltageSeries and currentSeries from all records and draws the series
 * picked by showingVoltage. The radio group redraws from those same lists, and MyMarkerView reads
 * them by the entry's index, so every list must stay index-aligned. refreshData runs from f(), and
 * from setUserVisibleHint once onCreate has run, whenever the area object has changed or
 * AppState.dateChanged is set.
 */
package cn.com.garsatec.electricity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.AreaResponse;
import cn.com.garsatec.electricity.model.Area;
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

public class THDFragment extends BaseFragment {
    private Area station;
    private TextView sampleTimeView;
    private TextView aValueView;
    private TextView bValueView;
    private TextView cValueView;
    private TextView aValue1View;
    private TextView bValue1View;
    private TextView cValue1View;
    private RadioButton voltageRadio;
    private RadioButton currentRadio;
    private RadioGroup toggleGroup;
    private List<ElectricityLoad> phaseRecords;
    /**
     * Holds three lists in A, B, C order, each value being the record's ratio times 100 with the
     * fraction cut off, and parallel to timeLabels by index.
     */
    List<List<Float>> voltageSeries;
    List<List<Float>> currentSeries;
    private DecimalFormat formatter;
    /**
     * Holds the load time of each record kept by refreshData; index i matches entry i of every
     * series list.
     */
    ArrayList<String> timeLabels;
    /**
     * Picks which series the chart draws and the marker reads; f() sets it true, matching the
     * voltage radio checked in initViews.
     */
    private boolean showingVoltage;

    public static THDFragment newInstance(AreaResponse areaResponse, Area station) {
        return new THDFragment();
    }

    @Override
    public void e() {
        initViews();
    }

    private void initViews() {
        sampleTimeView = a(R.id.tv_sampleTime);
        aValueView = a(R.id.tv_a_power);
        bValueView = a(R.id.tv_b_power);
        cValueView = a(R.id.tv_c_power);
        aValue1View = a(R.id.tv_a_power1);
        bValue1View = a(R.id.tv_b_power1);
        cValue1View = a(R.id.tv_c_power1);
        voltageRadio = a(R.id.rb_thd_v);
        currentRadio = a(R.id.rb_thd_i);
        toggleGroup = a(R.id.rg_thd);
        voltageRadio.setChecked(true);
        chart = a(R.id.line_chart2);
        chartHelper = new LineChartHelper(chart);
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.layout_factor_thd);
        chart.setMarker(mv); // Set the marker to the chart
    }

    public class MyMarkerView extends MarkerView {
        /**
         * These initializers run after super(context, layoutResource) returns, so they look up
         * views in the layout passed there.
         */
        private TextView dateView = (TextView) findViewById(R.id.tv_load_date);
        private TextView aView = (TextView) findViewById(R.id.tv_load_a);
        private TextView bView = (TextView) findViewById(R.id.tv_load_b);
        private TextView cView = (TextView) findViewById(R.id.tv_load_c);

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void a(Entry e, d_2 highlight) {
            // The index from e.i() is cut to an int and used directly on timeLabels and the series
            // lists. This works only because refreshData appends to all of them in the same pass.
            int index = (int) e.i();
            dateView.setText(timeLabels.get(index));

            if (showingVoltage) {
                aView.setText(String.valueOf(voltageSeries.get(0).get(index)));
                bView.setText(String.valueOf(voltageSeries.get(1).get(index)));
                cView.setText(String.valueOf(voltageSeries.get(2).get(index)));
            } else {
                aView.setText(String.valueOf(currentSeries.get(0).get(index)));
                bView.setText(String.valueOf(currentSeries.get(1).get(index)));
                cView.setText(String.valueOf(currentSeries.get(2).get(index)));
            }

            super.a(e, highlight);
        }

        @Override
        public e_2 getOffset() {
            // Moves the marker left by three quarters of its width and up by its full height; for
            // example, width 200 and height 80 give (-150, -80) with integer division.
            return new e_2(-getWidth() * 3 / 4, -getHeight());

        }
    }

    @Override
    public void f() {
        // The area is remembered so setUserVisibleHint can compare it by reference later.
        station = AppState.currentArea;
        showingVoltage = true;
        refreshData();
    }

    protected boolean created = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks that onCreate has run; setUserVisibleHint can be called before it and returns
        // early until then.
        created = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!created) {
            return;
        }
        if (isVisibleToUser) {
            // A different Area object reloads even if its content is equal. AppState.dateChanged
            // is only read here and is left set.
            if (AppState.currentArea != station) {
                station = AppState.currentArea;
                refreshData();
            } else if (AppState.dateChanged) {
                refreshData();
            }
        }
    }

    @Override
    public int a() {
        return R.layout.fragment_thd;
    }

    LineChart chart;
    LineChartHelper chartHelper;

    @Override
    public void g() {
        toggleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Colors and labels follow the A, B, C order used in refreshData, so each line
                // keeps its color when toggled.
                List<Integer> colorItems = new ArrayList<>();
                colorItems.add(0xfff7ac51);
                colorItems.add(0xff77c32f);
                colorItems.add(0xfff27070);
                List<String> labelItems = new ArrayList<>();
                labelItems.add("A");
                labelItems.add("B");
                labelItems.add("C");
                if (checkedId == R.id.rb_thd_v) {
                    showingVoltage = true;
                    // showingVoltage is changed before this check, so a later refreshData draws
                    // the chosen kind even when nothing could be drawn now.
                    if (voltageSeries == null || voltageSeries.size() == 0) {
                        return;
                    }
                    chartHelper.setLabeledLinesFormatted(timeLabels, voltageSeries, labelItems, colorItems, false);
                } else {
                    showingVoltage = false;
                    if (currentSeries == null || currentSeries.size() == 0) {
                        return;
                    }
                    chartHelper.setLabeledLinesFormatted(timeLabels, currentSeries, labelItems, colorItems, false);
                }
            }
        });
    }

    /**
     * Gives 0 for null, empty or unparseable text; for example, "0.031" gives 0.031 and "abc"
     * gives 0.
     */
    private static double parseOrZero(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void refreshData() {
        // sampleTimeView is still null until e() has bound the views, so a refresh that comes
        // early does nothing.
        if (sampleTimeView == null) {
            return;
        }
        // Only transformer 0 and its device 0 are read; sampleTimeView receives the device name.
        if (AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.size() > 0) {
            sampleTimeView.setText(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).name);
            List<ElectricityLoad> loadList = AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList();
            // An empty or null THD list resets every reading to "--".
            if (loadList == null || loadList.size() == 0) {
                clearReadings();
                return;
            }
            // Only thdIa of the last record in loadList decides whether to update. Its other values
            // fall back to 0 when missing or unparseable. If this check fails, the texts and chart
            // keep their previous content.
            if (!TextUtils.isEmpty(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList().size() - 1).getThdIa())) {
                timeLabels = new ArrayList<>();
                voltageSeries = new ArrayList<>();
                currentSeries = new ArrayList<>();
                formatter = new DecimalFormat("0.00");
                // "0.00" keeps the leading zero for values below 1
                String aValue = formatter.format(parseOrZero(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList().size() - 1).getThdVa()) * 100);
                // The ratio is shown as a percentage. For example, 0.0523 gives "5.23", 0.005 gives
                // "0.50", and 0 gives "0.00"; shorter strings would be padded with a leading zero.
                if (aValue.length() < 4) {
                    aValueView.setText("0"+aValue);
                } else {
                    aValueView.setText(aValue);
                }
                String bValue = formatter.format(parseOrZero(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList().size() - 1).getThdVb()) * 100);
                if (bValue.length() < 4) {
                    bValueView.setText("0"+bValue);
                } else {
                    bValueView.setText(bValue);
                }
                String cValue = formatter.format(parseOrZero(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList().size() - 1).getThdVc()) * 100);
                if (cValue.length() < 4) {
                    cValueView.setText("0"+cValue);
                } else {
                    cValueView.setText(cValue);
                }
                // The current values are shown with two decimals; for example, a ratio of 0.0317
                // gives "3.17".
                aValue1View.setText(formatter.format(parseOrZero(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList().size() - 1).getThdIa()) * 100));
                bValue1View.setText(formatter.format(parseOrZero(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList().size() - 1).getThdIb()) * 100));
                cValue1View.setText(formatter.format(parseOrZero(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList().size() - 1).getThdIc()) * 100));

                // phaseRecords is the same list object as loadList, so the loop reads the records
                // in stored order.
                phaseRecords = AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getThdList();

                List<Float> seriesAI = new ArrayList<>();
                List<Float> seriesBI = new ArrayList<>();
                List<Float> seriesCI = new ArrayList<>();
                List<Float> seriesAV = new ArrayList<>();
                List<Float> seriesBV = new ArrayList<>();
                List<Float> seriesCV = new ArrayList<>();
                for (ElectricityLoad record : phaseRecords) {
                    float aI = NumberUtils.toFloat(record.getThdIa(), 0.0f);
                    float bI = NumberUtils.toFloat(record.getThdIb(), 0.0f);
                    float cI = NumberUtils.toFloat(record.getThdIc(), 0.0f);
                    float aV = NumberUtils.toFloat(record.getThdVa(), 0.0f);
                    float bV = NumberUtils.toFloat(record.getThdVb(), 0.0f);
                    float cV = NumberUtils.toFloat(record.getThdVc(), 0.0f);
                    // Casting to int cuts off the fraction: 0.0567 becomes 5.67 and then 5.0. So
                    // the chart and marker show whole percentages, while the texts above show two
                    // decimals.
                    aI = (int) (aI * 100) / 1.0f;
                    bI = (int) (bI * 100) / 1.0f;
                    cI = (int) (cI * 100) / 1.0f;
                    aV = (int) (aV * 100) / 1.0f;
                    bV = (int) (bV * 100) / 1.0f;
                    cV = (int) (cV * 100) / 1.0f;
                    // skip samples where any phase is above 100 %
                    if (aI > 100 || bI > 100 || cI > 100 || aV > 100 || bV > 100 || cV > 100) {
                        continue;
                    }
                    // All six values and the label are appended together or not at all, so index i
                    // names the same record in every list.
                    seriesAI.add(aI);
                    seriesBI.add(bI);
                    seriesCI.add(cI);

                    seriesAV.add(aV);
                    seriesBV.add(bV);
                    seriesCV.add(cV);
                    timeLabels.add(record.getLoadTime());
                }
                currentSeries.add(seriesAI);
                currentSeries.add(seriesBI);
                currentSeries.add(seriesCI);
                voltageSeries.add(seriesAV);
                voltageSeries.add(seriesBV);
                voltageSeries.add(seriesCV);
                List<Integer> colorItems = new ArrayList<>();
                colorItems.add(0xfff7ac51);
                colorItems.add(0xff77c32f);
                colorItems.add(0xfff27070);
                List<String> labelItems = new ArrayList<>();
                labelItems.add("A");
                labelItems.add("B");
                labelItems.add("C");
                // If every sample was filtered out, the chart is cleared.
                if (timeLabels.size() > 0) {
                    // Draws whichever kind the radio group last selected, using the freshly built
                    // lists.
                    chartHelper.setLabeledLinesFormatted(timeLabels, showingVoltage ? voltageSeries : currentSeries, labelItems, colorItems, false);
                    chartHelper.setDescription("");
                } else {
                    chart.u();
                }
            }

        } else {
            // No device in the list: the name shows "--" and the readings are cleared.
            sampleTimeView.setText("--");
            clearReadings();
        }
    }

    private void clearReadings() {
        aValueView.setText("--");
        bValueView.setText("--");
        cValueView.setText("--");
        aValue1View.setText("--");
        bValue1View.setText("--");
        cValue1View.setText("--");
        // timeLabels is not reset here, so this check reflects the last refresh that built labels.
        if (timeLabels != null && timeLabels.size() > 0) {
            chart.u();
        }
    }
}
