/*
 * Shows the repair record of AppState.currentOrder and lets the user submit one. updateViewState
 * runs from f() and again whenever the fragment becomes visible after f() has run. It picks a mode
 * from the status: 7 shows the submit button, 8 locks the fields and requests the stored record,
 * and any other value shows the empty notice. A valid submit calls orderRepairInfoSubmit, and its
 * success triggers getOrderRepairInfo. That reply is parsed into repairInfo and passed to the
 * handler, which locks and fills the form and sets the status to "8".
 */
package cn.com.garsatec.electricity.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.model.RepairOrderResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * 抢修记录
 */
public class RepairRecordFragment extends BaseFragment implements View.OnClickListener, a_2 {

    private RelativeLayout timeLayout; // 勘测完成时间布局
    private TextView timeView; // 勘测完成时间

    private EditText resultEdit; // 勘测结果
    private EditText faultPointEdit; // 故障点情况
    private EditText detailEdit; // 抢修记录
    private EditText exchangeUnitEdit; // 配给更换

    private TextView emptyView; // 勘测为空，没有记录
    private Button submitButton; // 提交按钮

    private ElectricityApi orderPresenter;
    private LoginResponse loginData;
    /**
     * Filled only from a successful getOrderRepairInfo reply; the handler reads it for the time
     * and the four text fields.
     */
    private RepairOrderResponse repairInfo; // 抢修记录


    public RepairRecordFragment() {
        loginData = (LoginResponse) UoozApp.commonHelper.get("loginData");
    }


    @Override
    public int a() {
        return R.layout.fragment_repair_record;
    }


    @Override
    public void e() {
        timeLayout = i_3.findViewById(R.id.rlTime);
        timeView = i_3.findViewById(R.id.tvTime);

        submitButton = i_3.findViewById(R.id.btn_submit);
        emptyView = i_3.findViewById(R.id.tvNothing);

        // 勘测记录
        resultEdit = i_3.findViewById(R.id.etResult);
        faultPointEdit = i_3.findViewById(R.id.etFaultPoint);
        detailEdit = i_3.findViewById(R.id.etRecordDetail);
        exchangeUnitEdit = i_3.findViewById(R.id.etExchangeUnit);
    }

    @Override
    public void f() {
        // Created before updateViewState because status 8 sends a request through it at once.
        orderPresenter = new ElectricityApi(this, (BaseActivity) getActivity());
        updateViewState();
    }

