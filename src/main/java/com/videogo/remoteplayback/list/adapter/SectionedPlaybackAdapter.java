/*
 * Wraps a PlaybackListAdapter for a ListView: counts, ids, enabled state and observers are
 * delegated with positions passed through unchanged, while each row is drawn here with up to three
 * record thumbnails. A DataSetObserver on the wrapped adapter rebuilds the section index on every
 * change by grouping consecutive rows that share a section title. That index decides which rows
 * show a header and drives the pinned header's state and text. Selection mode turns thumbnail taps
 * into checkbox toggles recorded in selectedKeys, and a special more row toggles moreExpanded;
 * both report to an OnItemActionListener.
 */
package com.videogo.remoteplayback.list.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.videogo.R;
import com.videogo.remoteplayback.list.PlaybackUrlBuilder;
import com.videogo.remoteplayback.list.model.PlaybackItem;
import com.videogo.remoteplayback.list.model.PlaybackItemInfo;
import com.videogo.ui.image.ImageLoader;
import com.videogo.ui.image.ImageLoaderManager;
import com.videogo.util.StreamUtils;
import com.videogo.widget.PinnedHeaderListView;
import com.videogo.widget.SectionIndexHelper;
import com.videogo.openapi.bean.resp.CloudRecord;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SectionedPlaybackAdapter
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ListAdapter, SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter

