/*
 * Supplies an ExpandableListView with two fixed groups: position 0 lists scenes and position 1
 * lists devices, titled "全部场景" (all scenes) and "全部设备" (all devices). Group headers reuse
 * convertView through a GroupHolder tag, while child rows are freshly inflated on each call and
 * filled from the scene or device at childPosition. Each checkbox mirrors the checked flag of its
 * model entry, so the selection shown follows whatever the caller stores in those flags before the
 * list is redrawn.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.helper.StatusIconSetter;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.model.SceneDetailResponse;

import java.util.List;

public class JointControlExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Children of group 1; a null list counts as empty.
     */
    private List<DeviceStatusResponse2.DeviceStatusInfo> devices;
    /**
     * Children of group 0; a null list counts as empty.
     */
    private List<SceneDetailResponse.SceneEntry> scenes;

    public JointControlExpandableAdapter(Context context, List<DeviceStatusResponse2.DeviceStatusInfo> devices,
                                         List<SceneDetailResponse.SceneEntry> scenes) {
        this.context = context;
        this.devices = devices;
        this.scenes = scenes;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain child positions, so the same id repeats across the two groups, and
        // hasStableIds then treats an entry's position as its identity.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ScenarioChildHolder scenarioChildHolder = null;
        DeviceChildHolder deviceChildHolder = null;
        View view = null;
        // Only positions 0 and 1 occur because getGroupCount returns 2; each call builds a new
        // view and holder instead of reusing convertView.
        switch (groupPosition) {
            //场景
            case 0:
                scenarioChildHolder = new ScenarioChildHolder();
                view = View.inflate(context, R.layout.fragment_ganged_action_list_item, null);
                scenarioChildHolder.nameText = (TextView) view.findViewById(R.id.tv_circumstance_at_work);
                scenarioChildHolder.icon = (ImageView) view.findViewById(R.id.iv_circumstance_at_work);
                scenarioChildHolder.checkBox = (CheckBox) view.findViewById(R.id.cbCheck);
                view.setTag(scenarioChildHolder);
                break;
            //设备
            case 1:
                deviceChildHolder = new DeviceChildHolder();
                view = View.inflate(context, R.layout.task_device_child_item, null);
                deviceChildHolder.icon = (ImageView) view.findViewById(R.id.iv_elec_image);
                deviceChildHolder.roomText = (TextView) view.findViewById(R.id.tv_room);
                deviceChildHolder.deviceText = (TextView) view.findViewById(R.id.tv_device);
                deviceChildHolder.checkBox = (CheckBox) view.findViewById(R.id.cbCheck);
                view.setTag(deviceChildHolder);
                break;
            default:
                view = convertView;
                break;
        }
        switch (groupPosition) {
            //场景
            case 0:
                // A blank name or photo leaves the freshly inflated layout's defaults in place;
                // these cannot be stale values from another row because the view is never reused.
                if (!TextUtils.isEmpty(scenes.get(childPosition).modName))
                    scenarioChildHolder.nameText.setText(scenes.get(childPosition).modName);
                if (!TextUtils.isEmpty(scenes.get(childPosition).photo)) {
                    StatusIconSetter.setSceneIcon(scenarioChildHolder.icon, scenes.get(childPosition).photo);
                    Log.w("fads", "getChildView: fdsafds");
                }
                // The checkbox state is written from the model on every bind, and this adapter
                // never changes the checked flags itself.
                scenarioChildHolder.checkBox.setChecked(scenes.get(childPosition).checked);
                break;
            //设备
            case 1:
                // The inner null checks guard against a layout lacking these ids, since
                // findViewById returns null for an id it cannot find.
                if (deviceChildHolder != null) {
                    if (deviceChildHolder.deviceText != null) {
                        deviceChildHolder.deviceText.setText(devices.get(childPosition).eleName);
                    }
                    if (deviceChildHolder.roomText != null) {
                        deviceChildHolder.roomText.setText(devices.get(childPosition).roomName);
                        StatusIconSetter.setStatusIcon(deviceChildHolder.icon, devices.get(childPosition).eleType);
                    }
                    if (deviceChildHolder.checkBox != null) {
                        deviceChildHolder.checkBox.setChecked(devices.get(childPosition).checked);
                    }
                    StatusIconSetter.setStatusIcon(deviceChildHolder.icon, devices.get(childPosition).eleType);
                }
                break;
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        switch (groupPosition) {
            case 0:
                // Counts follow the list sizes at call time; for example, 3 scenes and 5 devices
                // give 3 and 5 children.
                return scenes == null ? 0 : scenes.size();
            case 1:
                return devices == null ? 0 : devices.size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the whole list behind a group rather than a single item.
        return groupPosition == 0 ? scenes : devices;
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        // Header views are recycled: a new view gets a GroupHolder in its tag, and a reused view
        // gets its holder back from the tag.
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = View.inflate(context, R.layout.joint_control_expandable_group_item, null);
            groupHolder.titleText = (TextView) convertView.findViewById(R.id.tv_taste);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        switch (groupPosition) {
            case 0:
                groupHolder.titleText.setText("全部场景");
                break;
            case 1:
                groupHolder.titleText.setText("全部设备");
                break;
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group title view in the header's tag.
     */
    class GroupHolder {
        public TextView titleText;
    }

    /**
     * Holds the name, icon and checkbox of a scene row; DeviceChildHolder adds a room line for
     * devices.
     */
    class ScenarioChildHolder {
        public TextView nameText;
        public ImageView icon;
        public CheckBox checkBox;
    }

    class DeviceChildHolder {
        public ImageView icon;
        public TextView roomText;
        public TextView deviceText;
        public CheckBox checkBox;
    }
}
