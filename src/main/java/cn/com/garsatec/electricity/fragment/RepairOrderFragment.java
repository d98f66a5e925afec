/*
 * Sets up the rush-repair order screen around a pull-to-refresh layout and an ElectricityApi
 * instance. e() registers two listeners on the layout, and each finishes its gesture on a 2000 ms
 * timer. f() creates ElectricityApi with this fragment as its a_2 listener. The reply callback
 * parses each reply as BaseResponse and passes failure messages to a(String).
 */
package cn.com.garsatec.electricity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;

import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.c_2;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * 抢修工单
 */
public class RepairOrderFragment extends BaseFragment implements View.OnClickListener, a_2 {

    private ElectricityApi orderPresenter;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


            }
        }
    };


    @Override
    public void e() {
        initRefresh();
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // The view is cast to the layout type h, which takes two listeners of different types
        // through b(...).
        h refreshLayout = (h) a(R.id.refreshLayout);
        refreshLayout.b(new c_2() {
            @Override
            public void a_(final h refreshLayout) {
                // Uses a fixed 2000 ms delay and no request: two seconds after a pull starts, y()
                // and then g(false) are called on the layout.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.y();
                        refreshLayout.g(false);
                    }
                }, 2000);
            }
        });
        refreshLayout.b(new com.scwang.smartrefresh.layout.c.a_2() {

            @Override
            public void a(final h refreshLayout) {
                // This listener also waits 2000 ms and then calls x() on the layout.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.x();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public int a() {
        return R.layout.fragment_repari_order;
    }

    @Override
    public void f() {
        Bundle bundle = getArguments();
        // This fragment is passed as the a_2 listener, so replies arrive in the two a(..., method)
        // overloads below.
        orderPresenter = new ElectricityApi(this, (BaseActivity) getActivity());

    }

    @Override
    public void g() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    /**
     * 接口返回结果在这里处理
     */
    @Override
    public void a(String response, String method) {
        LogUtils.d("------method--->" + method + "----", response);
        // Each reply is parsed as BaseResponse first; a false success flag passes the message to
        // a(String) and stops before the method switch.
        BaseResponse baseResponse = JsonUtils.fromJson(response, BaseResponse.class);
        if (!baseResponse.success) {
            a(baseResponse.message);
            return;
        }
        switch (method) {
            case "getDistribution":
                break;
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        // Request errors pass the exception's message to a(String), the same as a failed reply.
        a(e.getMessage());
    }
}
