// Stands in for the camera SDK's list view that draws a section header pinned over its top row
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
    /** States: 0 hidden, 1 shown, 2 pushed up by the next section. */
    public interface PinnedHeaderAdapter {
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private View header;
    private boolean headerVisible;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        header = view;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) measureChild(header, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (header != null) {
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        if (header == null || !(getAdapter() instanceof PinnedHeaderAdapter)) return;
        PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) getAdapter();
        int state = adapter.getPinnedHeaderState(position);
        headerVisible = state != 0;
        if (!headerVisible) return;
        int y = 0;
        View first = getChildAt(0);
        if (state == 2 && first != null && first.getBottom() < header.getHeight()) {
            y = first.getBottom() - header.getHeight();
        }
        adapter.configurePinnedHeader(header, position, 255);
        header.layout(0, y, header.getMeasuredWidth(), y + header.getMeasuredHeight());
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) drawChild(canvas, header, getDrawingTime());
    }
}
