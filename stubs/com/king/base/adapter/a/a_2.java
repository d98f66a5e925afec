// Stand-in for KingBase's RecyclerView view holder (shortened name).
package com.king.base.adapter.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class a_2 extends RecyclerView.ViewHolder {
    /** The row view. */
    public final View a;

    public a_2(View itemView) {
        super(itemView);
        a = itemView;
    }

    public void a(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Image from a drawable resource. */
    public void b(int id, int drawableRes) {
        ((ImageView) a.findViewById(id)).setImageResource(drawableRes);
    }
}
