/*
 * Shows a three-level tree: outer expandable rows for HierarchyLevel entries, whose children are
 * HierarchyGroup entries. Each child row is its own nested ExpandableListView, driven by a
 * PermissionExpandableAdapter that holds one group. Every row carries three options tied to a code
 * of "-1", "0" or "1". Picking one on a level writes that code into every group and item under it
 * and calls notifyDataSetChanged, so the nested lists are rebuilt from the new codes. Item clicks
 * inside a nested list are reported through ChildClickListener with all three indices.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.HierarchyResponse.HierarchyGroup;
import cn.com.garsatec.electricity.model.HierarchyResponse.HierarchyLevel;

import java.util.ArrayList;
import java.util.List;

public class DeviceExpandableAdapter extends
        BaseExpandableListAdapter {

    /**
     * Option clicks change codes in these objects in place, so the holder of this list sees the
     * chosen values without any copy-back.
     */
    private List<HierarchyLevel> groups;
    private Context context;

    private ChildClickListener childClickListener;

    /**
     * Reassigned on every getChildView call, so it refers only to the nested adapter of the last
     * child row drawn.
     */
    PermissionExpandableAdapter childAdapter;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    public DeviceExpandableAdapter(Context context, List<HierarchyLevel>
            groups) {
        super();
        this.context = context;
        this.groups = groups;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Positions must be inside getGroupCount and getChildrenCount, and the level's groups list
     * must be non-null here.
     */
    public HierarchyGroup getChildItem(int groupPosition, int childPosition) {
        return groups.get(groupPosition).groups.get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).groups != null ? groups.get(groupPosition)
                .groups.size() : 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int
            childPosition, boolean isLastChild, View convertView, ViewGroup
            parent) {

        // A new nested list and adapter are built on every call and convertView is not used.
        // Because of this, the redraw after an option click picks up the new item codes.
        final ExpandableListView listView = createExpandableList();
        // The nested adapter gets a one-element list, so its only group is this HierarchyGroup at
        // group position 0.
        List<HierarchyGroup> childList = new ArrayList<HierarchyGroup>();
        final HierarchyGroup group = getChildItem(groupPosition, childPosition);
        childList.add(group);
        childAdapter = new PermissionExpandableAdapter(context, childList);
        listView.setAdapter(childAdapter);
        listView.setOnChildClickListener(new ExpandableListView
                .OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parentListView, View v,
                    int groupPositionV, int childPositionV, long id) {
                // Forwards the level, the group within it and the nested item index. For example,
                // the third item of the second group of level 0 arrives as (0, 1, 2).
                if (null != childClickListener) {
                    childClickListener.onChildSelected(groupPosition, childPosition,
                            childPositionV);
                }
                // Returning false reports the click as not handled by this listener.
                return false;
            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPos) {
                //默认只有一个openGroup,不需要关闭其他的
                AbsListView.LayoutParams params;
                // On expand, the height becomes one row for the header plus one row per item. With
                // 3 items and a row dimension of 48px, the height is (3 + 1) * 48 = 192px.
                params = new AbsListView.LayoutParams(AbsListView.LayoutParams
                        .MATCH_PARENT, (group.items.size() + 1) * (int) context.getResources()
                        .getDimension(R.dimen.parent_expandable_list_height));
                listView.setLayoutParams(params);
            }
        });

        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPos) {
                //默认只有一个openGroup,不需要关闭其他的
                AbsListView.LayoutParams params;
                // On collapse, the list goes back to the single header row that
                // createExpandableList starts with.
                params = new AbsListView.LayoutParams(AbsListView.LayoutParams
                        .MATCH_PARENT, (int) context.getResources().getDimension(R.dimen
                        .parent_expandable_list_height));
                listView.setLayoutParams(params);
            }
        });

        return listView;
    }

    /**
     * The nested list starts one row tall, with no dividers and no group indicator.
     */
    public ExpandableListView createExpandableList() {
        ExpandableListView listView = new ExpandableListView(context);
        AbsListView.LayoutParams params;
        params = new AbsListView.LayoutParams(AbsListView.LayoutParams
                .MATCH_PARENT, (int) context.getResources().getDimension(R.dimen
                .parent_expandable_list_height));
        listView.setLayoutParams(params);
        listView.setDividerHeight(0);
        listView.setChildDivider(null);
        listView.setGroupIndicator(null);
        return listView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // A fresh row gets a ParentGroupHolder stored as its tag; a recycled convertView reuses
        // that holder.
        ParentGroupHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .layout_device_parent_group_item, null);
            holder = new ParentGroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ParentGroupHolder) convertView.getTag();
        }
        // code must be non-null, because a switch on a null String throws NullPointerException.
        // Any value other than -1, 0 or 1 leaves a recycled row's old highlight in place.
        switch (groups.get(groupPosition).code) {
            case "-1":
                updateGroupSelection(R.id.tv_one, holder);
                break;
            case "0":
                updateGroupSelection(R.id.tv_two, holder);
                break;
            case "1":
                updateGroupSelection(R.id.tv_three, holder);
                break;
        }
        holder.bind(groups.get(groupPosition));
        final ParentGroupHolder finalHolder = holder;
        // Listeners are set again on every bind because they capture groupPosition, so a recycled
        // row does not keep the callback of the position it showed before.
        holder.optionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateGroupSelection(view.getId(), finalHolder);
                groups.get(groupPosition).code = "-1";
                // Cascades -1 to each group's code and to the code and state of each of its items.
                // A null groups list skips the loop; each group's items list is expected to be
                // non-null.
                for (int i = 0; groups.get(groupPosition).groups != null
                        && i < groups.get(groupPosition).groups.size(); i++) {
                    groups.get(groupPosition).groups.get(i).code = "-1";
                    for (int j = 0; j < groups.get(groupPosition).groups.get(i).items.size();
                         j++) {
                        groups.get(groupPosition).groups.get(i).items.get(j).code
                                = "-1";
                        groups.get(groupPosition).groups.get(i).items.get(j).state
                                = "-1";
                    }
                }
                // Redraws the outer list, which rebuilds every nested list through getChildView.
                notifyDataSetChanged();
            }
        });

        holder.optionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateGroupSelection(view.getId(), finalHolder);
                // Same cascade as the first option, using 0.
                groups.get(groupPosition).code = "0";
                for (int i = 0; groups.get(groupPosition).groups != null
                        && i < groups.get(groupPosition).groups.size(); i++) {
                    groups.get(groupPosition).groups.get(i).code = "0";
                    for (int j = 0; j < groups.get(groupPosition).groups.get(i).items.size();
                         j++) {
                        groups.get(groupPosition).groups.get(i).items.get(j).code
                                = "0";
                        groups.get(groupPosition).groups.get(i).items.get(j).state
                                = "0";
                    }
                }
                notifyDataSetChanged();
            }
        });

        holder.optionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes 1 down the tree. The tv_three highlight appears when the redraw runs the
                // code switch in getGroupView.
                groups.get(groupPosition).code = "1";
                for (int i = 0; groups.get(groupPosition).groups != null
                        && i < groups.get(groupPosition).groups.size(); i++) {
                    groups.get(groupPosition).groups.get(i).code = "1";
                    for (int j = 0; j < groups.get(groupPosition).groups.get(i).items.size();
                         j++) {
                        groups.get(groupPosition).groups.get(i).items.get(j).code
                                = "1";
                        groups.get(groupPosition).groups.get(i).items.get(j).state
                                = "1";
                    }
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Clears all three options before selecting one, so at most one is selected. An id other than
     * tv_one, tv_two or tv_three leaves all three cleared. The click handlers pass view.getId(),
     * which matches these cases directly.
     */
    public void updateGroupSelection(int groupId, ParentGroupHolder holder) {
        holder.optionOne.setSelected(false);
        holder.optionTwo.setSelected(false);
        holder.optionThree.setSelected(false);

        switch (groupId) {
            case R.id.tv_one:
                holder.optionOne.setSelected(true);
                break;

            case R.id.tv_two:
                holder.optionTwo.setSelected(true);
                break;

            case R.id.tv_three:
                holder.optionThree.setSelected(true);
                break;
        }
    }

    public void setChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int
            childPosition) {
        // Outer children report as not selectable; item taps are handled by the nested lists
        // instead.
        return false;
    }

    public interface ChildClickListener {

        /**
         * Receives level index, group index within the level, and item index within the group.
         */
        void onChildSelected(int parentPosition, int childPosition, int
                grandChildPosition);
    }

    class ParentGroupHolder {

        private TextView groupLabel;
        private TextView optionOne;
        private TextView optionTwo;
        private TextView optionThree;

        public ParentGroupHolder(View view) {
            groupLabel = (TextView) view.findViewById(R.id.parentGroupTV);
            optionOne = (TextView) view.findViewById(R.id.tv_one);
            optionTwo = (TextView) view.findViewById(R.id.tv_two);
            optionThree = (TextView) view.findViewById(R.id.tv_three);
        }

        public void bind(HierarchyLevel groupItem) {
            // Only the name is bound here; option highlighting is set in getGroupView.
            groupLabel.setText(groupItem.name);
        }
    }

}
