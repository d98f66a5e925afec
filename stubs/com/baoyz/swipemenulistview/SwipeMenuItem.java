// Stand-in for SwipeMenuListView's SwipeMenuItem.
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem extends d_2 {
    public SwipeMenuItem(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        a(title);
    }
}
