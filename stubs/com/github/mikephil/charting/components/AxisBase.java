// Stand-in for MPAndroidChart's AxisBase: range, labels, grid and limit lines of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.c.d_2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    public d_2 formatter;
    public float granularity;
    public float customMin = Float.NaN, customMax = Float.NaN;
    public float min, max;
    public int labelCount = 6;
    public boolean forceLabels;
    public boolean drawGrid = true;
    public boolean drawAxisLine = true;
    public final List<LimitLine> limitLines = new ArrayList<>();

    /** [setGranularity] smallest step between labels */
    public void a(float granularity) {
        this.granularity = granularity;
    }

    /** [setAxisMinimum] */
    public void b(float min) {
        customMin = min;
    }

    /** [setAxisMaximum] */
    public void c(float max) {
        customMax = max;
    }

    /** [setDrawGridLines] */
    public void a(boolean draw) {
        drawGrid = draw;
    }

    /** [setDrawAxisLine] */
    public void b(boolean draw) {
        drawAxisLine = draw;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public void setValueFormatter(d_2 formatter) {
        this.formatter = formatter;
    }

    /** [addLimitLine] */
    public void a(LimitLine line) {
        limitLines.add(line);
    }

    /** Sets min and max from the data range, unless fixed by the caller. */
    public void calculate(float dataMin, float dataMax) {
        min = Float.isNaN(customMin) ? dataMin : customMin;
        max = Float.isNaN(customMax) ? dataMax : customMax;
        // An empty or inverted range only moves max to min + 1, so data all at 5 spans 5 to 6,
        // whereas the library widens an empty range by one on each side, giving 4 to 6.
        if (max <= min) max = min + 1f;
    }

    /** Label values: labelCount evenly spread if forced, else round steps inside [min, max]. */
    public float[] labels() {
        float range = max - min;
        if (forceLabels) {
            float[] v = new float[labelCount];
            for (int i = 0; i < labelCount; i++) v[i] = min + range * i / (labelCount - 1);
            return v;
        }
        // Here the step is range / (labelCount - 1), rounded up to a whole multiple of its power
        // of ten, so range 30 with 6 labels gives a step of 6. The library divides by labelCount
        // and turns a leading digit above 5 into the next power of ten.
        double step = Math.max(range / (labelCount - 1), granularity);
        double mag = Math.pow(10, Math.floor(Math.log10(step)));
        step = Math.ceil(step / mag) * mag;
        double first = Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step + 1e-6) + 1;
        float[] v = new float[Math.max(n, 0)];
        for (int i = 0; i < v.length; i++) v[i] = (float) (first + i * step);
        return v;
    }

    public String label(float value) {
        return formatter != null ? formatter.a(value, this) : new DecimalFormat("0.##").format(value);
    }
}
