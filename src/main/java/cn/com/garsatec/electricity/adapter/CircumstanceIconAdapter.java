/*
 * Binds CircumstanceIconSelectActivity.IconItem entries to rows built from the
 * circumstance_icon_item layout and passes each entry's iconRes with the iv_icon_item id to the
 * holder. When the entry's selected flag is set, the icon view gets a red background; otherwise
 * the background is made transparent. Selection lives in the items themselves, so the list must be
 * rebound after selected changes for the red mark to move.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.king.base.adapter.a.a_2;
import com.king.base.adapter.b_2;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.activity.CircumstanceIconSelectActivity;
import soldatra.com.common_lib.common.utils.LogUtils;

import java.util.List;

public class CircumstanceIconAdapter extends b_2<CircumstanceIconSelectActivity
        .IconItem> {

    public CircumstanceIconAdapter(Context context, List<CircumstanceIconSelectActivity
            .IconItem> circumstanceIconItems) {
        super(context, circumstanceIconItems);
    }

    @Override
    public View a(LayoutInflater layoutInflater, int viewType) {
        View view = c(R.layout.circumstance_icon_item);
        return view;
    }

    @Override
    public void a(a_2 holder, CircumstanceIconSelectActivity.IconItem
            iconItem, int position) {
        LogUtils.log("---------position------------" + position);
        holder.b(R.id.iv_icon_item, iconItem.iconRes);
        // Both branches set a background, so a view that last showed a selected item loses its red
        // when it is bound to an unselected one.
        if (iconItem.selected) {
            ((ImageView) holder.a.findViewById(R.id.iv_icon_item)).setBackgroundColor(Color
                    .parseColor
                            ("#ff0000"));
            LogUtils.log("---------position---click---------" + position);
        } else {
            ((ImageView) holder.a.findViewById(R.id.iv_icon_item)).setBackgroundColor(Color
                    .TRANSPARENT);
        }
        holder.b(R.id.iv_icon_item, iconItem.iconRes);
    }
}
