/*
 * Shows a monthly electricity analysis for transformers grouped by area. f() starts a
 * getEnergyAnalysis request, and a(result, method) parses the reply into analysisData, may narrow
 * the areas to the user's group, and posts DATA_SOURCE_GET_SUCCESS to the handler. The handler
 * flattens every area's transformers into the transformers list, builds a percentage row per
 * transformer for the ListView, and shows the first transformer's summary and bar chart. The arrow
 * buttons then move currentIndex through that flat list, using areaOf and indexOf to map each flat
 * index back to an area and position for updateSummary. Before the handler has run,
 * transformerCount is 0 and both arrow cases return at once.
 */
package cn.com.garsatec.electricity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.activity.LoginActivity;
import cn.com.garsatec.electricity.activity.MainActivityElectricity;
import cn.com.garsatec.electricity.adapter.EnergyFlowAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.helper.MqttManager;
import cn.com.garsatec.electricity.model.AreaSummaryResponse;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoadSample;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.model.MonthlyStats;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.NumberUtils;

public class AnalysisElectricityFragment extends BaseFragment implements View.OnClickListener, a_2 {

    private TextView curMonthDemand;
    private TextView lastMonthDemand;
    private TextView curMonthSharpValleyPercent;
    private TextView lastMonthSharpValleyPercent;
    private TextView curMonthFactor;
    private TextView lastMonthFactor;

    private BarChart barChart;
    private TextView transformText;
    private TextView arrowLeft, arrowRight;

    private ListView listView;

    /**
     * Set only by a successful getEnergyAnalysis reply and null until then; the handler,
     * updateSummary, areaOf and the arrow cases all read it.
     */
    private AreaSummaryResponse analysisData;
    private static final int DATA_SOURCE_GET_SUCCESS=0;
    /**
     * Position in the flat transformers list that the chart and summary show; the arrow cases keep
     * it between 0 and transformerCount - 1.
     */
    private int currentIndex=0;
    private int transformerCount=0;
    private ElectricityApi api;

    /**
     * Flat list in area order, then transformer order. For areas A(t1, t2) and B(t3) it holds [t1,
     * t2, t3], so index 2 is t3, which is in area 1 at position 0.
     */
    public List<AreaSummaryResponse.TransformerSummary> transformers = new ArrayList<>();
    /**
     * Read once when the fragment is constructed; filterByGroup relies on it to get the user's
     * group.
     */
    private LoginResponse loginData= (LoginResponse) UoozApp.commonHelper.get("loginData");

