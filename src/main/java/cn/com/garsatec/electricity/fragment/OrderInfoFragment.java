/*
 * Shows the details of the order held in AppState.currentOrder and lets the user transfer or
 * accept it. f() fills the text rows from that order and from the login data cached in
 * UoozApp.commonHelper, then reveals the button row when the status is "4". setUserVisibleHint and
 * onResume repeat that check, but only once e() has bound btnLayout. A click sends the order
 * number, status and user id through ElectricityApi. A successful "orderTransfer" or "orderAccept"
 * reply reaches the handler, which sets the shared order's status to "6" or "5" and hides the
 * buttons.
 */
package cn.com.garsatec.electricity.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;

import soldatra.com.common_lib.android.log.Logger;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * 工单详情界面
 */
public class OrderInfoFragment extends BaseFragment implements View.OnClickListener, a_2 {

    /**
     * Last value given to setUserVisibleHint; onResume refreshes the buttons only while it is
     * true.
     */
    private boolean userVisible = false;

    private Button transferButton;
    private Button acceptButton;

    private RelativeLayout btnLayout;

    /**
     * Read once in the constructor and used by onClick for the user id; onClick reads
     * loginData.content without a null check.
     */
    private LoginResponse loginData;
    private ElectricityApi orderPresenter;

    @Override
    public int a() {
        return R.layout.fragment_order_info;
    }

    public OrderInfoFragment() {
        loginData = (LoginResponse) UoozApp.commonHelper.get("loginData");
    }

    @Override
    public void e() {
        transferButton = i_3.findViewById(R.id.btn_transfer);
        acceptButton = i_3.findViewById(R.id.btn_accept);
        btnLayout = i_3.findViewById(R.id.rlBtns);

        Logger.error("OrderInfoFragment", "工单详情页面 initUI ");
    }

