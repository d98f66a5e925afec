// Stand-in for MPAndroidChart's MPPointF (plain name of h.e_2).
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.h.e_2;

public class MPPointF extends e_2 {
    public MPPointF(float x, float y) {
        super(x, y);
    }
}
