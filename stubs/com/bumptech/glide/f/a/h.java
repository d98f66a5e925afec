// Stand-in for Glide's view property animation holder (shortened name).
package com.bumptech.glide.f.a;

import android.view.View;

public class h {
    public interface a_2 {
        void a(View view);
    }
}
