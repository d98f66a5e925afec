// Stand-in for Glide's shortened entry point (with/load/animate/into); loads through Glide 3.7.
package com.bumptech.glide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.f.a.h;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;

public class g_2 {
    private final RequestManager manager;

    private g_2(RequestManager manager) {
        this.manager = manager;
    }

    public static g_2 a(Context context) {
        return new g_2(Glide.with(context));
    }

    public static g_2 b(Context context) {
        return a(context);
    }

    public Request a(int resId) {
        return new Request(manager.load(resId));
    }

    public Request a(String url) {
        return new Request(manager.load(url));
    }

    public static class Request {
        private final DrawableTypeRequest<?> request;

        Request(DrawableTypeRequest<?> request) {
            this.request = request;
        }

        public Request a(final h.a_2 animator) {
            request.animate(new ViewPropertyAnimation.Animator() {
                @Override
                public void animate(View view) {
                    animator.a(view);
                }
            });
            return this;
        }

        public void a(ImageView view) {
            request.into(view);
        }

        public BitmapRequest h() {
            return new BitmapRequest(request.asBitmap());
        }
    }

    public static class BitmapRequest {
        private final BitmapTypeRequest<?> request;

        BitmapRequest(BitmapTypeRequest<?> request) {
            this.request = request;
        }

        public BitmapRequest a(com.bumptech.glide.load.b.b_2 strategy) {
            request.diskCacheStrategy(strategy.strategy);
            return this;
        }

        public void a(com.bumptech.glide.f.b.b_2 target) {
            request.into(target);
        }
    }
}
