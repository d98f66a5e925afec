/*
 * Shows an air switch's on/off icon and total energy taken from the "elecData" extra, and sends on
 * or off commands for it. Each tap builds voltage parameters through MessageBuilder and passes
 * them, with the device id, type, the local handler and the ElectricityApi presenter, to
 * buildDeviceFunction. Server replies come back through a(String, String), where a failed reply's
 * message is passed to a(String) and a successful "elecControl" reply changes nothing on screen.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.protocol.ParameterMessage;
import cn.com.garsatec.electricity.protocol2.MessageBuilder;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * 空气开关详情
 */
public class AirSwitchActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    private TextView switchOnView, switchOffView, totalEnergyView;
    private ImageView statusImage;
    private DeviceStatusResponse2.DeviceStatusInfo elecData;
    private ElectricityApi presenter;

    /**
     * Has no handleMessage override, so this activity does nothing with any message delivered to
     * it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {};

    @Override
    public void e() {
        setContentView(R.layout.activity_air_switch);
        initTitleBar();
        statusImage = a(R.id.iv_air_status);
        switchOnView = a(R.id.tv_air_switch_on);
        switchOffView = a(R.id.tv_air_switch_off);
        totalEnergyView = a(R.id.tv_totalEnergy);
    }

    /**
     * The open icon is set only when isChecked is true; otherwise the layout's own image stays.
     * Energy comes from the first parameter named "totalEnergy", so a value of "12.5" is shown as
     * "实时电量：12.5KW/h".
     */
    @Override
    public void f() {
        presenter = new ElectricityApi(this,this);
        elecData = (DeviceStatusResponse2.DeviceStatusInfo) getIntent().getSerializableExtra("elecData");
        if (elecData != null) {
            if (elecData.isChecked) {
                statusImage.setImageResource(R.drawable.air_switch_icon_open);
            }
            if (elecData.parameterList != null) {
                for (ParameterMessage.ParameterItem item : elecData.parameterList) {
                    if ("totalEnergy".equals(item.name)) {
                        totalEnergyView.setText("实时电量：" + item.value + "KW/h");
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void g() {
        switchOffView.setOnClickListener(this);
        switchOnView.setOnClickListener(this);
    }

    /**
     * The image back button finishes the activity; the left text button and right image button are
     * hidden, and tv_title is reused for the title view.
     */
    private void initTitleBar() {
        TextView tv_title = a(R.id.iv_leftButton);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = a(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.air_switch_text);
        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Without the "elecData" extra there is no device id or type, so taps do nothing.
        if (elecData == null) {
            return;
        }
        switch (v.getId()) {
            // Only the first voltageParams argument differs between the two buttons: "1" for on
            // and "0" for off, with the other seven left null.
            case R.id.tv_air_switch_on:
                MessageBuilder.buildDeviceFunction(MessageBuilder.voltageParams("1", null, null, null, null, null, null, null),
                        elecData.eleID, elecData.eleType, handler, presenter);
                break;
            case R.id.tv_air_switch_off:
                MessageBuilder.buildDeviceFunction(MessageBuilder.voltageParams("0", null, null, null, null, null, null, null),
                        elecData.eleID, elecData.eleType, handler, presenter);
                break;
            default:
                break;
        }
    }

    /**
     * Every reply is first read as BaseResponse; the success flag alone decides between showing
     * the server message and dispatching on methed.
     */
    @Override
    public void a(String str, String methed) {
        LogUtils.logTagged("-----------",str);
        BaseResponse response = JsonUtils.fromJson(str, BaseResponse.class);
        if (!response.success) {
            a(response.message);
        } else {
            switch (methed) {
                case "elecControl":
                    break;
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String methed) {
        a(e.getMessage());
    }
}
