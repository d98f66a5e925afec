/*
 * Holds playback rows for a list in three lists: items is the very list handed to ArrayAdapter,
 * allItems is a copy taken at construction, and filteredItems is a caller's list kept by
 * reference. setFilteredItems and restoreAllItems replace the contents of items from one of the
 * other two lists and then notify observers. clearItems empties all three lists without notifying.
 */
package com.videogo.remoteplayback.list.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.videogo.remoteplayback.list.model.PlaybackItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放记录ListView的adapter
 */
public class PlaybackListAdapter extends ArrayAdapter<PlaybackItem> {
    /**
     * 原始数据，回放列表全部数据
     */
    private List<PlaybackItem> allItems = new ArrayList<PlaybackItem>();
    /**
     * 过滤后的数据
     */
    private List<PlaybackItem> filteredItems = null;
    /**
     * 当前展示的数据，有可能是全部，有可能是过滤后的数据最新情况
     */
    final List<PlaybackItem> items;

    /**
     * 构造方法
     *
     * @param context      上下文环境
     * @param textViewResourceId 指定的Item的区域
     * @param objects      item的原始数据
     */
    public PlaybackListAdapter(Context context, int textViewResourceId, List<PlaybackItem> objects) {
        super(context, textViewResourceId, objects);
        // items is the same list ArrayAdapter was given, so later edits to it change what the
        // adapter reports; allItems copies the starting rows for restoreAllItems.
        this.items = objects;
        this.allItems.addAll(items);
        this.context = context;
    }

    /**
     * 获取原始的回放列表数据
     */
    public List<PlaybackItem> getAllItems() {
        return allItems;
    }

    /**
     * 获取过滤后的所有数据
     */
    public List<PlaybackItem> getFilteredItems() {
        return this.filteredItems;
    }


    public void setFilteredItems(List<PlaybackItem> items) {
        this.filteredItems = items;
        // The list is kept by reference, and its contents replace what items currently holds.
        this.items.clear();
        this.items.addAll(filteredItems);
        notifyDataSetChanged();
    }

    /**
     * Appends the filtered rows after whatever items already holds, without clearing first;
     * nothing happens when no filter was set.
     */
    public void addFilteredItems() {
        if (filteredItems != null) {
            items.addAll(filteredItems);
            notifyDataSetChanged();
        }
    }

    public void restoreAllItems() {
        items.clear();
        items.addAll(allItems);
        notifyDataSetChanged();
    }

    private Context context;
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Empties all three lists, including the caller's filtered list, and does not notify
     * observers.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        allItems.clear();
        if (filteredItems != null) {
            filteredItems.clear();
        }
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
    }
}
