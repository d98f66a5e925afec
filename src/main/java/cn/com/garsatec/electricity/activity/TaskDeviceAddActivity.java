/*
 * f() builds the picker's groups. loadDeviceData copies non-empty zones from AppState, runs their
 * devices through two DeviceSwitchSplitter passes, resets their checks, and collects every
 * resulting device object into the leading aggregate group. Each device therefore appears in two
 * groups but as one object, so ticking it in either group shows in both. The click listeners keep
 * selectedDevices updated, but confirming rebuilds it from group 0 alone, so only isChecked
 * decides what is returned.
 */
package cn.com.garsatec.electricity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.ExpandableDeviceAdapter;
import cn.com.garsatec.electricity.helper.DeviceSwitchSplitter;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Device picker. It lists non-empty zones plus a leading "全部设备" group holding every device,
 * pre-checks devices matching AppState.deviceStatusList, and returns the checked ones as "deviceDatas".
 */
public class TaskDeviceAddActivity extends BaseActivity implements View.OnClickListener {

    private List<DeviceStatusResponse2.ZoneDevices> zoneList;
    private ExpandableDeviceAdapter deviceAdapter;
    private ExpandableListView deviceListView;
    /**
     * Filled by the click listeners, which may add the same device more than once, then cleared
     * and refilled from group 0's isChecked flags on confirm.
     */
    private List<DeviceStatusResponse2.DeviceStatusInfo> selectedDevices = new ArrayList<>();

    @Override
    public void e() {
        setContentView(R.layout.activity_task_device_add);
        initTitleBar();
        initListView();
    }

    @Override
    public void f() {
        zoneList = new ArrayList<>();
        loadDeviceData();
        deviceAdapter = new ExpandableDeviceAdapter(getApplicationContext(), zoneList);
        deviceListView.setAdapter(deviceAdapter);
        // Runs after loadDeviceData, so the count includes the aggregate group and every group
        // starts expanded.
        for (int i = 0; i < zoneList.size(); i++) {
            deviceListView.expandGroup(i);
        }
    }

