/*
 * Shows a tree of areas as a flat list. `items` holds the rows currently visible, in display
 * order, and `allItems` holds every area. Tapping a row's disclosure icon either expands the row
 * by copying its direct children from `allItems` into `items` right after it, or collapses it by
 * removing the block of deeper rows that follows. Each row is indented by its level and shows an
 * open, close or hidden icon depending on whether it has children and whether it is expanded.
 */
package cn.com.garsatec.electricity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.Area;

import java.util.ArrayList;

public class TreeViewAdapter extends BaseAdapter {
    private ArrayList<Area> allItems;
    private ArrayList<Area> items;
    private LayoutInflater inflater;
    /**
     * Pixels of left padding per tree level, applied as indentWidth * (level + 1): a level-0 row
     * gets 50 and a level-2 row gets 150.
     */
    private int indentWidth = 50;

    public TreeViewAdapter(ArrayList<Area> items,
                           ArrayList<Area> allItems,
                           LayoutInflater inflater) {
        this.items = items;
        this.allItems = allItems;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View view = null;

        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.layout_treeview_item, null);
            holder.disclosureIcon = (ImageView) view.findViewById(R.id.disclosureImg);
            holder.contentText = (TextView) view.findViewById(R.id.contentText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        Area node = items.get(position);

        int level = node.getLevel();

        // indent the row according to its depth in the tree
        holder.disclosureIcon.setPadding(indentWidth * (level + 1), holder.disclosureIcon.getPaddingTop(),
                holder.disclosureIcon.getPaddingRight(), holder.disclosureIcon.getPaddingBottom());

        holder.contentText.setText(node.getName());
        if (node.hasChildren() && !node.isExpanded()) {
            holder.disclosureIcon.setImageResource(R.drawable.open);
            holder.disclosureIcon.setVisibility(View.VISIBLE);
        } else if (node.hasChildren() && node.isExpanded()) {
            holder.disclosureIcon.setImageResource(R.drawable.close);
            holder.disclosureIcon.setVisibility(View.VISIBLE);

        } else if (!node.hasChildren()) {
            // For a leaf, INVISIBLE keeps the icon's space, including its indent padding, so the
            // leaf's text stays aligned with its level.
            holder.disclosureIcon.setImageResource(R.drawable.open);
            holder.disclosureIcon.setVisibility(View.INVISIBLE);
        }

        // `position` is captured at this bind. After each expand or collapse, notifyDataSetChanged
        // rebinds the visible rows and attaches listeners that carry their new positions.
        holder.disclosureIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!items.get(position).hasChildren())
                    return;
                if (items.get(position).isExpanded() == true) {
                    // collapse: remove all following rows that are deeper than this one
                    items.get(position).setExpanded(false);
                    ArrayList<Area> temp = new ArrayList<Area>();
                    // Only the run of deeper rows directly after this one is collected. For a
                    // level-1 row followed by rows at levels 2, 3 and 1, the first two are removed
                    // and the scan stops at the level-1 row.
                    for (int i = position + 1; i < items.size(); i++) {
                        if (items.get(position).getLevel() < items.get(i).getLevel()) {
                            temp.add(items.get(i));
                        } else {
                            break;
                        }
                    }

                    items.removeAll(temp);
                    notifyDataSetChanged();
                } else {
                    // expand: insert the direct children right after this row
                    items.get(position).setExpanded(true);
                    int temp = 1;
                    // Children are inserted in their `allItems` order and set collapsed, so their
                    // own subtrees stay hidden until tapped. For a row at position 4 with two
                    // children, the children land at positions 5 and 6.
                    for (int i = 0; i < allItems.size(); i++) {
                        if (allItems.get(i).getParentId() == items.get(position).getId()) {
                            allItems.get(i).setExpanded(false);
                            items.add(position + temp, allItems.get(i));
                            temp++;

                        }
                    }

                    notifyDataSetChanged();
                }

            }
        });


        return view;
    }


    static class ViewHolder {
        ImageView disclosureIcon;
        TextView contentText;
    }

}
