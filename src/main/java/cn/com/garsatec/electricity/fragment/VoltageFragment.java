/*
 * Shows three-phase voltage for the first device of the first transformer in the current room. The
 * latest reading's A, B and C values appear as text, and today's readings appear as a three-line
 * chart. b binds the views and the chart helper, and n reads everything from AppState.areaResponse
 * at AppState.currentArea's room index and redraws. n runs from f and again from
 * setUserVisibleHint when the area object has changed or AppState.dateChanged is set. The marker
 * view reads timeLabels and valueSeries, which n keeps aligned by index.
 */
package cn.com.garsatec.electricity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.ui2.LineChartHelper;
import cn.com.garsatec.electricity.model.AreaResponse;
import cn.com.garsatec.electricity.model.Area;
import cn.com.garsatec.electricity.model.ElectricityLoad;
import cn.com.garsatec.electricity.protocol2.AppState;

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

public class VoltageFragment extends BaseFragment {

    private TextView tvSampleTime;
    private TextView tvPhaseA;
    private TextView tvPhaseB;
    private TextView tvPhaseC;
    /**
     * The Area that was last drawn. It is compared by reference with AppState.currentArea to
     * decide whether to redraw.
     */
    private Area currentRoom;
    private DecimalFormat decimalFormat;
    LineChartHelper chartHelper;
    LineChart chart;
    /**
     * Three lists in phase order A, B and C, each as long as timeLabels, where index n in every
     * list belongs to the same reading.
     */
    List<List<Float>> valueSeries;
    ArrayList<String> timeLabels;
    private List<ElectricityLoad> readings;


    public static VoltageFragment newInstance(AreaResponse areaResponse, Area area) {
        VoltageFragment fragment = new VoltageFragment();
        return fragment;
    }

    @Override
    public void e() {
        b();
    }