    @Override
    public void f() {
        // This fragment is passed as the a_2 listener, so it is the object whose two a(...,
        // method) overloads below receive results.
        orderPresenter = new ElectricityApi(this, (BaseActivity) getActivity());
        Logger.error("OrderInfoFragment", "工单详情页面 initData ");
        if (AppState.currentOrder != null) {
            // Read again from commonHelper rather than taken from the field; its username and
            // companyName fill the user and address rows.
            LoginResponse data = (LoginResponse) UoozApp.commonHelper.get("loginData");
            ((TextView) i_3.findViewById(R.id.tvOrderNo)).setText(AppState.currentOrder.getRepairOrderNo());
            ((TextView) i_3.findViewById(R.id.tvOrderTime)).setText(AppState.currentOrder.getCreateDate());
            ((TextView) i_3.findViewById(R.id.tvUserName)).setText(data.content.userInfo.username);
            ((TextView) i_3.findViewById(R.id.tvAddress)).setText(data.content.userInfo.companyName);

            ((TextView) i_3.findViewById(R.id.tvFaultyDevice)).setText(AppState.currentOrder.getFaultyDeviceTypeText());
            ((TextView) i_3.findViewById(R.id.tvFaultyDesc)).setText(AppState.currentOrder.getRepairDesc());

            ((TextView) i_3.findViewById(R.id.tvUrgencyLevel)).setText(AppState.currentOrder.getEmergencyLevelText());
            ((TextView) i_3.findViewById(R.id.tvVoltagelevel)).setText(AppState.currentOrder.getVoltageLevel());

            ((TextView) i_3.findViewById(R.id.tvApplicant)).setText(AppState.currentOrder.getApplicant().getName());

            // 显示审核人
            if (AppState.currentOrder.getAuditor() != null) {
                // The auditor, dispatcher and repair-person rows are each made visible only when
                // the order has that person, and this code never hides them again.
                i_3.findViewById(R.id.rlAuditor).setVisibility(View.VISIBLE);
                ((TextView) i_3.findViewById(R.id.tvAuditor)).setText(AppState.currentOrder.getAuditor().getName());
            }

            // 显示调度员
            if (AppState.currentOrder.getDispatcher() != null) {
                i_3.findViewById(R.id.rlDispatcher).setVisibility(View.VISIBLE);
                ((TextView) i_3.findViewById(R.id.tvDispatcher)).setText(AppState.currentOrder.getDispatcher().getName());
            }

            // 显示检修人员
            if (AppState.currentOrder.getRepairPerson() != null) {
                i_3.findViewById(R.id.rlRepairPerson).setVisibility(View.VISIBLE);
                ((TextView) i_3.findViewById(R.id.tvRepairPerson)).setText(AppState.currentOrder.getRepairPerson().getName());
            }

            // Runs only inside the null check, so an absent currentOrder leaves the button row
            // untouched.
            updateBtnVisibility();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // btnLayout stays null until e() runs, so this check keeps onResume from touching views
        // that are not bound yet.
        if (btnLayout != null) {
            if (userVisible) {
                updateBtnVisibility();
            }
        }
    }

    /**
     * 设置 fragment 对用户是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.error("OrderInfoFragment", "工单详情页面 setUserVisibleHint ");
        userVisible = isVisibleToUser;
        // The flag is stored before this early return, so a hint that arrives before the views
        // exist is still honoured by a later onResume.
        if (btnLayout == null) return;
        if (isVisibleToUser) {
            updateBtnVisibility();
        }

    }

    /**
     * Status "4" shows the row; any other status leaves it as it was. Hiding happens only in the
     * handler after a successful transfer or accept.
     */
    private void updateBtnVisibility() {
        // 工单状态为“4”时显示转单/接单按钮
        if (AppState.currentOrder.getOrderStatus().equals("4")) {
            btnLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void g() {
        transferButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
    }

    /**
     * “工单转单”与“接受工单”：入参为工单流水号、当前状态、当前用户 id
     */
    @Override
    public void onClick(View v) {
        // Both actions send the same three values taken at click time; only the ElectricityApi
        // method differs.
        switch (v.getId()) {
            case R.id.btn_transfer:
                orderPresenter.orderTransfer(AppState.currentOrder.getRepairOrderNo(), AppState.currentOrder.getOrderStatus(), loginData.content.userInfo.id);
                break;
            case R.id.btn_accept:
                orderPresenter.orderAccept(AppState.currentOrder.getRepairOrderNo(), AppState.currentOrder.getOrderStatus(), loginData.content.userInfo.id);
                break;
        }
    }

    @Override
    public void a(String response, String method) {
        LogUtils.d("-----------", response);
        // Every reply is first parsed as BaseResponse. A false success flag passes the message to
        // a(String) and ends the call, so the handler only sees successful replies.
        BaseResponse baseResponse = JsonUtils.fromJson(response, BaseResponse.class);
        if (!baseResponse.success) {
            a(baseResponse.message);
            return;
        }
        // The method name picks message 0 for a transfer and 1 for an accept; any other name is
        // ignored.
        switch (method) {
            case "orderTransfer": // 工单转单
                handler.sendEmptyMessage(0);
                break;
            case "orderAccept": // 接受工单
                handler.sendEmptyMessage(1);
                break;
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        a(e.getMessage());
    }

    /**
     * A Handler built without a Looper uses the Looper of the thread that constructs the fragment,
     * and handleMessage runs there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Logger.error("OrderInfoFragment", "handleMessage: 转单成功");
                    a("转单成功");
                    // Writing the status into the shared AppState.currentOrder lets other
                    // fragments that read it see the change without a reload.
                    AppState.currentOrder.setOrderStatus("6");
                    btnLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    Logger.error("OrderInfoFragment", "handleMessage: 工单接受成功");
                    a("工单接受成功,快去签到吧.");
                    AppState.currentOrder.setOrderStatus("5");
                    btnLayout.setVisibility(View.GONE);
                    break;
            }
            // Returning false lets the Handler's own handleMessage also run, which by default does
            // nothing.
            return false;
        }
    });
}
