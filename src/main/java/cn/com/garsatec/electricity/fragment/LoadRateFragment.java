/*
 * Shows the current area's load rate as a percentage of the transformer's designKw, plus per-phase
 * values fetched over the network. refreshData() fills the date and maximum summaries, the
 * latest-rate view and a two-series chart from the first device's record lists in AppState. For
 * the phase views, it either starts a request chain or replays the cached rateData through the
 * handler. Responses arrive in a(String, String), keyed by method name: the first gives a sensor
 * id for a second request, whose result is stored in rateData and painted by message 0.
 * setUserVisibleHint() refreshes on a new Area object, which also clears rateData, or when
 * AppState.dateChanged is set.
 */
package cn.com.garsatec.electricity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.activity.LoginActivity;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.helper.MqttManager;
import cn.com.garsatec.electricity.model.Area;
import cn.com.garsatec.electricity.model.AreaResponse;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.DeviceListResponse;
import cn.com.garsatec.electricity.model.DeviceStatusResponse;
import cn.com.garsatec.electricity.model.ElectricityLoad;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.ui2.LineChartHelper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.d.d_2;
import com.github.mikephil.charting.data.Entry;
import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.DateUtils;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * 负载信息
 */

public class LoadRateFragment extends BaseFragment implements a_2 {

    /**
     * Series handed to the chart. The marker indexes it directly, so index 0 is the first series
     * that was non-empty.
     */
    List<List<Float>> chartData;

    LineChartHelper chartRenderer;
    /**
     * Labels from whichever day had more raw records. The marker reads them by position.
     */
    ArrayList<String> xLabels;
    LineChart chart;

    private TextView tvLoadRate;
    private TextView tvAPower, tvBPower, tvCPower;

    private TextView tvMessageDate, tvLoadMaxYesterday, tvTimeYesterday, tvMessageDateToday, tvLoadMaxToday, tvTimeToday, tvLoadYesterday, tvLoadToday;

    //设备采样时间
    private TextView tvSampleTimeRate;

    private Area lastArea;
    /**
     * Created in f(). refreshData() needs it before it can request data.
     */
    private ElectricityApi presenter;

    /**
     * The last getTemDataBySensorId response for the current area. Null means the next refresh
     * must request it again.
     */
    private DeviceStatusResponse rateData;
    /**
     * These hold the raw day lists from AppState. Here they only decide which day supplies
     * xLabels.
     */
    private List<ElectricityLoad> todayRecords;
    private List<ElectricityLoad> yesterdayRecords;

    private DecimalFormat format;

    /**
     * setUserVisibleHint() ignores any call that arrives before onCreate sets this flag.
     */
    protected boolean created = false;

    public static LoadRateFragment newInstance(AreaResponse areaResponse, Area currentArea) {
        LoadRateFragment fragment = new LoadRateFragment();
        return fragment;
    }