    /**
     * 设置 fragment 对用户是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // orderPresenter is null until f() runs, so it also marks that the views are bound;
        // earlier visibility hints are ignored.
        if (isVisibleToUser && orderPresenter != null) {
            Log.e("RepairRecordFragment", "抢修记录页面 setUserVisibleHint -->>> 签到信息:: onResume: " + AppState.currentOrder.getRepairOrderNo() + "订单状态:: " + AppState.currentOrder.getOrderStatus());
            updateViewState();
        }
    }

    // 状态 7 可提交抢修记录，状态 8 只读显示已提交的记录，其余显示“没有记录”
    private void updateViewState() {
        // A non-numeric status makes Integer.valueOf throw. Comparing the Integer with int
        // literals unboxes it, so the values are compared, not the references.
        Integer type = Integer.valueOf(AppState.currentOrder.getOrderStatus());
        if (type == 7) {
            submitButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else if (type == 8) {
            timeLayout.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);

            resultEdit.setFocusable(false);
            resultEdit.setFocusableInTouchMode(false);
            faultPointEdit.setFocusable(false);
            faultPointEdit.setFocusableInTouchMode(false);
            detailEdit.setFocusable(false);
            detailEdit.setFocusableInTouchMode(false);
            exchangeUnitEdit.setFocusable(false);
            exchangeUnitEdit.setFocusableInTouchMode(false);
            // This is the same request that runs after a submit, so both paths end in the
            // handler's read-only display.
            orderPresenter.getOrderRepairInfo(AppState.currentOrder.getRepairOrderNo());
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void g() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // 填写内容不能为空
            if (TextUtils.isEmpty(resultEdit.getText()) || TextUtils.isEmpty(faultPointEdit.getText())
                    || TextUtils.isEmpty(detailEdit.getText()) || TextUtils.isEmpty(exchangeUnitEdit.getText())) {
                a("填写内容不能为空.");
                return;
            }
            // The limits are checked in field order and only the first field over 300 characters
            // is reported; a 301-character result stops there.
            if (resultEdit.getText().length() > 300) {
                a("勘察结果大于300字");
                return;
            }
            if (faultPointEdit.getText().length() > 300) {
                a("故障点大于300字");
                return;
            }
            if (detailEdit.getText().length() > 300) {
                a("抢修记录大于300字");
                return;
            }
            if (exchangeUnitEdit.getText().length() > 300) {
                a("配给更换大于300字");
                return;
            }

            // Sends the current status, the order id, the four texts and the literal "1".
            orderPresenter.orderRepairInfoSubmit(AppState.currentOrder.getRepairOrderNo(), AppState.currentOrder.getOrderStatus(), AppState.currentOrder.getId(), resultEdit.getText().toString(), faultPointEdit.getText().toString(), detailEdit.getText().toString(), exchangeUnitEdit.getText().toString(), "1");
        }
    }

    @Override
    public void a(String response, String method) {
        LogUtils.d("-----------", response);
        BaseResponse baseResponse = JsonUtils.fromJson(response, BaseResponse.class);
        if (!baseResponse.success) {
            a(baseResponse.message);
            return;
        }
        switch (method) {
            case "getOrderRepairInfo": // 查询抢修记录
                // The same reply string is parsed a second time, now as RepairOrderResponse, to
                // reach the record fields.
                repairInfo = JsonUtils.fromJson(response, RepairOrderResponse.class);
                // Copies the locally held status into the parsed record.
                repairInfo.content.orderstatus = AppState.currentOrder.getOrderStatus();
                handler.sendEmptyMessage(0);

                break;
            case "orderRepairInfoSubmit": // 工单抢修提交，刷新布局
                // After a submit the record is fetched again, so the form shows what the server
                // returns rather than what was typed.
                orderPresenter.getOrderRepairInfo(AppState.currentOrder.getRepairOrderNo());
                break;

        }

    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        a(e.getMessage());
    }

    /**
     * Case 0 repeats the locking done for status 8 because it is also reached right after a
     * submit, when the fields were still editable.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 获取抢修记录

                    submitButton.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.VISIBLE);
                    timeView.setVisibility(View.VISIBLE);

                    resultEdit.setFocusable(false);
                    resultEdit.setFocusableInTouchMode(false);
                    faultPointEdit.setFocusable(false);
                    faultPointEdit.setFocusableInTouchMode(false);
                    detailEdit.setFocusable(false);
                    detailEdit.setFocusableInTouchMode(false);
                    exchangeUnitEdit.setFocusable(false);
                    exchangeUnitEdit.setFocusableInTouchMode(false);

                    Log.e("RepairRecordFragment", "handleMessage: 提交维修信息成功");
                    // The record's createDate is shown after a fixed label.
                    timeView.setText("完成时间: " + repairInfo.content.createDate);

                    resultEdit.setText(repairInfo.content.result);
                    faultPointEdit.setText(repairInfo.content.faultPoint);
                    detailEdit.setText(repairInfo.content.repairDetail);
                    exchangeUnitEdit.setText(repairInfo.content.exchangeUnit);

                    // With the status set to "8", later calls to updateViewState choose read-only
                    // mode and fetch the record again.
                    AppState.currentOrder.setOrderStatus("8");

                    break;

            }
            // Returning false lets the Handler's own handleMessage also run, which by default does
            // nothing.
            return false;
        }
    });
}
