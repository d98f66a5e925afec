// Stand-in for MPAndroidChart's DataSet base: entries, label, colours and value text settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    public List<T> values;
    public final String label;
    public List<Integer> colors = new ArrayList<>();
    public int valueTextColor = Color.BLACK;
    public float valueTextSize = 10f;
    public Typeface valueTypeface;
    public boolean drawValues = true;
    public float formSize = Float.NaN;
    public YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public int color(int i) {
        return colors.get(i % colors.size());
    }

    /** [setColor] */
    public void b(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    /** [setColors] */
    public void a(List<Integer> colors) {
        this.colors = colors;
    }

    /** [setColors] */
    public void a(int[] colors) {
        this.colors = new ArrayList<>();
        for (int c : colors) this.colors.add(c);
    }

    /** [setValues] */
    public void b(List<T> values) {
        this.values = values;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    /** [setValueTextColor] */
    public void c(int color) {
        valueTextColor = color;
    }

    /** [setDrawValues] */
    public void a(boolean draw) {
        drawValues = draw;
    }

    /** [setValueTextSize, dp] */
    public void a(float size) {
        // Stores the dp value as given, whereas the library converts it to pixels here.
        valueTextSize = size;
    }
}
