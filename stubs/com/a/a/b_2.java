// Stand-in for a ListView quick-adapter library's view holder (shortened name): finds and fills a row's views.
package com.a.a;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class b_2 {
    final View view;
    private final SparseArray<View> views = new SparseArray<>();

    public b_2(View view) {
        this.view = view;
        view.setTag(this);
    }

    /** The row's view with this id. */
    public View a(int id) {
        View v = views.get(id);
        if (v == null) {
            v = view.findViewById(id);
            views.put(id, v);
        }
        return v;
    }

    public b_2 a(int id, String text) {
        ((TextView) a(id)).setText(text);
        return this;
    }

    public b_2 a(int id, Drawable drawable) {
        ((ImageView) a(id)).setImageDrawable(drawable);
        return this;
    }

    /** Image from a drawable resource. */
    public b_2 a(int id, int drawableRes) {
        ((ImageView) a(id)).setImageResource(drawableRes);
        return this;
    }

    public b_2 a(int id, View.OnClickListener listener) {
        a(id).setOnClickListener(listener);
        return this;
    }
}
