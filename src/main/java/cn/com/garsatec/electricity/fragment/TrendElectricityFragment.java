/*
 * Fetches energy-trend data for a date range through ElectricityApi and shows it for one area: a
 * total, four part values named jian, feng, ping and gu with their shares as progress bars, and a
 * five-series line chart. f() sends the first request for a window ending today. Responses arrive
 * in a(String, String), which parses them into transformerResponse, may narrow the areas to the
 * user's group, and posts message 0 (first load, pick the first area) or 1 (redraw the selected
 * area) to the handler. The handler fills the views and calls showLoadChart, which stores loadList
 * for MyMarkerView to read by index. Choosing a new range in the date dialog sends a new request,
 * while choosing an area from the title dialog only re-posts message 1 over the data already held.
 */
package cn.com.garsatec.electricity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.activity.LoginActivity;
import cn.com.garsatec.electricity.activity.MainActivityElectricity;
import cn.com.garsatec.electricity.adapter.TreeViewAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.Area;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.ElectricityLoad;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.model.TransformerListResponse;
import cn.com.garsatec.electricity.ui2.LineChartHelper;
import cn.com.garsatec.electricity.helper.MqttManager;
import cn.com.garsatec.electricity.view.DatePickerDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.d.d_2;
import com.github.mikephil.charting.data.Entry;
import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.c_2;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.android.view.BGAProgressBar;
import soldatra.com.common_lib.android.view.RiseNumberTextView;
import soldatra.com.common_lib.common.utils.DateUtils;
import soldatra.com.common_lib.common.utils.DensityUtils;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class TrendElectricityFragment extends BaseFragment implements View.OnClickListener, a_2 {
    /**
     * Read once when the fragment is created. filterAreasByGroup dereferences content.userInfo on
     * every response, so the stored object must already hold both.
     */
    private LoginResponse loginData = (LoginResponse) UoozApp.commonHelper.getObject("loginData");
    /**
     * Built by initTreeData as a list parallel to allTreeItems, using separate Area objects. It
     * stays null until a load finds device data, and the title click returns early while it is
     * null.
     */
    private ArrayList<Area> treeItems;
    private ArrayList<Area> allTreeItems;
    ListView treeView;
    Dialog dialog;
    private TextView titleText;
    private TextView dateText;
    private ElectricityApi electricityApi;
    /**
     * Holds the latest parsed response. The network callback writes it, and the handler reads it
     * later. Message 1 from the area dialog redraws from this object without a new request.
     */
    private TransformerListResponse transformerResponse;
    private RiseNumberTextView electricSumView;
    private BGAProgressBar progressJian;
    private BGAProgressBar progressFeng;
    private BGAProgressBar progressPing;
    private BGAProgressBar progressGu;
    private TextView percentJian;
    private TextView percentFeng;
    private TextView percentPing;
    private TextView percentGu;
    LineChart lineChart;
    LineChartHelper lineChartHelper;
    List<List<Float>> valueLists;
    ArrayList<String> xLabels;
    /**
     * Null until initTreeData runs. Its id is the index of its entry in areaRoomList, which
     * message 1 uses to look up the area.
     */
    private Area selectedArea;
    /**
     * Set only when showLoadChart gets a non-empty list. MyMarkerView indexes into it, so it must
     * match the points last drawn.
     */
    private List<ElectricityLoad> loadList;
    /**
     * Created with only a callback, so it uses the looper of the thread that builds the fragment.
     * Every message reads the shared transformerResponse, selectedArea and view fields.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Needs at least one area whose first transformer has a device. Only the first
                    // device of the first transformer is shown.
                    if (transformerResponse.content != null &&
                            transformerResponse.content.areaRoomList.size() > 0 &&
                            transformerResponse.content.areaRoomList.get(0).transformerList.size() > 0 &&
                            transformerResponse.content.areaRoomList.get(0).transformerList.get(0).deviceList.size() > 0) {
                        // Runs only on this path. When the first area has no device, the tree is
                        // never built, selectedArea stays null, and the next response posts
                        // message 0 again.
                        initTreeData();
                        TransformerListResponse.TransformerDevice device = transformerResponse.content.areaRoomList.get(0).transformerList.get(0).deviceList.get(0);
                        if (!TextUtils.isEmpty(device.getQuantityCurrent())) {
                            electricSumView.setText(device.getQuantityCurrent());

                            percentJian.setText(device.getQuantityCurrentT1());
                            percentFeng.setText(device.getQuantityCurrentT2());
                            percentPing.setText(device.getQuantityCurrentT3());
                            percentGu.setText(device.getQuantityCurrentT4());

                            // Each share is part divided by total. For example, T1 "50" with total
                            // "200" gives 0.25, and the progress is then round(25.0) = 25. A total
                            // of "0" makes the ratio NaN or infinite, and Float.parseFloat throws
                            // on a non-numeric string.
                            float jianPer = Float.parseFloat(device.getQuantityCurrentT1()) / Float.parseFloat(device.getQuantityCurrent());
                            float fengPer = Float.parseFloat(device.getQuantityCurrentT2()) / Float.parseFloat(device.getQuantityCurrent());
                            float pingPer = Float.parseFloat(device.getQuantityCurrentT3()) / Float.parseFloat(device.getQuantityCurrent());
                            float guPer = Float.parseFloat(device.getQuantityCurrentT4()) / Float.parseFloat(device.getQuantityCurrent());
                            progressJian.setProgress(Math.round(jianPer * 100));
                            progressFeng.setProgress(Math.round(fengPer * 100));
                            progressPing.setProgress(Math.round(pingPer * 100));
                            progressGu.setProgress(Math.round(guPer * 100));

                            showLoadChart(device.getQuantityList());

                        } else {
                            // The area has a device but an empty total. The message is passed to
                            // a(...) and the views keep their previous values.
                            a("此日期间隔无数据");
                        }
                    } else {
                        // The text views get "--" and the bars get 0.
                        electricSumView.setText("--");

                        percentJian.setText("--");
                        percentFeng.setText("--");
                        percentPing.setText("--");
                        percentGu.setText("--");

                        progressJian.setProgress(0);
                        progressFeng.setProgress(0);
                        progressPing.setProgress(0);
                        progressGu.setProgress(0);

                        // Calls u() on the chart only if an earlier load filled xLabels.
                        if (xLabels != null && xLabels.size() > 0) {
                            lineChart.u();
                        }
                    }
                    break;
                case 1:
                    // Only top-level (level 0) selections are redrawn. Any other level leaves
                    // every view as it was.
                    if (selectedArea.getLevel() != 0) {
                        break;
                    }
                    titleText.setText(selectedArea.getName());
                    // getId() is checked against the list size because areaRoomList may have been
                    // narrowed by filterAreasByGroup after the ids were given out.
                    if (transformerResponse.content != null &&
                            transformerResponse.content.areaRoomList.size() > selectedArea.getId() &&
                            transformerResponse.content.areaRoomList.get(selectedArea.getId()).transformerList.size() > 0 &&
                            transformerResponse.content.areaRoomList.get(selectedArea.getId()).transformerList.get(0).deviceList.size() > 0) {
                        TransformerListResponse.TransformerDevice device = transformerResponse.content.areaRoomList.get(selectedArea.getId()).transformerList.get(0).deviceList.get(0);
                        if (TextUtils.isEmpty(device.getQuantityCurrent())) {
                            a("此日期间隔无数据");
                            break;
                        }
                        electricSumView.setText(device.getQuantityCurrent());

                        percentJian.setText(device.getQuantityCurrentT1());
                        percentFeng.setText(device.getQuantityCurrentT2());
                        percentPing.setText(device.getQuantityCurrentT3());
                        percentGu.setText(device.getQuantityCurrentT4());

                        float jianPer = Float.parseFloat(device.getQuantityCurrentT1()) / Float.parseFloat(device.getQuantityCurrent());
                        float fengPer = Float.parseFloat(device.getQuantityCurrentT2()) / Float.parseFloat(device.getQuantityCurrent());
                        float pingPer = Float.parseFloat(device.getQuantityCurrentT3()) / Float.parseFloat(device.getQuantityCurrent());
                        float guPer = Float.parseFloat(device.getQuantityCurrentT4()) / Float.parseFloat(device.getQuantityCurrent());
                        progressJian.setProgress(Math.round(jianPer * 100));
                        progressFeng.setProgress(Math.round(fengPer * 100));
                        progressPing.setProgress(Math.round(pingPer * 100));
                        progressGu.setProgress(Math.round(guPer * 100));

                        showLoadChart(device.getQuantityList());
                    } else {
                        electricSumView.setText("--");

                        percentJian.setText("--");
                        percentFeng.setText("--");
                        percentPing.setText("--");
                        percentGu.setText("--");

                        progressJian.setProgress(0);
                        progressFeng.setProgress(0);
                        progressPing.setProgress(0);
                        progressGu.setProgress(0);

                        if (xLabels != null && xLabels.size() > 0) {
                            lineChart.u();
                        }
                    }

                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    public int a() {
        return R.layout.fragment_trend_electricity_pic;
    }

    @Override
    public void e() {
        initClickListeners();
        initViews();
        initRefresh();
    }

    @Override
    public void f() {
        // Uses dateText, so initViews must already have run. The range text always holds
        // "begin~end", and the date dialog relies on this when it splits on "~".
        electricityApi = new ElectricityApi(this, (BaseActivity) getActivity());
        // 获取当前系统时间
        String dayEnd = DateUtils.getCurrentDate("yyyy-MM-dd");
        // The start day is derived from today's date by DateUtils, and the request passes true
        // here but false from the date dialog.
        String dayBegin = DateUtils.getStartDate(dayEnd);
        dateText.setText(dayBegin + "~" + dayEnd);
        // 请求能耗趋势数据
        electricityApi.getEnergyTrends(dayBegin, dayEnd, true);
    }

    /**
     * Builds one x label and five y values per load record. The colors and legend below are in the
     * same order as the series: total, jian, feng, ping, gu.
     */
    private void showLoadChart(List<ElectricityLoad> list) {
        xLabels = new ArrayList<>();
        valueLists = new ArrayList<>();

        List<Float> sumList = new ArrayList<>();
        List<Float> jianList = new ArrayList<>();
        List<Float> fengList = new ArrayList<>();
        List<Float> pingList = new ArrayList<>();
        List<Float> guList = new ArrayList<>();

        // xLabels and valueLists are reset before this check, so an empty list leaves them empty.
        // loadList and the chart keep their earlier contents.
        if (list == null || list.size() <= 0) return;
        loadList = list;

        for (ElectricityLoad load : list) {
            xLabels.add(load.getLoadTime());
            // Float.valueOf throws on a missing or non-numeric reading, which stops the whole
            // chart update.
            sumList.add(Float.valueOf(load.getZygt()));
            jianList.add(Float.valueOf(load.getZygt1()));
            fengList.add(Float.valueOf(load.getZygt2()));
            pingList.add(Float.valueOf(load.getZygt3()));
            guList.add(Float.valueOf(load.getZygt4()));
        }

        // Series index i in valueLists pairs with colorList and lengend at the same index.
        valueLists.add(sumList);
        valueLists.add(jianList);
        valueLists.add(fengList);
        valueLists.add(pingList);
        valueLists.add(guList);

        List<Integer> colorList = new ArrayList<>();
        colorList.add(0xCFFBED);
        colorList.add(0xFBCFCF);
        colorList.add(0xFCDBBD);
        colorList.add(0x125642);
        colorList.add(0x8CDBF8);

        List<String> lengend = new ArrayList<>();
        lengend.add("总电量");
        lengend.add("尖");
        lengend.add("峰");
        lengend.add("平");
        lengend.add("谷");

        // Hands the labels, the five series, the legend names and the colors to LineChartHelper in
        // one call.
        lineChartHelper.setMultiLineWithLabels(xLabels, valueLists, lengend, colorList, true);
        lineChartHelper.setDescription("");
    }

    @Override
    public void g() {
        // Passes the tvSelectDate id and this fragment to a(...). The matching case in onClick
        // opens the date dialog.
        a(R.id.tvSelectDate, this);
    }


    private void initClickListeners() {
        ImageView iv_left = a(R.id.iv_left);
        ImageView iv_right = a(R.id.iv_right);
        titleText = a(R.id.tv_title);
        iv_left.setOnClickListener(this);
        titleText.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    private void initViews() {
        electricSumView = a(R.id.tvElectricSum);
        progressJian = a(R.id.progress_jian);
        progressFeng = a(R.id.progress_feng);
        progressPing = a(R.id.progress_ping);
        progressGu = a(R.id.progress_gu);
        percentJian = a(R.id.tv_percent_jian);
        percentFeng = a(R.id.tv_percent_feng);
        percentPing = a(R.id.tv_percent_ping);
        percentGu = a(R.id.tv_percent_gu);

        lineChart = a(R.id.line_chart2);
        lineChartHelper = new LineChartHelper(lineChart);

        // The marker reads loadList by point index, so the chart must only show data drawn by
        // showLoadChart.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.layout_energy_trend);
        lineChart.setMarker(mv); // 设置点击数据时显示的view

        dateText = a(R.id.tvSelectDate);
    }

    private void initRefresh() {
        final h refreshLayout = (h) a(R.id.refreshLayout);
        refreshLayout.b(new c_2() {
            @Override
            public void a_(final h refreshLayout) {
                // Waits 2000 ms, then calls y() and g(false) on the layout. No data request is
                // made here.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.y();
                        refreshLayout.g(false);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Rebuilds both lists from scratch with one top-level Area per areaRoomList entry. The caller
     * guarantees the list is not empty.
     */
    private void initTreeData() {
        treeItems = new ArrayList<Area>();
        allTreeItems = new ArrayList<Area>();
        int id = 0;
        for (TransformerListResponse.TransformerItem level0Item : transformerResponse.content.areaRoomList) {
            // The id is the running index (0, 1, 2, ...) and the parent is -1. For three areas,
            // this gives ids 0 to 2, which match their positions in areaRoomList.
            treeItems.add(new Area(level0Item.name, 0, id, -1, false, false));
            allTreeItems.add(new Area(level0Item.name, 0, id, -1, false, false));
            id++;
        }
        // Selects the first area by default, so later responses post message 1 instead of 0.
        titleText.setText(allTreeItems.get(0).getName());
        selectedArea = allTreeItems.get(0);
    }

    /**
     * 对单击事件作出响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // 点击左边图标，侧滑打开
                MainActivityElectricity activity = (MainActivityElectricity) getActivity();
                if (activity.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    activity.drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    activity.drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.iv_right:
                break;
            case R.id.tvSelectDate:
                // 1、DatePickerDialog对象
                DatePickerDialog calendarDialog = new DatePickerDialog(getActivity(), 0);
                // 2、设置范围等属性
                calendarDialog.setMinDate(2018, 5, 1);
                // The range runs from 2018, 5, 1 up to today, built from DateUtils year, month and
                // day strings.
                calendarDialog.setMaxDate(Integer.parseInt(DateUtils.getYear()), Integer.parseInt(DateUtils.getMonth()),
                        Integer.parseInt(DateUtils.getDay()));
                calendarDialog.setLabels("", "", "", "", "");
                String dateString = dateText.getText().toString();
                if (!TextUtils.isEmpty(dateString)) {
                    // The text always contains "~" because f and onDateSet both write "begin~end".
                    // Without it, dates[1] would throw.
                    String[] dates = dateString.split("~");
                    String begin = dates[0];
                    String y1 = DateUtils.formatDate(begin, "yyyy");
                    String m1 = DateUtils.formatDate(begin, "MM");
                    String d1 = DateUtils.formatDate(begin, "dd");
                    String end = dates[1];
                    String y2 = DateUtils.formatDate(end, "yyyy");
                    String m2 = DateUtils.formatDate(end, "MM");
                    String d2 = DateUtils.formatDate(end, "dd");

                    calendarDialog.setSelectedRange(Integer.parseInt(y1), Integer.parseInt(m1),
                            Integer.parseInt(d1), Integer.parseInt(y2),
                            Integer.parseInt(m2), Integer.parseInt(d2));
                }

                // 3、设置回调
                calendarDialog
                        .setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(String yearStart, String monthStart,
                                                  String dayStart, String yearEnd, String monthEnd,
                                                  String dayEnd) {
                                // Writes the same "y-m-d~y-m-d" form that this handler later
                                // splits on "~".
                                dateText.setText(yearStart + "-" + monthStart + "-" + dayStart + "~" + yearEnd + "-" + monthEnd + "-" + dayEnd);
                                // The new request goes through the same callback. Since
                                // selectedArea is usually set by then, it posts message 1 and
                                // keeps the current area.
                                electricityApi.getEnergyTrends(yearStart + "-" + monthStart + "-" + dayStart, yearEnd + "-" + monthEnd + "-" + dayEnd, false);
                            }
                        });
                // 4、显示对话框
                calendarDialog.showDialog();
                break;
            case R.id.tv_title:
                // No area list exists until a load with device data has run initTreeData.
                if (treeItems == null) return;

                LayoutInflater lif = LayoutInflater.from(getActivity());
                View view = lif.inflate(R.layout.dialog_electricity_head, null);
                dialog = new Dialog(g, R.style.loading_dialog);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlpr = window.getAttributes();
                wlpr.width = k();
                wlpr.gravity = Gravity.BOTTOM;
                // 0 dp converts to 0 px, so the dialog height is simply m().
                int statusHeight = DensityUtils.dp2px(getActivity(), 0.0f);
                wlpr.height = m() - statusHeight;
                window.setAttributes(wlpr);
                dialog.show();
                treeView = (ListView) view.findViewById(R.id.treeview);
                TreeViewAdapter adapter = new TreeViewAdapter(treeItems, allTreeItems, lif);
                treeView.setAdapter(adapter);
                treeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapter, View v, int pos, long arg3) {
                        // pos indexes allTreeItems directly, so the adapter's rows must stay in
                        // the same order as that list.
                        if (dialog != null) {
                            titleText.setText(allTreeItems.get(pos).getName());
                            selectedArea = allTreeItems.get(pos);
                            dialog.dismiss();
                            // Redraws from the stored transformerResponse without fetching new
                            // data.
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
                break;
        }
    }


    /**
     * Fills its text views from loadList at the touched point's index, so it depends on
     * showLoadChart having stored the matching list.
     */
    public class MyMarkerView extends MarkerView {
        private TextView tvSumEnergy;
        private TextView tvEnergyJian;
        private TextView tvEnergyFeng;
        private TextView tvEnergyGu;
        private TextView tvEnergyPing;
        private TextView tvEnergyDate;

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            tvSumEnergy = (TextView) findViewById(R.id.tv_sum_energy);
            tvEnergyJian = (TextView) findViewById(R.id.tv_energy_jian);
            tvEnergyFeng = (TextView) findViewById(R.id.tv_energy_feng);
            tvEnergyGu = (TextView) findViewById(R.id.tv_energy_gu);
            tvEnergyPing = (TextView) findViewById(R.id.tv_energy_ping);
            tvEnergyDate = (TextView) findViewById(R.id.tv_energy_date);
        }

        @Override
        public void a(Entry e, d_2 highlight) {//刷新内容
            Log.w("", "-->" + e + "--hig-->" + highlight);
            Log.w("", "--hig-->" + highlight.e());
            // The value of i() is truncated to int and used as an index. It must fall within 0 to
            // loadList.size()-1.
            int date = (int) e.i();
            tvSumEnergy.setText(loadList.get(date).getZygt());
            tvEnergyJian.setText(loadList.get(date).getZygt1());
            tvEnergyFeng.setText(loadList.get(date).getZygt2());
            tvEnergyPing.setText(loadList.get(date).getZygt3());
            tvEnergyGu.setText(loadList.get(date).getZygt4());

            tvEnergyDate.setText(loadList.get(date).getTime());
            super.a(e, highlight);
        }

        @Override
        public com.github.mikephil.charting.h.e_2 getOffset() {//指定偏移量
            // Shifts the marker left by three quarters of its width and up by its full height. For
            // a 200 by 80 marker, this gives (-150, -80), which places it above and mostly to the
            // left of the point.
            return new com.github.mikephil.charting.h.e_2(-getWidth() * 3 / 4, -getHeight());
        }
    }

    @Override
    public void a(String msg, String method) {
        LogUtils.d("--------->" + method + "----", msg);

        BaseResponse baseResponse = JsonUtils.fromJson(msg, BaseResponse.class);
        // Status 40101 disconnects MQTT, clears isFirstLogin in the stored login data, and opens
        // LoginActivity in a fresh task. The method then goes on to the success check.
        if (40101 == baseResponse.status) {
            MqttManager.getInstance().disconnect();

            LoginResponse loginResponse1 = (LoginResponse) UoozApp.commonHelper.getObject("loginData");
            loginResponse1.isFirstLogin = false;
            UoozApp.commonHelper.putObject("loginData", loginResponse1);
            // 跳转到登录页
            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            d();
        }
        // On a failed response, the server message goes to a(...) and nothing is parsed.
        if (!baseResponse.success) {
            a(baseResponse.message);
            return;
        }
        switch (method) {
            case "getEnergyTrends":
                transformerResponse = JsonUtils.fromJson(msg, TransformerListResponse.class);
                // An empty area list ends here, so the handler only receives responses that have
                // at least one area.
                if (null == transformerResponse || null == transformerResponse.content || transformerResponse.content.areaRoomList.size() <= 0)
                    return;

                // With no selected area, this is the first load, so message 0 builds the area
                // list. Otherwise, message 1 redraws the area already chosen.
                if (null == selectedArea) {
                    filterAreasByGroup();
                    handler.sendEmptyMessage(0);
                } else {
                    filterAreasByGroup();
                    handler.sendEmptyMessage(1);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 数据请求失败
     */
    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        // The error message goes to a(...). None of the method cases takes any further action.
        a(e.getMessage());
        switch (method) {
            case "getEnergyTrends":
                break;
            default:
                break;
        }
    }

    /**
     * When isGroupMismatch() is true, this keeps only the areas whose name equals the user's group
     * name.
     */
    private void filterAreasByGroup() {
        if (loginData.content.userInfo.isGroupMismatch()) {
            // 如果有权限过滤选择哪个区域下数据
            List<TransformerListResponse.TransformerItem> newAreaRoomList = new ArrayList<>();
            // The loop runs over the original list, because replacing the field does not affect
            // the iterator already in use.
            for (TransformerListResponse.TransformerItem item : transformerResponse.content.areaRoomList) {
                if (item.name.equals(loginData.content.userInfo.group.name)) {
                    newAreaRoomList.add(item);
                    // The field is replaced only once a match is found. If no area matches, the
                    // full list stays, and with areas [A, B, C] and group "B", it becomes [B].
                    transformerResponse.content.areaRoomList = newAreaRoomList;
                }
            }
        }
    }
}
