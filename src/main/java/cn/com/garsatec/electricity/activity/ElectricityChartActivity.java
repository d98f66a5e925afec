/*
 * Fetches the current day's electricity data for the selected server and draws it as a bar chart
 * under the title 耗能-电费. initView lays out the screen and styles the chart, initData sends the
 * eleRealDataXY request, and onResponse parses a successful reply into chartData and posts message
 * 0 to the handler. The handler then runs updateChart, which turns the y values into bars and uses
 * the x values as axis labels. chartData is the state the two halves share, and updateChart only
 * runs after it has been set.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.chart.ChartBase;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.CurveResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpConfig;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ElectricityChartActivity extends ChartBase implements View.OnClickListener, HttpConfig {

    /**
     * Found in initChart; updateChart either reuses the data already attached to it or gives it
     * new data.
     */
    protected BarChart barChart;
    /**
     * Last successful eleRealDataXY reply. The x-axis label formatter reads this field each time
     * labels are drawn, so replacing it also changes the labels.
     */
    private CurveResponse chartData;

    protected RectF bounds = new RectF();
    private ElectricityApi presenter;

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * activity. Message 0 lets onResponse hand chart drawing to that thread's queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                updateChart();
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_electricity_chart);
        initTitleBar();
        initChart();
    }

    private void initTitleBar() {
        TextView backButton = (TextView) findView(R.id.iv_leftButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTV = (TextView) findView(R.id.tv_title);
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("耗能-电费");
        findView(R.id.tv_leftButton).setVisibility(View.GONE);
        findView(R.id.iv_rightButton).setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        presenter = new ElectricityApi(this, this);
        // The day requested is today's date in the device's default time zone, written as
        // year-month-day with dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String result = sdf.format(date);
        // An elecType of 0 sends the fixed type code "68"; any other value is sent as its decimal
        // string, e.g. 3 becomes "3".
        if (AppState.elecType == 0) {
            presenter.eleRealDataXY(false, AppState.serverId, String.valueOf("68"), result);
        } else {
            presenter.eleRealDataXY(false, AppState.serverId, String.valueOf(AppState.elecType), result);
        }
    }

    private void initChart() {
        barChart = (BarChart) findViewById(R.id.chart_bar);
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Selecting a bar has no further effect; the null check is the whole handler.
                if (e == null)
                    return;
            }

            @Override
            public void onNothingSelected() {

            }
        });
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        Description description = barChart.getDescription();
        description.setEnabled(false);
        // Above 60 visible entries the chart stops drawing per-bar value labels.
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(chartTypeface);
        xAxis.a(false);
        xAxis.a(1f);
        xAxis.b(20);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.a(chartTypeface);
        // Asks for about four left-axis labels without forcing the exact count; the right axis is
        // switched off below, so only this axis carries a scale.
        leftAxis.setLabelCount(4, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.h(15f);
        leftAxis.b(0f);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.a(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.a(9f);
        l.f(11f);
        l.b(4f);
    }

    private void updateChart() {
        // Builds one entry per ylist item, using its index as the x position: ylist ["1.5", "2"]
        // gives bars at x 0 and 1 with heights 1.5 and 2. A non-numeric string makes
        // Float.parseFloat throw NumberFormatException.
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        for (int i = 0; i < chartData.content.ylist.size(); i++) {
            values.add(new BarEntry(i, Float.parseFloat(chartData.content.ylist.get(i))));
        }
        // When getData() is non-null, the BarData already attached is reused. The else branch runs
        // on the first call, while the chart has no data, and installs a new data set, value
        // formatter and axis formatter.
        if (barChart.getData() != null && ((BarData) barChart.getData()).d() > 0) {
            BarDataSet set1 = (BarDataSet) ((BarData) barChart.getData()).a(0);
            set1.b(values);
            ((BarData) barChart.getData()).b();
            barChart.h();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(values, "");
            set1.b(false);
            set1.a(ColorTemplate.f);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.b(10f);
            data.a(chartTypeface);
            data.a(0.5f);
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Every bar label uses the pattern 0.00, so a value of 3 prints as 3.00 and
                    // 12.5 as 12.50.
                    DecimalFormat mFormat = new DecimalFormat("0.00");
                    return mFormat.format(entry.b());
                }
            });
            barChart.setData(data);
            barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Truncates the axis position to an int index, e.g. 2.0 picks xlist.get(2); a
                    // position past the end of xlist throws IndexOutOfBoundsException.
                    return chartData.content.xlist.get((int) value);
                }
            });
            // Widens the x range so the first and last bars are not cut at the edges; invalidate
            // then redraws with the new data.
            barChart.setFitBars(true);
            barChart.invalidate();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending message 0 so that updateChart cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onResponse(String result, String method) {
        LogUtils.d("----method-->" + method + "--resule--->", result);

        // Every reply is first read as BaseResponse. An unparsable reply gives null and is ignored
        // silently; a reply with success false shows its message.
        BaseResponse base = JsonUtils.fromJson(result, BaseResponse.class);
        if (base == null) {
            return;
        }
        if (!base.success) {
            showToast(base.message);
        } else {
            switch (method) {
                case "eleRealDataXY":
                    // The same JSON is parsed a second time as CurveResponse, and drawing is left
                    // to the handler rather than done here.
                    chartData = JsonUtils.fromJson(result, CurveResponse.class);
                    if (chartData != null) {
                        handler.sendEmptyMessage(0);
                    }
                    break;
            }
        }

    }

    @Override
    public void onFailure(ApiException e, String method) {
        // A failed request only shows the exception message; chartData keeps its previous value.
        showToast(e.getMessage());
    }
}
