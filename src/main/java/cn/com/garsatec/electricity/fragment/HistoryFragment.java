/*
 * Fetches finished repair orders through ElectricityApi and shows them in a RecyclerView whose
 * adapter is given the shared AppState.finishedOrders list. Every request goes out with the
 * current pageNo: the first load, pull-to-refresh and load-more. Answers arrive in onNext, which
 * merges the page into the shared list, advances pageNo and posts message 0 so the handler
 * notifies the adapter. The request parameters depend on the logged-in user: the group id when the
 * group-mismatch flag is set, otherwise the company id. Item buttons store the chosen order in
 * AppState.currentOrder before opening the contact or detail screen.
 */
package cn.com.garsatec.electricity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.c.a_2;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.android.log.Logger;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * Lists finished repair orders page by page in the shared AppState.finishedOrders, with pull-to-refresh
 * and load-more.
 */
public class HistoryFragment extends BaseFragment implements HttpOnNextListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private FaultOrderAdapter adapter;
    private ElectricityApi presenter;
    /**
     * Next page to request, counting from 1. Pull-to-refresh resets it to 1, and it is incremented
     * only after a page with content arrives, so after a failed request the next load-more asks
     * for the same page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Read from the cache once, when the fragment object is constructed; every request below
     * dereferences content.userInfo from it.
     */
    private LoginResponse loginData = (LoginResponse) UoozApp.commonHelper.getAsObject("loginData");

    /**
     * Message 0 is the only one acted on, and onNext posts it after changing
     * AppState.finishedOrders. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0) {
                Logger.error("HistoryFragment", "handleMessage: 获取订单列表");
                adapter.notifyDataSetChanged();
            }
            return false;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        // The adapter was built over AppState.finishedOrders, so it is re-notified on return to reflect
        // that shared list's current contents.
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_history;
    }

    @Override
    public void initUI() {
        recyclerView = i_3.findViewById(R.id.recycler_view);
        refreshLayout = i_3.findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter is given AppState.finishedOrders itself; onNext only mutates that list in
        // place and then notifies.
        adapter = new FaultOrderAdapter(getActivity(), AppState.finishedOrders);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void addListeners() {
        ItemClickSupport.of(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int position, View v) {
            }

            @Override
            public void onContactsClick(RecyclerView parent, int position, View v) {
                // Collects up to four people in a fixed order: applicant, auditor, dispatcher,
                // repair person, skipping any that are null. Each is labelled with its role text
                // before being added, which changes the order objects held in AppState.
                List list = new ArrayList();
                AppState.currentOrder = AppState.finishedOrders.get(position);
                if (AppState.currentOrder.getApplicant() != null) {
                    AppState.currentOrder.getApplicant().setUserType("用户负责人");
                    list.add(AppState.currentOrder.getApplicant());
                }
                if (AppState.currentOrder.getAuditor() != null) {
                    AppState.currentOrder.getAuditor().setUserType("工单受理人");
                    list.add(AppState.currentOrder.getAuditor());
                }
                if (AppState.currentOrder.getDispatcher() != null) {
                    AppState.currentOrder.getDispatcher().setUserType("工单派发人");
                    list.add(AppState.currentOrder.getDispatcher());
                }
                if (AppState.currentOrder.getRepairPerson() != null) {
                    AppState.currentOrder.getRepairPerson().setUserType("抢修负责人");
                    list.add(AppState.currentOrder.getRepairPerson());
                }
                Intent intent = new Intent(getActivity(), RepairContactActivity.class);
                Bundle bundle = new Bundle();
                // The ArrayList is passed as Serializable under the key "users", so the people in
                // it must be serializable too for the Bundle to carry them.
                bundle.putSerializable("users", (Serializable) list);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onOrderDetailClick(RecyclerView parent, int position, View v) {
                // No extras are passed; the chosen order reaches the detail screen only through
                // AppState.currentOrder.
                AppState.currentOrder = AppState.finishedOrders.get(position);
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                startActivity(intent);
            }
        }).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, int position, View v) {
                // Returning true consumes long presses, which trigger nothing else.
                return true;
            }
        });

        //        刷新数据
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The request starts 2000 ms later, posted on the refresh layout's view.
                HistoryFragment.this.refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Back to the first page so onNext clears the shared list before adding
                        // the new results.
                        pageNo = 1;
                        // Group-mismatch users are queried by group id with a null company id, and
                        // others by company id with a null group id; the user id is always sent.
                        if (loginData.content.userInfo.isGroupMismatch()) {
                            presenter.getFinishedRepairOrderList(pageNo, null, loginData.content.userInfo.group.id + "", loginData.content.userInfo.id);
                        } else {
                            presenter.getFinishedRepairOrderList(pageNo, "" + loginData.content.userInfo.companyId,null, loginData.content.userInfo.id);

                        }
                        HistoryFragment.this.refreshLayout.m();
                        HistoryFragment.this.refreshLayout.e(false);//重置没有更多数据状态
                    }
                }, 2000);
            }
        });

        //加载更多
        refreshLayout.a(new a_2() {
            @Override
            public void a(final RefreshLayout refreshLayout) {
                HistoryFragment.this.refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more requests pageNo as the last successful response left it,
                        // without changing it here.
                        if (loginData.content.userInfo.isGroupMismatch()) {
                            presenter.getFinishedRepairOrderList(pageNo, null, loginData.content.userInfo.group.id + "", loginData.content.userInfo.id);
                        } else {
                            presenter.getFinishedRepairOrderList(pageNo, "" + loginData.content.userInfo.companyId,null, loginData.content.userInfo.id);

                        }
                        HistoryFragment.this.refreshLayout.n();
                    }
                }, 2000);
            }
        });

    }

    @Override
    public void initData() {
        // The presenter reports back to this fragment through onNext and onError.
        presenter = new ElectricityApi(this, (BaseActivity) getActivity());

        // First page request, since pageNo is still 1 here.
        if (loginData.content.userInfo.isGroupMismatch()) {
            presenter.getFinishedRepairOrderList(pageNo, null, loginData.content.userInfo.group.id + "", loginData.content.userInfo.id);
        } else {
            presenter.getFinishedRepairOrderList(pageNo, "" + loginData.content.userInfo.companyId,null, loginData.content.userInfo.id);

        }
    }

    @Override
    public void onNext(String result, String method) {
        LogUtils.d("-----------", result);
        // Parsed first as BaseResponse only to read success and message; the typed
        // RepairListResponse parse follows for the matching method.
        BaseResponse response = JsonUtils.fromJson(result, BaseResponse.class);
        if (!response.success) {
            showToast(response.message);
            return;
        }
        switch (method) {
            case "getFinishedRepairOrderList":
                RepairListResponse repairListResponse = JsonUtils.fromJson(result, RepairListResponse.class);
                if (repairListResponse.getContent() != null) {
                    // Page 1 replaces the list and later pages append, so a refresh after three
                    // pages leaves only the new first page.
                    if (pageNo == 1)
                        AppState.finishedOrders.clear();
                    AppState.finishedOrders.addAll(repairListResponse.getContent().getListData());

                    // e(true) is called only once the accumulated count reaches totalCount: with
                    // totalCount 23 and pages of 10, 10 and 3 orders, that happens after the third
                    // response.
                    if (AppState.finishedOrders.size() >= repairListResponse.getContent().getTotalCount())
                        refreshLayout.e(true);

                    // Advanced only here, after a page with content has been added.
                    ++pageNo;
                    // The adapter is notified through the handler message rather than directly.
                    handler.sendEmptyMessage(0);
                }
                break;
        }
    }

    @Override
    public void onError(ApiException e, String method) {
        // Only a toast; the list and pageNo stay as they were.
        showToast(e.getMessage());
    }
}
