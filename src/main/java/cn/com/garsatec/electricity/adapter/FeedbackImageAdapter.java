/*
 * Shows feedback image paths in a RecyclerView and loads each one with Glide. Unless exactly four
 * paths are held, one extra trailing row follows the images, and no image is loaded into it.
 * getItemCount decides how many rows exist, and onBindViewHolder hands each row to bindHolder.
 * Taps are reported through an optional OnImageClickListener, using the row's current layout
 * position.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.garsatec.electricity.R;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 功能描述:反馈图片AdapterRecyclerView
 *
 */
public class FeedbackImageAdapter extends RecyclerView.Adapter<FeedbackImageAdapter.ImageViewHolder> {

    private Context context;
    /**
     * Holds the caller's list by reference, so later changes to that list are read at the next
     * count or bind.
     */
    private List<String> images;
    /**
     * Stays null until setClickListener runs, and rows bound before then get no click handlers.
     */
    private OnImageClickListener clickListener;


    public FeedbackImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType){
        // Inflated with no parent root, and parent and viewType are not used, so every row comes
        // from the same layout.
        View itemView = View.inflate(context, R.layout.feedback_image_item, null);
        return new ImageViewHolder(itemView);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public void bindHolder(final ImageViewHolder holder, int i) {
        // The position equal to images.size() is the trailing row, so nothing is loaded into it;
        // every lower position loads the path at that index.
        if (i == this.images.size()) {
            if (i == 4) {//即 只有4张图片显示时，第5个强行垂直不可见
                holder.imageView.setVisibility(View.GONE);
            }
        } else {
            Glide.with(this.context).load(this.images.get(i)).into(holder.imageView);
        }
        // Handlers are attached only when a listener is already set at bind time, so the listener
        // must be set before rows are bound.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reading the layout position at click time, instead of capturing i, reports
                    // the row's current place.
                    int pos = holder.getLayoutPosition();
                    clickListener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    clickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so a normal click can also
                    // be delivered after it.
                    return false;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int i) {
        bindHolder(holder,i);
    }

    @Override
    public int getItemCount() {
        // A null list gives 1 row and exactly four images give 4 rows. Any other size gets one
        // extra row, for example 2 images give 3 rows.
        if (images != null){
            if (images.size()==4) {
                return 4;
            }else{
                return images.size() + 1;
            }
        }
        return 1;
    }


    public interface OnImageClickListener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }

    public void setClickListener(OnImageClickListener clickListener) {
        this.clickListener = clickListener;
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.iv_AddIcon);
        }

    }
}
