/*
 * Feeds an expandable list with exactly two fixed groups, each backed by its own list of scene
 * devices. Group 0 has the title 触发器 and lists groupOneItems; group 1 has the title 感应器 and lists
 * groupTwoItems. Each child row shows a device's name, its `checked` flag in a checkbox, and an
 * icon that StatusIconSetter picks from `eleType`. The adapter only reads `checked` and attaches
 * no listener to the checkbox, so tapping a box does not change the model through this class.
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
import cn.com.garsatec.electricity.helper.StatusIconSetter;
import cn.com.garsatec.electricity.model.SceneResponse;

import java.util.List;

public class JointControlExpandableAdapter2 extends BaseExpandableListAdapter {

    private Context context;
    private List<SceneResponse.SceneDevice> groupOneItems;
    private List<SceneResponse.SceneDevice> groupTwoItems;


    public JointControlExpandableAdapter2(Context context, List<SceneResponse.SceneDevice> groupOneItems, List<SceneResponse.SceneDevice> groupTwoItems) {
        this.context = context;
        this.groupOneItems = groupOneItems;
        this.groupTwoItems = groupTwoItems;
    }

    @Override
    public int getGroupCount() {
        // The group count stays at two even when a list is empty; an empty group still shows its
        // header but has no children.
        return 2;
    }

    @Override
    public int getChildrenCount(int i) {

        // Any group index other than 0 or 1 yields zero children.
        int count = 0;
        switch (i){
            case 0:
                count = groupOneItems.size();
                break;
            case 1:
                count = groupTwoItems.size();
                break;
        }
        return count;
    }

    @Override
    public Object getGroup(int i) {
        // Returns the whole device list for the group, or null for any other index.
        Object result = null;
        switch (i){
            case 0:
                result = groupOneItems;
                break;
            case 1:
                result = groupTwoItems;
                break;
        }
        return result;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Ids are indices: the third device of group 1 has child id 2, and groups use their own
        // index as their id.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {

        GroupViewHolder holder;
        // A group row is inflated once and then reused; only the title text changes when it is
        // bound to the other group.
        if (convertView == null){
            holder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.joint_control_expandable_group_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_taste);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        switch (i) {
            case 0:
                holder.titleText.setText("触发器");
                break;
            case 1:
                holder.titleText.setText("感应器");
                break;
        }

        return convertView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {

        ChildViewHolder holder;
        if (convertView == null){
            holder = new ChildViewHolder();
            // Both groups inflate the same layout and look up the same views, so a row recycled
            // from one group can be rebound for the other with a matching holder.
            switch (i){
                case 0:
                    convertView = View.inflate(context, R.layout.ganged_induction_list_item, null);
                    holder.nameText = (TextView) convertView.findViewById(R.id.tv_circumstance_at_work);
                    holder.iconView = (ImageView) convertView.findViewById(R.id.iv_circumstance_at_work);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbCheck);
                    break;
                case 1:
                    convertView = View.inflate(context, R.layout.ganged_induction_list_item, null);
                    holder.nameText = (TextView) convertView.findViewById(R.id.tv_circumstance_at_work);
                    holder.iconView = (ImageView) convertView.findViewById(R.id.iv_circumstance_at_work);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbCheck);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Binds from the list matching the group index, and `i1` indexes that list, so it must be
        // below getChildrenCount(i). setChecked runs on every bind, so a recycled row never keeps
        // the previous device's tick.
        switch (i){
            case 0:
                holder.nameText.setText(groupOneItems.get(i1).eleName);
                holder.checkBox.setChecked(groupOneItems.get(i1).checked);
                StatusIconSetter.setStatusIcon(holder.iconView, groupOneItems.get(i1).eleType);
                break;
            case 1:
                holder.nameText.setText(groupTwoItems.get(i1).eleName);
                holder.checkBox.setChecked(groupTwoItems.get(i1).checked);
                StatusIconSetter.setStatusIcon(holder.iconView, groupTwoItems.get(i1).eleType);
                break;

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child row accepts selection, so the list delivers child click events for all
        // devices.
        return true;
    }

    class GroupViewHolder{
        public TextView titleText;
    }

    class ChildViewHolder{
        public TextView nameText;
        public ImageView iconView;
        public CheckBox checkBox;
    }

}
