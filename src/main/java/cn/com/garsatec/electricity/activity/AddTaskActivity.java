/*
 * Screen for editing a scene's task list: each row is a device set to open or closed. The list
 * comes from the intent, either a scene's parameterList or a plain device list, or it is replaced
 * by devices returned from TaskDeviceAddActivity. Tapping a row records selectedIndex and shows a
 * picker, and the choice travels through the handler, which rewrites that row and refreshes it in
 * the adapter. deviceList is the working list returned under "deviceDatas" on confirm.
 * AppState.deviceStatusList is pointed at the scene list or at the returned devices.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.DeviceAdapter;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.model.SceneDetailResponse;
import cn.com.garsatec.electricity.protocol.ParameterMessage;
import cn.com.garsatec.electricity.protocol.ParameterRules;

import com.king.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Function: 添加执行任务
 */
public class AddTaskActivity extends BaseActivity implements View.OnClickListener {

    private ListView taskListView;
    /**
     * Working list returned on confirm; rows are updated in it by index.
     */
    private List<DeviceStatusResponse2.DeviceStatusInfo> deviceList;
    private DeviceAdapter adapter;
    private Dialog pickerDialog;
    /**
     * Index 0 is "open" and 1 is "close", matching selectedStatusIndex.
     */
    private List<String> statusOptions = new ArrayList<>();
    /**
     * Row tapped last; set before the picker is shown and read when message 0 arrives.
     */
    private int selectedIndex;
    private int selectedStatusIndex;
    private List<DeviceStatusResponse2.DeviceStatusInfo> deviceData;

