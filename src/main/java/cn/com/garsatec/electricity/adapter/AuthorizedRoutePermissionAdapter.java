/*
 * Shows one row per gateway with four selectable level labels and records the user's choice
 * directly in the backing list. getView puts the gateway name from `second` in the row and
 * highlights the label matching the stored `third` value through selectLevelByValue. Each label's
 * click listener highlights that label through selectLevel and writes its code ("-1", "0", "1" or
 * "2") back into `third`. The caller's list is held by reference, so reading it after the user
 * edits gives the chosen levels without a separate save step.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.NameListResponse;

import java.util.List;

public class AuthorizedRoutePermissionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference as passed in; the click listeners change the `third` field of its elements
     * in place.
     */
    private List<NameListResponse.NameItem> items;

    public AuthorizedRoutePermissionAdapter(Context context, List<NameListResponse.NameItem> items) {
        this.context = context;
        this.items = items;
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
        // Ids are the row positions, so an id names a slot in the list rather than a particular
        // gateway.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RouteViewHolder holder = null;
        View view = null;

        // Only a fresh row is inflated and has its five views looked up into a holder; a recycled
        // row reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new RouteViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_anthorized_route_permisson, null);
            holder.gatewayName = (TextView) view.findViewById(R.id.tv_gateway_name);
            holder.firstLevel = (TextView) view.findViewById(R.id.tv_first_level);
            holder.secondLevel = (TextView) view.findViewById(R.id.tv_second_level);
            holder.thirdLevel = (TextView) view.findViewById(R.id.tv_third_level);
            holder.fourLevel = (TextView) view.findViewById(R.id.tv_four_level);
            view.setTag(holder);
        } else {
            holder = (RouteViewHolder) convertView.getTag();
            view = convertView;
        }

        holder.gatewayName.setText(items.get(position).second);
        // A `third` value outside the four codes leaves every label unselected, and a null one
        // makes the string switch throw NullPointerException.
        selectLevelByValue(holder, items.get(position).third);

        // Anonymous listeners can only capture effectively final locals, hence this copy of the
        // holder. All four listeners are set again on every bind, replacing any left on a recycled
        // row, so `position` refers to the row's current item.
        final RouteViewHolder clickHolder = holder;
        holder.firstLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here `view` is the clicked label, not the row, and its id picks which label
                // selectLevel highlights. The model is updated without notifyDataSetChanged, since
                // the label's selected state already shows the new choice.
                selectLevel(clickHolder, view.getId());
                items.get(position).third = "-1";
            }
        });

        holder.secondLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLevel(clickHolder, view.getId());
                items.get(position).third = "0";
            }
        });

        holder.thirdLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLevel(clickHolder, view.getId());
                items.get(position).third = "1";
            }
        });

        holder.fourLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLevel(clickHolder, view.getId());
                items.get(position).third = "2";
            }
        });


        return view;
    }

    /**
     * Clears all four labels before marking one, so exactly one stays selected when `id` is one of
     * the four label ids; any other id leaves none selected.
     */
    public void selectLevel(RouteViewHolder holder, int id) {
        holder.firstLevel.setSelected(false);
        holder.secondLevel.setSelected(false);
        holder.thirdLevel.setSelected(false);
        holder.fourLevel.setSelected(false);

        switch (id) {
            case R.id.tv_first_level:
                holder.firstLevel.setSelected(true);
                break;

            case R.id.tv_second_level:
                holder.secondLevel.setSelected(true);
                break;

            case R.id.tv_third_level:
                holder.thirdLevel.setSelected(true);
                break;

            case R.id.tv_four_level:
                holder.fourLevel.setSelected(true);
                break;
        }
    }

    /**
     * Clears and marks labels the same way as selectLevel but is driven by the stored code; for
     * example, `third` "1" selects thirdLevel and "2" selects fourLevel.
     */
    private void selectLevelByValue(RouteViewHolder holder, String level){
        // a recycled row may still show the previous row's selection
        holder.firstLevel.setSelected(false);
        holder.secondLevel.setSelected(false);
        holder.thirdLevel.setSelected(false);
        holder.fourLevel.setSelected(false);

        switch (level){
            case "-1":
                holder.firstLevel.setSelected(true);
                break;
            case "0":
                holder.secondLevel.setSelected(true);
                break;
            case "1":
                holder.thirdLevel.setSelected(true);
                break;
            case "2":
                holder.fourLevel.setSelected(true);
                break;
        }
    }

    class RouteViewHolder {
        private TextView gatewayName;
        private TextView firstLevel;
        private TextView secondLevel;
        private TextView thirdLevel;
        private TextView fourLevel;
    }
}
