// Stand-in for MPAndroidChart's ColorTemplate (the one palette the app uses).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /** [material colours] */
    public static final int[] f = {Color.rgb(46, 204, 113), Color.rgb(241, 196, 15),
            Color.rgb(231, 76, 60), Color.rgb(52, 152, 219)};
}
