// Stand-in for com.base.adapter's CommonListAdapter (backed by the com.a.a adapter).
package com.base.adapter;

import android.content.Context;
import android.view.View;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

public abstract class CommonListAdapter<T> extends c_2<T> {
    public CommonListAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }

    public abstract void convert(CommonViewHolder helper, T item, int position);

    @Override
    public final void a(b_2 holder, T item, int position) {
        convert((CommonViewHolder) holder, item, position);
    }

    @Override
    protected b_2 newHolder(View row) {
        return new CommonViewHolder(row);
    }

    public void clear() {
        clearData();
    }

    public void addAll(List<T> items) {
        addData(items);
    }
}
