/*
 * Draws two pie charts, one for today and one for the month, from a fixed set of four sample
 * slices, and shows a marker with a label, amount and percentage for a touched slice. e() looks up
 * the views and calls bindCharts(), which builds the data once with createPieData() and passes the
 * same data object to styleChart() for both charts. Each chart gets its own MyMarkerView instance.
 */
package cn.com.garsatec.electricity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.p;
import com.github.mikephil.charting.data.q;
import com.github.mikephil.charting.f.d_2;
import com.github.mikephil.charting.h.e_2;
import com.king.base.BaseFragment;

import java.util.ArrayList;

public class HomeEnergyFragment extends BaseFragment implements d_2 {

    private PieChart todayPieChart;
    private PieChart monthPieChart;
    private TextView monthFeeView;
    private TextView currMonthPowerView;
    private TextView lastMonthPowerView;
    private TextView yearPowerView;

    @Override
    public int a() {
        return R.layout.fragment_home_energy;
    }

    @Override
    public void g() {

    }

    @Override
    public void e() {
        monthFeeView = a(R.id.tvMonthFee);
        currMonthPowerView = a(R.id.currMonthPower);
        lastMonthPowerView = a(R.id.lastMonthPower_unit);
        yearPowerView = a(R.id.yearPower_unit);
        todayPieChart = a(R.id.today_pie_chart);
        monthPieChart = a(R.id.month_pie_chart);
        bindCharts();
    }

    @Override
    public void f() {

    }

    @Override
    public void a_() {

    }

    @Override
    public void a(Entry entry, com.github.mikephil.charting.d.d_2 highlight) {

    }

    private void bindCharts() {
        // Both charts share this one data object, so any later change to it shows in both.
        p mData = createPieData(4, 100.0f);
        styleChart(todayPieChart, mData);
        styleChart(monthPieChart, mData);
    }

    private void styleChart(PieChart mChart, p mData) {
        // A 70 percent hole with center text turns the pie into a ring with the fixed number in
        // its middle. The start angle is fixed at 90 degrees and touch rotation is turned off.
        mChart.setHoleRadius(70f);
        mChart.setDrawCenterText(true);
        mChart.setDrawHoleEnabled(true);
        mChart.setRotationAngle(90f);
        mChart.setRotationEnabled(false);
        mChart.setCenterText("17332");
        mChart.setDescription(null);
        mChart.setData(mData);
        MyMarkerView mvc = new MyMarkerView(getActivity(), R.layout.layout_mpchart);
        mChart.setMarker(mvc);

        Legend legend = mChart.getLegend();
        legend.c(false);
        mChart.a(1000, 1000);
    }


    public class MyMarkerView extends MarkerView {

        private TextView categoryView;
        private TextView muchView;
        private TextView percentView;

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            categoryView = (TextView) findViewById(R.id.tv_category);
            muchView = (TextView) findViewById(R.id.tv_much);
            percentView = (TextView) findViewById(R.id.tv_percent);
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void a(Entry e, com.github.mikephil.charting.d.d_2 highlight) {
            // The label and amount are chosen by whether e.h() renders as "0" through "3". The
            // amounts are fixed strings, and any other value leaves the label and amount views
            // showing their previous text.
            Log.w("", "-->" + e + "--hig-->" + highlight);

            if (e.h().toString().equals("0")) {
                categoryView.setText("尖");
                muchView.setText("12345");
            } else if (e.h().toString().equals("1")) {
                categoryView.setText("峰");
                muchView.setText("12346");
            } else if (e.h().toString().equals("2")) {
                categoryView.setText("平");
                muchView.setText("12347");
            } else if (e.h().toString().equals("3")) {
                categoryView.setText("谷");
                muchView.setText("12348");
            }
            percentView.setText(e.b() + "%");

            super.a(e, highlight);
        }

        @Override
        public e_2 getOffset() {
            // Moves the marker left by three quarters of its width and up by its full height from
            // the touched point, using integer division. For example, a 200 by 80 marker gives
            // (-150, -80).
            return new e_2(-(getWidth() * 3 / 4), -getHeight());
        }
    }

    /**
     * 有几等分，总共分100份
     */
    private p createPieData(int count, float range) {
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            int num = i + 1;
            xVals.add("Quarterly" + num);
        }
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        // The four values sum to 100 (12 + 14 + 34 + 40), and the second argument tags the slices
        // 0 to 3.
        yVals1.add(new PieEntry(12.0f, 0));
        yVals1.add(new PieEntry(14.0f, 1));
        yVals1.add(new PieEntry(34.0f, 2));
        yVals1.add(new PieEntry(40.0f, 3));

        q pieDataSet = new q(yVals1, "");

        pieDataSet.e(1f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Colors are listed in the same order as the entries, so the slice tagged 0 gets the first
        // color and the slice tagged 3 gets the last.
        colors.add(Color.argb(255, 242, 113, 113));
        colors.add(Color.argb(255, 249, 173, 82));
        colors.add(Color.argb(255, 119, 195, 46));
        colors.add(Color.argb(255, 25, 183, 242));

        pieDataSet.a(colors);
        // The value scales with screen density. For example, 420 dpi gives 420 / 140 = 3.0 and 280
        // dpi gives 2.0.
        pieDataSet.f(getResources().getDisplayMetrics().densityDpi / 140f);
        p mData = new p(pieDataSet);
        mData.a(false);
        return mData;
    }
}
