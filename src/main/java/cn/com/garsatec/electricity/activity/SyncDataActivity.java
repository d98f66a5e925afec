/*
 * Lets the user request area, device, scene and linkage data sync. Each tap calls an
 * ElectricityApi sync method; when the server accepts it, a loading view is passed to a(View) and
 * a 15-second timeout is queued on messageHandler. The gateway's actual result arrives later
 * through the CallbackRegistry listener as a type-10 JSON message whose cmd maps to message codes
 * 0–3. The handler then reports success, and clearing its queue cancels the pending timeout. If no
 * result arrives, message 4 reports a timeout, and onDestroy removes the listener and any queued
 * messages.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.callback.CallbackRegistry;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.DialogUtils;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncDataActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    private CallbackRegistry.ResultListener callbackListener;

    private ElectricityApi api;

    private TextView mobileSetView;
    private boolean syncSucceeded;
    /**
     * Created without a Looper argument, the handler is bound to the Looper of the thread that
     * constructs the activity, so messages sent from the registry callback are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Codes 0–3 mirror the cmd mapping in registerSyncCallback (area, device, scene,
            // linkage), and 4 is the timeout posted 15 seconds after a request was accepted.
            switch (msg.what) {
                case 0:
                    //区域
                    a("同步区域数据成功");
                    j();
                    syncSucceeded = true;
                    break;
                case 1:
                    //设备
                    a("同步设备数据成功");
                    j();
                    syncSucceeded = true;
                    break;
                case 2:
                    //情景
                    a("同步情景数据成功");
                    j();
                    syncSucceeded = true;
                    break;
                case 3:
                    //联动
                    a("同步联动数据成功");
                    j();
                    syncSucceeded = true;
                    break;

                case 4:
                    a("同步数据超时,请重新同步");
                    j();

                    break;
            }
            // Clearing after every message drops the queued timeout runnable, so once one result
            // arrives no timeout follows. With several requests in flight, the first result
            // cancels all their timeouts.
            messageHandler.removeCallbacksAndMessages(null);
        }
    };


    @Override
    public void e() {
        setContentView(R.layout.activity_sync_data);

        bindTitleBar();

        mobileSetView = a(R.id.tv_mobileSet);
        // The gateway-mobile entry stays hidden unless gatewayType is "3" or "4".
        if ("3".equals(AppState.gatewayType) || "4".equals(AppState.gatewayType)) {
            mobileSetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void f() {
        api = new ElectricityApi(this, this);
        registerSyncCallback();
    }

    @Override
    public void g() {
        a(R.id.tv_area, this);
        a(R.id.tv_elec, this);
        a(R.id.tv_mod, this);
        a(R.id.tv_atuo, this);
        a(R.id.tv_mobileSet, this);
    }

    /**
     * 设置titleBar
     */
    private void bindTitleBar() {
        TextView backButton = a(R.id.iv_leftButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleView = a(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("数据同步");
        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
    }

    private void registerSyncCallback() {
        // Only type 10 is handled. A missing cmd makes getString throw, so the catch skips
        // DialogUtils.dismiss and the loading view stays until the timeout. An unrecognised cmd
        // still dismisses it.
        CallbackRegistry.setListener(callbackListener = new CallbackRegistry.ResultListener() {
            @Override
            public void onResult(int type, String data) {
                LogUtils.log("---------synccallback--type--" + type);
                LogUtils.log("---------synccallback----" + data);
                if (type == 10) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String cmd = jsonObject.getString("cmd");
                        if (!StringUtils.isEmpty(cmd)) {
                            switch (cmd) {
                                case "sync-areaResp":
                                    handleSyncResponse(jsonObject, 0);
                                    break;
                                case "sync-deviceResp":
                                    handleSyncResponse(jsonObject, 1);
                                    break;
                                case "sync-modResp":
                                    handleSyncResponse(jsonObject, 2);
                                    break;
                                case "sync-autoResp":
                                    handleSyncResponse(jsonObject, 3);
                                    break;
                            }
                        }

                        DialogUtils.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * errNo为"0"时发送对应的同步成功消息，否则提示同步失败
     */
    private void handleSyncResponse(JSONObject jsonObject, int what) throws JSONException {
        // getString throws when errNo is absent, passing the exception to the caller's catch. An
        // empty or non-"0" errNo clears the queue, which cancels the timeout, and shows the
        // failure text. For example, errNo "0" on sync-modResp sends message 2.
        if (!StringUtils.isEmpty(jsonObject.getString("errNo"))) {
            if ("0".equals(jsonObject.getString("errNo"))) {
                messageHandler.sendEmptyMessage(what);
            } else {
                messageHandler.removeCallbacksAndMessages(null);
                a("同步失败，请重新同步");
                j();
            }
        } else {
            messageHandler.removeCallbacksAndMessages(null);
            a("同步失败，请重新同步");
            j();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the listener and clearing the queue stop a late gateway result or the
        // 15-second timeout from acting on a destroyed activity.
        CallbackRegistry.removeListener(callbackListener);

        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_area:
                api.syncAreaData(false, AppState.serverId, AppState.userId);
                break;
            case R.id.tv_atuo:
                api.syncAutoData(false, AppState.serverId, AppState.userId);
                break;
            case R.id.tv_elec:
                // An elecType of 0 is replaced by the fixed type "68"; any other value, such as 5,
                // is sent as "5".
                if (AppState.elecType != 0) {
                    api.syncElecData(false, AppState.serverId, AppState.userId, String.valueOf(AppState.elecType));
                } else {
                    api.syncElecData(false, AppState.serverId, AppState.userId, "68");
                }

                break;
            case R.id.tv_mod:
                api.syncModData(false, AppState.serverId, AppState.userId);
                break;
            case R.id.tv_mobileSet:
                b(GatewayMobileActivity.class);
                break;
        }
    }

    @Override
    public void a(String result, String api) {
        LogUtils.d("-----------", result);
        BaseResponse resBase = JsonUtils.fromJson(result, BaseResponse.class);
        if (!resBase.success) {
            a(resBase.message);

        } else {
            switch (api) {
                case "syncAreaData":
                case "syncElecData":
                case "syncModData":
                case "syncAutoData":
                    // Only accepted requests start the wait. A failed BaseResponse shows its
                    // message and queues no timeout.
                    a(View.inflate(getApplicationContext(),
                            R.layout.dialogui_loading_vertical, null));
                    //十五秒之后自动消失
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            messageHandler.sendEmptyMessage(4);
                        }
                    }, 15000);
                    break;
            }
        }

    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String api) {
        a(e.getMessage());
    }
}
