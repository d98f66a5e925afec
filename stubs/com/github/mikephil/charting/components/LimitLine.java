// Stand-in for MPAndroidChart's LimitLine: a labelled horizontal line at a y value.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {
    public final float limit;
    public final String label;
    public float lineWidth = 2f;
    public int lineColor = Color.rgb(237, 91, 91);

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    /** [setLineWidth, dp] */
    public void a(float width) {
        lineWidth = width;
    }

    /** [setLineColor] */
    public void a(int color) {
        lineColor = color;
    }
}
