/*
 * Presents a remote-control screen for the device passed in the intent's "elecData" extra. Each
 * power, mode, fan-speed and temperature button writes one numeric code into a single shared
 * ParameterItem. That item goes into a one-element list, which is sent through
 * MessageBuilder.buildDeviceFunction with the device id and type. A toggle button switches the
 * item's name between "ctrl" and "code", and the chosen name stays in force for every later
 * command. Temperature is kept as an offset and shown as offset + 14 ℃. Results are parsed in
 * a(String, String).
 */
package cn.com.garsatec.electricity.activity;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.protocol.ParameterMessage;
import cn.com.garsatec.electricity.protocol2.MessageBuilder;

import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class IrAirConditionActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    private ImageView powerButton;
    /**
     * Starts false and is never read from the device info, so the first power tap always sends
     * "1".
     */
    private boolean powerOn;

    private ElectricityApi presenter;

    private Button codeButton;
    /**
     * Holds "code" or "ctrl". It is copied into command.name whenever the code button is toggled.
     */
    private String mode;
    private Button plusButton;
    private Button subButton;

    private TextView tempText;
    /**
     * A temperature offset, not degrees. The display adds 14, so the start value 11 shows "25 ℃".
     * onClick keeps it within 2..16, which is 16..30 ℃.
     */
    private Integer temperature = 11;

    /**
     * One shared item is reused for every command. Its name persists between taps, while each
     * sending branch overwrites its value.
     */
    ParameterMessage.ParameterItem command;
    /**
     * Cleared at the top of each onClick, so each send carries at most one item.
     */
    private List<ParameterMessage.ParameterItem> commandList;

    private DeviceStatusResponse2.DeviceStatusInfo deviceInfo;

    private Handler handler = new Handler() {
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_ir_air_condition);
        setupTitleBar();

        powerButton = a(R.id.iv_cac_power);
        codeButton = a(R.id.btn_code);

        tempText = a(R.id.temperature_textView);
        plusButton = a(R.id.plus_btn);
        subButton = a(R.id.sub_btn);
        // Uses the same +14 mapping as the plus and minus buttons: 11 becomes "25 ℃".
        tempText.setText((temperature + 14) + " ℃");
    }


    @Override
    public void f() {
        // The activity itself is passed as the second argument, so results reach the two a(...)
        // overrides below.
        presenter = new ElectricityApi(this, this);

        commandList = new ArrayList<>();
        command = new ParameterMessage.ParameterItem();
        // Commands start with the name "ctrl". The code button switches it to "code" and back.
        command.name = "ctrl";

        deviceInfo = (DeviceStatusResponse2.DeviceStatusInfo) getIntent().getSerializableExtra("elecData");
        // No state is taken from the device info here. Only eleID and eleType are read from it
        // later, in onClick.
        if (deviceInfo != null) {
        }
    }

    @Override
    public void g() {
        powerButton.setOnClickListener(this);

        a(R.id.ll_cold_air, this);
        a(R.id.ll_hot_wind, this);
        a(R.id.ll_air_auto, this);
        a(R.id.ll_air_high_speed, this);
        a(R.id.ll_air_moddle_speed, this);
        a(R.id.ll_air_low_speed, this);
        a(R.id.btn_code, this);

        a(R.id.plus_btn, this);
        a(R.id.sub_btn, this);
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
        titleView.setText("红外空调");

        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        /**
         * 制冷：18
         * 制热：17
         * 智能：19
         * 低速：22
         * 中速：21
         * 高速：20
         */

        commandList.clear();
        // The list was just cleared, so the item a branch adds is the only one sent. The
        // code-toggle branch adds nothing and sends nothing.
        switch (v.getId()) {
            case R.id.iv_cac_power:
                // Flips the power state and sends "0" or "1" under the item's current name, then
                // updates the button image.
                if (powerOn) {
                    powerOn = false;
                    command.value = "0";
                    commandList.add(command);
                    MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                    powerButton.setImageResource(R.drawable.light_power_close);
                } else {
                    powerOn = true;
                    command.value = "1";
                    commandList.add(command);
                    MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                    powerButton.setImageResource(R.drawable.light_power_open);
                }
                break;
            case R.id.ll_cold_air:
                // The mode and fan codes 17 to 22 lie above the temperature range 2 to 16 and the
                // power values 0 and 1, so each value the item carries stands for one action.
                command.value = "18";
                commandList.add(command);
                MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                break;
            case R.id.ll_hot_wind:
                command.value = "17";
                commandList.add(command);
                MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                break;
            case R.id.ll_air_auto:
                command.value = "19";
                commandList.add(command);
                MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                break;
            case R.id.ll_air_high_speed:
                command.value = "20";
                commandList.add(command);
                MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                break;
            case R.id.ll_air_moddle_speed:
                command.value = "21";
                commandList.add(command);
                MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                break;
            case R.id.ll_air_low_speed:
                command.value = "22";
                commandList.add(command);
                MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                break;
            case R.id.btn_code:
                // Only changes state. Selected means the item's name becomes "code", and the label
                // shows the other mode's text. Every later send uses that name until the button is
                // tapped again.
                codeButton.setSelected(!codeButton.isSelected());
                String codeText = codeButton.isSelected() ? "控制" : "学码";
                codeButton.setText(codeText);

                this.mode = codeButton.isSelected() ? "code" : "ctrl";
                command.name = this.mode;
                break;

            case R.id.plus_btn:
                // The upper bound 16 maps to 30 ℃. From 15, a tap raises the offset to 16, sends
                // "16" and shows "30 ℃". At 16, nothing is sent and only the limit message goes to
                // a(String).
                if (this.temperature < 16) {
                    this.temperature++;
                    command.value = this.temperature + "";
                    commandList.add(command);
                    tempText.setText((temperature + 14) + " ℃");
                    MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                } else {
                    a("已达到最高温度 30 ℃");
                }
                break;

            case R.id.sub_btn:
                // The lower bound 2 maps to 16 ℃. From 3, a tap sends "2" and shows "16 ℃". At 2,
                // only the limit message goes to a(String).
                if (this.temperature > 2) {
                    this.temperature--;
                    command.value = this.temperature + "";
                    commandList.add(command);
                    tempText.setText((temperature + 14) + " ℃");
                    MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                } else {
                    a("已达到最低温度 16 ℃");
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
        // The error object's message is passed directly to a(String).
        a(e.getMessage());
    }
}
