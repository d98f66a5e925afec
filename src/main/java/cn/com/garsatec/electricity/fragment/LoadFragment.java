/*
 * Shows the current area's electrical load: three phase values, a two-day summary of total-load
 * records and a two-line chart with a tap marker. e() binds the views and builds the chart helper
 * and marker. f() remembers AppState.currentArea and calls refreshData(), and setUserVisibleHint()
 * calls refreshData() again when a new Area object or AppState.dateChanged calls for it.
 * refreshData() reads the first device of the first transformer in the area's room, filters each
 * day's records, fills the text views and hands the two series to drawChart(). The marker reads
 * todayRecords, yesterdayRecords and format, which only refreshData() sets, so it depends on an
 * earlier refresh.
 */
package cn.com.garsatec.electricity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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
import com.king.base.BaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.DateUtils;

public class LoadFragment extends BaseFragment {

    /**
     * Series handed to the chart helper. It is recreated on each refresh that has load data, and
     * drawChart() adds only the non-empty series, so it ends with 0, 1 or 2 lists.
     */
    List<List<Float>> chartData;

    LineChartHelper chartRenderer;
    /**
     * Axis labels taken from whichever day had more raw records. The no-device branch also reads
     * it to decide whether to touch the chart.
     */
    ArrayList<String> xLabels;
    LineChart chart;

    private TextView tvAPower, tvBPower, tvCPower;

    private TextView tvMessageDate, tvLoadMaxYesterday,tvTimeYesterday,
            tvMessageDateToday,tvLoadMaxToday,tvTimeToday,
            tvLoadYesterday,tvLoadToday;

    //设备采样时间
    protected TextView tvSampleTime;

    /**
     * True only while setMultiLineWithLabels runs inside drawChart(). A drawChart call made during
     * that window is skipped.
     */
    private boolean drawing;

    /**
     * The Area object seen at the last refresh. setUserVisibleHint() compares it by reference.
     */
    private Area lastArea;

    private DecimalFormat format;

    /**
     * After a refresh these hold only the records that passed the load filter, in the same order
     * as dataList1 and dataList2, so the marker can index them by chart position.
     */
    private List<ElectricityLoad> todayRecords;
    private List<ElectricityLoad> yesterdayRecords;

    private Handler handler = new Handler();

    public static LoadFragment newInstance(AreaResponse areaResponse,Area currentArea,Boolean openSecondDevice) {
        LoadFragment fragment = new LoadFragment();
        return fragment;
    }

    @Override
    public int a() {
        return R.layout.fragment_load;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUserVisibleHint() ignores any call that arrives before this flag is set.
        created = true;
    }

    protected boolean created = false;

    @Override
    public void e() {
        bindViews();
    }

    @Override
    public void f() {
        // Storing the area here lets a later setUserVisibleHint(true) skip the refresh while the
        // same Area object is current and AppState.dateChanged is false.
        lastArea = AppState.currentArea;
        refreshData();
    }


