/*
 * Drives a device screen with a power button and one brightness slider. f reads a DeviceStatusInfo
 * from the intent's "elecData" extra and seeds the shared powerValue and brightness fields from
 * the parameters named "1" and "light". It attaches the slider listener only when "light" is
 * present. Each slider move and power tap builds MessageBuilder.lightParams from those two fields
 * and passes it, with the device id and type, to MessageBuilder.buildDeviceFunction. Results come
 * back through a(String, String).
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
import cn.com.garsatec.electricity.ui.CustomVolumeControlBar;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class LightDimmerActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    private ImageView powerButton;
    /**
     * True only when the device info is marked checked or after a power tap that turns the device
     * on.
     */
    private boolean powerOn;
    /**
     * Copied from parameter "1" in f, then set to "1" or "0" by onClick. Slider sends reuse the
     * last value.
     */
    private String powerValue;

    private CustomVolumeControlBar brightnessBar;

    /**
     * The last known brightness. onClick fills in "10" when it is empty, so a power tap always
     * sends some brightness.
     */
    private String brightness;

    private DeviceStatusResponse2.DeviceStatusInfo deviceInfo;
    private ElectricityApi presenter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_light_dimmer);
        setupTitleBar();

        // f sets this button's image when the device is checked, so the button must be assigned
        // before f runs.
        powerButton = a(R.id.iv_cac_power);
    }

    @Override
    public void f() {
        presenter = new ElectricityApi(this, this);

        deviceInfo = (DeviceStatusResponse2.DeviceStatusInfo) getIntent().getSerializableExtra("elecData");

        if (deviceInfo != null) {
            if (deviceInfo.isChecked) {
                powerOn = true;
                powerButton.setImageResource(R.drawable.light_power_open);
            }

            // Names other than "light" and "1" are ignored. Without a "light" parameter, the
            // slider never gets a listener.
            for (ParameterMessage.ParameterItem item : deviceInfo.parameterList) {
                switch (item.name) {
                    case "light":
                        this.brightness = item.value;
                        setupBrightnessBar(item.value);
                        break;
                    case "1":
                        this.powerValue = item.value;
                        break;
                }
            }
        }
    }

    @Override
    public void g() {
        powerButton.setOnClickListener(this);
    }

    private void setupBrightnessBar(final String initialValue) {
        brightnessBar = a(R.id.cvcb_volume_adjust);
        // The range is fixed at 0 to 100 before the listener is attached, while the humidifier's
        // bars keep their defaults.
        brightnessBar.setTempScope(0, 100);
        brightnessBar.setOnListener(new CustomVolumeControlBar.OnValueChangeListener() {
            @Override
            public void onValueChanged(String progress) {
                // The bar reports "init" in place of a value. Only then is the stored brightness
                // applied to the bar, and nothing is sent.
                if ("init".equals(progress)) {
                    if (!TextUtils.isEmpty(initialValue)) {
                        // Parsed with Integer.valueOf, so the stored value must be a whole-number
                        // string such as "60".
                        brightnessBar.setCurrentPosition(Integer.valueOf(initialValue));
                    }
                } else {
                    // The new brightness is sent at once, together with the last power flag.
                    brightness = progress;
                    MessageBuilder.buildDeviceFunction(MessageBuilder.lightParams(powerValue, brightness), deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                }
            }
        });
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
        titleView.setText("调光开关");

        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cac_power:
                // If no brightness is known, for example because there was no "light" parameter or
                // its value was empty, "10" is stored and sent with the power flag.
                if (TextUtils.isEmpty(brightness)) {
                    brightness = "10";
                }
                // Each tap flips the state. From on, it stores "0", sends it with the current
                // brightness, and shows the closed image.
                if (powerOn) {
                    powerOn = false;
                    powerValue = "0";
                    MessageBuilder.buildDeviceFunction(MessageBuilder.lightParams(powerValue, brightness), deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                    powerButton.setImageResource(R.drawable.light_power_close);
                } else {
                    powerOn = true;
                    powerValue = "1";
                    MessageBuilder.buildDeviceFunction(MessageBuilder.lightParams(powerValue, brightness), deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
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
        // The error object's message is handed straight to a(String).
        a(e.getMessage());
    }
}
