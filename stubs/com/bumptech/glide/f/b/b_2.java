// Stand-in for Glide's BitmapImageViewTarget (shortened name); a(Bitmap) sets the loaded bitmap.
package com.bumptech.glide.f.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class b_2 extends BitmapImageViewTarget {
    public b_2(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        a(resource);
    }

    protected void a(Bitmap resource) {
        super.setResource(resource);
    }
}
