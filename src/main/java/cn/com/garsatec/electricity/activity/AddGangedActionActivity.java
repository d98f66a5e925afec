/*
 * Lets the user choose scenes and devices for a linked action and returns both lists to the
 * caller. f() fills devices from the room data held by UoozApp.commonHelper, flattened, filtered
 * and split by DeviceSwitchSplitter, and takes the scenes from the same helper. It then marks the
 * items passed in willLists, and only after that builds the adapter and expands both groups. Group
 * 0 holds scenes and group 1 devices, and each child click toggles a checked flag while keeping
 * selectedScenes and selectedDevices in step. The confirm button returns both lists with result
 * n_2.
 */
package cn.com.garsatec.electricity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.adapter.JointControlExpandableAdapter;
import cn.com.garsatec.electricity.helper.DeviceSwitchSplitter;
import cn.com.garsatec.electricity.model.DeviceState;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.model.SceneDetailResponse;
import cn.com.garsatec.electricity.protocol.ParameterMessage;

import com.king.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddGangedActionActivity extends BaseActivity implements View.OnClickListener {

    private ExpandableListView expandableList;

    private List<SceneDetailResponse.SceneEntry> scenes; // 所有情景
    /**
     * Kept in step with each scene's checked flag by markChecked() and by the child click handler.
     */
    private List<SceneDetailResponse.SceneEntry> selectedScenes = new ArrayList<>(); // 选择的情景

    private List<DeviceStatusResponse2.DeviceStatusInfo> selectedDevices = new ArrayList<>(); // 选择的设备
    private List<DeviceStatusResponse2.DeviceStatusInfo> devices; // 设备

    /**
     * Items the caller had chosen before, read from the willLists extra. When it is null, every
     * entry stays unchecked.
     */
    List<DeviceState> selectedItems;
    private JointControlExpandableAdapter adapter;

    @Override
    public void e() {
        setContentView(R.layout.activity_add_ganged_action);
        initTitleBar(); // 初始化标题栏
        initExpandableList(); // 初始化ExpandableList
    }

    @Override
    public void f() {
        // Must exist before loadDevices() runs, because that method calls size() on it.
        devices = new ArrayList<>();
        selectedItems = (List<DeviceState>) getIntent().getSerializableExtra("willLists"); // 选择的设备

        loadScenes();
        loadDevices(); // 获取各房间的设备

        // Runs after both loads because it matches against the final split device list. It also
        // runs before the adapter is built, so the first draw already shows the marks.
        markChecked();

        adapter = new JointControlExpandableAdapter(getApplicationContext(), devices, scenes);
        expandableList.setAdapter(adapter);

        // 展开所有子item
        for (int i = 0; i < 2; i++) {
            // Exactly two groups are expanded, scenes then devices, matching the two cases handled
            // by the child click listener.
            expandableList.expandGroup(i);
        }
    }

    private void markChecked() {
        // 标记手动选择的设备
        for (DeviceStatusResponse2.DeviceStatusInfo device : devices) {
            // Device and scene flags are both cleared here before marking.
            device.checked = false;
        }
        if (scenes != null) {
            for (SceneDetailResponse.SceneEntry scene : scenes) {
                scene.checked = false;
            }
        }

        // A DeviceState whose isDevice is false is treated as a scene and matched by modID.
        // Otherwise it is matched against the devices.
        if (selectedItems != null && selectedItems.size() > 0) {
            for (DeviceState item : selectedItems) {
                if (!item.isDevice) {
                    if (scenes != null && scenes.size() > 0) {
                        for (SceneDetailResponse.SceneEntry scene : scenes) {
                            if (item.modID.equals(scene.modID)) {
                                scene.checked = true;
                                scene.isDevice = false;
                                selectedScenes.add(scene);
                            }
                        }
                    }
                } else {
                    for (DeviceStatusResponse2.DeviceStatusInfo device : devices) {
                        // Both eleID and name must match, so entries that share an eleID but have
                        // different names are marked separately.
                        if (device.eleID.equals(item.eleID) && device.eleName.equals(item.name)) {
                            device.checked = true;
                            device.isDevice = true;
                            selectedDevices.add(device);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void g() {
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                switch (groupPosition) {
                    case 0: // 选择情景
                        scenes.get(childPosition).checked = !scenes.get(childPosition).checked;
                        if (scenes.get(childPosition).checked) {
                            selectedScenes.add(scenes.get(childPosition));
                        } else {
                            selectedScenes.remove(scenes.get(childPosition));
                        }
                        break;
                    case 1: // 选择设备

                        devices.get(childPosition).checked = !devices.get(childPosition).checked;

                        // Selecting a device sets every one of its parameter values to "1".
                        // Deselecting it leaves those values as they are.
                        if (devices.get(childPosition).checked) { // 选中
                            if (devices.get(childPosition).parameterList != null) {
                                for (ParameterMessage.ParameterItem para : devices.get(childPosition).parameterList) {
                                    para.value = "1";
                                }
                            }

                            selectedDevices.add(devices.get(childPosition));
                        } else { // 反选
                            selectedDevices.remove(devices.get(childPosition));
                        }

                        break;
                }

                // Redraws the list so the toggled check mark shows, and returning true marks the
                // click as handled.
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        // Toggles expansion by hand and returns true, so the list's own group click handling is
        // skipped.
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expandableList.isGroupExpanded(groupPosition)) { // 已展开
                    expandableList.collapseGroup(groupPosition);
                } else { // 未展开
                    expandableList.expandGroup(groupPosition);
                }
                return true;
            }
        });
    }

    private void loadScenes() {
        // May be null. markChecked() checks for that, and the adapter is given whatever value is
        // stored.
        scenes = (List<SceneDetailResponse.SceneEntry>) UoozApp.commonHelper.get("scene");
    }

    /**
     * Both DeviceSwitchSplitter calls return lists that replace devices in turn, so unsupported
     * devices are removed before composite ones are split.
     */
    private void loadDevices() {

        // Cleared first so that a repeated call does not add the devices twice.
        if (devices.size() != 0) {
            devices.clear();
        }
        List<DeviceStatusResponse2.ZoneDevices> datas;

        datas = (List<DeviceStatusResponse2.ZoneDevices>) UoozApp.commonHelper.get("roomData");

        // Flattens every zone into one list, copying the zone name into each device's roomName and
        // clearing its checked flag.
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            if (datas.get(i).deviceList.size() != 0) {
                for (int j = 0; j < datas.get(i).deviceList.size(); j++) {
                    DeviceStatusResponse2.DeviceStatusInfo mDevice2 = datas.get(i).deviceList.get(j);
                    mDevice2.roomName = datas.get(i).zoneName;

                    mDevice2.checked = false;
                    devices.add(mDevice2);
                }
            }
        }

        // 去掉不支持的设备
        devices = DeviceSwitchSplitter.removeUnsupportedDevices(devices);

        // 拆分复合设备
        devices = DeviceSwitchSplitter.splitCompositeDevices(devices);

    }

    private void initExpandableList() {
        expandableList = (ExpandableListView) findViewById(R.id.el_task_device);

        expandableList.setGroupIndicator(null); // no indicator
    }

    private void initTitleBar() {
        TextView mLeftTextView = a(R.id.iv_leftButton);
        mLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLeftTextView.setVisibility(View.GONE);

        TextView mCancelTextView = a(R.id.tv_leftButton);
        mCancelTextView.setText(R.string.cancel);
        mCancelTextView.setVisibility(View.VISIBLE);
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLeftTextView.setVisibility(View.GONE);

        TextView mTextView = a(R.id.tv_title);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText("添加设备");

        a(R.id.iv_rightButton).setVisibility(View.GONE);
        // The same variable now holds the right-hand button, which becomes the confirm text
        // handled in onClick().
        mLeftTextView = a(R.id.tv_rightButton);
        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText(R.string.sure);
        mLeftTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightButton:
                // Confirm needs at least one scene or one device, and either returned list may
                // still be empty.
                if (selectedDevices.size() <= 0 && selectedScenes.size() <= 0) {
                    a("没有选择设备");
                } else {
                    Intent intent = new Intent();
                    // The caller must read the results under the keys willSceneDatas and
                    // willdeviceDatas.
                    intent.putExtra("willSceneDatas", (Serializable) selectedScenes);
                    intent.putExtra("willdeviceDatas", (Serializable) selectedDevices);
                    setResult(BaseActivity.n_2, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
