/*
 * Shows the logged-in user's name and picture from the cached login data and lists gateway data
 * fetched through ElectricityApi. initData creates the presenter, fills the header views and calls
 * loadGatewayData. Each successful eleRealDataByGateway answer in onNext adds one FloorInfo to
 * gatewayList and posts message 0, and the handler then sets a new adapter over that list. Tapping
 * a row opens ElectricityChartActivity with the matching entry. Status 40101 and error code "996"
 * both send the user back to LoginActivity in a cleared task.
 */
package cn.com.garsatec.electricity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.activity.ElectricityChartActivity;
import cn.com.garsatec.electricity.activity.LoginActivity;
import cn.com.garsatec.electricity.activity.SetActivity;
import cn.com.garsatec.electricity.adapter.HomeGatewayAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.helper.MqttManager;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.FloorResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.bumptech.glide.Glide;
import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class HomeDrawerFragment extends BaseFragment implements View.OnClickListener, HttpOnNextListener {
    private ListView listView;
    private TextView loginNameView;
    private ImageView headImageView;
    private ElectricityApi presenter;
    private HomeGatewayAdapter gatewayAdapter;
    private LoginResponse loginData;
    /**
     * Shared with every adapter the handler builds; it grows by one entry per successful gateway
     * response and is never cleared here.
     */
    private List<FloorResponse.FloorInfo> gatewayList = new ArrayList<>();


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                gatewayAdapter = new HomeGatewayAdapter(getContext(), gatewayList);
                listView.setAdapter(gatewayAdapter);
            }
        }
    };

    @Override
    public int getRootViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initUI() {
        listView = findView(R.id.lv_home);
        View headView = getActivity().getLayoutInflater().inflate(R.layout.homefragment_list_header, null);
        // The header row is added before any adapter is set, so list position 0 is the header and
        // gateways start at position 1.
        listView.addHeaderView(headView);

        gatewayAdapter = new HomeGatewayAdapter(getContext(), gatewayList);
        listView.setAdapter(gatewayAdapter);
        loginNameView = findView(R.id.tv_home_login);
        headImageView = findView(R.id.iv_home_head);
    }


    @Override
    public void initData() {
        presenter = new ElectricityApi(this, (BaseActivity) getActivity());
        loginData = (LoginResponse) UoozApp.commonHelper.getAsObject("loginData");
        if (loginData != null) {
            // Prefers username and falls back to name when username is null or empty.
            if ( !TextUtils.isEmpty(loginData.content.userInfo.username)) {
                loginNameView.setText(loginData.content.userInfo.username);
            } else {
                loginNameView.setText(loginData.content.userInfo.name);
            }
            // attr7 is given to Glide as the picture source for the head image.
            Glide.with(this)
                    .load(loginData.content.userInfo.attr7)
                    .into(headImageView);
        }
        loadGatewayData();
    }

    @Override
    public void addListeners() {
        setOnClickListener(R.id.iv_home_add, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第0项是列表头
                if (position == 0) {
                    return;
                }
                Intent intent = new Intent(getContext(), ElectricityChartActivity.class);
                // Positions are shifted by the header, so position 3 maps to gatewayList.get(2).
                // The entry travels as a Serializable extra under the key "gatawayId", spelled as
                // here.
                intent.putExtra("gatawayId", (Serializable) gatewayList.get(position - 1));
                startActivity(intent);
            }
        });
    }

    private void loadGatewayData() {
        // An elecType of 0 is sent as the string "68"; any other value is sent as its decimal
        // text, e.g. 5 as "5".
        if(AppState.elecType == 0 ){
            presenter.eleRealDataByGateway(true, AppState.serverId, "68");
        }else {
            presenter.eleRealDataByGateway(true, AppState.serverId, String.valueOf(AppState.elecType));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending message 0 so the handler cannot set an adapter after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home_add:
                startActivity(SetActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNext(String result, String method) {
        LogUtils.d("-----method-->" + method + "---resule--->", result);
        BaseResponse response = JsonUtils.fromJson(result, BaseResponse.class);
        // Status 40101 disconnects MQTT, stores the cached login data with isFirstLogin false,
        // starts LoginActivity and finishes the host.
        if (40101 == response.status) {
            MqttManager.getInstance().disconnect();
            LoginResponse loginInfo = (LoginResponse) UoozApp.commonHelper.getAsObject("loginData");
            loginInfo.isFirstLogin = false;
            UoozApp.commonHelper.put("loginData", loginInfo);
            Intent intent = new Intent(getContext(), LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, so pressing
            // back does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        if (!response.success) {
            showToast(response.message);
            // Error code "996" takes the same route to login, but uses this fragment's loginData
            // field and skips the MQTT disconnect.
            if ("996".equals(response.code)) {
                loginData.isFirstLogin = false;
                UoozApp.commonHelper.put("loginData", loginData);
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
            return;
        }
        switch (method) {
            case "eleRealDataByGateway":
                FloorResponse deResponse = JsonUtils.fromJson(result, FloorResponse.class);
                if (deResponse != null) {
                    // Each success appends one entry, so repeated loads add rows instead of
                    // replacing them.
                    gatewayList.add(deResponse.content);
                    if (gatewayList != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(ApiException e, String method) {
        // Only a toast; gatewayList and the list view are left unchanged.
        showToast(e.getMessage());
    }


}
