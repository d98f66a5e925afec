/*
 * Attaches click and long-click routing to every row of a RecyclerView as the row attaches to the
 * window. One instance per RecyclerView is cached in the view's tag, so of() returns the same
 * object on each call. Clicks on the tvContacts view, the tvOrderDetail view or the row itself go
 * to three different callbacks, each given the adapter position looked up at click time.
 */
package cn.com.garsatec.electricity.adapter.click;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.garsatec.electricity.R;

public class ItemClickSupport {

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private final RecyclerView recyclerView;
    /**
     * Routes clicks by the id of the clicked view: tvContacts goes to onContactsClick,
     * tvOrderDetail goes to onOrderDetailClick, and any other view, normally the row root, goes to
     * onItemClick.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder vh = recyclerView.findContainingViewHolder(v);
                // The position is read when the click happens, so it reflects the row's current
                // place in the adapter, not its place when bound.
                int position = vh.getAdapterPosition();
                if(v.getId()==R.id.tvContacts)
                    itemClickListener.onContactsClick(recyclerView, position, v);
                else if(v.getId()==R.id.tvOrderDetail)
                    itemClickListener.onOrderDetailClick(recyclerView, position, v);
                else
                    itemClickListener.onItemClick(recyclerView, vh.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(v);
                return itemLongClickListener.onItemLongClick(recyclerView, vh.getAdapterPosition(), v);
            }
            return false;
        }
    };

    /**
     * Listeners are attached only while a listener is set at the moment a row attaches. Setting a
     * listener later affects only rows that attach afterwards.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (itemClickListener != null) {
                view.setOnClickListener(clickListener);
                // Every row layout must contain both tvContacts and tvOrderDetail, because each
                // lookup result is used directly.
                view.findViewById(R.id.tvContacts).setOnClickListener(clickListener);
                view.findViewById(R.id.tvOrderDetail).setOnClickListener(clickListener);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        // Nothing is removed on detach, so the listeners stay on recycled row views.
        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The instance is stored in the tag before the attach listener is added, so a later call
        // to of() finds it instead of adding a second attach listener.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport of(RecyclerView view) {
        // Returns the instance already tagged on this RecyclerView, or creates one the first time.
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    /**
     * Call this before rows are attached, since rows already showing do not pick up the new
     * listener.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, View v);
        void onContactsClick(RecyclerView parent, int position, View v);
        void onOrderDetailClick(RecyclerView parent, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, int position, View v);
    }
}