    @Override
    public void g() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!created) return;
        if (isVisibleToUser) {
            // Areas are compared by reference, so a different Area object causes a refresh even if
            // its content is equal. Otherwise the refresh depends on AppState.dateChanged, which
            // this class never clears.
            if (AppState.currentArea != lastArea) {
                lastArea = AppState.currentArea;
                refreshData();
            } else {
                if (AppState.dateChanged) {//更新数据
                    refreshData();
                }
            }
        }
    }

    /**
     * Does nothing until bindViews() has set tvSampleTime. Every value comes from areaRoomList at
     * AppState.currentArea.getIndex(), then transformerList.get(0), then deviceList.get(0), so
     * AppState.areaResponse must be loaded and the room must have a transformer. With no device
     * the text views show "--". With a device whose getLoadA() is empty, only the sample time
     * changes.
     */
    private void refreshData() {
        if (tvSampleTime != null) {
            if (AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                    .transformerList.get(0).deviceList.size() > 0) {
                tvSampleTime.setText(((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                        .transformerList.get(0).deviceList.get(0)).getTime());

                List<ElectricityLoad> ld_m_list_logout =
                        ((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                                .transformerList.get(0).deviceList.get(0)).getYesterday();

                List<ElectricityLoad> ld_list_logout =
                        ((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                                .transformerList.get(0).deviceList.get(0)).getToday();

                String st_state =
                        ((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                                .transformerList.get(0).deviceList.get(0)).getLoadA();

                // The phase-A load string gates the rest of the update. The phase values,
                // summaries and chart are rebuilt only when it is non-empty.
                if (!TextUtils.isEmpty(st_state)) {
                    xLabels = new ArrayList<>();
                    chartData = new ArrayList<>();
                    List<Float> dataList1 = new ArrayList<>();
                    List<Float> dataList2 = new ArrayList<>();

                    // "#.00" keeps two decimals and drops a leading zero, so 3.1 shows as "3.10"
                    // and 0.5 as ".50". The marker reuses this instance, so format is null until a
                    // refresh reaches this line. Each phase string must parse as a double, or
                    // parseDouble throws.
                    format = new java.text.DecimalFormat("#.00");
                    tvAPower.setText(format.format(Double.parseDouble(((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                            .transformerList.get(0).deviceList.get(0))
                            .getLoadA())));
                    tvBPower.setText(format.format(Double.parseDouble(((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                            .transformerList.get(0).deviceList.get(0))
                            .getLoadB())));
                    tvCPower.setText(format.format(Double.parseDouble(((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                            .transformerList.get(0).deviceList.get(0))
                            .getLoadC())));

                    this.todayRecords =

                            ((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                                    .transformerList.get(0).deviceList.get(0)).getToday();

                    this.yesterdayRecords =

                            ((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                                    .transformerList.get(0).deviceList.get(0)).getYesterday();

                    // Compares the raw list sizes before filtering. For example, 96 raw records
                    // today and 90 yesterday picks today's labels even if filtering leaves fewer
                    // of today's records.
                    boolean isTodayLonger = this.todayRecords.size()>this.yesterdayRecords.size();
                    // The fields are replaced with empty lists and refilled below with only the
                    // kept records, so position i in each list matches position i in its plotted
                    // series.
                    this.todayRecords = new ArrayList<>();
                    this.yesterdayRecords = new ArrayList<>();

                    //当天数据列表
                    ElectricityLoad maxARecord = null;
                    for (ElectricityLoad bean : ((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                            .transformerList.get(0).deviceList.get(0)).getToday()) {
                        double loadValue = Double.parseDouble(bean.getTotalLoad());
                        // Keeps loads above zero and at most twice the transformer's designKw.
                        // With designKw 400, a value of 0, -5 or 801 is dropped and 800 is kept. A
                        // non-numeric getTotalLoad() makes parseDouble throw.
                        if (loadValue > 0&&loadValue<=AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                                .transformerList.get(0).designKw*2) {
                            if (loadValue > 0) {
                                //记录最后一条有效的负荷
                                maxARecord = bean;
                            }
                            if (isTodayLonger) {
                                //如果今天的数据列表比昨天的更长，就用当前的数据列表确定X轴下标
                                xLabels.add(bean.getLoadTime());
                            }
                            dataList1.add((float) loadValue);
                            todayRecords.add(bean);
                        }
                    }

                    // maxARecord is the last kept record from getToday(), not the largest one. Its
                    // date, load and time go to tvMessageDate, tvLoadMaxYesterday and
                    // tvTimeYesterday. It stays null when nothing passes the filter, and those
                    // views then keep their text.
                    if (maxARecord != null) {
                        // The month and day are each formatted with a two-digit pattern and joined
                        // with 月 and 日.
                        tvMessageDate.setText(DateUtils.formatDate(maxARecord.getTime(),"MM")
                                + "月" + DateUtils.formatDate(maxARecord.getTime(),"dd")+ "日");
                        tvLoadMaxYesterday.setText(format.format(Double.parseDouble(maxARecord.getTotalLoad())));
                        tvTimeYesterday.setText(maxARecord.getLoadTime());
                    }

                    //昨天数据列表
                    ElectricityLoad maxBRecord = null;
                    // Applies the same filter and last-kept rule to getYesterday(). Its record
                    // fills the views ending in Today, and its loads form the second series.
                    for (ElectricityLoad bean : ((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                            .transformerList.get(0).deviceList.get(0)).getYesterday()) {
                        double loadValue = Double.parseDouble(bean.getTotalLoad());
                        if (loadValue > 0&&loadValue<=AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                                .transformerList.get(0).designKw*2) {
                            if (loadValue > 0) {
                                maxBRecord = bean;
                            }
                            //如果昨天的数据列表比今天的更长，就用昨天的X轴下标
                            if (!isTodayLonger) {
                                xLabels.add(bean.getLoadTime());
                            }
                            dataList2.add((float) loadValue);
                            yesterdayRecords.add(bean);
                        }
                    }

                    if (maxBRecord != null) {
                        tvMessageDateToday.setText(DateUtils.formatDate(maxBRecord.getTime(),"MM")
                                + "月" + DateUtils.formatDate(maxBRecord.getTime(),"dd")+ "日");
                        tvLoadMaxToday.setText(format.format(Double.parseDouble(maxBRecord.getTotalLoad())));
                        tvTimeToday.setText(maxBRecord.getLoadTime());
                    }

                    // These captions reuse the date text set above. When a loop found no record,
                    // they repeat the previous refresh's date, or the layout's own text on the
                    // first run.
                    tvLoadYesterday.setText(tvMessageDate.getText()+"负荷");
                    tvLoadToday.setText(tvMessageDateToday.getText()+"负荷");
                    // drawChart() appends to chartData, which was just recreated, so each call
                    // starts from an empty series list.
                    drawChart(dataList1, dataList2);
                }
            } else {
                tvSampleTime.setText("--");
                tvAPower.setText("--");
                tvBPower.setText("--");
                tvCPower.setText("--");

                tvMessageDate.setText("--");
                tvLoadMaxYesterday.setText("--");
                tvTimeYesterday.setText("--");
                tvMessageDateToday.setText("--");
                tvLoadMaxToday.setText("--");
                tvTimeToday.setText("--");

                // This branch does not reset xLabels, so it still holds the labels from the last
                // refresh that had load data.
                if (xLabels != null && xLabels.size() > 0) {
                    chart.u();
                }
            }
            // These run after either branch, including when getLoadA() was empty and nothing else
            // changed. invalidate() asks the view to redraw.
            chart.h();
            chart.invalidate();

        }
    }

    /**
     * 调用LineChartHelper画折线
     */
    private void drawChart(List<Float> dataList1
            , List<Float> dataList2) {
        // Empty series are left out, so chartData holds zero, one or two lists, while colors and
        // labels follow the lists that are kept.
        if (dataList1 != null && dataList1.size() > 0) {
            chartData.add(dataList1);
        }
        if (dataList2 != null && dataList2.size() > 0) {
            chartData.add(dataList2);
        }

        List<Integer> colors = new ArrayList<>();
        colors.add(0xFFEE7700);
        colors.add(0xFF22AAEE);
        List<String> labels = new ArrayList<>();
        labels.add("尖");
        labels.add("峰");
        // When only the second series survives, dropping the first entries gives it 0xFF22AAEE and
        // "峰". When only the first series survives, or both are empty, both lists keep two
        // entries.
        if (chartData.size() == 1 && (dataList1 == null || dataList1.size() == 0)) {
            colors.remove(0);
            labels.remove(0);
        }

        if (!drawing) {
            drawing = true;
            chartRenderer.setMultiLineWithLabels(
                    xLabels
                    , chartData
                    , labels
                    , colors
                    , false);
            chartRenderer.setDescription("");
            drawing = false;
        }
    }

    private void bindViews() {
        tvSampleTime = a(R.id.tv_sampleTime);

        tvAPower = a(R.id.tv_a_power);
        tvBPower = a(R.id.tv_b_power);
        tvCPower = a(R.id.tv_c_power);

        tvMessageDate = a(R.id.tv_message_date);
        tvLoadMaxYesterday = a(R.id.tv_load_max_yesterday);
        tvTimeYesterday = a(R.id.tv_time_yesterday);

        tvMessageDateToday = a(R.id.tv_message_date_today);
        tvLoadMaxToday = a(R.id.tv_load_max_today);
        tvTimeToday = a(R.id.tv_time_today);

        tvLoadYesterday = a(R.id.tv_load_yesterday);
        tvLoadToday = a(R.id.tv_load_today);

        chart = a(R.id.line_chart2);

        chartRenderer = new LineChartHelper(chart);
        // The marker is built once per bindViews() call and reads the fragment's fields each time
        // it is shown.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.layout_load);
        chart.setMarker(mv);
    }

    /**
     * As an inner class, it sees the fragment's latest todayRecords, yesterdayRecords, format and
     * caption views.
     */
    public class MyMarkerView extends MarkerView {

        private TextView dateLabel,
                yesterdayDateView, yesterdayValue,
                todayDateView, todayValue;

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);

            dateLabel = findViewById(R.id.tv_load_date);

            yesterdayDateView = findViewById(R.id.tv_load_yesterday_date);
            yesterdayValue = findViewById(R.id.tv_load_yesterday);

            todayDateView = findViewById(R.id.tv_load_today_date);
            todayValue = findViewById(R.id.tv_load_today);
        }

        //根据选中点的下标刷新气泡内容
        @Override
        public void a(Entry e, d_2 highlight) {
            Log.w("", "-->" + e + "--hig-->" + highlight);
            Log.w("", "--hig-->" + highlight.e());

            // The entry's x value is truncated to an index into the filtered record lists. The date
            // comes from the longer of these lists. A value view is
            // updated only when x lies inside its list; otherwise it keeps its old text.
            int x = (int) e.i();
            // Unlike isTodayLonger in refreshData(), this compares the filtered sizes. x must be
            // below the longer list's size, or get() throws.
            if (todayRecords.size() > yesterdayRecords.size()) {
                dateLabel.setText(todayRecords.get(x).getLoadTime());
            } else {
                dateLabel.setText(yesterdayRecords.get(x).getLoadTime());
            }

            // The first value view takes its caption from tvLoadYesterday and its number from
            // todayRecords. This matches refreshData(), which builds tvLoadYesterday's caption
            // from the getToday() record.
            yesterdayDateView.setText(tvLoadYesterday.getText());
            if (x < todayRecords.size()) {
                yesterdayValue.setText(format.format(Double.parseDouble(todayRecords.get(x).getTotalLoad())));
            }

            todayDateView.setText(tvLoadToday.getText());
            if (x < yesterdayRecords.size()) {
                todayValue.setText(format.format(Double.parseDouble(yesterdayRecords.get(x).getTotalLoad())));
            }

            super.a(e, highlight);

        }

        @Override
        public com.github.mikephil.charting.h.e_2 getOffset() {
            // For a marker 200 px wide and 80 px high the arguments are -150 and -80. The multiply
            // happens before the integer division, so a width of 201 gives -603 / 4, which
            // truncates to -150.
            return new com.github.mikephil.charting.h.e_2(-getWidth() * 3 / 4, -getHeight());
        }
    }

}
