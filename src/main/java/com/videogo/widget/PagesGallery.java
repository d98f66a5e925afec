/*
 * Extends the Android Gallery so that dragging past either end jumps to the opposite end, giving
 * wrap-around paging. onScroll handles each drag, and a one-shot flag drops the event that follows
 * a jump. Flings are ignored.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class PagesGallery extends Gallery {

    /**
     * Set after a wrap-around jump so that the next scroll event is swallowed instead of moving
     * the new selection.
     */
    private boolean skipNextScroll = false;

    public PagesGallery(Context context)
    {
        super(context);
    }

    public PagesGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PagesGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 在首尾两端继续滑动时跳转到另一端，实现循环翻页
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if (skipNextScroll)
        {
            skipNextScroll = false;
            return false;
        }
        // A drag of more than 50 px toward the next item, made on the last of at least two items,
        // wraps to the first.
        if (distanceX > 50 && getSelectedItemPosition() == getCount() - 1
                && getCount() > 1) {
            setSelection(0);
            skipNextScroll = true;
        } else if (distanceX < -50 && getSelectedItemPosition() == 0
                && getCount() > 1) {
            setSelection(getCount() - 1);
            skipNextScroll = true;
        } else {
            // Other drags are doubled before reaching Gallery.
            super.onScroll(e1, e2, distanceX * 2, distanceY);
        }
        return false;
    }

    /**
     * 屏蔽惯性滑动
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