    /**
     * Message 0 applies the picker choice to the row at selectedIndex. Index 0 sets open and runs
     * the parameter rules with true, otherwise close with false. The rule result replaces that
     * row's parameterList before the adapter row is refreshed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 选中的内容
                    if (selectedStatusIndex == 0) {
                        deviceList.get(selectedIndex).deviceStatus = statusOptions.get(0);
                        deviceList.get(selectedIndex).parameterList = ParameterRules.applyParameterRules(deviceList.get(selectedIndex).eleType, deviceList.get(selectedIndex).parameterList, true);
                    } else {
                        deviceList.get(selectedIndex).deviceStatus = statusOptions.get(1);
                        deviceList.get(selectedIndex).parameterList = ParameterRules.applyParameterRules(deviceList.get(selectedIndex).eleType, deviceList.get(selectedIndex).parameterList, false);
                    }
                    adapter.updateItem(selectedIndex, deviceList.get(selectedIndex));
                    break;
            }
        }


    };
    private SceneDetailResponse.SceneEntry sceneData;

    @Override
    public void e() {
        setContentView(R.layout.activity_add_task);
        h();
        taskListView = a(R.id.lv_task);
    }

    @Override
    public void f() {
        // deviceList must exist before the adapter is built with it.
        deviceList = new ArrayList<>();
        adapter = new DeviceAdapter(getApplicationContext(), deviceList);
        taskListView.setAdapter(adapter);
        statusOptions.add("打开");
        statusOptions.add("关闭");
        sceneData = (SceneDetailResponse.SceneEntry) getIntent().getSerializableExtra("sceneDt");
        deviceData = (List<DeviceStatusResponse2.DeviceStatusInfo>) getIntent().getSerializableExtra("deviceDt");
        // Scene entries get a deviceStatus derived from their parameters, by eleType, before
        // display. Types and values not matched below keep their incoming status.
        if (sceneData != null) {
            for (DeviceStatusResponse2.DeviceStatusInfo deviceStatusInfo : sceneData.parameterList) {
                switch (deviceStatusInfo.eleType) {
                    // Types 12 and 14: the "windows" parameter with value "1" means open, and "2"
                    // means closed.
                    case "12":
                    case "14":
                        if (deviceStatusInfo.parameterList != null && deviceStatusInfo.parameterList.size() > 0) {
                            for (ParameterMessage.ParameterItem parameterItem : deviceStatusInfo.parameterList) {
                                if ("windows".equals(parameterItem.name)) {
                                    if ("1".equals(parameterItem.value)) {
                                        deviceStatusInfo.deviceStatus = "打开";
                                    } else if ("2".equals(parameterItem.value)) {
                                        deviceStatusInfo.deviceStatus = "关闭";
                                    }
                                }
                            }
                        }
                        break;
                    // Types 0, 1 and 2: any parameter with value "0" marks the device closed.
                    case "0":
                    case "1":
                    case "2":
                        if (deviceStatusInfo.parameterList != null && deviceStatusInfo.parameterList.size() > 0) {
                            for (ParameterMessage.ParameterItem parameterItem : deviceStatusInfo.parameterList) {
                                if ("0".equals(parameterItem.value)) {
                                    deviceStatusInfo.deviceStatus = "关闭";
                                }
                            }
                        }
                        break;
                    // Type 4: only a parameter named "1" with value "0" marks it closed.
                    case "4":
                        if (deviceStatusInfo.parameterList != null && deviceStatusInfo.parameterList.size() > 0) {
                            for (ParameterMessage.ParameterItem parameterItem : deviceStatusInfo.parameterList) {
                                if ("1".equals(parameterItem.name) && "0".equals(parameterItem.value)) {
                                    deviceStatusInfo.deviceStatus = "关闭";
                                }
                            }
                        }
                        break;
                }
            }
            adapter.clearData();
            adapter.addData(sceneData.parameterList);
            deviceList.addAll(sceneData.parameterList);
            // Assigns the same list object, so later edits to these entries are visible through
            // AppState.deviceStatusList.
            AppState.deviceStatusList = sceneData.parameterList;
        } else if (deviceData != null) {
            adapter.clearData();
            adapter.addData(deviceData);
            deviceList.clear();
            deviceList.addAll(deviceData);
        }
    }

    @Override
    public void g() {
        taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view ,int position,long id) {
                selectedIndex = position;
                showStatusPicker();
            }
        });
        a(R.id.bt_task_ok, this);
    }

    /**
     * Cancel finishes with no result; the right text button reads "add device" and is handled in
     * onClick.
     */
    private void h() {
        // top bar
        // 左边返回按键
        TextView iv_leftButton = a(R.id.iv_leftButton);
        iv_leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_leftButton.setVisibility(View.GONE);
        // 左边返回按键
        TextView tv_leftButton = a(R.id.tv_leftButton);
        tv_leftButton.setText(R.string.cancel);
        tv_leftButton.setVisibility(View.VISIBLE);
        tv_leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_leftButton.setVisibility(View.GONE);
        // 页面标题
        TextView tv_title = a(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("添加执行任务");
        // 右边确定按键
        a(R.id.iv_rightButton).setVisibility(View.GONE);
        TextView tv_rightButton = a(R.id.tv_rightButton);
        tv_rightButton.setVisibility(View.VISIBLE);
        tv_rightButton.setText("添加设备");
        tv_rightButton.setOnClickListener(this);
    }

    /**
     * The dialog is built from statusOptions on first use and shown again on later taps. Its item
     * callback stores the position and posts message 0, and its other callback dismisses it.
     */
    private void showStatusPicker() {
        if (pickerDialog == null) {
            com.example.liangmutian.mypicker.a_2.a_3 singlePicker = new com.example.liangmutian.mypicker.a_2.a_3(this);
            singlePicker.a(statusOptions);
            pickerDialog = singlePicker.a(new com.example.liangmutian.mypicker.a_2.b_2() {
                @Override
                public void a(String item, int position) {
                    selectedStatusIndex = position;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void a() {
                    pickerDialog.dismiss();
                }
            }).a();
        }
        pickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_task_ok:
                // deviceList is the ArrayList created in f(), so the Serializable cast holds.
                Intent intent = new Intent();
                intent.putExtra("deviceDatas", (Serializable) deviceList);
                setResult(n_2, intent);
                finish();
                break;
            case R.id.tv_rightButton:
                // Devices picked there replace the current list in onActivityResult.
                startActivityForResult(new Intent(this, TaskDeviceAddActivity.class), j_2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code n_2 for request j_2 is handled; a missing list leaves the current tasks
        // untouched.
        if (requestCode == j_2 && resultCode == n_2) {
            List<DeviceStatusResponse2.DeviceStatusInfo> deviceDatas = (List<DeviceStatusResponse2.DeviceStatusInfo>) data.getSerializableExtra("deviceDatas");
            if (deviceDatas != null) {
                adapter.clearData();
                adapter.addData(deviceDatas);
                // Each new device that has parameters is run through the open-state rules.
                for (DeviceStatusResponse2.DeviceStatusInfo deviceStatusInfo : deviceDatas) {
                    if (deviceStatusInfo.parameterList != null) {
                        ParameterRules.applyParameterRules(deviceStatusInfo.eleType, deviceStatusInfo.parameterList, true);
                    }
                }
                // The new devices replace the list rather than being appended, and
                // AppState.deviceStatusList then refers to the returned list.
                deviceList.clear();
                deviceList.addAll(deviceDatas);
                AppState.deviceStatusList = deviceDatas;
            }
        } else if (requestCode == k_2) {
            int result = n_2;
        }
    }
}