    @Override
    public void g() {
        deviceListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only the device's flag and selectedDevices change; the group's checked flag is
                // not recalculated.
                zoneList.get(groupPosition).deviceList.get(childPosition).isChecked = !zoneList.get(groupPosition).deviceList.get(childPosition).isChecked;

                //点击子项 选中变更
                if (zoneList.get(groupPosition).deviceList.get(childPosition).isChecked) {
                    selectedDevices.add(zoneList.get(groupPosition).deviceList.get(childPosition));
                }else{
                    selectedDevices.remove(zoneList.get(groupPosition).deviceList.get(childPosition));
                }
                TaskDeviceAddActivity.this.deviceAdapter.notifyDataSetChanged();
                return true;
            }
        });

        deviceListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //点击父项 选中变更
                zoneList.get(groupPosition).checked = !zoneList.get(groupPosition).checked;
                // Toggling group 0 sets every device, and since those are the zones' own objects
                // the zone rows follow, though the zones' checked flags do not. Returning true
                // consumes the click, so the group neither expands nor collapses.
                if (zoneList.get(groupPosition).checked) {
                    for (int i = 0; i < zoneList.get(groupPosition).deviceList.size(); i++) {
                        zoneList.get(groupPosition).deviceList.get(i).isChecked = true;
                        selectedDevices.add(zoneList.get(groupPosition).deviceList.get(i));
                    }
                } else {
                    for (int i = 0; i < zoneList.get(groupPosition).deviceList.size(); i++) {
                        zoneList.get(groupPosition).deviceList.get(i).isChecked = false;
                        selectedDevices.remove(zoneList.get(groupPosition).deviceList.get(i));
                    }
                }
                TaskDeviceAddActivity.this.deviceAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    private void loadDeviceData() {
        DeviceStatusResponse2.ZoneDevices allZone = new DeviceStatusResponse2.ZoneDevices();
        allZone.zoneName = "全部设备";
        allZone.deviceList = new ArrayList<>();

        //装载数据
        for (int i = 0; i < AppState.zoneDevicesList.size(); i++) {
            // Emptiness is tested on the zone's list before the splitter passes run.
            if (AppState.zoneDevicesList.get(i).deviceList.size() > 0) {
                // This zone object is the same one held in AppState.zoneDevicesList, so reassigning
                // its deviceList here also changes that shared list entry.
                zoneList.add(AppState.zoneDevicesList.get(i));
                // The flag is reset because the shared zone object may still carry a value from an
                // earlier visit.
                zoneList.get(zoneList.size() - 1).checked = false;
                zoneList.get(zoneList.size() - 1).deviceList = DeviceSwitchSplitter.removeUnsupportedDevices(
                        zoneList.get(zoneList.size() - 1).deviceList);
                zoneList.get(zoneList.size() - 1).deviceList = DeviceSwitchSplitter.splitCompositeDevices(
                        zoneList.get(zoneList.size() - 1).deviceList);

                for (int j = 0; j < zoneList.get(zoneList.size() - 1).deviceList.size(); j++) {
                    // Each device is tagged with its zone name and unchecked, then added to the
                    // aggregate list as the same object.
                    zoneList.get(zoneList.size() - 1).deviceList.get(j).roomName =
                            zoneList.get(zoneList.size() - 1).zoneName;
                    zoneList.get(zoneList.size() - 1).deviceList.get(j).isChecked = false;
                    allZone.deviceList.add(zoneList.get(zoneList.size() - 1).deviceList.get(j));
                }
            }
        }

        // A device is pre-checked when any status entry shares its eleID, and for status types
        // "1", "2" and "3" the eleName must match too. Example: eleID "A1" with eleType "2" and
        // names "Lamp" and "Lamp2" stays unchecked, while eleType "5" would be checked on the ID
        // alone.
        if (AppState.deviceStatusList != null) {
            for (DeviceStatusResponse2.DeviceStatusInfo device :
                    allZone.deviceList) {
                for (DeviceStatusResponse2.DeviceStatusInfo d :
                        AppState.deviceStatusList) {
                    if (device.eleID.equals(d.eleID)) {
                        //类型1、2、3还需名称一致才选中
                        if ("1".equals(d.eleType) ||
                                "2".equals(d.eleType) ||
                                "3".equals(d.eleType)) {
                            if (device.eleName.equals(d.eleName)) {
                                device.isChecked = true;
                            }
                        } else {
                            device.isChecked = true;
                        }

                    }
                }
            }
        }

        // The aggregate group is inserted last, at index 0, which the confirm handler reads. The
        // pre-check above walks only this list, and its checks show in the zone groups through the
        // shared objects.
        zoneList.add(0, allZone);
    }

    private void initListView() {
        deviceListView = (ExpandableListView) findViewById(R.id.el_task_device);
        deviceListView.setGroupIndicator(null);
    }

    private void initTitleBar() {
        TextView backButton = a(R.id.iv_leftButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back arrow is hidden and the cancel text takes its place, which also finishes
        // without setting a result.
        backButton.setVisibility(View.GONE);

        TextView cancelButton = a(R.id.tv_leftButton);
        cancelButton.setText(R.string.cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backButton.setVisibility(View.GONE);

        TextView titleView = a(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("添加设备");

        a(R.id.iv_rightButton).setVisibility(View.GONE);

        TextView rightButton = a(R.id.tv_rightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.sure);

        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the right-hand confirm button is routed to this listener.
        if (v.getId() == R.id.tv_rightButton) {
            selectedDevices.clear();
            for (DeviceStatusResponse2.DeviceStatusInfo device : zoneList.get(0).deviceList) {
                if (device.isChecked) {
                    selectedDevices.add(device);
                }
            }
            if (selectedDevices.size() > 0) {
                Intent data = new Intent();
                // ArrayList implements Serializable, so the cast holds, and the caller reads the
                // list under "deviceDatas". With nothing checked, the message is shown and the
                // activity stays open.
                data.putExtra("deviceDatas", (Serializable) selectedDevices);
                setResult(BaseActivity.n_2, data);
                finish();
            } else {
                a("没有选择设备");
            }

        }

    }
}
