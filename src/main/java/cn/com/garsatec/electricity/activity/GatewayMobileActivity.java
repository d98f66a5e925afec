/*
 * Shows the gateway's alarm phone numbers (up to four) and its alarm mode, and pushes edits back
 * to the gateway. f() fetches the stored values and registers a CallbackRegistry listener. Replies
 * from ElectricityApi arrive in a(String, String); both they and the listener drive the UI through
 * syncHandler with message codes 0 (sync confirmed), 4 (timeout) and 5 (fill the form from
 * mobileInfo). A sync request the server accepts starts a 15-second timeout, which a
 * sync-mobileResp from the gateway cancels whether it reports success or failure. onDestroy
 * unregisters the listener and drops pending handler messages.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.callback.CallbackRegistry;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.NameValueResponse;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayMobileActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    /**
     * Kept so that onDestroy removes the same listener it registered.
     */
    private CallbackRegistry.ResultListener callbackListener;
    private EditText phone1Input, phone2Input, phone3Input, phone4Input;
    private RadioGroup alarmGroup;
    /**
     * Set by the getGatewayMobile reply. content.name holds comma-separated numbers and
     * content.value holds the alarm mode code read by message 5.
     */
    private NameValueResponse mobileInfo;
    /**
     * Alarm mode sent with a sync: "1" for rb_mobile, "2" for rb_sms and "3" for rb_mobile_sms. It
     * starts at "3" to match the button checked in e().
     */
    private String alarmType = "3";
    private ElectricityApi presenter;
    private boolean synced;

    @Override
    public void e() {
        setContentView(R.layout.activity_gateway_mobile);
        initTitleBar();
        phone1Input = a(R.id.et_gateway_phone1);
        phone2Input = a(R.id.et_gateway_phone2);
        phone3Input = a(R.id.et_gateway_phone3);
        phone4Input = a(R.id.et_gateway_phone4);
        alarmGroup = a(R.id.rg_alarm);
        alarmGroup.check(R.id.rb_mobile_sms);
    }

    @Override
    public void f() {
        presenter = new ElectricityApi(this, this);
        presenter.getGatewayMobile();
        listenSyncResponse();
    }

    @Override
    public void g() {
        a(R.id.tv_mobile_sync, this);
        alarmGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_mobile:
                        alarmType = "1";
                        break;
                    case R.id.rb_mobile_sms:
                        alarmType = "3";
                        break;
                    case R.id.rb_sms:
                        alarmType = "2";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initTitleBar() {
        a(R.id.iv_leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = a(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText("网关手机号码");
        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CallbackRegistry.removeListener(callbackListener);
        // Clearing the queue keeps a pending 15-second timeout from reaching a destroyed activity.
        if (syncHandler != null) {
            syncHandler.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Also clears the queue, which drops the pending timeout runnable and any message
                // 4 already queued.
                case 0://同步成功
                    a("同步手机号码成功");
                    j();
                    synced = true;
                    syncHandler.removeCallbacksAndMessages(null);
                    break;
                // Reached 15 s after an accepted sync request unless a sync-mobileResp cleared the
                // queue first.
                case 4://同步超时
                    a("同步数据超时,请重新同步");
                    j();
                    break;
                case 5://显示网关手机号码和报警方式
                    // split drops trailing empty strings, so "111,222," fills two fields. An empty
                    // name gives a single empty entry, which blanks phone1. More than four numbers
                    // match no case, and no field is filled.
                    String[] numbers = mobileInfo.content.name.split(",");
                    switch (numbers.length) {
                        case 0:
                            break;
                        case 1:
                            phone1Input.setText(numbers[0]);
                            break;
                        case 2:
                            phone1Input.setText(numbers[0]);
                            phone2Input.setText(numbers[1]);
                            break;
                        case 3:
                            phone1Input.setText(numbers[0]);
                            phone2Input.setText(numbers[1]);
                            phone3Input.setText(numbers[2]);
                            break;
                        case 4:
                            phone1Input.setText(numbers[0]);
                            phone2Input.setText(numbers[1]);
                            phone3Input.setText(numbers[2]);
                            phone4Input.setText(numbers[3]);
                            break;
                        default:
                            break;
                    }

                    // Mode codes mirror alarmType. RadioGroup.check also fires the change listener
                    // set in g(), so alarmType follows the stored mode.
                    if (!StringUtils.isEmpty(mobileInfo.content.value)) {
                        switch (mobileInfo.content.value) {
                            case "1":
                                alarmGroup.check(R.id.rb_mobile);
                                break;
                            case "2":
                                alarmGroup.check(R.id.rb_sms);
                                break;
                            case "3":
                                alarmGroup.check(R.id.rb_mobile_sms);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void listenSyncResponse() {
        CallbackRegistry.setListener(callbackListener = new CallbackRegistry.ResultListener() {
            @Override
            public void onResult(int errno, String str) {
                // Only errno 10 carries a gateway reply; its str is a JSON object whose cmd picks
                // the branch. A missing cmd or errNo key throws JSONException, which is only
                // printed.
                if (errno == 10) {
                    try {
                        JSONObject syncResult = new JSONObject(str);
                        String cmd = syncResult.getString("cmd");
                        if (!StringUtils.isEmpty(cmd)) {
                            switch (cmd) {
                                case "sync-mobileResp":
                                    // errNo "0" means success and goes through message 0. Any
                                    // other value cancels the pending timeout at once and passes a
                                    // failure message to a(String) before calling j().
                                    if (!StringUtils.isEmpty(syncResult.getString("errNo")) && "0".equals(syncResult.getString("errNo"))) {
                                        syncHandler.sendEmptyMessage(0);
                                    } else {
                                        syncHandler.removeCallbacksAndMessages(null);
                                        a("同步失败，请重新同步");
                                        j();
                                    }
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mobile_sync:
                // Non-empty fields are joined with commas in screen order, skipping gaps. For
                // example "111", "", "333", "" gives "111,333,", and the trailing comma is cut
                // below so "111,333" is sent.
                String numbers = "";
                String number1 = phone1Input.getText().toString();
                String number2 = phone2Input.getText().toString();
                String number3 = phone3Input.getText().toString();
                String number4 = phone4Input.getText().toString();
                if (!StringUtils.isEmpty(number1)) {
                    numbers += number1 + ",";
                }
                if (!StringUtils.isEmpty(number2)) {
                    numbers += number2 + ",";
                }
                if (!StringUtils.isEmpty(number3)) {
                    numbers += number3 + ",";
                }
                if (!StringUtils.isEmpty(number4)) {
                    numbers += number4 + ",";
                }
                // When all four fields are empty, numbers stays empty, so the request is refused
                // before substring, which would throw on length 0.
                if (StringUtils.isEmpty(numbers)) {
                    a("手机号码不能全部为空");
                    return;
                }
                numbers = numbers.substring(0, numbers.length() - 1);
                presenter.syncGatewayMobile(numbers, alarmType);
                break;
        }
    }

    @Override
    public void a(String json, String url) {
        LogUtils.debug("-----------", json);
        BaseResponse response = JsonUtils.fromJson(json, BaseResponse.class);
        // Any failed reply only passes its message on, whatever the url.
        if (!response.success) {
            a(response.message);
        } else {
            switch (url) {
                case "syncGatewayMoblie"://同步手机号
                    // The server accepted the sync. A freshly inflated loading layout goes to
                    // a(View) while the gateway's own answer is awaited, and the timeout is armed
                    // for 15000 ms.
                    a(View.inflate(getApplicationContext(), R.layout.dialogui_loading_vertical, null));
                    syncHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            syncHandler.sendEmptyMessage(4);
                        }
                    }, 15000L);
                    break;
                case "getGatewayMobile":
                    // The same JSON is parsed again as NameValueResponse to reach content, and the
                    // form is filled through message 5 only when content is present.
                    mobileInfo = JsonUtils.fromJson(json, NameValueResponse.class);
                    if (mobileInfo != null && mobileInfo.content != null) {
                        syncHandler.sendEmptyMessage(5);
                    }
                    break;
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String url) {
        a(e.getMessage());
    }
}
