// Stand-in for MPAndroidChart's MPPointF under its shortened name: a point (marker offset).
package com.github.mikephil.charting.h;

public class e_2 {
    public float x;
    public float y;

    public e_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
