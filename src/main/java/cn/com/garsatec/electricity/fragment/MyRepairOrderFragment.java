/*
 * Loads the user's repair orders page by page into AppState.myOrders, the list the
 * FaultOrderAdapter was built on, and redraws the adapter after each page and on each resume. f()
 * sends the first request. Pull-to-refresh resets pageIndex to 1 so the next response clears the
 * list, while load-more reuses the current pageIndex. The response handler appends the page,
 * advances pageIndex and posts a redraw to the handler. Taps open either the order's contacts or
 * its detail screen, both read from AppState.myOrders by position.
 */
package cn.com.garsatec.electricity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.activity.OrderDetailActivity;
import cn.com.garsatec.electricity.activity.RepairContactActivity;
import cn.com.garsatec.electricity.adapter.FaultOrderAdapter;
import cn.com.garsatec.electricity.adapter.click.ItemClickSupport;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.model.RepairListResponse;
import cn.com.garsatec.electricity.model.RepairOrderListResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.android.log.Logger;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * Paged list of the current user's repair orders, kept in AppState.myOrders so other screens
 * read orders from there.
 */
public class MyRepairOrderFragment extends BaseFragment implements a_2{

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private FaultOrderAdapter adapter;
    private ElectricityApi presenter;
    /**
     * Next page to request, starting at 1; it advances only after a successful response with
     * content.
     */
    private int pageIndex=1;
    private int pageSize=10;
    /**
     * Read once when the fragment object is built, so later changes saved under "loginData" are
     * not seen here.
     */
    private LoginResponse loginData = (LoginResponse) UoozApp.commonHelper.getObject("loginData");
    /**
     * Bound to the looper of the thread that builds the fragment, so adapter.refresh runs there
     * whichever thread delivered the response.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what== 0){
                Logger.error("MyRepairOrderFragment", "handleMessage: 获取订单列表");
                adapter.refresh();
            }
            // Returning false lets Handler.handleMessage run as well after this callback.
            return false;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        // Each resume redraws from AppState.myOrders without sending a new request.
        if (adapter!=null){
            adapter.refresh();
        }
    }

    @Override
    public int a() {
        return R.layout.fragment_finished;
    }

    @Override
    public void f() {
         presenter = new ElectricityApi(this,(BaseActivity)getActivity());
        // When isGroupMismatch is true the request is filtered by group id with no company id;
        // otherwise it is filtered by company id with no group id. Both ids become strings by
        // concatenation, and the refresh and load-more paths repeat the same choice.
        if (loginData.content.userInfo.isGroupMismatch()){
            presenter.getMyRepairOrderList(pageIndex,loginData.content.userInfo.id,null,""+loginData.content.userInfo.group.id);
        }else{
            presenter.getMyRepairOrderList(pageIndex,loginData.content.userInfo.id,""+loginData.content.userInfo.companyId,null);
        }
    }

    @Override
    public void e() {
        recyclerView = i_3.findViewById(R.id.recycler_view);
        refreshLayout = i_3.findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
        // The adapter holds AppState.myOrders itself, so clearing or appending to that list is
        // what changes the rows on the next refresh.
        adapter = new FaultOrderAdapter(getActivity(), AppState.myOrders);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void g() {
        ItemClickSupport.of(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onContactsClick(RecyclerView parent, int position, View v) {
                // Gathers up to four contacts in a fixed order (applicant, auditor, dispatcher,
                // repair lead), skipping any that are null.
                List it = new ArrayList<>();
                RepairOrderListResponse.RepairOrder repairOrder =  AppState.myOrders.get(position) ;
                if (repairOrder.getApplicant()!=null){
                    // setUserType changes the objects inside AppState.myOrders, so the role label
                    // stays on them for later screens.
                    repairOrder.getApplicant().setUserType("订单发起人");
                    it.add(repairOrder.getApplicant());
                }
                if (repairOrder.getAuditor()!=null){
                    repairOrder.getAuditor().setUserType("工单受理人");
                    it.add(repairOrder.getAuditor());
                }
                if (repairOrder.getDispatcher()!=null){
                    repairOrder.getDispatcher().setUserType("工单派发人");
                    it.add(repairOrder.getDispatcher());
                }
                if (repairOrder.getRepairPerson()!=null){
                    repairOrder.getRepairPerson().setUserType("抢修负责人");
                    it.add(repairOrder.getRepairPerson());
                }
                Intent intent=new Intent(getActivity(), RepairContactActivity.class);
                Bundle bundle=new Bundle();
                // The list goes to RepairContactActivity as one serializable extra under the key
                // "users".
                bundle.putSerializable("users", (Serializable) it);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onOrderDetailClick(RecyclerView parent, int position, View v) {
                // OrderDetailActivity reads the chosen order from AppState.currentOrder,
                // not from intent extras.
                AppState.currentOrder= AppState.myOrders.get(position);
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
            }
        }).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, int position, View v) {
                // Returns true for every long press and does nothing else.
                return true;

            }
        });
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c_2() {
            @Override
            public void a_(final h refreshlayout) {
                // The request runs 2000 ms after the pull gesture.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 before the request makes the response clear
                        // AppState.myOrders before adding the first page.
                        pageIndex=1;
                        if (loginData.content.userInfo.isGroupMismatch()){
                            presenter.getMyRepairOrderList(pageIndex,loginData.content.userInfo.id,null,""+loginData.content.userInfo.group.id);
                        }else{
                            presenter.getMyRepairOrderList(pageIndex,loginData.content.userInfo.id,""+loginData.content.userInfo.companyId,null);
                        }
                        refreshLayout.m();
                        refreshLayout.e(false);//恢复上拉状态
                    }
                }, 2000);
            }
        }).a(new com.scwang.smartrefresh.layout.c.a_2() {
            @Override
            public void a(final h refreshlayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more requests the current pageIndex, which the last successful
                        // response already advanced.
                        if (loginData.content.userInfo.isGroupMismatch()){
                            presenter.getMyRepairOrderList(pageIndex,loginData.content.userInfo.id,null,""+loginData.content.userInfo.group.id);
                        }else{
                            presenter.getMyRepairOrderList(pageIndex,loginData.content.userInfo.id,""+loginData.content.userInfo.companyId,null);
                        }
                        refreshLayout.n();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        a(e.getMessage());
    }

    @Override
    public void a(String data, String method) {
        LogUtils.debug("-----------",data);
        // A failed response passes its message to a(...) and leaves the list and pageIndex as they
        // were.
        final BaseResponse result = JsonUtils.fromJson(data,BaseResponse.class);
        if (!result.success)
            a(result.message);
        else
            switch (method){
                case "getMyRepairOrderList":
                    RepairListResponse myRepairList = JsonUtils.fromJson(data,RepairListResponse.class);
                    if (myRepairList.getContent()!=null) {
                        // Only the first page replaces the list; later pages append.
                        if (pageIndex==1) AppState.myOrders.clear();
                        AppState.myOrders.addAll(myRepairList.getContent().getListData());
                        // Once the list holds at least totalCount items, refreshLayout.e(true) is
                        // called. Example: with totalCount 25 and 10 items returned per page, the
                        // list size goes 10, 20, 25, and only the third page makes the call.
                        if (AppState.myOrders.size()>=(myRepairList.getContent().getTotalCount())) refreshLayout.e(true);
                        // pageIndex advances even after the last page.
                        pageIndex += 1;
                        // The redraw is posted to the handler rather than done here.
                        handler.sendEmptyMessage(0);
                    }
                    break;
                default:
                    break;

            }
    }
}
