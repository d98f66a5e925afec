/*
 * Drives a device screen with one power button and two sliders for humidity and temperature. f
 * reads a DeviceStatusInfo from the intent's "elecData" extra and seeds the three shared fields
 * powerValue, humidity and temperature from its parameter list. It attaches a slider listener only
 * for each parameter that is present. Every slider move and power tap rebuilds the full trio with
 * MessageBuilder.temperatureParams and passes it, with the device id and type, to
 * MessageBuilder.buildDeviceFunction. Result strings come back through a(String, String), which
 * parses them as a BaseResponse.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.protocol.ParameterMessage;
import cn.com.garsatec.electricity.protocol2.MessageBuilder;
import cn.com.garsatec.electricity.ui.CustomTempControlBar;
import cn.com.garsatec.electricity.ui.CustomVolumeControlBar;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class HeatedHumidifierActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    private ImageView powerButton;
    /**
     * Matches the power button image; it starts false and f sets it to true only when the device
     * info is marked checked.
     */
    private boolean powerOn;
    /**
     * The power flag sent in every command: f copies it from the parameter named "1", and onClick
     * then sets it to "1" or "0".
     */
    private String powerValue;

    private CustomVolumeControlBar humidityBar;
    private CustomTempControlBar tempBar;

    /**
     * Last known values. Every send includes both, so moving one slider also resends the other's
     * last value unchanged.
     */
    private String humidity;
    private String temperature;

    private DeviceStatusResponse2.DeviceStatusInfo deviceInfo;
    private ElectricityApi presenter;

    /**
     * An empty Handler subclass that is handed to every buildDeviceFunction call.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_heated_humidifier);
        setupTitleBar();

        // f sets this button's image when the device is checked, so the button must be assigned
        // before f runs.
        powerButton = a(R.id.iv_cac_power);
    }

    @Override
    public void f() {
        presenter = new ElectricityApi(this, this);

        // If the extra is absent, the whole block below is skipped: no slider gets a listener and
        // the power state stays off.
        deviceInfo = (DeviceStatusResponse2.DeviceStatusInfo) getIntent().getSerializableExtra("elecData");

        if (deviceInfo != null) {
            if (deviceInfo.isChecked) {
                powerOn = true;
                powerButton.setImageResource(R.drawable.light_power_open);
            }

            // Parameters are matched by name, and names other than these three are ignored. A
            // slider is wired up only if its parameter appears; for example, a list holding only
            // "1" leaves both sliders without listeners.
            for (ParameterMessage.ParameterItem item : deviceInfo.parameterList) {
                switch (item.name) {
                    case "humidity":
                        this.humidity = item.value;
                        setupVolumeBar(item.value);
                        break;
                    case "temperature":
                        this.temperature = item.value;
                        setupTempBar(item.value);
                        break;
                    case "1":
                        this.powerValue = item.value;
                        break;
                }
            }
        }
    }

    private void setupVolumeBar(final String initialValue) {
        humidityBar = a(R.id.cvcb_volume_adjust);
        humidityBar.setOnListener(new CustomVolumeControlBar.OnValueChangeListener() {
            @Override
            public void onValueChanged(String progress) {
                // The bar reports the string "init" in place of a value. That case stores nothing
                // and sends nothing.
                if ("init".equals(progress)) {
                    if (!TextUtils.isEmpty(initialValue)) {

                    }
                } else {
                    // Any other progress string becomes the new humidity and is sent at once,
                    // together with the current power flag and temperature.
                    humidity = progress;
                    MessageBuilder.buildDeviceFunction(MessageBuilder.temperatureParams(powerValue, temperature, humidity), deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                }
            }
        });
    }

    private void setupTempBar(final String initialValue) {
        tempBar = a(R.id.cvcb_temp_adjust);
        tempBar.setOnListener(new CustomTempControlBar.OnValueChangeListener() {
            @Override
            public void onValueChanged(String progress) {
                if ("init".equals(progress)) {
                    if (!TextUtils.isEmpty(initialValue)) {
                        // The stored value may carry a fraction. It is parsed as a double and
                        // truncated, so "23.7" puts the bar at position 23.
                        double l = Double.valueOf(initialValue);
                        tempBar.setCurrentPosition((int) l);
                    }
                } else {
                    // The new temperature is sent with the current power flag and the last
                    // humidity, which may still be null if no humidity parameter arrived.
                    temperature = progress;
                    MessageBuilder.buildDeviceFunction(MessageBuilder.temperatureParams(powerValue, temperature, humidity), deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                }
            }
        });
    }

    @Override
    public void g() {
        powerButton.setOnClickListener(this);
    }

    private void setupTitleBar() {
        a(R.id.iv_leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleView = a(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("温湿器");

        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cac_power:
                // Each tap flips powerOn and sends the opposite flag. For example, from off it
                // stores "1", sends it with the current temperature and humidity, and then shows
                // the open image.
                if (powerOn) {
                    powerOn = false;
                    powerValue = "0";
                    MessageBuilder.buildDeviceFunction(MessageBuilder.temperatureParams(powerValue, temperature, humidity), deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                    powerButton.setImageResource(R.drawable.light_power_close);
                } else {
                    powerOn = true;
                    powerValue = "1";
                    MessageBuilder.buildDeviceFunction(MessageBuilder.temperatureParams(powerValue, temperature, humidity), deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                    powerButton.setImageResource(R.drawable.light_power_open);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void a(String resulet, String tag) {
        LogUtils.d("-----------", resulet);
        BaseResponse response = JsonUtils.fromJson(resulet, BaseResponse.class);
        if (!response.success) {
            a(response.message);
            return;
        }

        switch (tag) {
            case "elecControl":
                break;
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String tag) {
        // The error object's message is passed straight to a(String).
        a(e.getMessage());
    }
}
