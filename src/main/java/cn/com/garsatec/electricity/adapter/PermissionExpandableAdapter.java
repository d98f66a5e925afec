/*
 * Renders HierarchyGroup entries as expandable rows whose children are the group's items, each row
 * offering three options tied to a code of "-1", "0" or "1". A pick on a group writes its code and
 * state into every item and calls notifyDataSetChanged, so item rows redraw from the new codes. A
 * pick on an item changes only that item's code and moves the highlight on that row.
 * DeviceExpandableAdapter builds one of these per child row with a single group, so the codes
 * edited here are the same objects that its outer tree holds.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.HierarchyResponse.HierarchyGroup;

import java.util.List;

public class PermissionExpandableAdapter extends
        BaseExpandableListAdapter {

    /**
     * Edited in place by the option clicks; a null list shows no groups.
     */
    private List<HierarchyGroup> groups;
    private Context context;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object handed to the list is the item's name string, not the item itself.
        return getChildLabel(groupPosition, childPosition);
    }

    public PermissionExpandableAdapter(Context context, List<HierarchyGroup>
            groups) {
        super();
        this.context = context;
        this.groups = groups;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null items list counts as zero children.
        return groups.get(groupPosition).items != null ? groups.get
                (groupPosition).items.size() : 0;
    }

    /**
     * Returns null when the group's items list is null or empty. childPosition must otherwise be
     * below the item count.
     */
    public String getChildLabel(int groupPosition, int childPosition) {
        if (groups.get(groupPosition).items != null && groups.get
                (groupPosition).items.size() > 0) {
            return groups.get(groupPosition).items.get(childPosition).name;
        }
        return null;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup
            parent) {
        // A new row gets a ChildItemHolder saved as its tag; recycled rows reuse it.
        ChildItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .layout_device_child_child_item, null);
            holder = new ChildItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildItemHolder) convertView.getTag();
        }
        holder.bind(getChildLabel(groupPosition, childPosition));
        // The item's code must be non-null. Values other than -1, 0 or 1 leave a recycled row's
        // previous highlight in place.
        switch (groups.get(groupPosition).items.get(childPosition).code) {
            case "-1":
                updateChildSelection(R.id.tv_one, holder);
                break;
            case "0":
                updateChildSelection(R.id.tv_two, holder);
                break;
            case "1":
                updateChildSelection(R.id.tv_three, holder);
                break;
        }
        final ChildItemHolder finalHolder = holder;
        // Set again on each call because the listeners capture the groupPosition and childPosition
        // of the row being shown.
        holder.optionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateChildSelection(view.getId(), finalHolder);
                // Only code changes here; state keeps the value the last group-level pick wrote.
                // No redraw is requested, because the highlight was already moved on this row.
                groups.get(groupPosition).items.get(childPosition).code = "-1";
            }
        });

        holder.optionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateChildSelection(view.getId(), finalHolder);
                groups.get(groupPosition).items.get(childPosition).code = "0";
            }
        });

        holder.optionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateChildSelection(view.getId(), finalHolder);
                groups.get(groupPosition).items.get(childPosition).code = "1";
            }
        });
        return convertView;
    }


    /**
     * Clears all three options, then selects the one whose id matches, so an item row shows at
     * most one choice.
     */
    public void updateChildSelection(int childId, ChildItemHolder
            holder) {
        holder.optionOne.setSelected(false);
        holder.optionTwo.setSelected(false);
        holder.optionThree.setSelected(false);

        switch (childId) {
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

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for an empty or null list instead of calling get.
        if (groups != null && groups.size() > 0) {
            return groups.get(groupPosition);
        }
        return null;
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
        ChildGroupHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .layout_permisson_child_group_item, null);
            holder = new ChildGroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildGroupHolder) convertView.getTag();
        }
        // Same mapping as the item rows; code must be non-null for the switch.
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
        final ChildGroupHolder finalHolder = holder;
        // These listeners capture groupPosition, so they are attached again on each bind.
        holder.optionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateGroupSelection(view.getId(), finalHolder);
                groups.get(groupPosition).code = "-1";
                // Pushes -1 into the code and state of every item; a null items list skips the
                // loop.
                for (int i = 0; groups.get(groupPosition).items != null && i < groups.get(groupPosition).items.size(); i++) {
                    groups.get(groupPosition).items.get(i).code = "-1";
                    groups.get(groupPosition).items.get(i).state = "-1";
                }
                // The redraw makes getChildView apply the new codes to every visible item row.
                notifyDataSetChanged();
            }
        });

        holder.optionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateGroupSelection(view.getId(), finalHolder);
                // Same cascade, using 0.
                groups.get(groupPosition).code = "0";
                for (int i = 0; groups.get(groupPosition).items != null && i < groups.get(groupPosition).items.size(); i++) {
                    groups.get(groupPosition).items.get(i).code = "0";
                    groups.get(groupPosition).items.get(i).state = "0";
                }
                notifyDataSetChanged();
            }
        });

        holder.optionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateGroupSelection(view.getId(), finalHolder);
                // Same cascade, using 1.
                groups.get(groupPosition).code = "1";
                for (int i = 0; groups.get(groupPosition).items != null && i < groups.get(groupPosition).items.size(); i++) {
                    groups.get(groupPosition).items.get(i).code = "1";
                    groups.get(groupPosition).items.get(i).state = "1";
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Works like updateChildSelection, but for the group header's options.
     */
    public void updateGroupSelection(int groupId, ChildGroupHolder holder) {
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

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int
            childPosition) {
        // Returning true keeps item rows clickable, which the child-click listener attached by
        // DeviceExpandableAdapter depends on.
        return true;
    }

    /**
     * Caches the header label and the three option views of a group row.
     */
    class ChildGroupHolder {

        private TextView groupLabel;
        private TextView optionOne;
        private TextView optionTwo;
        private TextView optionThree;

        public ChildGroupHolder(View view) {
            groupLabel = (TextView) view.findViewById(R.id.childGroupTV);
            optionOne = (TextView) view.findViewById(R.id.tv_one);
            optionTwo = (TextView) view.findViewById(R.id.tv_two);
            optionThree = (TextView) view.findViewById(R.id.tv_three);
        }

        public void bind(HierarchyGroup group) {
            groupLabel.setText(group.name);
        }
    }

    /**
     * Both holders look up the same tv_one, tv_two and tv_three ids, so the same selection cases
     * work for group rows and item rows.
     */
    class ChildItemHolder {

        private TextView childLabel;
        private TextView optionOne;
        private TextView optionTwo;
        private TextView optionThree;

        public ChildItemHolder(View view) {
            childLabel = (TextView) view.findViewById(R.id.childChildTV);
            optionOne = (TextView) view.findViewById(R.id.tv_one);
            optionTwo = (TextView) view.findViewById(R.id.tv_two);
            optionThree = (TextView) view.findViewById(R.id.tv_three);
        }

        public void bind(String label) {
            childLabel.setText(label);
        }
    }
}