{
    /**
     * Filled by buildSections with one title per section in row order, then handed with
     * sectionPositions to SectionIndexHelper.
     */
    private String[] sectionTitles; // 段标题
    /**
     * Per-section row counts as buildSections writes them: titles A,A,B,B,B give [2, 3].
     */
    private int[] sectionPositions; // 段的位置信息
    /**
     * Number of title changes counted by rebuildSections; it sizes both arrays, so it must be set
     * before buildSections runs.
     */
    private int sectionCount = 0; // 段的个数
    private SectionIndexer sectionIndexer; // 辅助类
    private Context context;
    private String cacheKey;
    protected final LayoutInflater inflater;
    private final PlaybackListAdapter adapter;
    private final Map<String, View> headerViewCache = new HashMap<>();
    /**
     * Wrapped adapter's view type count plus one, refreshed on each rebuild.
     */
    private int viewTypeCount;
    /**
     * Compared with each record's getIndex in getView to highlight that record outside selection
     * mode.
     */
    private int selectedPosition = -1;
    private android.widget.AdapterView.OnItemClickListener itemClickListener;
    private boolean moreExpanded = false;// more item 是否已经展开
    private boolean selectionMode = false;// 是否是选择模式
    /**
     * Maps the record id of each checked record to itself; it outlives view recycling, so getView
     * restores checkbox states from it.
     */
    private HashMap<String, String> selectedKeys = new HashMap<String, String>();
    private OnItemActionListener actionListener;

    /**
     * The observer is registered before the first rebuild, so sections exist once construction
     * ends and follow every later change of the wrapped adapter.
     */
    public SectionedPlaybackAdapter(Context context, LayoutInflater inflater, PlaybackListAdapter adapter, String cacheKey) {
        super();
        this.adapter = adapter;
        this.inflater = inflater;
        this.context = context;
        this.cacheKey = cacheKey;
        this.adapter.registerDataSetObserver(dataSetObserver);
        // 把数据分段
        rebuildSections();
    }

    /**
     * Both callbacks rebuild, since the wrapped list may have been cleared or refilled in place.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            rebuildSections();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            rebuildSections();
        }
    };
    /**
     * Null-safe equality: two nulls are equal, a null and a title are not.
     */
    private boolean stringEquals(String s1, String s2) {
        if (s1 == null) return s2 == null;
        else return s1.equals(s2);
    }
    /**
     * One pass over adapter.items fills the titles and per-section row counts; index counts rows
     * since the last title change, and a count is written when the next title starts, or at the
     * last row for the open section. Trace A,A,B,B,B: at the first B index is 3, so the first
     * count is 3 - 1 = 2 and index resets to 0; at the last row index is 2, giving 2 + 1 = 3. Rows
     * with a null title are skipped after index has advanced.
     */
    private void buildSections() {
        String lastItem = null;
        int sectionIndex = 0;
        int size = adapter.getCount();
        sectionTitles = new String[sectionCount];
        sectionPositions = new int[sectionCount];
        int index = 0;
        for (int i = 0; i < size; i++) {
            index++;
            PlaybackItem item = adapter.items.get(i);
            String key = item.getSectionTitle();
            if (key == null)
                continue;
            if (!stringEquals(lastItem, key)) {
                sectionTitles[sectionIndex] = key;
                // The first count subtracts one because index was not reset at row 0 and already
                // includes the row that opens the second section; later sections were reset to 0
                // at their first row, so index already equals their count.
                if (sectionIndex == 1) {
                    sectionPositions[0] = index - 1;
                } else if (sectionIndex != 0) {
                    sectionPositions[sectionIndex - 1] = index;
                }
                if (i != 0) {
                    index = 0;
                }
                // New item
                sectionIndex++;
                lastItem = key;
            } else if (i == size - 1) {
                // Last item
                sectionPositions[sectionIndex - 1] = sectionIndex == 1 ? index : index + 1;
            }
        }
        if (sectionIndexer != null)
            sectionIndexer= null;
         // The helper is replaced only after both arrays are complete.
         sectionIndexer = new SectionIndexHelper(sectionTitles, sectionPositions);
    }

    /**
     * Counts sections first because buildSections sizes its arrays from sectionCount; synchronized
     * with getCount and getItem, so those calls wait for a rebuild in progress.
     */
    private synchronized void rebuildSections() {
        sectionCount = 0;
        String lastItem = null;
        viewTypeCount = adapter.getViewTypeCount() + 1;
        // Changed content
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            PlaybackItem item = adapter.getItem(i);
            if (item == null)
                continue;
            if (!stringEquals(lastItem, item.getSectionTitle())) {
                // New item
                sectionCount++;
                lastItem = item.getSectionTitle();
            }
        }
        // 构建了sectionTitles，sectionPositions，sectionIndexer3个成员变量
        buildSections();
    }

    @Override
    public synchronized int getCount() {
        return adapter.getCount();
    }

    @Override
    public synchronized Object getItem(int position) {
        Integer p = toPosition(position);
        return adapter.getItem(p);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(toPosition(position));
    }

    /**
     * Identity mapping used by getItem, getItemId, getItemViewType, isEnabled and onItemClick, so
     * a subclass can shift positions by overriding it; getView reads adapter.items by the raw
     * position instead.
     */
    protected Integer toPosition(int sectionPosition) {
        return sectionPosition;
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(toPosition(position));
    }
    /**
     * Builds or reuses a three-slot row; the ViewHolder keeps every child view so a recycled row
     * skips the lookups. Every visibility, image, listener and checked state is set again for the
     * new item because a recycled view still carries the previous row's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.section_list_item, null);
            holder.header = (TextView) convertView.findViewById(R.id.header);
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
            holder.image1.setDrawingCacheEnabled(false);
            holder.image1.setWillNotCacheDrawing(true);
            holder.image2.setDrawingCacheEnabled(false);
            holder.image2.setWillNotCacheDrawing(true);
            holder.image3.setDrawingCacheEnabled(false);
            holder.image3.setWillNotCacheDrawing(true);
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.text3);
            holder.layout1 = (LinearLayout) convertView.findViewById(R.id.local_l1);
            holder.layout2 = (LinearLayout) convertView.findViewById(R.id.local_l2);
            holder.layout3 = (LinearLayout) convertView.findViewById(R.id.local_l3);
            holder.timeText1 = (TextView) convertView.findViewById(R.id.local_time_part1);
            holder.timeText2 = (TextView) convertView.findViewById(R.id.local_time_part2);
            holder.timeText3 = (TextView) convertView.findViewById(R.id.local_time_part3);
            holder.alarm1 = (ImageView) convertView.findViewById(R.id.local_alarm1);
            holder.alarm2 = (ImageView) convertView.findViewById(R.id.local_alarm2);
            holder.alarm3 = (ImageView) convertView.findViewById(R.id.local_alarm3);
            holder.check1 = (CheckBox) convertView.findViewById(R.id.check1);
            holder.check2 = (CheckBox) convertView.findViewById(R.id.check2);
            holder.check3 = (CheckBox) convertView.findViewById(R.id.check3);
            holder.moreButton = (TextView) convertView.findViewById(R.id.more_btn);
            holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.layout_more_ly);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlaybackItem item = adapter.items.get(position);
        // A more row hides the header and record layout and shows only the more button, returning
        // early so the record slots are left untouched.
        if (item.isMoreItem()) {// more items
            convertView.findViewById(R.id.header_parent).setVisibility(View.GONE);
            convertView.findViewById(R.id.layout).setVisibility(View.GONE);
            convertView.findViewById(R.id.header).setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.VISIBLE);
            // In selection mode the more row shows a hint and gets no click handler, so expansion
            // cannot change while records are being picked.
            if (selectionMode) {// 选择模式，不显示更多
                holder.moreButton.setText(R.string.local_video_not_delete);
                holder.moreButton.setTextColor(inflater.getContext().getResources().getColor(R.color.common_hint_text));
                holder.moreLayout.setOnClickListener(null);
                int resId = R.drawable.put_ico;
                Drawable drawable = adapter.getContext().getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.moreButton.setCompoundDrawables(null, null, drawable, null);
            } else {// 非选择模式，显示回放更多
                holder.moreButton.setText(R.string.more_local_image);
                holder.moreButton.setTextColor(inflater.getContext().getResources().getColor(R.color.more_color));
                holder.moreLayout.setOnClickListener(new MoreButtonListener(holder.moreButton));
                // The arrow is derived from moreExpanded, so a redraw keeps the state
                // MoreButtonListener last set.
                int resId = moreExpanded ? R.drawable.playback_more_up1 : R.drawable.playback_more_down1;
                Drawable drawable = adapter.getContext().getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.moreButton.setCompoundDrawables(null, null, drawable, null);
            }
            return convertView;
        } else {
            convertView.findViewById(R.id.header_parent).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.layout).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.header).setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.GONE);
        }
        CloudRecord leftRecord = item.getLeftRecord();
        CloudRecord middleRecord = item.getMiddleRecord();
        CloudRecord rightRecord = item.getRightRecord();
        String itemSectionName = item.getSectionTitle();
        if (itemSectionName != null) {
            holder.header.setText(buildHeaderText(itemSectionName));
        }
            // 如果三个记录是正常数据，更新ui
        if (leftRecord != null) {
            // The default cover is set first so a recycled view does not keep another record's
            // thumbnail; only complete records load a real cover, and only they can show a
            // checkbox.
            holder.image1.setImageResource(R.drawable.playback_cover2);
            if (leftRecord.isComplete()) {// 完整文件
                loadThumbnail(leftRecord, holder.image1);
                if (selectionMode)
                    holder.check1.setVisibility(View.VISIBLE);
                else
                    holder.check1.setVisibility(View.GONE);
            } else {// 不完整的文件，不显示选择框
                holder.check1.setVisibility(View.GONE);
            }
            holder.text1.setVisibility(View.VISIBLE);
            holder.text1.setText(buildHeaderText(StreamUtils.formatTime(leftRecord.getRecordTime())));
            holder.layout1.setVisibility(View.GONE);
            // Highlights the record only outside selection mode, when its index equals
            // selectedPosition.
            if (leftRecord.getIndex() == selectedPosition && !selectionMode) {
                holder.image1.setSelected(true);
            } else
                holder.image1.setSelected(false);
            holder.image1.setOnClickListener(new ItemClickListener(leftRecord, position, holder.check1));
            holder.image1.setVisibility(View.VISIBLE);
            // The new listener is attached before setChecked: if a recycled checkbox changes
            // state, this record's listener sees a state that already matches selectedKeys, so its
            // put or remove changes nothing and only the count is reported; the previous row's
            // listener would otherwise add or drop that other record's id.
            holder.check1.setOnCheckedChangeListener(new CheckChangeListener(leftRecord));
            if (selectedKeys.containsKey(leftRecord.getRecordId()))
                holder.check1.setChecked(true);
            else
                holder.check1.setChecked(false);
        } else {
            // An empty slot hides all four of its views so a recycled row shows nothing stale
            // there.
            holder.image1.setVisibility(View.GONE);
            holder.text1.setVisibility(View.GONE);
            holder.layout1.setVisibility(View.GONE);
            holder.check1.setVisibility(View.GONE);
        }
        // Same steps as the left slot, applied to the middle record.
        if (middleRecord != null) {
            holder.image2.setImageResource(R.drawable.playback_cover2);
            if (middleRecord.isComplete()) {
                loadThumbnail(middleRecord, holder.image2);
                if (selectionMode)
                    holder.check2.setVisibility(View.VISIBLE);
                else
                    holder.check2.setVisibility(View.GONE);
            } else {
                holder.check2.setVisibility(View.GONE);
            }
            holder.text2.setVisibility(View.VISIBLE);
            holder.text2.setText(buildHeaderText(StreamUtils.formatTime(middleRecord.getRecordTime())));
            holder.layout2.setVisibility(View.GONE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image2.setOnClickListener(new ItemClickListener(middleRecord, position, holder.check2));
            holder.check2.setOnCheckedChangeListener(new CheckChangeListener(middleRecord));
            if (selectedKeys.containsKey(middleRecord.getRecordId()))
                holder.check2.setChecked(true);
            else
                holder.check2.setChecked(false);
            if (middleRecord.getIndex() == selectedPosition && !selectionMode)
                holder.image2.setSelected(true);
            else
                holder.image2.setSelected(false);
        } else {
            holder.image2.setVisibility(View.GONE);
            holder.text2.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.check2.setVisibility(View.GONE);
        }
        // Same steps as the left slot, applied to the right record.
        if (rightRecord != null) {
            holder.image3.setImageResource(R.drawable.playback_cover2);
            if (rightRecord.isComplete()) {
                loadThumbnail(rightRecord, holder.image3);
                if (selectionMode)
                    holder.check3.setVisibility(View.VISIBLE);
                else
                    holder.check3.setVisibility(View.GONE);
            } else {
                holder.check3.setVisibility(View.GONE);
            }
            holder.text3.setVisibility(View.VISIBLE);
            holder.text3.setText(buildHeaderText(StreamUtils.formatTime(rightRecord.getRecordTime())));
            holder.layout3.setVisibility(View.GONE);
            holder.image3.setVisibility(View.VISIBLE);
            holder.image3.setOnClickListener(new ItemClickListener(rightRecord, position, holder.check3));
            holder.check3.setOnCheckedChangeListener(new CheckChangeListener(rightRecord));
            if (selectedKeys.containsKey(rightRecord.getRecordId()))
                holder.check3.setChecked(true);
            else
                holder.check3.setChecked(false);
            if (rightRecord.getIndex() == selectedPosition && !selectionMode)
                holder.image3.setSelected(true);
            else
                holder.image3.setSelected(false);
        } else {
            holder.image3.setVisibility(View.GONE);
            holder.text3.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
            holder.check3.setVisibility(View.GONE);
        }
        // The header shows only on the row where the index says this row's section starts.
        int section = getSectionForPosition(position);
        if (getPositionForSection(section) == position)
            holder.header.setVisibility(View.VISIBLE);
        else
            holder.header.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Created per slot in getView; the PlaybackItemInfo is prepared up front from the record
     * index, a flag of 1 for incomplete records and 0 for complete ones, the start and end times,
     * and the row position.
     */
    class ItemClickListener implements View.OnClickListener {
        private CloudRecord record;
        private PlaybackItemInfo selectionInfo;
        private CheckBox checkBox;

        public ItemClickListener(CloudRecord record, int position, CheckBox checkBox) {
            this.record = record;
            this.checkBox = checkBox;
            boolean local = !record.isComplete();
            selectionInfo = new PlaybackItemInfo(record.getIndex(), local ? 1 : 0, record.getStartTime(),
                    record.getEndTime(), position);
            selectionInfo.setFileType(record.getFileType());
        }

        @Override
        public void onClick(View v) {
            // In selection mode a tap on a complete record only toggles the checkbox;
            // CheckChangeListener then adds or removes the id in selectedKeys.
            if (selectionMode) {
                // Incomplete records never show a checkbox, so taps on them do nothing in
                // selection mode.
                if (!record.isComplete())
                    return;
                if (checkBox.isChecked())
                    checkBox.setChecked(false);
                else
                    checkBox.setChecked(true);
            } else {
                // Outside selection mode the tap goes to the action listener with the prepared
                // info; with no listener it is dropped.
                if (actionListener != null) {
                    actionListener.onRecordClick(record, selectionInfo);
                }
            }
        }
    }

    /**
     * Removes every tilde and enlarges all but the last character 1.7 times: a~b becomes ab with
     * only a enlarged. The stripped text needs at least one character, or the span end would be
     * -1.
     */
    private SpannableString buildHeaderText(String content) {
        String text = content.replace("~", "");
        SpannableString spanned = new SpannableString(text);
        spanned.setSpan(new RelativeSizeSpan(1.7f), 0, text.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanned;
    }

    /**
     * Builds the cover URL from the record's cover URL and key plus the key ImageLoaderManager
     * holds for cacheKey, then displays it through ImageLoader under the same cacheKey.
     */
    private void loadThumbnail(CloudRecord record, ImageView thumbnail) {
        String url = PlaybackUrlBuilder.buildCoverUrl(record.getCoverPicUrl(), record.getCoverPicKey(), ImageLoaderManager
                .getInstance().getKey(cacheKey));
        loadImage(url, thumbnail);
    }

    private void loadImage(String url, ImageView thumbnail) {
        ImageLoader.displayImage(context, thumbnail, url, cacheKey, null);
    }

    /**
     * Stored as the row view's tag so getView reaches a recycled row's children without lookups.
     */
    class ViewHolder {
        TextView header;
        ImageView image1;
        TextView text1;
        LinearLayout layout1;
        TextView timeText1;
        ImageView alarm1;
        CheckBox check1;
        ImageView image2;
        TextView text2;
        LinearLayout layout2;
        TextView timeText2;
        ImageView alarm2;
        CheckBox check2;
        ImageView image3;
        TextView text3;
        LinearLayout layout3;
        TextView timeText3;
        ImageView alarm3;
        CheckBox check3;
        TextView moreButton;
        LinearLayout moreLayout;
    }

    /**
     * Keeps selectedKeys in step with one record's checkbox; the contains checks make repeated
     * events harmless, and the action listener hears the selection size after every event, even
     * when the map did not change.
     */
    class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        private CloudRecord record;

        public CheckChangeListener(CloudRecord record) {
            this.record = record;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (!selectedKeys.containsKey(record.getRecordId()))
                    selectedKeys.put(record.getRecordId(), record.getRecordId());
            } else {
                if (selectedKeys.containsKey(record.getRecordId()))
                    selectedKeys.remove(record.getRecordId());
            }
            if (actionListener != null) {
                actionListener.onSelectionCountChanged(selectedKeys.size());
            }
        }
    }

    /**
     * Returns the live map, so a caller's edits change which checkboxes getView marks as checked.
     */
    public HashMap<String, String> getSelectedKeys() {
        return selectedKeys;
    }

    /**
     * Does not notify; visible checkboxes keep their state until their rows are drawn again.
     */
    public void clearSelection() {
        selectedKeys.clear();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Only stores the flag; rows switch between tap-to-open and tap-to-check once the list draws
     * them again.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Zero-pads hour and minute: 9:05 gives 09:05 and 14:30 gives 14:30.
     */
    private String formatTime(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        StringBuffer sb = new StringBuffer();
        if (hour < 10) {
            sb.append("0");
            sb.append(hour);
        } else {
            sb.append(hour);
        }

        sb.append(":");

        if (minute < 10) {
            sb.append("0");
            sb.append(minute);
        } else {
            sb.append(minute);
        }
        return sb.toString();
    }

    /**
     * Notifying the wrapped adapter rebuilds the sections through dataSetObserver and redraws rows
     * through the observers the list registered via registerDataSetObserver.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        adapter.notifyDataSetChanged();
    }

    /**
     * Reports one more type than the wrapped adapter, while getItemViewType still returns the
     * wrapped adapter's types.
     */
    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    /**
     * Observers go straight to the wrapped adapter, so the list is notified of the wrapped
     * adapter's changes directly.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(toPosition(position));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, toPosition(position), id);
        }
    }

    /**
     * Returns 0 with no index or a negative position, 2 on the last row of a section so the next
     * header pushes the pinned one up, and 1 otherwise. If the next section starts at 5, position
     * 4 gives 2; a -1 from the indexer never counts as a start.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // 0：不显示，1：显示，2：被下一段推上去
        if (sectionIndexer == null) {
            return 0;
        }
        if (position < 0) {
            return 0;
        }
        // 获取当前段的下一段的初始位置
        int nextSectionPosition = getPositionForSection(getSectionForPosition(position) + 1);
        // 如果下段的起始位置是在当前聚焦的item的下一个item位置，就让下段的header悬浮
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * The toggle happens only when an action listener is set, so without one a tap changes neither
     * the arrow nor moreExpanded; the arrow is set on the tapped view directly, and onModeChanged
     * reports the new state.
     */
    class MoreButtonListener implements View.OnClickListener {

        private TextView moreTextView;
        private int drawableRes;

        public MoreButtonListener(TextView textView) {
            this.moreTextView = textView;
        }

        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                moreExpanded = !moreExpanded;
                drawableRes = moreExpanded ? R.drawable.playback_more_up1 : R.drawable.playback_more_down1;
                Drawable drawable = adapter.getContext().getResources().getDrawable(drawableRes);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                moreTextView.setCompoundDrawables(null, null, drawable, null);
                actionListener.onModeChanged(moreExpanded);
            }
        }
    }

    /**
     * A negative section hides the pinned header's text, timeline image and line; a section past
     * the end of the index leaves the view unchanged; otherwise the title comes from the index and
     * is styled like the row headers.
     */
    @Override
    public void configurePinnedHeader(View view, int position, int alpha) {
        int section = getSectionForPosition(position);
        if (section < 0) {
            view.findViewById(R.id.header_text).setVisibility(View.GONE);
            view.findViewById(R.id.timeline_image).setVisibility(View.GONE);
            View separateLine = (View) view.findViewById(R.id.separate_line);
            separateLine.setVisibility(View.GONE);
        } else {
            if (section >= sectionIndexer.getSections().length) {
                // 分段数据可能已被清空，这里做一个防护
                return;
            }
            String headerTitle = (String) sectionIndexer.getSections()[section];
            TextView headerTextView = ((TextView) view.findViewById(R.id.header_text));
            headerTextView.setText(buildHeaderText(headerTitle));
            headerTextView.setVisibility(View.VISIBLE);
            ImageView timelineImage = ((ImageView) view.findViewById(R.id.timeline_image));
            timelineImage.setVisibility(View.VISIBLE);
            View separateLine = (View) view.findViewById(R.id.separate_line);
            separateLine.setVisibility(View.VISIBLE);
            headerTextView.invalidate();
            timelineImage.invalidate();
            view.invalidate();
        }
    }

    /**
     * Falls back to a one-element array when no index exists, so callers never get null.
     */
    @Override
    public Object[] getSections() {
        if (sectionIndexer == null) {
            return new String[]{""};
        } else {
            return sectionIndexer.getSections();
        }
    }

    /**
     * -1 when no index exists; getPinnedHeaderState treats -1 as no next section.
     */
    @Override
    public int getPositionForSection(int section) {
        if (sectionIndexer == null) {
            return -1;
        }
        return sectionIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (sectionIndexer == null) {
            return -1;
        }
        return sectionIndexer.getSectionForPosition(position);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Refreshes the pinned header only when the first visible row lies within adapter.items and
     * the view is a PinnedHeaderListView.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (firstVisibleItem < 0 || firstVisibleItem >= adapter.items.size()) {
            return;
        }
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView)view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * Callbacks raised by rows: the more row toggled, the selection size changed, and a record
     * tapped outside selection mode.
     */
    public static interface OnItemActionListener {

        void onModeChanged(boolean moreExpanded);

        void onSelectionCountChanged(int count);

        void onRecordClick(CloudRecord record, PlaybackItemInfo info);
    }

    public void setItemActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
