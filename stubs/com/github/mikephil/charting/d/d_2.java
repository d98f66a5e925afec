// Stand-in for MPAndroidChart's Highlight under its shortened name: the selected value.
package com.github.mikephil.charting.d;

public class d_2 {
    public final float x;
    public final float y;
    public final int dataSetIndex;

    public d_2(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    /** [data set index] */
    public int e() {
        return dataSetIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + x + ", y: " + y + ", dataSetIndex: " + dataSetIndex;
    }
}