    /**
     * The Handler is bound to the looper of the thread that constructs the fragment. All view
     * changes after a load happen inside this callback, which a(result, method) triggers by
     * posting DATA_SOURCE_GET_SUCCESS.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==DATA_SOURCE_GET_SUCCESS){
                // The count is rebuilt from zero on each load, so it equals the number of
                // transformers added in this pass.
                transformerCount=0;
                // The summary starts with the first transformer of the first area, which matches
                // currentIndex 0.
                updateSummary(0, 0);
                //transform list
                List<MonthlyStats> stats=new ArrayList<>();
                for(AreaSummaryResponse.AreaSummary area:analysisData.content.areaRoomList){
                    for(AreaSummaryResponse.TransformerSummary tfm:area.transformerList){
                        transformerCount++;
                        transformers.add(tfm);
                        MonthlyStats elec=new MonthlyStats();
                        elec.elename=tfm.name;
                        int percentCurrent=0;
                        if(!TextUtils.isEmpty(tfm.getQuantityCurrent())){
                            // The transformer's share of the area total, in whole percent. For
                            // example, a transformer quantity of "250" against a total of "1000"
                            // gives 0.25 * 100 = 25, so the row shows "25%" and progress 25.
                            percentCurrent=Math.round(Float.valueOf(tfm.getQuantityCurrent()) / Float.valueOf(analysisData.content.getQuantityCurrent()) *100);
                            elec.month=percentCurrent+"%";
                            elec.progress=percentCurrent;
                        }else{
                            // An empty quantity string counts as 0% rather than being parsed.
                            elec.month="0%";
                            elec.progress=0;
                        }
                        int percentLast=0;
                        if(!TextUtils.isEmpty(tfm.getQuantityLast())){
                            // Same calculation as the current month, but against the area's
                            // last-month total.
                            percentLast=Math.round(Float.valueOf(tfm.getQuantityLast())/Float.valueOf(analysisData.content.getQuantityLast())*100);
                            elec.lastMonth=percentLast+"%";
                            elec.progressLast=percentLast;
                        }else{
                            elec.lastMonth="0%";
                            elec.progressLast=0;
                        }
                        // The raw quantities are rounded to whole numbers, so "123.6" becomes
                        // "124". The last-month value is used only when a current value exists,
                        // and it becomes "0" when empty.
                        if(!TextUtils.isEmpty(tfm.getQuantityCurrent())) {
                            int tmp1 = Math.round(Float.valueOf(tfm.getQuantityCurrent()));
                            int tmp2 = TextUtils.isEmpty(tfm.getQuantityLast()) ? 0 : Math.round(Float.valueOf(tfm.getQuantityLast()));
                            elec.quantityCurrent = String.valueOf(tmp1);
                            elec.quantityLast = String.valueOf(tmp2);
                        }else{
                            elec.quantityCurrent="0";
                            elec.quantityLast="0";
                        }
                        stats.add(elec);
                    }
                }
                // A new adapter is built on every load from the rows collected above.
                EnergyFlowAdapter adapter=new EnergyFlowAdapter(getActivity(),stats);
                listView.setAdapter(adapter);

                // Only the first area is checked; if it has no transformers, the chart keeps its
                // previous content.
                if(analysisData.content.areaRoomList.get(0).transformerList.size()>0) {
                    showTransformer(analysisData.content.areaRoomList.get(0).transformerList.get(0).name, analysisData.content.areaRoomList.get(0).transformerList.get(0).getTransforLoadRates(), analysisData.content.areaRoomList.get(0).transformerList.get(0).getTransforLoadRatesLast());
                }
            }
            // Returning false passes the message on to the Handler's own handleMessage, which this
            // plain Handler does not override.
            return false;
        }
    });

    /**
     * Fills the six summary texts from the transformer at position in the area at index. It does
     * nothing when there are no areas or that area has no transformers.
     */
    private void updateSummary(int index, int position) {
        // position must be a valid index in that area's transformerList; the arrow cases derive it
        // with indexOf, so it always is.
        if(analysisData.content!=null && analysisData.content.areaRoomList.size()>0 && analysisData.content.areaRoomList.get(index).transformerList.size()>0){
            curMonthDemand.setText(analysisData.content.areaRoomList.get(index).transformerList.get(position).getMaxDemandForMonth());
            lastMonthDemand.setText(analysisData.content.areaRoomList.get(index).transformerList.get(position).getMaxDemandForMonthLast());
            double curSharpValleyPercent=0;
            double lastSharpValleyPercent=0;
            // 尖峰值百分比
            try {
                // A null current quantity returns after the demand texts are set, leaving the
                // percentage and factor texts as they were.
                if(analysisData.content.areaRoomList.get(index).transformerList.get(position).getQuantityCurrent()==null){
                    return;
                }
                // A current quantity of zero skips the division, so the percentage stays 0 and is
                // shown as "0.0".
                if(Double.parseDouble(analysisData.content.areaRoomList.get(index).transformerList.get(position).getQuantityCurrent())!=0){
                    // The ratio of the T1 quantity to the current total, passed to divideRounded
                    // with 2.
                    curSharpValleyPercent=NumberUtils.divideRounded(Double.parseDouble(analysisData.content.areaRoomList.get(index).transformerList.get(position).getQuantityCurrentT1()),Double.parseDouble(analysisData.content.areaRoomList.get(index).transformerList.get(position).getQuantityCurrent()),2);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // 平谷值百分比
            try {
                // The last-month ratio needs a non-empty, non-zero last-month quantity; otherwise
                // it stays 0.
                if(!TextUtils.isEmpty(analysisData.content.areaRoomList.get(index).transformerList.get(position).getQuantityLast()) && Double.parseDouble(analysisData.content.areaRoomList.get(index).transformerList.get(position).getQuantityLast())!=0) {
                    lastSharpValleyPercent = NumberUtils.divideRounded(Double.parseDouble(analysisData.content.areaRoomList.get(index).transformerList.get(position).getQuantityCurrentT1Last()), Double.parseDouble(analysisData.content.areaRoomList.get(index).transformerList.get(position).getQuantityLast()), 2);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // String.valueOf on a double always shows a decimal part, so 0 is displayed as "0.0".
            curMonthSharpValleyPercent.setText(String.valueOf(curSharpValleyPercent));
            lastMonthSharpValleyPercent.setText(String.valueOf(lastSharpValleyPercent));

            curMonthFactor.setText(analysisData.content.areaRoomList.get(index).transformerList.get(position).getTotalFactor());
            lastMonthFactor.setText(analysisData.content.areaRoomList.get(index).transformerList.get(position).getTotalFactorLast());
        }
    }

    /**
     * Index in areaRoomList of the area that holds tfm.
     */
    private int areaOf(AreaSummaryResponse.TransformerSummary tfm) {
        // Scans the areas from index 0 until one contains tfm, using equals. Every element of
        // transformers was copied from one of these lists, so the scan stops; for t3 in the
        // example above it returns 1.
        int index=0;
        while(!analysisData.content.areaRoomList.get(index).transformerList.contains(tfm)){
            index++;
        }
        return index;
    }

    @Override
    public int a() {
        return R.layout.fragment_analysis_electricity;
    }

    @Override
    public void e() {
        initTitleBar();
        curMonthDemand= a(R.id.tvCurMonthDemandAuto);
        lastMonthDemand= a(R.id.tvLastMonthDemand);
        curMonthSharpValleyPercent= a(R.id.tvCurMonthSharpValleyPercent);
        lastMonthSharpValleyPercent= a(R.id.tvLastMonthSharpValleyPercent);
        curMonthFactor= a(R.id.tvCurMonthFactor);
        lastMonthFactor= a(R.id.tvLastMonthFactor);
        barChart= a(R.id.barChart);
        transformText= a(R.id.tvTransform);
        arrowLeft= a(R.id.tvArrowLeft);
        arrowRight= a(R.id.tvArrowRight);
        listView= a(R.id.listView);
        RefreshLayout refreshLayout= a(R.id.refreshLayout);
        refreshLayout.i(false);
    }

    @Override
    public void f() {
        // The fragment is handed to the api as its a_2 listener, and the reply comes back to
        // a(result, method) as "getEnergyAnalysis".
        api=new ElectricityApi(this, (BaseActivity) getActivity());
        api.getEnergyAnalysis();
    }

    @Override
    public void g() {
        arrowLeft.setOnClickListener(this);
        arrowRight.setOnClickListener(this);
    }

    private void initTitleBar() {
        ImageView ivLeft= a(R.id.iv_left);
        ImageView ivRight= a(R.id.iv_right);
        ImageView ivPulldown= a(R.id.iv_pull_down);
        TextView tvTitle= a(R.id.tv_title);
        ivPulldown.setVisibility(View.GONE);
        tvTitle.setText("智慧用电");
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    /**
     * The bars are drawn with the currentIndex field, which the arrow cases have already updated.
     */
    private void showTransformer(String text,List<LoadSample> curDatas,List<LoadSample> lastDatas){
        transformText.setText(text);
        drawBarChart(currentIndex,curDatas,lastDatas);
    }

    private void drawBarChart(int currentIndex,List<LoadSample> curDatas,List<LoadSample> lastDatas){

        List<BarEntry> entries1 = new ArrayList<>();
        List<BarEntry> entries2 = new ArrayList<>();
        // Four bars per set, placed at x = 0, 20, 40 and 60. An empty curDatas gives all-zero
        // bars; otherwise both lists must hold at least four samples.
        for (int i = 0; i < 4; i++) {
            if(curDatas.size()<1){
                entries1.add(new BarEntry(20*i,0));
                entries2.add(new BarEntry(20*i,0));
            }else {
                // Each bar's height is getLoadTime of sample i, with the current month in entries1
                // and the last month in entries2.
                entries1.add(new BarEntry(20 * i, curDatas.get(i).getLoadTime()));
                entries2.add(new BarEntry(20 * i, lastDatas.get(i).getLoadTime()));
            }
        }

        barChart.getXAxis().a(false);
        BarDataSet dataSet1 = new BarDataSet(entries1, "BarDataSet1");
        dataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
        BarDataSet dataSet2 = new BarDataSet(entries2, "BarDataSet2");
        dataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
        // The current month uses a light blue and the last month a light red, so the two sets can
        // be told apart without the legend.
        dataSet1.b(Color.argb(255,118,187,255));
        dataSet1.c(Color.argb(255,118,187,255));
        dataSet2.b(Color.argb(255,246,155,155));
        dataSet2.c(Color.argb(255,246,155,155));
        BarData data = new BarData(dataSet1,dataSet2);
        data.a(4f);

        barChart.getLegend().c(false);

        barChart.setNoDataText("没有数据集");
        barChart.setDrawGridBackground(false);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.getAxisRight().c(false);
        barChart.getXAxis().c(false);
        barChart.setDescription(null);

        barChart.setData(data);
        barChart.a(0,5.2f, 1);
        barChart.a(1500);
        // Forces a redraw with the new data.
        barChart.invalidate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                // The host activity must be MainActivityElectricity for this cast to work; the
                // button opens the left drawer if it is closed and closes it if open.
                MainActivityElectricity activity = (MainActivityElectricity) getActivity();
                if (activity.drawerLayout.isDrawerOpen(Gravity.LEFT)){
                    activity.drawerLayout.closeDrawer(Gravity.LEFT);
                }else {
                    activity.drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.tvArrowLeft:
                // Already at the first transformer, so there is nothing to step back to.
                if(currentIndex==0){
                    return;
                }
                currentIndex--;
                // Back at index 0, the left arrow is blanked. For example, with 3 transformers,
                // stepping left from 1 reaches 0.
                if(currentIndex==0){
                    arrowLeft.setText("  ");
                    arrowRight.setText("＞");
                }else if(currentIndex<transformerCount){
                    arrowLeft.setText("＜");
                    arrowRight.setText("＞");
                }else{
                    currentIndex=0;
                    arrowLeft.setText("  ");
                    arrowRight.setText("＞");
                }
                // Maps the flat index back to an area and a position within it. For t3 that is
                // area 1, position 0.
                updateSummary(areaOf(transformers.get(currentIndex)), analysisData.content.areaRoomList.get(areaOf(transformers.get(currentIndex))).transformerList.indexOf(transformers.get(currentIndex)));
                showTransformer(transformers.get(currentIndex).name,transformers.get(currentIndex).getTransforLoadRates(),transformers.get(currentIndex).getTransforLoadRatesLast());

                break;
            case R.id.tvArrowRight:
                // At the last transformer, the click is ignored. For example, with 3 transformers,
                // index 2 returns here.
                if(currentIndex>=transformerCount-1){
                    return;
                }
                currentIndex++;
                // Reaching the last index blanks the right arrow; stepping right from 1 to 2 with
                // 3 transformers does this.
                if(currentIndex==(transformerCount-1)){
                    arrowRight.setText("  ");
                    arrowLeft.setText("＜");
                }else if(currentIndex<transformerCount){
                    arrowLeft.setText("＜");
                    arrowRight.setText("＞");
                }else{
                    currentIndex=0;
                    arrowLeft.setText("  ");
                    arrowRight.setText("＞");
                }
                updateSummary(areaOf(transformers.get(currentIndex)), analysisData.content.areaRoomList.get(areaOf(transformers.get(currentIndex))).transformerList.indexOf(transformers.get(currentIndex)));
                showTransformer(transformers.get(currentIndex).name,transformers.get(currentIndex).getTransforLoadRates(),transformers.get(currentIndex).getTransforLoadRatesLast());
                break;
        }
    }

    @Override
    public void a(String result, String method) {
        LogUtils.d("--------->" + method+"----",result);
        BaseResponse base= JsonUtils.fromJson(result,BaseResponse.class);
        // Status 40101 disconnects MQTT, saves loginData with isFirstLogin false, and starts
        // LoginActivity in a cleared task. The success check below still runs afterwards.
        if(40101 == base.status){// 登录已过期
            MqttManager.getInstance().disconnect();
            LoginResponse loginData= (LoginResponse) UoozApp.commonHelper.get("loginData");
            loginData.isFirstLogin = false;
            UoozApp.commonHelper.put("loginData",loginData);
            Intent intent = new Intent(getContext(),LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            d();
        }
        // Any unsuccessful reply stops here after its message is passed to a(String).
        if(!base.success){
            a(base.message);
            return;
        }
        switch (method) {
            case "getEnergyAnalysis":
                analysisData=JsonUtils.fromJson(result,AreaSummaryResponse.class);
                // A reply with no areas posts nothing, so the previous display stays.
                if(analysisData!=null && analysisData.content.areaRoomList.size()>0){
                    filterByGroup();
                    handler.sendEmptyMessage(DATA_SOURCE_GET_SUCCESS);
                }
                break;
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        // Every failure message goes to a(String); the "elecControl" case adds nothing.
        a(e.getMessage());
        switch (method){
            case "elecControl":
                break;
        }
    }

    private void filterByGroup(){
        // The filter applies only when isGroupMismatch is true. Areas whose name equals the user's
        // group name are kept; for areas "North" and "South" and group "South", the list becomes
        // [South]. If no area matches, the list is left unchanged.
        if(loginData.content.userInfo.isGroupMismatch()){
            List<AreaSummaryResponse.AreaSummary> temp=new ArrayList<>();
            for(AreaSummaryResponse.AreaSummary area:analysisData.content.areaRoomList){
                if(area.name.equals(loginData.content.userInfo.group.name)){
                    temp.add(area);
                    analysisData.content.areaRoomList=temp;
                }
            }
        }
    }
}
