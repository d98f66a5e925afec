// Stand-in for com.common.adapter's BaseListAdapter (backed by the com.a.a adapter).
package com.common.adapter;

import android.content.Context;
import android.view.View;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

public abstract class BaseListAdapter<T> extends c_2<T> {
    public BaseListAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }

    public abstract void convert(ListViewHolder helper, T item, int position);

    @Override
    public final void a(b_2 holder, T item, int position) {
        convert((ListViewHolder) holder, item, position);
    }

    @Override
    protected b_2 newHolder(View row) {
        return new ListViewHolder(row);
    }

    public void clear() {
        clearData();
    }
}
