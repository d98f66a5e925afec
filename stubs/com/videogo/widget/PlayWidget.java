// Stands in for the camera SDK's play view
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class PlayWidget extends SurfaceView {
    public PlayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
