// Stand-in for SwipeMenuListView's SwipeMenuItem (shortened name): one button's background, width and title.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class d_2 {
    Drawable background;
    int width, titleSize;
    int titleColor = Color.BLACK;
    String title;

    public d_2(Context context) {
    }

    public void a(Drawable background) {
        this.background = background;
    }

    /** Width in px. */
    public void c(int width) {
        this.width = width;
    }

    public void a(String title) {
        this.title = title;
    }

    /** Title size in sp. */
    public void a(int size) {
        titleSize = size;
    }

    public void b(int color) {
        titleColor = color;
    }
}
