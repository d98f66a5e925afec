/*
 * Reads and saves three current thresholds for the air switch in the "elecData" extra:
 * instantaneous, pre-warning and alarm current. f() requests the saved values with
 * getAirSwitchAlarm; the reply reaches a(String, String), is parsed into alarmData, and message 0
 * to the handler copies the first content entry into the three fields. Confirm checks that none is
 * empty and sends them with setAirSwitchAlarm, and a successful reply ends the activity.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.CodeListResponse;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.StringUtils;

/**
 * 空开报警电流设置
 */
public class AirSwitchAlermActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {


    /**
     * Their order matches the a, b, c fields of the first loaded entry and the three value
     * arguments of setAirSwitchAlarm.
     */
    private EditText transientEdit, warningEdit, alarmEdit;

    private ElectricityApi presenter;
    private DeviceStatusResponse2.DeviceStatusInfo elecData;
    /**
     * Set only by a successful getAirSwitchAlarm reply and read only by the handler.
     */
    private CodeListResponse alarmData;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Fills the fields only when the first entry's a is non-empty; b and c are copied
            // without a check. content must hold at least one entry, or get(0) throws.
            if (msg.what == 0) {
                if (alarmData != null && !TextUtils.isEmpty(alarmData.content.get(0).a)) {
                    transientEdit.setText(alarmData.content.get(0).a);
                    warningEdit.setText(alarmData.content.get(0).b);
                    alarmEdit.setText(alarmData.content.get(0).c);
                }
            }
        }
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_air_switch_alerm);
        initTitleBar();
        transientEdit = a(R.id.et_transient_c);
        warningEdit = a(R.id.et_warning_c);
        alarmEdit = a(R.id.et_alarm_c);
    }

    @Override
    public void f() {
        presenter = new ElectricityApi(this, this);
        elecData = (DeviceStatusResponse2.DeviceStatusInfo) getIntent().getSerializableExtra("elecData");
        // Saved values are requested only when the elecData extra is present, and the confirm
        // button sends only when it is present.
        if (null != elecData) {
            presenter.getAirSwitchAlarm(elecData.eleID);
        }
    }

    @Override
    public void g() {
        a(R.id.btn_Sure, this);
    }

    private void initTitleBar() {
        TextView tv_title = a(R.id.iv_leftButton);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Checks run in the order instantaneous, warning, alarm, and the first empty one stops with
     * its own message; values are sent as the raw strings typed, with no numeric check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Sure:
                String shun = transientEdit.getText().toString();
                String yu = warningEdit.getText().toString();
                String bao = alarmEdit.getText().toString();
                if (StringUtils.isEmpty(shun)) {
                    a("瞬时电流不能为空");
                    return;
                }
                if (StringUtils.isEmpty(yu)) {
                    a("预警电流不能为空");
                    return;
                }
                if (StringUtils.isEmpty(bao)) {
                    a("报警电流不能为空");
                    return;
                }
                if (null != elecData) {
                    presenter.setAirSwitchAlarm(elecData.eleID, shun, yu, bao);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A failed reply only passes its message on and leaves the activity open.
     */
    @Override
    public void a(String str, String methed) {
        LogUtils.logTagged("-----------", str);
        BaseResponse response = JsonUtils.fromJson(str, BaseResponse.class);
        if (!response.success) {
            a(response.message);
        } else {
            switch (methed) {
                case "setAirSwitchAlarm":
                    a("空开报警电流设置成功");
                    finish();
                    break;
                case "getAirSwitchAlarm":
                    // The same reply is parsed again as CodeListResponse because the content list
                    // is read from that type, and the fields are filled by posting message 0
                    // rather than directly.
                    alarmData = JsonUtils.fromJson(str, CodeListResponse.class);
                    handler.sendEmptyMessage(0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String methed) {
        a(e.getMessage());
    }
}
