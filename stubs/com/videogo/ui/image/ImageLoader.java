// Stands in for the camera SDK's image loader, handing on to Glide
package com.videogo.ui.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

public class ImageLoader {
    /** cacheKey groups the pictures of one device; Glide caches by URL. */
    public static void displayImage(Context context, ImageView view, String url, String cacheKey, RequestListener<String, GlideDrawable> listener) {
        Glide.with(context).load(url).listener(listener).into(view);
    }
}
