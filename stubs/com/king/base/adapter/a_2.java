// Stand-in for KingBase's RecyclerView adapter base (shortened name): the item click listener.
package com.king.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class a_2 extends RecyclerView.Adapter<com.king.base.adapter.a.a_2> {
    public interface a_3 {
        void a(View v, int position);
    }

    a_3 listener;

    /** Called with the row view and its position when a row is tapped. */
    public void a(a_3 listener) {
        this.listener = listener;
    }
}