    @Override
    public int a() {
        return R.layout.fragment_load_rate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public void e() {
        bindViews();
    }

    @Override
    public void f() {
        presenter = new ElectricityApi(LoadRateFragment.this, (BaseActivity) getActivity());
        // presenter and format are set up before the first refreshData(), which calls presenter.
        format = new java.text.DecimalFormat("#.00");
        lastArea = AppState.currentArea;
        refreshData();
    }

    @Override
    public void g() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!created) {
            return;
        }
        if (isVisibleToUser) {
            // Areas are compared by reference. Otherwise the refresh depends on
            // AppState.dateChanged, which this class never clears.
            if (AppState.currentArea != lastArea) {
                lastArea = AppState.currentArea;
                // Clearing the cache makes refreshData() request phase data for the new area
                // instead of replaying the old area's data.
                rateData = null;
                refreshData();
            } else {
                if (AppState.dateChanged) {
                    refreshData();
                }
            }
        }
    }

    /**
     * Does nothing until bindViews() has set tvSampleTimeRate. It follows the same room, first
     * transformer, first device chain, so AppState.areaResponse must be loaded and the room must
     * have a transformer.
     */
    private void refreshData() {
        if (tvSampleTimeRate != null) {
            if (AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex()).transformerList.get(0).deviceList.size() > 0) {

                // The response is handled in a(String, String), not here, so the rest of this
                // method builds the summaries and chart without the phase values.
                if (rateData == null) {//未获取到设备温度数据
                    presenter.getTransformerTemId(AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                            .transformerList.get(0).id);
                } else {
                    // With cached data, message 0 rewrites the A/B/C views without a new request.
                    handler.sendEmptyMessage(0);
                }

                if (tvSampleTimeRate == null) {
                    a();
                    bindViews();
                }

                tvSampleTimeRate.setText(((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                        .transformerList.get(0).deviceList.get(0))
                        .getTime());
                // The phase-A string only gates the rebuild. The phase views are filled from
                // rateData, not from these load strings.
                if (!TextUtils.isEmpty(((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                        .transformerList.get(0).deviceList.get(0))
                        .getLoadA())) {
                    xLabels = new ArrayList<>();
                    chartData = new ArrayList<>();
                    List<Float> dataList1 = new ArrayList<>();
                    List<Float> dataList2 = new ArrayList<>();


                    todayRecords = ((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                            .transformerList.get(0).deviceList.get(0))
                            .getToday();
                    yesterdayRecords = ((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                            .transformerList.get(0).deviceList.get(0))
                            .getYesterday();
                    // Compares sizes before filtering. For example, 90 records today and 96
                    // yesterday picks yesterday's labels.
                    boolean isTodayLonger = this.todayRecords.size() > this.yesterdayRecords.size();

                    //当天数据列表
                    double maxA = 0f;
                    ElectricityLoad maxARecord = null;
                    for (ElectricityLoad bean : ((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                            .transformerList.get(0).deviceList.get(0))
                            .getToday()) {
                        double loadValue = Double.parseDouble(bean.getTotalLoad());
                        // Keeps loads from 0 up to twice designKw, both ends included, so zero
                        // readings are plotted here.
                        if (loadValue <= AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                                .transformerList.get(0).designKw * 2 && loadValue >= 0) {
                            // The strict comparison keeps the first of equal maxima. Because maxA
                            // starts at 0, an all-zero day leaves maxARecord null.
                            if (loadValue > maxA) {
                                //取出当天中最高的负荷，记录
                                maxA = loadValue;
                                maxARecord = bean;
                            }
                            if (isTodayLonger) {
                                //如果今天的数据列表比昨天的更长，就用当前的数据列表确定X轴下标
                                xLabels.add(bean.getLoadTime());
                            }

                            // Rate in whole percent: with designKw 500 and a load of 237, 237 /
                            // 500 * 100 = 47.4, which rounds to 47 and is stored as 47.0f. With
                            // designKw 0, only a zero load passes the filter, and 0 / 0 gives NaN,
                            // which Math.round turns into 0.
                            long   loadRate = Math.round(loadValue / AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                                    .transformerList.get(0).designKw * 100.0);
                            dataList1.add(loadRate / 1.0f);

                        }
                    }


                    // The peak rate is recomputed from maxA with the same rounding, so a rate of
                    // 47 shows as "47.0".
                    if (maxARecord != null) {
                        tvMessageDate.setText(DateUtils.formatDate(maxARecord.getTime(),"MM")
                                + "月" + DateUtils.formatDate(maxARecord.getTime(),"dd")+ "日");
                        long maxL = Math.round(maxA / AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                                .transformerList.get(0).designKw * 100.0);
                        tvLoadMaxYesterday.setText(String.valueOf(maxL / 1.0f));
                        tvTimeYesterday.setText(maxARecord.getLoadTime());
                    }


                    //昨天数据列表
                    double maxB = 0f;
                    ElectricityLoad maxBRecord = null;
                    // Applies the same filter and rounding to getYesterday(). This series comes
                    // second, and its maximum fills the views ending in Today.
                    for (ElectricityLoad bean : ((AreaResponse.DeviceInfo) AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                            .transformerList.get(0).deviceList.get(0))
                            .getYesterday()) {
                        double loadValue = Double.parseDouble(bean.getTotalLoad());
                        if (loadValue <= AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                                .transformerList.get(0).designKw * 2 && loadValue >= 0) {
                            if (loadValue > maxB) {
                                maxB = loadValue;
                                maxBRecord = bean;
                            }
                            //如果昨天的数据列表比今天的更长，就用昨天的X轴下标
                            if (!isTodayLonger) {
                                xLabels.add(bean.getLoadTime());
                            }

                          long  loadRate = Math.round(loadValue / AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                                    .transformerList.get(0).designKw * 100.0);
                            dataList2.add(loadRate / 1.0f);

                        }
                    }
                    if (maxBRecord != null) {
                        tvMessageDateToday.setText(DateUtils.formatDate(maxBRecord.getTime(),"MM")
                                        + "月" + DateUtils.formatDate(maxBRecord.getTime(),"dd")+ "日");
                        long maxL = Math.round(maxB / AppState.areaResponse.content.areaRoomList.get(AppState.currentArea.getIndex())
                                .transformerList.get(0).designKw * 100.0);
                        tvLoadMaxToday.setText(String.valueOf(maxL / 1.0f));
                        tvTimeToday.setText(maxBRecord.getLoadTime());
                    }
                    // The captions reuse the date text set above, so when no record was found they
                    // keep the earlier text.
                    tvLoadYesterday.setText(tvMessageDate.getText() + "负载率");
                    tvLoadToday.setText(tvMessageDateToday.getText() + "负载率");

                    // Shows the last point of the second series, which is built from
                    // getYesterday(). For example, [30.0, 47.0] shows "47.0". An empty second
                    // series leaves the view unchanged.
                    if (dataList2 != null && dataList2.size() > 0) {
                        tvLoadRate.setText(String.valueOf(dataList2.get(dataList2.size() - 1)));
                    }
                    drawChart(dataList1, dataList2);
                }
            } else {
                // With no device, the summary and phase views are reset, but chartData, xLabels
                // and rateData are kept.
                tvSampleTimeRate.setText("--");
                tvMessageDate.setText("0");
                tvLoadMaxYesterday.setText("--");
                tvTimeYesterday.setText("--");
                tvMessageDateToday.setText("--");
                tvLoadMaxToday.setText("--");
                tvTimeToday.setText("--");
                tvLoadYesterday.setText("--负载率");
                tvLoadToday.setText("--负载率");
                tvAPower.setText("--");
                tvBPower.setText("--");
                tvCPower.setText("--");
                tvLoadRate.setText("--");
                // xLabels still holds the labels from the last refresh that had load data.
                if (xLabels != null && xLabels.size() > 0) {
                    chart.u();
                }
            }


        }
    }


    /**
     * 调用LineChartHelper画折线
     */
    private void drawChart(List<Float> dataList1, List<Float> dataList2) {
        // refreshData() always passes new non-null lists. Only the non-empty ones are added, so
        // chartData ends with 0, 1 or 2 series.
        if (dataList1.size() > 0) {
            chartData.add(dataList1);
        }
        if (dataList2.size() > 0) {
            chartData.add(dataList2);
        }

        List<Integer> colors = new ArrayList<>();
        colors.add(0xFFEE7700);
        colors.add(0xFF22AAEE);
        List<String> labels = new ArrayList<>();
        labels.add("尖");
        labels.add("峰");
        // When only the second series is kept, dropping the first entries gives it 0xFF22AAEE and
        // "峰".
        if (chartData.size() == 1 && dataList1.size() == 0) {
            colors.remove(0);
            labels.remove(0);
        }

        // Runs on every refresh that has load data, after refreshData() has recreated chartData
        // and xLabels.
        chartRenderer.setMultiLineWithLabels(
                xLabels
                , chartData
                , labels
                , colors
                , false);
        chartRenderer.setDescription("");

    }

    private void bindViews() {
        tvSampleTimeRate = a(R.id.tv_sampleTime_rate);
        tvAPower = a(R.id.tv_a_power);
        tvBPower = a(R.id.tv_b_power);
        tvCPower = a(R.id.tv_c_power);

        tvLoadRate = a(R.id.tv_load_rate);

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

        // The marker reads chartData and xLabels from the fragment each time it is shown.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.layout_load_rate);
        chart.setMarker(mv);
    }


    //气泡提示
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

            int x = (int) e.i();

            // x is the truncated entry x value. The date comes from xLabels. The value views use
            // the first and second series and are updated only when x lies inside that series;
            // otherwise the second view shows "0".
            dateLabel.setText(xLabels.get(x));
            yesterdayDateView.setText(tvLoadYesterday.getText());
            // If only the second series was non-empty, chartData.get(0) is that series, so this
            // view shows the getYesterday() rate. dateLabel above also needs x below
            // xLabels.size(), or get() throws.
            if (x < chartData.get(0).size()) {

                yesterdayValue.setText(String.valueOf(chartData.get(0).get(x)));
            }

            todayDateView.setText(tvLoadToday.getText());
            if (chartData.size() > 1 && x < chartData.get(1).size()) {
                todayValue.setText(String.valueOf(chartData.get(1).get(x)));
            } else {
                // "0" is also shown whenever the chart holds a single series.
                todayValue.setText("0");
            }


            super.a(e, highlight);
        }

        @Override
        public com.github.mikephil.charting.h.e_2 getOffset() {
            // For a marker 200 px wide and 80 px high the arguments are -150 and -80. Integer
            // division truncates toward zero, so a width of 201 also gives -150.
            return new com.github.mikephil.charting.h.e_2(-getWidth() * 3 / 4, -getHeight());
        }
    }

    /**
     * Handles only message 0, which paints the A/B/C views from the first entry of rateData.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    if (rateData == null) {
                        // Covers a replay that arrives before any response has been stored.
                        return false;
                    }
                    if (rateData.content == null || rateData.content.size() == 0) {
                        tvAPower.setText("--");
                        tvBPower.setText("--");
                        tvCPower.setText("--");
                    } else {
                        // Rounds to one decimal: a v0 of "12.34" becomes 123.4, rounds to 123 and
                        // shows as "12.3". Each of v0, v1 and v2 must parse as a float, or
                        // parseFloat throws.
                        int temp1 = Math.round(Float.parseFloat(rateData.content.get(0).v0) * 10);
                        int temp2 = Math.round(Float.parseFloat(rateData.content.get(0).v1) * 10);
                        int temp3 = Math.round(Float.parseFloat(rateData.content.get(0).v2) * 10);
                        tvAPower.setText(String.valueOf(temp1 / 10f));
                        tvBPower.setText(String.valueOf(temp2 / 10f));
                        tvCPower.setText(String.valueOf(temp3 / 10f));
                    }
                    break;
            }
            // Returning false passes the message on to the Handler's own handleMessage, which does
            // nothing by default.
            return false;
        }
    });


    /**
     * Receives both requests' raw JSON, and method names the request it answers. Every response is
     * first parsed as BaseResponse to check its status and success flag.
     */
    @Override
    public void a(String response, String method) {
        LogUtils.d("--------->" + method + "----", response);
        BaseResponse baseResponse = JsonUtils.fromJson(response, BaseResponse.class);
        // Status 40101 disconnects MQTT, saves loginData with isFirstLogin set to false and starts
        // LoginActivity in a cleared task. The method does not return here, so the response still
        // goes through the success check below.
        if (40101 == baseResponse.status) {//应答码为40101时回到登录界面
            MqttManager.getInstance().disconnect();
            LoginResponse loginData = (LoginResponse) UoozApp.commonHelper.get("loginData");
            loginData.isFirstLogin = false;//首次登录的标识改为false
            UoozApp.commonHelper.put("loginData", loginData);
            //跳转到登录界面
            Intent intent = new Intent(getContext(), LoginActivity.class);
            //设置Intent Flag，开启新的Task并且清空任务栈
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            //启动LoginActivity，并关闭全部其它Activity
            startActivity(intent);
            d();
        }

        // On failure, the message is passed to a(String), the chain stops and rateData keeps its
        // value.
        if (!baseResponse.success) {
            a(baseResponse.message);
        } else {
            switch (method) {
                case "getTransformerTemId":
                    DeviceListResponse deviceListResponse = JsonUtils.fromJson(response, DeviceListResponse.class);
                    // Only the first entry's attr1 is used as the sensor id. An empty attr1 ends
                    // the chain without touching rateData.
                    if (deviceListResponse != null && deviceListResponse.content.listData.size() > 0) {
                        String deviceMac = deviceListResponse.content.listData.get(0).attr1;
                        if (!TextUtils.isEmpty(deviceMac))
                            //根据设备获取对应通道的温度数据
                            presenter.getTemDataBySensorId(deviceMac,
                                    DateUtils.getCurrentDate("yyyy-MM-dd"), "1");
                    }
                    break;

                case "getTemDataBySensorId":
                    // rateData is replaced even when its content is empty, so a later replay from
                    // refreshData() shows "--" through the handler's empty branch.
                    rateData = JsonUtils.fromJson(response, DeviceStatusResponse.class);
                    // Only non-empty content triggers an immediate repaint here.
                    if (rateData != null && rateData.content.size() > 0) {
                        handler.sendEmptyMessage(0);
                    }
                    break;
            }
        }

    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 errorException, String method) {
        a(errorException.getMessage());

    }

}
