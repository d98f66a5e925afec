/*
 * Shows the user's gateways from the server together with gateways found by a LAN UDP search, and
 * lets the user pick one to become the current gateway before MainActivity is restarted. The
 * server list arrives through a(String, String), keyed by the request name, while UDP results
 * arrive through the GatewaySearcher listener, and both feed the shared gatewayList. A Handler
 * runs the list actions: message 0 rebuilds the adapter, 1 checks edit permission, 2 unbinds, and
 * 3 opens the edit screen. f() must create the presenter and load loginData before the list
 * request and the search can run, and onDestroy unregisters the callback and stops the searcher.
 */
package cn.com.garsatec.electricity.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.adapter.GatewayAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.callback.CallbackRegistry;
import cn.com.garsatec.electricity.helper.CommandBuilder;
import cn.com.garsatec.electricity.helper.GatewaySearcher;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.model.GatewayResponse;
import cn.com.garsatec.electricity.model.GatewayResponse.GatewayItem;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol.ResultListener;
import cn.com.garsatec.electricity.protocol.SearchRequest;
import cn.com.garsatec.electricity.protocol.UdpDeviceData;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.AesUtils;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.PreferenceUtils;

public class GatewayActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    private ListView gatewayListView;
    /**
     * Holds server entries and UDP-found entries, which are marked by isUdpData; a successful
     * getGateway reply replaces the whole list, so UDP entries added before that reply are not
     * kept in it.
     */
    private List<GatewayItem> gatewayList;
    private ElectricityApi presenter;
    private LoginResponse loginData;
    private GatewayAdapter adapter;
    /**
     * Row index set by messages 1 and 2 and read later by message 3 and by the unbind reply, so it
     * must still match the row when the server answers.
     */
    private int selectedPosition;
    /**
     * Gateway id sent to ActivationCodeActivity when the edit-permission check does not return
     * code 20000.
     */
    private String selectedGatewayId;
    /**
     * Decides whether message 3 reads the name and id from udpData or from the server fields.
     */
    private boolean isUdpSelected;
    private CallbackRegistry.ResultListener callbackListener;


    /**
     * The handler is passed to GatewayAdapter; messages 1 and 2 are not sent from this class, and
     * arg1 carries the row position.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // A new adapter is built instead of calling addItem because the server reply swaps
                // in a new list object.
                case 0:{
                    adapter = new GatewayAdapter(UoozApp.appContext, gatewayList,handler);
                    gatewayListView.setAdapter(adapter);
                    break;
                }

                // Stores the chosen row and asks the server whether the gateway may be edited,
                // using deviceID for UDP entries and gatewayCode otherwise; the answer comes back
                // as "isEditPermissionData".
                case 1:{
                    selectedPosition = msg.arg1;

                    LogUtils.debug("-------msg.arg1-------", msg.arg1);
                    LogUtils.debug("-------isUdpData-------", gatewayList.get(msg.arg1).isUdpData);
                    isUdpSelected = gatewayList.get(msg.arg1).isUdpData;

                    if (gatewayList.get(msg.arg1).isUdpData) {
                        isUdpSelected = true;
                        selectedGatewayId = gatewayList.get(msg.arg1).udpData.deviceID;
                        presenter.isEditPermissionData(false,gatewayList.get(selectedPosition).udpData.deviceID);
                    } else {
                        selectedGatewayId = gatewayList.get(msg.arg1).gatewayCode;
                        presenter.isEditPermissionData(false,gatewayList.get(selectedPosition).gatewayCode);
                    }
                    break;
                }

                // The row is only removed from the adapter once the "unbindGateway" reply
                // succeeds, using the stored selectedPosition.
                case 2:{
                    selectedPosition = msg.arg1;

                    LogUtils.debug("-------msg.arg1-------", msg.arg1);
                    presenter.unbindGateway(AppState.userId, gatewayList.get(msg.arg1).gatewayCode);
                    break;
                }

                // Sent without an argument, so arg1 is 0; the extras come from selectedPosition
                // and isUdpSelected instead.
                case 3:{

                    LogUtils.debug("-------msg.arg1-------", selectedPosition);
                    LogUtils.debug("-------isUdpData1-------", gatewayList.get(msg.arg1).isUdpData);
                    LogUtils.debug("-------isUdpData2-------", isUdpSelected);
                    Intent intent = new Intent(getApplicationContext(), GatewayEditActivity.class);
                    if (isUdpSelected) {
                        intent.putExtra("gatewayName", gatewayList.get(selectedPosition).udpData.name);
                        intent.putExtra("gatewayID", gatewayList.get(selectedPosition).udpData.deviceID);
                    } else{
                        intent.putExtra("gatewayName", gatewayList.get(selectedPosition).gatewayName);
                        intent.putExtra("gatewayID", gatewayList.get(selectedPosition).gatewayCode);
                    }
                    // When the edit screen returns with this request code, onActivityResult
                    // reloads the gateway list.
                    startActivityForResult(intent, j_2);
                    break;
                }

            }
        }
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_gateway);

        p();
        gatewayListView = a(R.id.lv_elec);
    }

    @Override
    public void f() {
        presenter = new ElectricityApi(this,this);
        loginData = (LoginResponse) UoozApp.commonHelper.getObject("loginData");
        gatewayList = new ArrayList<>();
        h();
        o();
        n();
        i();
    }

    private void h() {
        // The reply is handled in the "getGateway" branch of a(String, String).
        presenter.getGateway(loginData.content.userInfo.id);
    }

    @Override
    public void g() {
        // 右侧添加按钮点击
        a(R.id.iv_rightButton, this);
        gatewayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view,final int position, long id) {

                // UDP-found entries get a null gatewayName, so a gateway found on the LAN must be
                // named before it can be selected.
                if(TextUtils.isEmpty(gatewayList.get(position).gatewayName)){
                    b(R.string.set_host_name);
                    return;
                }

                // For a server entry, loggedIn stays true only if no LAN-found device has the same
                // id; a matching LAN record is stored with the server name and type copied onto
                // it, otherwise a new record holding only id, name and type is stored.
                if (!gatewayList.get(position).isUdpData) {

                    AppState.loggedIn = true;
                    AppState.serverId = AppState.gatewayId = gatewayList.get(position).gatewayCode;
                    // The loop does not break, so the last matching entry sets the status; if none
                    // matches, the earlier gatewayStatus is kept.
                    for (GatewayItem item : AppState.gatewayList) {
                        if (item.gatewayCode.equals(AppState.serverId)) {
                            AppState.gatewayStatus = item.status;
                        }
                    }

                    for (UdpDeviceData device : GatewaySearcher.foundGateways) {

                        if (device.deviceID.equals(gatewayList.get(position).gatewayCode)) {
                            AppState.loggedIn = false;
                            device.name = gatewayList.get(position).gatewayName;
                            device.gatewayType = gatewayList.get(position).gatewayType;
                            UoozApp.commonHelper.putObject("gatewayLoginData", device);
                            break;
                        }
                    }
                    if (AppState.loggedIn) {
                        UdpDeviceData device = new UdpDeviceData();
                        device.deviceID = gatewayList.get(position).gatewayCode;
                        device.name = gatewayList.get(position).gatewayName;
                        device.gatewayType = gatewayList.get(position).gatewayType;
                        UoozApp.commonHelper.putObject("gatewayLoginData", device);
                    }
                    m();
                } else {
                    UoozApp.commonHelper.putObject("gatewayLoginData", gatewayList.get(position).udpData);
                    AppState.serverId = AppState.gatewayId = gatewayList.get(position).udpData.deviceID;
                    for (GatewayItem item : AppState.gatewayList) {
                        if (item.gatewayCode.equals(AppState.serverId)) {
                            AppState.gatewayStatus = item.status;
                        }
                    }
                    m();
                }

            }
        });
    }

    /**
     * The listener is kept in a field so that onDestroy can remove the same instance; of all
     * callbacks, only an editGatewayResp with errNo "0" triggers a reload.
     */
    private void i() {

        //监听控制
        CallbackRegistry.setListener(callbackListener = new CallbackRegistry.ResultListener() {
            @Override
            public void onResult(int type, String result) {
                LogUtils.info("GatewayActivity---callback--type--" + type);
                LogUtils.info("GatewayActivity---callback----" + result);

                DeviceStatusResponse2.DeviceStatusInfo info = JsonUtils.fromJson(result, DeviceStatusResponse2.DeviceStatusInfo.class);
                LogUtils.info("GatewayActivity" + info.toString());
                // Replies without errNo, or with any value other than "0", are ignored apart from
                // logging.
                if (info.errNo != null) {
                    if (info.errNo.equals("0")) {//响应无错误

                        if (info.cmd.equals("editGatewayResp")) {//编辑网关完成, 刷新网关列表
                            LogUtils.info("GatewayActivity添加网关成功，请求网关列表");
                            presenter.getGateway(loginData.content.userInfo.id);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the isSelectGateWay preference, then starts MainActivity on a cleared task, which also
     * removes this activity.
     */
    private void m() {

        // 启动到主页面MainActivity
        PreferenceUtils.put(UoozApp.appContext,"isSelectGateWay", true);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    // 搜索局域网网关更新列表
    private void n() {

        SearchRequest request = new SearchRequest();

        // With no login data or an empty user id, a message is shown and nothing is sent.
        if (loginData == null) {
            a("user_id null");
            return;
        }
        if (!TextUtils.isEmpty(loginData.content.userInfo.id)) {
            request.targetIp = loginData.content.userInfo.id;
        } else {
            a("user_id null");
            return;
        }
        long currentTime = System.currentTimeMillis();
        System.out.println("-------current time-------" + currentTime);
        System.out.println("-------user_id-------" + request.targetIp);
        // Encrypts the millisecond time multiplied by 1000 in ECB mode, with the user id as the
        // second argument; for example, 1500 ms gives the text "1500000".
        String accessToken = AesUtils.encrypt(String.valueOf(currentTime * 1000), request.targetIp, "", AesUtils.Algorithm.AES, AesUtils.Mode.ECB); //加密 ECB模式

        request.targetPort = accessToken;

        // The command combines the app key string with the encrypted token held in targetPort.
        String gsonGateway = CommandBuilder.buildSearchCommand("YOUR_GATEWAY_APP_KEY", request.targetPort);
        GatewaySearcher.getInstance().send(gsonGateway);

    }


    // 搜索局域网网关更新列表
    private void o() {

        GatewaySearcher.getInstance().restartSearch();
        GatewaySearcher.getInstance().setListener(new ResultListener() {
            @Override
            public void onResult(String result) {

                UdpDeviceData device = JsonUtils.fromJson(result, UdpDeviceData.class);
                if (device != null) {
                    GatewayItem item = new GatewayItem();

                    // A device is skipped when any row already has its id, which is
                    // udpData.deviceID for UDP rows and gatewayCode for server rows, so repeated
                    // broadcasts do not add duplicates.
                    if(gatewayList != null && gatewayList.size() > 0){
                        for(GatewayItem itemA : gatewayList){
                            if(itemA.isUdpData){
                                if(TextUtils.equals(itemA.udpData.deviceID, device.deviceID)){
                                    return;
                                }
                            }else{
                                if(itemA.gatewayCode.equals(device.deviceID)){
                                    return;
                                }
                            }
                        }

                    }

                    item.udpData = device;
                    item.isUdpData = true;
                    item.gatewayName = null;
                    gatewayList.add(item);
                    // If no adapter exists yet, message 0 is posted after 200 ms, and that message
                    // builds one from gatewayList, which includes the new entry.
                    if (adapter != null) {
                        adapter.addItem(item);
                    } else {
                        handler.sendEmptyMessageDelayed(0, 200);
                    }
                }
            }
        });
    }

    /**
     * Sets up the title bar: the back button finishes the activity, the title is shown, the left
     * text button is hidden, and the right button gets the add icon.
     */
    private void p() {
        // 左侧返回按钮点击
        TextView ivLeftButton = a(R.id.iv_leftButton);
        ivLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //标题
        TextView tvTitle = a(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.gateway_select_title);

        View tv_leftButton = a(R.id.tv_leftButton);
        tv_leftButton.setVisibility(View.GONE);

        //网关添加
        ImageView iv_rightButton = a(R.id.iv_rightButton);
        iv_rightButton.setImageResource(R.drawable.icon_add);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_rightButton:{
                q();
                break;
            }
        }
    }

    /**
     * Builds a bottom sheet with three actions: LAN search calls n() again, QR passes a callback
     * with camera and storage permissions to a(...), and cancel only closes the sheet.
     */
    private void q() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.bottom_sheets_gateway_layout, null);

        view.findViewById(R.id.tv_lan_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                n();
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_gateway_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                a(new a_2() {
                    @Override
                    public void a() {
                        Intent intent = new Intent(GatewayActivity.this, QRActivity.class);
                        // The extra's value is the literal text "gatewayCode".
                        intent.putExtra("gatewayCode", "gatewayCode");
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }, R.string.cameraPermission,  Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * 网关输入验证码返回后
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == j_2 && resultCode == n_2) {
            presenter.getGateway(loginData.content.userInfo.id);
        }else if (requestCode == k_2 && resultCode == n_2) {
            handler.sendEmptyMessage(3);
        }else if (requestCode == l_2 && resultCode == n_2) {
            String scanResult = data.getStringExtra("result_string");
            if (!TextUtils.isEmpty(scanResult)) {
                presenter.isEditPermissionData(false,scanResult);
            }
        }
    }

    /**
     * 系统返回键被点击后.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Activity在销毁时需要立即停止网关连接的搜索.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, including a delayed message 0, so that none runs after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        CallbackRegistry.removeListener(callbackListener);
        // Stops the searcher so UDP results no longer reach the listener registered by o().
        GatewaySearcher.getInstance().disconnect();
    }

    @Override
    public void a(String response, String url) {
        LogUtils.debug("GatewayActivity", response);
        BaseResponse baseResponse = JsonUtils.fromJson(response, BaseResponse.class);
        if (!baseResponse.success) {
            a(baseResponse.message);
            switch (url) {
                // A failed permission check opens ActivationCodeActivity with k_2, so a successful
                // return from it sends message 3.
                case "isEditPermissionData": // 判断编辑页面是否有权限结果
                    Intent intent = new Intent(getApplicationContext(), ActivationCodeActivity.class);
                    intent.putExtra("gatewayID", selectedGatewayId);
                    intent.putExtra("errCode", baseResponse.code);
                    startActivityForResult(intent, BaseActivity.k_2);
                    break;
                default: break;

            }
        } else {
            switch (url) {
                case "getGateway": // 获取网关列表
                    GatewayResponse gatewayData = JsonUtils.fromJson(response, GatewayResponse.class);
                    // The list is replaced by the server content, and AppState.gatewayList gets a
                    // separate copy, so rows added later by the UDP listener do not appear in that
                    // copy.
                    gatewayList = gatewayData.content;
                    AppState.gatewayList = new ArrayList<>(gatewayData.content);
                    handler.sendEmptyMessage(0);
                    break;

                case "unbindGateway": // 网关解绑用户
                    adapter.removeItem(selectedPosition);
                    break;

                case "isEditPermissionData": // 判断编辑页面是否有权限结果

                    // Only code "20000" opens the edit screen; any other code, even on a
                    // successful reply, goes to the activation-code screen.
                    switch (baseResponse.code) {
                        case "20000":// 成功
                            handler.sendEmptyMessage(3);
                            break;
                        default:
                            a(baseResponse.message);
                            Intent intent = new Intent(getApplicationContext(), ActivationCodeActivity.class);
                            intent.putExtra("gatewayID", selectedGatewayId);
                            intent.putExtra("errCode", baseResponse.code);
                            startActivityForResult(intent, BaseActivity.k_2);
                            break;
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        a(e.getMessage());
    }

}
