/*
 * Three-phase form of the temperature threshold screen, editing warning and alarm values for
 * phases A, B and C. f() requests the temperature data of the device passed as "elecData",
 * a(result, tag) stores the parsed reply, and the handler copies all six values into the edit
 * fields. On btn_Sure the six strings, plus the record id and device id from the loaded data, are
 * packed into a TemperatureSettingRequest, serialized to JSON and sent through
 * setTemperatureThreeData. A successful reply with that tag closes the screen.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.model.TemperatureDataResponse;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.StringUtils;

public class TemperatureSensorThreeActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    private ElectricityApi presenter;
    private EditText warnTemperatureAEdit;
    private EditText alarmTemperatureAEdit;
    private EditText warnTemperatureBEdit;
    private EditText alarmTemperatureBEdit;
    private EditText warnTemperatureCEdit;
    private EditText alarmTemperatureCEdit;
    private DeviceStatusResponse2.DeviceStatusInfo elecData;
    /**
     * Null until a successful "getTemperatureData" reply arrives; it supplies the id and deviceId
     * for the save request.
     */
    private TemperatureDataResponse temperatureData;

    /**
     * Bound to the thread that creates the activity, so the six setText calls in handleMessage run
     * there even when the message is sent from another thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message code 0 is the only one acted on, and only once data has been loaded.
            if (msg.what == 0 && temperatureData != null) {
                warnTemperatureAEdit.setText(temperatureData.content.warnTemA);
                alarmTemperatureAEdit.setText(temperatureData.content.alarmTemA);
                warnTemperatureBEdit.setText(temperatureData.content.warnTemB);
                alarmTemperatureBEdit.setText(temperatureData.content.alarmTemB);
                warnTemperatureCEdit.setText(temperatureData.content.warnTemC);
                alarmTemperatureCEdit.setText(temperatureData.content.alarmTemC);
            }
        }
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_temperature_sensor_three);
        setupBackButton();
        warnTemperatureAEdit = a(R.id.et_warn_tem_a);
        alarmTemperatureAEdit = a(R.id.et_alarm_tem_a);
        warnTemperatureBEdit = a(R.id.et_warn_tem_b);
        alarmTemperatureBEdit = a(R.id.et_alarm_tem_b);
        warnTemperatureCEdit = a(R.id.et_warn_tem_c);
        alarmTemperatureCEdit = a(R.id.et_alarm_tem_c);
    }

    @Override
    public void f() {
        presenter = new ElectricityApi(this, this);
        elecData = (DeviceStatusResponse2.DeviceStatusInfo) getIntent().getSerializableExtra("elecData");
        // With no extra nothing is fetched, the fields stay as laid out, and saving is ignored
        // because temperatureData remains null.
        if (elecData != null) {
            presenter.getTemperatureData(elecData.eleID);
        }
    }

    @Override
    public void g() {
        a(R.id.btn_Sure, this);
    }

    private void setupBackButton() {
        TextView backButton = a(R.id.iv_leftButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Sure:
                String warnA = warnTemperatureAEdit.getText().toString();
                String alarmA = alarmTemperatureAEdit.getText().toString();
                String warnB = warnTemperatureBEdit.getText().toString();
                String alarmB = alarmTemperatureBEdit.getText().toString();
                String warnC = warnTemperatureCEdit.getText().toString();
                String alarmC = alarmTemperatureCEdit.getText().toString();
                // The three phase pairs are checked in order A, B, C, and the first pair with a
                // blank field stops the save. For example, if A is filled but B's alarm field is
                // blank, the message is shown and nothing is sent.
                if (StringUtils.isEmpty(warnA) || StringUtils.isEmpty(alarmA)) {
                    a("温度不能为空");
                    return;
                }
                if (StringUtils.isEmpty(warnB) || StringUtils.isEmpty(alarmB)) {
                    a("温度不能为空");
                    return;
                }
                if (StringUtils.isEmpty(warnC) || StringUtils.isEmpty(alarmC)) {
                    a("温度不能为空");
                    return;
                }

                // This guard comes after the blank checks, so blank fields still get the message
                // before data has loaded.
                if (temperatureData == null) {
                    return;
                }
                TemperatureDataResponse.TemperatureSettingRequest settingRequest = new TemperatureDataResponse.TemperatureSettingRequest();
                settingRequest.warnTemA = warnA;
                settingRequest.alarmTemA = alarmA;
                settingRequest.warnTemB = warnB;
                settingRequest.alarmTemB = alarmB;
                settingRequest.warnTemC = warnC;
                settingRequest.alarmTemC = alarmC;
                // id and deviceId come from the loaded record, not from elecData, so the save
                // targets the record that was read.
                settingRequest.id = temperatureData.content.id;
                settingRequest.deviceId = temperatureData.content.deviceId;

                // The whole request goes as one JSON string rather than as separate arguments as
                // in the single-phase screen.
                presenter.setTemperatureThreeData(JsonUtils.toJson(settingRequest));
                break;
        }
    }

    @Override
    public void a(String result, String tag) {
        LogUtils.d("-----------", result);
        BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
        // On failure only the server message is shown and the tag is not consulted, so both the
        // load path and the save path stop here.
        if (!baseResponse.success) {
            a(baseResponse.message);
            return;
        }
        switch (tag) {
            case "getTemperatureData":
                temperatureData = JsonUtils.fromJson(result, TemperatureDataResponse.class);
                handler.sendEmptyMessage(0);
                break;
            case "setTemperatureThreeData":
                a("温度设置成功");
                finish();
                break;
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 ex, String tag) {
        // Request errors for either tag are reported the same way, by passing the exception
        // message to a().
        a(ex.getMessage());
    }

}
