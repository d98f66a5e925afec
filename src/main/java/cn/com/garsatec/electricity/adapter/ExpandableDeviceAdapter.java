/*
 * Shows zones as expandable groups and each zone's devices as child rows, with a checkbox on every
 * row, an element count on each group and an icon picked from the device type. Group and child
 * views are inflated once, and their widgets are cached in a holder stored in the view's tag.
 * Recycled views are refilled from groupList on every bind. The views only read the check state,
 * so check changes have to be written into the zone and device objects to outlast scrolling.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;

import java.util.List;

public class ExpandableDeviceAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Each zone's deviceList supplies its child rows. The checked flag on the zone and the
     * isChecked flag on each device are read on every bind but never written here.
     */
    private List<DeviceStatusResponse2.ZoneDevices> groupList;

    public ExpandableDeviceAdapter(Context context, List<DeviceStatusResponse2.ZoneDevices> groupList){
        this.context = context;
        this.groupList = groupList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A zone with an empty deviceList still shows as a group, but expanding it shows no rows.
        return groupList.get(groupPosition).deviceList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).deviceList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is just the position, so the id of a group changes whenever groupList is
        // reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position within the group only, so the first child of every group gets id
        // 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Reported as stable even though getGroupId and getChildId derive ids purely from
        // positions.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The holder caches the three widgets so that findViewById runs only when a new group row
        // is inflated.
        GroupViewHolder groupViewHolder=null;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            // Inflated with a null parent, so layout params from the parent are not applied to the
            // row.
            convertView = View.inflate(context, R.layout.task_device_expandable_group_item, null);
            groupViewHolder.zoneView =(TextView) convertView.findViewById(R.id.tv_room);
            groupViewHolder.countView =(TextView) convertView.findViewById(R.id.tv_device_number);
            groupViewHolder.checkBox =(CheckBox) convertView.findViewById(R.id.cbCheck);
            convertView.setTag(groupViewHolder);
        }else{
            // A recycled view already carries its holder in the tag set when it was first
            // inflated.
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // All three widgets are reassigned on every bind, so a recycled view keeps nothing from
        // the zone it showed before.
        groupViewHolder.zoneView.setText(groupList.get(groupPosition).zoneName);
        // Shows the size of the device list as text; for example, a zone with 3 devices shows "3".
        groupViewHolder.countView.setText(String.valueOf(groupList.get(groupPosition).deviceList.size()));
        groupViewHolder.checkBox.setChecked(groupList.get(groupPosition).checked);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Uses the same inflate-once, reuse-through-tag scheme as getGroupView, but with the child
        // row layout and four widgets.
        ChildViewHolder childViewHolder=null;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.task_device_child_item, null);
            childViewHolder.roomView =(TextView) convertView.findViewById(R.id.tv_room);
            childViewHolder.deviceView =(TextView) convertView.findViewById(R.id.tv_device);
            childViewHolder.checkBox =(CheckBox) convertView.findViewById(R.id.cbCheck);
            childViewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_elec_image);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        childViewHolder.deviceView.setText(groupList.get(groupPosition).deviceList.get(childPosition).eleName);
        // In the first group, each child shows its own device's roomName; in any later group,
        // every child shows the zone's zoneName. For example, a device with roomName "Kitchen"
        // shows "Kitchen" at group 0, but the group's zoneName at group 2.
        if (groupPosition == 0)
        childViewHolder.roomView.setText(groupList.get(groupPosition).deviceList.get(childPosition).roomName);
        else
            childViewHolder.roomView.setText(groupList.get(groupPosition).zoneName);

        // The checkbox mirrors the device's isChecked flag, so toggling it only lasts if that flag
        // is updated before the next bind.
        childViewHolder.checkBox.setChecked(groupList.get(groupPosition).deviceList.get(childPosition).isChecked);

        //绑定设备图标
        bindDeviceIcon(childViewHolder.iconView,groupList.get(groupPosition).deviceList.get(childPosition));

        return convertView;
    }

    /**
     * Picks the icon from the string eleType. A null eleType throws in the switch. Types not
     * listed clear the image, so a recycled view shows no icon.
     */
    private void bindDeviceIcon(ImageView iconView, DeviceStatusResponse2.DeviceStatusInfo deviceStatusInfo) {
        switch (deviceStatusInfo.eleType){
            // The four types "0" to "3" all share the elec_1 drawable.
            case "0":
            case "1":
            case "2":
            case "3":
                iconView.setImageResource(R.drawable.elec_1);
                break;
            case "4":
                iconView.setImageResource(R.drawable.elec_4);
                break;
            case "5":
            // "28" reuses the same drawable as "5".
            case "28":
                iconView.setImageResource(R.drawable.elec_5);
                break;
            case "6":
                iconView.setImageResource(R.drawable.elec_6);
                break;
            case "7":
                iconView.setImageResource(R.drawable.elec_7);
                break;
            case "8":
                iconView.setImageResource(R.drawable.elec_8);
                break;
            case "9":
                iconView.setImageResource(R.drawable.elec_9);
                break;
            case "10":
                iconView.setImageResource(R.drawable.elec_10);
                break;
            case "11":
                iconView.setImageResource(R.drawable.elec_11);
                break;
            case "12":
                iconView.setImageResource(R.drawable.elec_12);
                break;
            case "13":
                iconView.setImageResource(R.drawable.elec_13);
                break;
            case "14":
                iconView.setImageResource(R.drawable.elec_14);
                break;
            case "15":
                iconView.setImageResource(R.drawable.elec_15);
                break;
            case "16":
                iconView.setImageResource(R.drawable.elec_16);
                break;
            case "17":
                iconView.setImageResource(R.drawable.elec_17);
                break;
            case "18":
                iconView.setImageResource(R.drawable.elec_18);
                break;
            case "19":
                iconView.setImageResource(R.drawable.elec_19);
                break;
            case "20":
                iconView.setImageResource(R.drawable.elec_20);
                break;
            case "21":
                iconView.setImageResource(R.drawable.elec_21);
                break;
            case "22":
                iconView.setImageResource(R.drawable.elec_22);
                break;
            case "23":
                iconView.setImageResource(R.drawable.elec_23);
                break;
            case "24":
                // Type "24" is the one case that takes a drawable outside the elec_ series.
                iconView.setImageResource(R.drawable.control_details_socket);
                break;
            case "25":
                iconView.setImageResource(R.drawable.elec_25);
                break;
            case "26":
                iconView.setImageResource(R.drawable.elec_26);
                break;
            case "27":
                iconView.setImageResource(R.drawable.elec_27);
                break;
            default:
                iconView.setImageDrawable(null);
                break;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events from the expandable list.
        return true;
    }

    /**
     * Holds the widgets of one group row; it is stored in the row's tag.
     */
    class GroupViewHolder{
        public TextView zoneView;
        public TextView countView;
        public CheckBox checkBox;
    }

    /**
     * Holds the widgets of one child row; it is stored in the row's tag.
     */
    class ChildViewHolder{
        public TextView roomView;
        public TextView deviceView;
        public ImageView iconView;
        public CheckBox checkBox;
    }
}
