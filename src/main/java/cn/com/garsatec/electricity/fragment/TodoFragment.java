package cn.com.garsatec.electricity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.activity.AddRepairOrderActivity;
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

import soldatra.com.common_lib.android.log.LogUtils;
import soldatra.com.common_lib.common.utils.DebugLog;
import soldatra.com.common_lib.common.utils.JsonUtils;

/**
 * 描述：待办的fragment
 */
public class TodoFragment extends BaseFragment implements a_2 {
    private TextView createOrderView;
    private RecyclerView recyclerView;
    private FaultOrderAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Built in f(), so requestToDoOrders() can only run after f() has run.
     */
    private ElectricityApi orderPresenter;

    /**
     * Next page to ask for: refresh sets it back to 1 and each list reply with content adds one,
     * so after the first reply a load-more asks for page 2.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    // A load-more request is awaiting its reply; a pull-to-refresh in that time is queued.
    private boolean loadMorePending;
    /**
     * Set only by a refresh that arrives while loadMorePending is set, and cleared by
     * endLoadMore().
     */
    private boolean refreshQueued;

    /**
     * On a group mismatch the group id is sent and the company id is null; otherwise the company
     * id is sent and the group is null. The user id is always sent, and the page is pageNum as it
     * is at the time of the call.
     */
    private void requestToDoOrders() {
        if (loginData.content.userInfo.isGroupMismatch()) {
            orderPresenter.getToDoRepairOrderList(pageNum, null, loginData.content.userInfo.group.id + "", loginData.content.userInfo.id);
        } else {
            orderPresenter.getToDoRepairOrderList(pageNum, loginData.content.userInfo.companyId + "", null, loginData.content.userInfo.id);
        }
    }

    // Returns true when the reply belongs to a load-more overtaken by a pull-to-refresh;
    // that reply is dropped and page 1 is requested instead.
    private boolean endLoadMore() {
        // Trace: a load-more for page 3 is pending when a refresh sets pageNum to 1 and queues
        // itself. Handled normally, the page 3 reply would clear the list and show only page 3, so
        // it is dropped and page 1 is fetched instead.
        boolean stale = loadMorePending && refreshQueued;
        // Cleared on every reply or error, so a later refresh is not queued behind a reply that
        // already came.
        loadMorePending = false;
        if (stale) {
            refreshQueued = false;
            requestToDoOrders();
        }
        return stale;
    }

    //当前登录用户的信息
    private LoginResponse loginData = (LoginResponse) UoozApp.commonHelper.getObject("loginData");

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until e() has run.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void e() {
        recyclerView = (RecyclerView) i_3.findViewById(R.id.recycler_view);
        createOrderView = (TextView) i_3.findViewById(R.id.tv_create_order);
        refreshLayout = (SmartRefreshLayout) i_3.findViewById(R.id.refreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter is given the shared AppState.toDoOrders list itself. That list is only
        // changed in place, so adapter.refresh() shows whatever the responses stored.
        adapter = new FaultOrderAdapter(getActivity(), AppState.toDoOrders);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void f() {
        // The cast requires the host activity to be a BaseActivity.
        orderPresenter = new ElectricityApi(this, (BaseActivity) getActivity());
        //获取待办工单列表
        requestToDoOrders();
    }

    @Override
    public void g() {
        createOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddRepairOrderActivity.class);
                startActivity(intent);
            }
        });
        //recycleview item的点击监听
        ItemClickSupport.of(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            // A plain item click does nothing; only the contacts and detail clicks act.
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
            }

            @Override
            public void onContactsClick(RecyclerView recyclerView, int position, View v) {
                // Only roles that are present are added, in the order applicant, auditor,
                // dispatcher, repair lead. Each one gets its role label through setUserType, which
                // changes the order objects in the shared list.
                List data = new ArrayList<>();
                // Positions index AppState.toDoOrders, the same list the adapter shows.
                RepairOrderListResponse.RepairOrder order = AppState.toDoOrders.get(position);
                if (order.getApplicant() != null) {
                    order.getApplicant().setUserType("用户负责人");
                    data.add(order.getApplicant());
                }
                if (order.getAuditor() != null) {
                    order.getAuditor().setUserType("工单受理人");
                    data.add(order.getAuditor());
                }
                if (order.getDispatcher() != null) {
                    order.getDispatcher().setUserType("工单派发人");
                    data.add(order.getDispatcher());
                }
                if (order.getRepairPerson() != null) {
                    order.getRepairPerson().setUserType("抢修负责人");
                    data.add(order.getRepairPerson());
                }
                Intent intent = new Intent(getActivity(), RepairContactActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("users", (Serializable) data);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onOrderDetailClick(RecyclerView recyclerView, int position, View v) {
                // The detail screen gets no extras, so the chosen order is passed only through
                // AppState.currentOrder.
                AppState.currentOrder = AppState.toDoOrders.get(position);
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                startActivity(intent);
            }
        })
                .setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(RecyclerView recyclerView, int position, View v) {

                        // Returning true takes the long press with no action.
                        return true;
                    }
                });
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c_2() {
            @Override
            public void a_(final h refreshlayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Set back before the request so the page 1 reply clears the list instead
                        // of appending to it.
                        pageNum = 1;
                        // A request is not sent now; endLoadMore() sends it when the pending
                        // load-more reply or error comes in.
                        if (loadMorePending) {
                            refreshQueued = true;
                        } else {
                            requestToDoOrders();
                        }
                        refreshLayout.m();
                        refreshLayout.e(false);
                    }
                }, 2000);
            }
        }).a(new com.scwang.smartrefresh.layout.c.a_2() {
            @Override
            public void a(final h refreshlayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Set before the request so that endLoadMore() can tell this reply apart
                        // when it comes back.
                        loadMorePending = true;
                        requestToDoOrders();
                        refreshLayout.n();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public int a() {
        return R.layout.fragment_todo;
    }

    @Override
    public void a(String resulte, String method) {
        DebugLog.d("-----------", resulte);
        // Runs first on every reply, failed ones too, so loadMorePending is always cleared; a
        // stale reply stops here.
        if (endLoadMore()) {
            return;
        }
        BaseResponse baseResponse = JsonUtils.fromJson(resulte, BaseResponse.class);
        if (!baseResponse.success) {
            a(baseResponse.message);
        } else {
            switch (method) {
                case "getToDoRepairOrderList":
                    RepairListResponse response = JsonUtils.fromJson(resulte, RepairListResponse.class);
                    // A reply with no content leaves the list and pageNum as they are.
                    if (response.getContent() != null) {
                        if (pageNum == 1) {
                            AppState.toDoOrders.clear();
                        }
                        AppState.toDoOrders.addAll(response.getContent().getListData());
                        // With pages of 10 and a totalCount of 25, the list holds 25 after the
                        // third page and refreshLayout.e(true) is called.
                        if (AppState.toDoOrders.size() >= response.getContent().getTotalCount()) {
                            refreshLayout.e(true);
                        }
                        pageNum++;
                        // The adapter redraw is sent as message 0 to handler instead of being done
                        // here.
                        handler.sendEmptyMessage(0);
                    }
                    break;
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String url) {
        // Errors clear loadMorePending too, and a refresh queued behind the failed load-more is
        // sent now.
        endLoadMore();
        a(e.getMessage());
    }

    /**
     * Made without a Looper argument, so it uses the looper of the thread that builds the
     * fragment. Only message 0 redraws the list, and returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            if (what == 0) {
                LogUtils.log("TodoFragment", "handleMessage: 获取订单列表");
                adapter.refresh();
            }
            return false;
        }
    });
}
