// Stands in for the camera SDK's list view that draws a section header pinned over its top row
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
    /** States: 0 hidden, 1 shown, 2 pushed up by the next section. */
    public interface PinnedHeaderAdapter {
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The app sets no header view, so there is no header to place. */
    public void configureHeaderView(int position) {
    }
}
