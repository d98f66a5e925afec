/*
 * Shows one device record as a read-only detail screen. e() sets up the layout and title bar, then
 * f() takes the record passed in the launching intent and copies its name, code, area and type
 * into text views. The back icon finishes the activity, and g() adds nothing.
 */
package cn.com.garsatec.electricity.activity;

import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.DeviceRecordResponse;

import com.king.base.BaseActivity;

public class AlarmMessageDetailActivity extends BaseActivity {



    private TextView deviceNameView;
    private TextView deviceNumberView;
    private TextView deviceAreaView;
    private TextView deviceCategoryView;
    private TextView conductorView;
    private TextView conductDescriptView;
    /**
     * Read from the intent extra "safeWarninglists". f() uses it without a null check, so the
     * launching intent must carry a DeviceRecordResponse.DeviceRecord under that key.
     */
    DeviceRecordResponse.DeviceRecord alarmMessage;

    @Override
    public void e() {
        //初始化布局
        setContentView(R.layout.activity_alarm_message_detail);
        deviceNameView = a(R.id.tv_device_name);
        deviceNumberView = a(R.id.tv_device_number);
        deviceAreaView = a(R.id.tv_device_area);
        deviceCategoryView = a(R.id.tv_device_category);
        conductorView = a(R.id.tv_conducter);
        conductDescriptView = a(R.id.tv_conduct_descript);
        initTitleBar();

    }

    @Override
    public void f() {
        // The views written below are the ones assigned in e(), so e() has to have run before
        // this.
        alarmMessage = (DeviceRecordResponse.DeviceRecord) getIntent().getSerializableExtra("safeWarninglists");
            deviceNameView.setText(alarmMessage.deviceName);
            deviceNumberView.setText(alarmMessage.deviceCode);
            deviceAreaView.setText(alarmMessage.areaName);
            deviceCategoryView.setText(alarmMessage.eleType);
    }


    @Override
    public void g() {

    }
    /*
   初始化标题
    */
    private void initTitleBar() {
        TextView iconBack = a(R.id.iv_leftButton);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = a(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.alarm_detail);

        View textButton = a(R.id.tv_leftButton);
        textButton.setVisibility(View.GONE);

        View imageButton = a(R.id.iv_rightButton);
        imageButton.setVisibility(View.GONE);

    }


}
