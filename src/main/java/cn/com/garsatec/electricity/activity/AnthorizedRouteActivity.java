/*
 * Lets the signed-in user review the gateways that can be granted to another user, then submit
 * that grant. f() reads the target user from the intent and requests the gateway list. The string
 * callback a(String, String) appends the returned items to gatewayList and posts message 0, whose
 * handler binds them to the list through AuthorizedRoutePermissionAdapter. Tapping the right title
 * button packs the current user, the target user and every list entry into a ConfigMessage and
 * sends it as JSON through createGatewayAuth. The matching success reply finishes the screen.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.AuthorizedRoutePermissionAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.NameListResponse;
import cn.com.garsatec.electricity.model.UserAuthResponse;
import cn.com.garsatec.electricity.protocol.ConfigMessage;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class AnthorizedRouteActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    AuthorizedRoutePermissionAdapter listAdapter;
    private ListView listView;
    TextView rightButton;
    ElectricityApi presenter;
    UserAuthResponse.AuthUserItem permissionInfo;
    private List<NameListResponse.NameItem> gatewayList;

    /**
     * Bound to the looper of the thread that builds the activity, so the adapter is created and
     * attached there instead of inside the network callback. Message 0 is the only case handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    listAdapter = new AuthorizedRoutePermissionAdapter(AnthorizedRouteActivity.this, gatewayList);
                    listView.setAdapter(listAdapter);
                    break;
            }
        }
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_anthorized_route);
        initTitleBar();
        listView = a(R.id.listView);
    }

    @Override
    public void f() {
        gatewayList = new ArrayList<>();
        permissionInfo = (UserAuthResponse.AuthUserItem) getIntent().getSerializableExtra("permissonList");
        presenter = new ElectricityApi(this, this);
        presenter.getAuthGatewayList(AppState.userId, permissionInfo.userId);

    }

    @Override
    public void g() {
        // rightButton is assigned in initTitleBar(), which e() calls, so this listener can only be
        // attached after e() has run.
        rightButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        TextView iconBack = a(R.id.iv_leftButton);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = a(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText("授权主机");

        View textButton = a(R.id.tv_leftButton);
        textButton.setVisibility(View.GONE);

        rightButton = a(R.id.tv_rightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("确定");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightButton:
                // The message fields carry user data here: gatewayCode holds the current user id,
                // gatewayName the target user's id, type the user name and status the phone
                // number.
                ConfigMessage configMessage = new ConfigMessage();
                configMessage.gatewayCode = AppState.userId;
                configMessage.gatewayName = permissionInfo.userId;
                configMessage.type = permissionInfo.userName;
                configMessage.status = permissionInfo.phone;
                configMessage.entries = new ArrayList<>();
                // Builds one ConfigItem per gateway, with key taken from first and value from
                // third turned into a String. For two gateways whose third values are 1 and 0, the
                // values become "1" and "0". An empty list sends no entries.
                for (int i = 0; i < gatewayList.size(); i++) {
                    ConfigMessage.ConfigItem configItem = new ConfigMessage.ConfigItem();
                    configItem.key = gatewayList.get(i).first;
                    configItem.value = gatewayList.get(i).third + "";
                    configMessage.gatewayCode = AppState.userId;
                    configMessage.entries.add(configItem);
                }
                String anthjson = JsonUtils.toJson(configMessage);
                Log.w("AnthorizedRouteActivity", "onClick: anthjson" + anthjson);
                presenter.createGatewayAuth(anthjson);
                break;
        }
    }


    @Override
    public void a(String result, String method) {
        LogUtils.print("method-->" + method + "-----result---->" + result);
        // The reply is first parsed only as BaseResponse to test success. On failure the server
        // message goes to a(String) and no method-specific handling runs.
        BaseResponse response = JsonUtils.fromJson(result, BaseResponse.class);
        if (!response.success) {
            a(response.message);
        } else {
            switch (method) {
                case "getAuthGatewayList":
                    NameListResponse data = JsonUtils.fromJson(result, NameListResponse.class);
                    // Items are appended without clearing, so a repeated getAuthGatewayList reply
                    // would add to those already listed.
                    for (NameListResponse.NameItem item : data.content) {
                        gatewayList.add(item);
                    }
                    handler.sendEmptyMessage(0);
                    break;
                case "createGatewayAuth":
                    a(response.message);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        a(e.getMessage());
    }
}
