/*
 * Screen for reading and changing one device's warning and alarm temperature thresholds. f() takes
 * the device passed as the "elecData" intent extra and asks ElectricityApi for its temperature
 * data. a(result, tag) receives JSON replies and switches on the tag: it stores the parsed data
 * and lets the handler copy the A-phase values into the two edit fields. Pressing btn_Sure sends
 * both edited values back with the device id from the loaded data, and a successful
 * "setTemperatureData" reply closes the screen.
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

public class TemperatureSensorActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    private ElectricityApi presenter;
    private EditText warnTemperatureEdit;
    private EditText alarmTemperatureEdit;
    /**
     * Null when the launching intent carries no "elecData" extra, and then nothing is requested.
     */
    private DeviceStatusResponse2.DeviceStatusInfo elecData;
    /**
     * Stays null until a successful "getTemperatureData" reply arrives; onClick needs it because
     * the device id for saving comes from it.
     */
    private TemperatureDataResponse temperatureData;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && temperatureData != null) {
                warnTemperatureEdit.setText(temperatureData.content.warnTemA);
                alarmTemperatureEdit.setText(temperatureData.content.alarmTemA);
            }
        }
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_temperature_sensor);
        setupBackButton();
        warnTemperatureEdit = a(R.id.et_warn_tem);
        alarmTemperatureEdit = a(R.id.et_alarm_tem);
    }

    @Override
    public void f() {
        presenter = new ElectricityApi(this, this);
        elecData = (DeviceStatusResponse2.DeviceStatusInfo) getIntent().getSerializableExtra("elecData");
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
                String warn = warnTemperatureEdit.getText().toString();
                String alarm = alarmTemperatureEdit.getText().toString();
                // Either field left blank stops the save with a "temperature cannot be empty"
                // message; the values are sent as typed strings and are not parsed.
                if (StringUtils.isEmpty(warn) || StringUtils.isEmpty(alarm)) {
                    a("温度不能为空");
                    return;
                }
                // Without loaded data there is no device id to save to, so the press is ignored
                // without a message.
                if (temperatureData == null) {
                    return;
                }
                presenter.setTemperatureData(temperatureData.content.deviceId, warn, alarm);
                break;
        }
    }

    @Override
    public void a(String result, String tag) {
        LogUtils.d("-----------", result);
        BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
        // A failed reply shows the server message and skips the tag switch, so neither the stored
        // data nor the screen changes.
        if (!baseResponse.success) {
            a(baseResponse.message);
            return;
        }
        switch (tag) {
            case "getTemperatureData":
                temperatureData = JsonUtils.fromJson(result, TemperatureDataResponse.class);
                handler.sendEmptyMessage(0);
                break;
            case "setTemperatureData":
                a("温度设置成功");
                finish();
                break;
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 ex, String tag) {
        a(ex.getMessage());
    }

}
