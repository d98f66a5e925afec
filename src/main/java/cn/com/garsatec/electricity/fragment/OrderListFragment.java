/*
 * Binds the submit text, refresh layout and recycler view from the order list layout in e(), and
 * a() returns R.layout.fragment_order_list. f() and g() have empty bodies, so nothing is loaded
 * into orderList or shown in the recycler from this code. No network listener is attached here,
 * unlike the other order fragments.
 */
package cn.com.garsatec.electricity.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.RepairOrderListResponse;

import com.king.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单列表页面
 */
public class OrderListFragment extends BaseFragment {

    private RecyclerView orderRecycler;

    private SmartRefreshLayout refreshLayout;

    private TextView submitView;

    private List<RepairOrderListResponse> orderList = new ArrayList<>();//工单列表


    @Override
    public void e() {
        submitView = a(R.id.tvSubmit);
        refreshLayout = a(R.id.refreshLayout);
        orderRecycler = a(R.id.rvOrderList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public int a() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }
}
