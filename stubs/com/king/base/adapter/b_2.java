// Stand-in for KingBase's list RecyclerView adapter (shortened name): rows over the caller's own list.
package com.king.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class b_2<T> extends a_2 {
    private final Context context;
    private final List<T> data;
    private ViewGroup parent;

    /** The list is kept, not copied: refresh() shows its current content. */
    public b_2(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /** Makes a row view (c(layout) inflates one). */
    public abstract View a(LayoutInflater inflater, int viewType);

    public abstract void a(com.king.base.adapter.a.a_2 holder, T item, int position);

    public View c(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public com.king.base.adapter.a.a_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        return new com.king.base.adapter.a.a_2(a(LayoutInflater.from(context), viewType));
    }

    @Override
    public void onBindViewHolder(final com.king.base.adapter.a.a_2 holder, int position) {
        a(holder, data.get(position), position);
        if (listener != null) holder.a.setOnClickListener(v -> listener.a(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
