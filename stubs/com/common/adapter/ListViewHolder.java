// Stand-in for com.common.adapter's ListViewHolder (backed by the com.a.a holder).
package com.common.adapter;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b_2;

public class ListViewHolder extends b_2 {
    public ListViewHolder(View view) {
        super(view);
    }

    public View getView(int id) {
        return a(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) a(id)).setText(text);
    }

    public void setVisibility(int id, int visibility) {
        a(id).setVisibility(visibility);
    }

    public void setImageResource(int id, int drawableRes) {
        ((ImageView) a(id)).setImageResource(drawableRes);
    }

    public void setChecked(int id, boolean checked) {
        ((Checkable) a(id)).setChecked(checked);
    }

    public void setSelected(int id, boolean selected) {
        a(id).setSelected(selected);
    }
}