    private void b() {
        tvSampleTime = a(R.id.tv_sampleTime);
        tvPhaseA = a(R.id.tv_a_power);
        tvPhaseB = a(R.id.tv_b_power);
        tvPhaseC = a(R.id.tv_c_power);
        chart = a(R.id.line_chart2);
        // The helper draws into chart. The marker is attached once here and reads the fragment's
        // current series each time it is shown.
        chartHelper = new LineChartHelper(chart);
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.layout_factor_voltage);
        chart.setMarker(mv);
    }

    @Override
    public void f() {

        currentRoom = AppState.currentArea;
        // currentRoom is recorded here so that a later visibility change with the same area
        // redraws only if the date changed.
        n();
    }


    /**
     * Set in onCreate. setUserVisibleHint can arrive before that, and n must not run then.
     */
    protected boolean created = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!created) return;
        if (isVisibleToUser) {
            // This is a reference comparison, so a different Area object forces a redraw even for
            // the same room. With the same object, only AppState.dateChanged triggers one, and
            // this code does not reset the flag.
            if (AppState.currentArea != currentRoom) {
                currentRoom = AppState.currentArea;
                n();
            } else {
                if (AppState.dateChanged) {
                    n();
                }
            }
        }
    }

    private void n() {

        // n does nothing until b has bound the views.
        if (tvSampleTime != null) {
            // Requires the room at getRoomIndex() and a first transformer to exist. Only the
            // device list may be empty, and then "--" is shown.
            if (AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.size() > 0) {

                if (tvSampleTime == null) {
                    a();
                    b();
                }
                tvSampleTime.setText(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getTime());

                // The last load entry is the latest reading. An empty list clears the text and
                // chart; an empty phase A leaves them as they were.
                List<ElectricityLoad> readings = AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getToday();
                if (readings == null || readings.size() == 0) {
                    clearReadings();
                    return;
                } else if (!TextUtils.isEmpty(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getToday().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getToday().size() - 1).getVa())) {

                    timeLabels = new ArrayList<>();
                    valueSeries = new ArrayList<>();
                    // "#.00" always prints two decimals and drops a zero integer part, so 231.456
                    // becomes "231.46" and 0.5 becomes ".50".
                    decimalFormat = new DecimalFormat("#.00");

                    // Phase A uses Double.parseDouble, which throws NumberFormatException on a
                    // non-numeric va. Phases B and C go through NumberUtils.parseFloat with 0f as
                    // the second argument.
                    tvPhaseA.setText(decimalFormat.format(Double.parseDouble
                            (AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getToday().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getToday().size() - 1).getVa())));

                    tvPhaseB.setText(decimalFormat.format(NumberUtils.parseFloat
                            (AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getToday().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getToday().size() - 1).getVb(), 0f)));

                    tvPhaseC.setText(decimalFormat.format(NumberUtils.parseFloat
                            (AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getToday().get(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getToday().size() - 1).getVc(), 0f)));


                    // Stored in the field. The loop below charts every reading of today, not only
                    // the last one.
                    this.readings = AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getRoomIndex()).transformerList.get(0).deviceList.get(0).getToday();

                    List<Float> valuesA = new ArrayList<>();
                    List<Float> valuesB = new ArrayList<>();
                    List<Float> valuesC = new ArrayList<>();
                    for (ElectricityLoad reading : this.readings) {

                        float s = NumberUtils.parseFloat(reading.getVa(), 0f);
                        float t = NumberUtils.parseFloat(reading.getVb(), 0f);
                        float w = NumberUtils.parseFloat(reading.getVc(), 0f);
                        // skip readings outside the plausible voltage range
                        if (s < 50 || t < 50 || w < 50 || s > 500 || t > 500 || w > 500) {
                            continue;
                        }
                        // Truncates to two decimals instead of rounding: 231.456 becomes 231.45
                        // here, while the text above shows 231.46.
                        valuesA.add(((int) (s * 100)) / 100f);
                        valuesB.add(((int) (t * 100)) / 100f);
                        valuesC.add(((int) (w * 100)) / 100f);
                        timeLabels.add(reading.getTime());
                    }
                    valueSeries.add(valuesA);
                    valueSeries.add(valuesB);
                    valueSeries.add(valuesC);

                    // ARGB colours with full alpha, one per series, in the same A, B, C order as
                    // labels and valueSeries.
                    List<Integer> colors = new ArrayList<>();
                    colors.add(0xFFF7AC51);
                    colors.add(0xFF77C32F);
                    colors.add(0xFFF27070);
                    List<String> labels = new ArrayList<>();
                    labels.add("A");
                    labels.add("B");
                    labels.add("C");
                    // If no reading is in range, the previous chart is cleared.
                    if (timeLabels.size() > 0) {
                        chartHelper.setMultiLineWithLabels(timeLabels, valueSeries, labels, colors, false);
                        chartHelper.setDescription("");
                    } else {
                        chart.u();
                    }
                }


            } else {
                tvSampleTime.setText("--");
                clearReadings();
            }
        }
    }

    private void clearReadings() {
        tvPhaseA.setText("--");
        tvPhaseB.setText("--");
        tvPhaseC.setText("--");
        // chart.u() is called only if an earlier draw left time labels. timeLabels itself is not
        // reset.
        if (timeLabels != null && timeLabels.size() > 0) {

            chart.u();
        }
    }

    /**
     * Declared as an inner class so it can read the fragment's timeLabels and valueSeries.
     */
    public class MyMarkerView extends MarkerView {

        private TextView tvLoadDate, tvLoadA, tvLoadB, tvLoadC;

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);

            tvLoadDate = (TextView) findViewById(R.id.tv_load_date);
            tvLoadA = (TextView) findViewById(R.id.tv_load_a);
            tvLoadB = (TextView) findViewById(R.id.tv_load_b);
            tvLoadC = (TextView) findViewById(R.id.tv_load_c);
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void a(Entry e, d_2 highlight) {

            // The entry's i() value is used directly as an index. This works because n fills each
            // series and timeLabels together.
            int index = (int) e.i();
            tvLoadDate.setText(timeLabels.get(index));
            tvLoadA.setText(String.valueOf(valueSeries.get(0).get(index)));
            tvLoadB.setText(String.valueOf(valueSeries.get(1).get(index)));
            tvLoadC.setText(String.valueOf(valueSeries.get(2).get(index)));

            super.a(e, highlight);
        }

        @Override
        public e_2 getOffset() {
            // Uses integer arithmetic: a 200 by 80 marker gives (-150, -80), shifting it three
            // quarters of its width left and its full height up.
            return new e_2(-getWidth() * 3 / 4, -getHeight());
        }
    }

    @Override
    public void g() {

    }

    @Override
    public int a() {
        return R.layout.fragment_voltage;
    }
}
