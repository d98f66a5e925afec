// Stand-in for com.base.adapter's CommonViewHolder (backed by the com.a.a holder).
package com.base.adapter;

import android.view.View;

import com.a.a.b_2;

public class CommonViewHolder extends b_2 {
    public CommonViewHolder(View view) {
        super(view);
    }

    public void setText(int id, String text) {
        a(id, text);
    }
}
