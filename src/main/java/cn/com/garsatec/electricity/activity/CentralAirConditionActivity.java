/*
 * Shows and controls a central air-conditioning unit whose status arrives as a serialized
 * DeviceStatusInfo under the "elecData" intent extra. f reads that object once to select the mode
 * and wind-speed icons, set the power icon, and copy the power, actual temperature, set
 * temperature, mode and wind-speed values into fields. Each later user action (a mode row, a speed
 * row, the power icon or the temperature bar) changes one of those fields and then sends all five
 * through MessageBuilder.buildDeviceFunction. The five fields together therefore act as the
 * current command state. Replies come back through the two a callbacks, which pass failure
 * messages to a(String).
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
import cn.com.garsatec.electricity.protocol.ParameterMessage;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.protocol2.MessageBuilder;
import cn.com.garsatec.electricity.ui.CustomTempControlBar;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class CentralAirConditionActivity extends BaseActivity implements View.OnClickListener,com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    /**
     * Whether the unit is treated as on. It is set from isChecked in f, and the power tap flips it
     * to choose both the value sent and the icon.
     */
    private boolean powerOn;
    private ImageView powerIcon;
    private ImageView coldAirIcon;
    private ImageView hotWindIcon;
    private ImageView autoIcon;
    private ImageView highSpeedIcon;
    private ImageView middleSpeedIcon;
    private ImageView lowSpeedIcon;
    private ElectricityApi controlPresenter;
    private CustomTempControlBar tempBar;
    /**
     * Stays null when the extra is missing, which leaves every value field unset. Every send reads
     * eleID and eleType from this object.
     */
    private DeviceStatusResponse2.DeviceStatusInfo electricInfo;
    /**
     * Starts as "0" and is replaced only if the status list has an actualTemperature entry. The
     * other four value fields stay null until the list or a tap sets them.
     */
    private String actualTemperature = "0"; //实际温度
    private String setTemperature;  //设定温度
    private String modeValue; //模式值 0热风，1 冷风
    private String windSpeedValue;    //风速值 0-自动，1-high ,2-middle,3-low
    private String powerValue;    //开关

    /**
     * Inflates the layout and sets up the title bar. It then keeps the seven icons returned by a
     * for their ids; f and onClick later change their selected state or image.
     */
    @Override
    public void e() {

        setContentView(R.layout.activity_central_air_condition);

        initTitleBar();

        powerIcon = a(R.id.iv_cac_power);
        coldAirIcon = a(R.id.iv_cold_air);
        hotWindIcon = a(R.id.iv_hot_wind);
        autoIcon = a(R.id.iv_air_auto);
        highSpeedIcon = a(R.id.iv_air_high_speed);
        middleSpeedIcon = a(R.id.iv_air_moddle_speed);
        lowSpeedIcon = a(R.id.iv_air_low_speed);

    }

    /**
     * Needs the icons assigned in e, because it selects them straight away. It builds the
     * presenter that every send uses and loads the passed-in status into the icons and the value
     * fields.
     */
    @Override
    public void f() {

        controlPresenter = new ElectricityApi(this,this);

        // status data
        electricInfo = (DeviceStatusResponse2.DeviceStatusInfo) getIntent().getSerializableExtra("elecData");

        if (electricInfo != null) {

            // Mode is read by position, so the list must have an entry at index 3. "0" selects hot
            // wind, "1" selects cold air, and any other value selects neither icon.
            switch (electricInfo.parameterList.get(3).value) {

                case "0":

                    hotWindIcon.setSelected(true);
                    break;

                case "1":
                    coldAirIcon.setSelected(true);
                    break;

            }

            // Wind speed is read from index 4. "0" selects auto, "1" high, "2" middle and "3" low;
            // any other value leaves all four icons unselected.
            switch (electricInfo.parameterList.get(4).value) {

                case "0":
                    autoIcon.setSelected(true);
                    break;

                case "1":
                    highSpeedIcon.setSelected(true);
                    break;

                case "2":
                    middleSpeedIcon.setSelected(true);
                    break;

                case "3":
                    lowSpeedIcon.setSelected(true);
                    break;
            }

            // Only the on state changes anything here. When isChecked is false, powerOn stays
            // false and the power icon keeps the image from the layout.
            if (electricInfo.isChecked) {

                powerOn = true;
                powerIcon.setImageResource(R.drawable.light_power_open);
            }

            // Unlike the index-based switches above, this loop matches entries by name, so list
            // order does not matter here. If a name appears twice, the last value wins.
            for (ParameterMessage.ParameterItem message:electricInfo.parameterList) {

                switch (message.name) {

                    case "actualTemperature":

                        actualTemperature = message.value;
                        break;

                    case "setTemperature" :

                        setTemperature = message.value;
                        // The set temperature is also stored in the shared AppState.temperature.
                        // The bar is set up only when this entry exists; without it the bar gets
                        // no range and no listener.
                        AppState.temperature = message.value;
                        initTempBar(message.value);
                        break;

                    case "mode":
                        modeValue = message.value;
                        break;

                    case "windSpeed":
                        windSpeedValue = message.value;
                        break;

                    // The power value comes from the entry named "1", not from isChecked. The two
                    // can therefore disagree.
                    case "1":
                        powerValue = message.value;
                        break;

                }
            }

        }
    }

    /**
     * Routes taps on the power icon and the six mode and speed rows to onClick.
     */
    @Override
    public void g() {

        powerIcon.setOnClickListener(this);
        a(R.id.ll_cold_air,this);
        a(R.id.ll_hot_wind,this);
        a(R.id.ll_air_auto,this);
        a(R.id.ll_air_high_speed,this);
        a(R.id.ll_air_moddle_speed,this);
        a(R.id.ll_air_low_speed,this);

    }

    private void initTitleBar(){

        TextView leftBtn = a(R.id.iv_leftButton);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        TextView title = a(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText("中央空调");

        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
    }

    /**
     * Limits the bar to 10..30 and listens for changes. The value "init" only positions the bar at
     * the starting temperature: message "24" moves it to 24 through Integer.valueOf, an empty
     * message skips this, and non-numeric text throws NumberFormatException. Any other value
     * becomes the new set temperature, is stored in both setTemperature and AppState.temperature,
     * and is sent with the other four fields.
     */
    private void initTempBar(final String message){

        tempBar = a(R.id.cvcb_tem_adjust);
        tempBar.setTempScope(10,30);
        tempBar.setOnListener(new CustomTempControlBar.OnValueChangeListener() {
            @Override
            public void onValueChanged(String value) {

                if ("init".equals(value)) {

                    if (!TextUtils.isEmpty(message)) {

                        tempBar.setCurrentPosition(Integer.valueOf(message));
                    }

                } else {

                    AppState.temperature = value;
                    setTemperature =  value;
                    MessageBuilder.buildDeviceFunction(MessageBuilder.acParams(powerValue,actualTemperature,setTemperature,modeValue,windSpeedValue),
                            electricInfo.eleID,
                            electricInfo.eleType,
                            handler,
                            controlPresenter
                    );
                }
            }
        });
    }



    /**
     * Each mode or speed row selects its own icon, clears the others in its group, writes its code
     * into modeValue or windSpeedValue and sends all five values. For example, the middle-speed
     * row sets windSpeedValue to "2" and sends the current power, actual temperature, set
     * temperature and mode along with "2". Tapping the same row again sends the same values again.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_cold_air:

                coldAirIcon.setSelected(true);
                hotWindIcon.setSelected(false);
                modeValue = "1";
                MessageBuilder.buildDeviceFunction(MessageBuilder.acParams(powerValue,actualTemperature,setTemperature,modeValue,windSpeedValue),
                        electricInfo.eleID,
                        electricInfo.eleType,
                        handler,
                        controlPresenter
                );

                break;

            case R.id.ll_hot_wind:

                coldAirIcon.setSelected(false);
                hotWindIcon.setSelected(true);
                modeValue = "0";
                MessageBuilder.buildDeviceFunction(MessageBuilder.acParams(powerValue,actualTemperature,setTemperature,modeValue,windSpeedValue),
                        electricInfo.eleID,
                        electricInfo.eleType,
                        handler,
                        controlPresenter
                );
                break;

            case R.id.ll_air_auto:

                autoIcon.setSelected(true);
                highSpeedIcon.setSelected(false);
                middleSpeedIcon.setSelected(false);
                lowSpeedIcon.setSelected(false);
                windSpeedValue = "0";
                MessageBuilder.buildDeviceFunction(MessageBuilder.acParams(powerValue,actualTemperature,setTemperature,modeValue,windSpeedValue),
                        electricInfo.eleID,
                        electricInfo.eleType,
                        handler,
                        controlPresenter
                );
                break;

            case R.id.ll_air_high_speed:

                autoIcon.setSelected(false);
                highSpeedIcon.setSelected(true);
                middleSpeedIcon.setSelected(false);
                lowSpeedIcon.setSelected(false);
                windSpeedValue = "1";
                MessageBuilder.buildDeviceFunction(MessageBuilder.acParams(powerValue,actualTemperature,setTemperature,modeValue,windSpeedValue),
                        electricInfo.eleID,
                        electricInfo.eleType,
                        handler,
                        controlPresenter
                );
                break;

            case R.id.ll_air_moddle_speed:

                autoIcon.setSelected(false);
                highSpeedIcon.setSelected(false);
                middleSpeedIcon.setSelected(true);
                lowSpeedIcon.setSelected(false);
                windSpeedValue = "2";
                MessageBuilder.buildDeviceFunction(MessageBuilder.acParams(powerValue,actualTemperature,setTemperature,modeValue,windSpeedValue),
                        electricInfo.eleID,
                        electricInfo.eleType,
                        handler,
                        controlPresenter
                );
                break;

            case R.id.ll_air_low_speed:

                autoIcon.setSelected(false);
                highSpeedIcon.setSelected(false);
                middleSpeedIcon.setSelected(false);
                lowSpeedIcon.setSelected(true);
                windSpeedValue = "3";
                MessageBuilder.buildDeviceFunction(MessageBuilder.acParams(powerValue,actualTemperature,setTemperature,modeValue,windSpeedValue),
                        electricInfo.eleID,
                        electricInfo.eleType,
                        handler,
                        controlPresenter
                );
                break;

            // The power tap flips powerOn and sets powerValue to "0" or "1" before sending. The
            // command therefore carries the new state, and the icon is swapped only after the send
            // call.
            case R.id.iv_cac_power:
                if (powerOn) {

                    powerOn = false;
                    powerValue = "0";
                    MessageBuilder.buildDeviceFunction(MessageBuilder.acParams(powerValue,actualTemperature,setTemperature,modeValue,windSpeedValue),
                            electricInfo.eleID,
                            electricInfo.eleType,
                            handler,
                            controlPresenter
                    );
                    powerIcon.setImageResource(R.drawable.light_power_close);


                } else {
                    powerOn = true;
                    powerValue = "1";
                    MessageBuilder.buildDeviceFunction(MessageBuilder.acParams(powerValue,actualTemperature,setTemperature,modeValue,windSpeedValue),
                            electricInfo.eleID,
                            electricInfo.eleType,
                            handler,
                            controlPresenter
                    );
                    powerIcon.setImageResource(R.drawable.light_power_open);
                }
                break;

        }

    }

    /**
     * A Handler with no overrides, passed to every buildDeviceFunction call. Messages posted to it
     * go to Handler's default handleMessage, which does nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

    };

    /**
     * Parses the reply JSON as a BaseResponse and, on failure, passes its message to a(String). On
     * success the only matched tag is "elecControl", and that case does nothing.
     */
    @Override
    public void a(String resulst, String o) {

        LogUtils.d("-----------",resulst);
        BaseResponse response = JsonUtils.fromJson(resulst,BaseResponse.class);
        if (!response.success) {

            a(response.message);

        } else {

            String op = (String) o;

            switch (op) {

                case "elecControl":

                    break;
            }
        }

    }

    /**
     * Passes only the exception's message to a(String); the message parameter is not used.
     */
    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String message) {

        a(e.getMessage());
    }


}
