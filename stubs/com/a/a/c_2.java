// Stand-in for a ListView quick-adapter library (shortened name): one row layout, bound through a b_2 holder.
package com.a.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Keeps its own copy of the rows; every change redraws the list. */
public abstract class c_2<T> extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private final List<T> data = new ArrayList<>();

    public c_2(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        if (data != null) this.data.addAll(data);
    }

    /** Fills one row. */
    public abstract void a(b_2 holder, T item, int position);

    /** The holder for a newly inflated row. */
    protected b_2 newHolder(View row) {
        return new b_2(row);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        b_2 holder = convertView == null
                ? newHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
                : (b_2) convertView.getTag();
        a(holder, getItem(position), position);
        return holder.view;
    }

    public void addItem(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void updateItem(int position, T item) {
        data.set(position, item);
        notifyDataSetChanged();
    }

    public void addData(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    /** Replaces all rows. */
    public void setData(List<T> items) {
        data.clear();
        addData(items);
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }
}
