/*
 * Presents a remote-control screen that sets its title text from the device's eleType. Power,
 * navigation, menu, OK, mute and back buttons each write one code into a single shared
 * ParameterItem. That item is sent as a one-element list through
 * MessageBuilder.buildDeviceFunction with the device id and type from the intent's "elecData"
 * extra. A toggle switches the item's name between "ctrl" and "code", and the name persists for
 * all later commands. Results are parsed in a(String, String).
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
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

public class IrDeviceActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    /**
     * Assigned in setupTitleBar. f writes text into it, so the title bar must be set up before f
     * runs.
     */
    private TextView titleText;

    private DeviceStatusResponse2.DeviceStatusInfo deviceInfo;
    private ElectricityApi presenter;

    private Button codeButton;
    private ImageView powerButton;
    /**
     * Starts false and is not seeded from the device info, so the first power tap sends "1".
     */
    private boolean powerOn;
    private String mode;

    /**
     * Shared across all taps. Its name survives from one command to the next, and every sending
     * branch replaces its value.
     */
    ParameterMessage.ParameterItem command;
    /**
     * Cleared at each click so that only the one item added by the branch is sent.
     */
    private List<ParameterMessage.ParameterItem> commandList;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_ir_device);
        setupTitleBar();

        codeButton = a(R.id.btn_code);
        powerButton = a(R.id.ib_power);
    }

    @Override
    public void f() {
        presenter = new ElectricityApi(this, this);

        commandList = new ArrayList<>();
        command = new ParameterMessage.ParameterItem();
        // Commands begin with the name "ctrl" until the code button is toggled.
        command.name = "ctrl";

        deviceInfo = (DeviceStatusResponse2.DeviceStatusInfo) getIntent().getSerializableExtra("elecData");
        if (deviceInfo != null) {
            // Only eleType "25", "26" and "27" set a title; any other type leaves the text
            // unchanged. "27" cannot also equal "25" or "26", so the separate if acts as one more
            // branch of the chain.
            if (deviceInfo.eleType.equals("25")) {
                titleText.setText("投影仪");

            } else if (deviceInfo.eleType.equals("26")) {
                titleText.setText("红外电视");
            }

            if (deviceInfo.eleType.equals("27")) {
                titleText.setText("网络盒子");
            }
        }
    }

    @Override
    public void g() {
        this.powerButton.setOnClickListener(this);

        a(R.id.tv_menu, this);
        a(R.id.btn_code, this);
        a(R.id.ib_up, this);
        a(R.id.ib_down, this);
        a(R.id.ib_left, this);
        a(R.id.ib_right, this);
        a(R.id.tv_ok, this);
        a(R.id.tv_sound_off, this);
        a(R.id.tv_back, this);
    }

    private void setupTitleBar() {
        a(R.id.iv_leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleText = a(R.id.tv_title);
        // Only visibility is set here, because the text depends on the device type read in f.
        titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // An emptied list means a branch that adds nothing sends nothing, as with the code toggle.
        commandList.clear();
        switch (v.getId()) {
            case R.id.ib_power:
                // Flips the power state and sends "0" or "1" under the item's current name, then
                // swaps the button image.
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
            case R.id.btn_code:
                // Selected means the item's name becomes "code", and the label shows the other
                // mode's text. Every later key press uses that name until the next toggle.
                codeButton.setSelected(!codeButton.isSelected());
                String codeText = codeButton.isSelected() ? "控制" : "学码";
                codeButton.setText(codeText);

                this.mode = codeButton.isSelected() ? "code" : "ctrl";
                command.name = this.mode;
                break;
            case R.id.ib_up:
                // Key codes are menu 2, OK 3, up 4, down 5, left 6, right 7, mute 8 and back 9.
                // Together with power 0 and 1, they use each value from 0 to 9 exactly once.
                command.value = "4";
                commandList.add(command);
                MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                break;
            case R.id.ib_down:
                command.value = "5";
                commandList.add(command);
                MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                break;
            case R.id.ib_left:
                command.value = "6";
                commandList.add(command);
                MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                break;
            case R.id.ib_right:
                command.value = "7";
                commandList.add(command);
                MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                break;
            case R.id.tv_menu:
                command.value = "2";
                commandList.add(command);
                MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                break;
            case R.id.tv_ok:
                command.value = "3";
                commandList.add(command);
                MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                break;
            case R.id.tv_sound_off:
                command.value = "8";
                commandList.add(command);
                MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
                break;
            case R.id.tv_back:
                command.value = "9";
                commandList.add(command);
                MessageBuilder.buildDeviceFunction(commandList, deviceInfo.eleID, deviceInfo.eleType, handler, presenter);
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
