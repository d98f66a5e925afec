// Stand-in for MPAndroidChart's ChartData: the data sets of a chart and their value ranges.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public abstract class ChartData<T> {
    public final List<T> sets;
    public IValueFormatter valueFormatter;
    public float xMin, xMax, yMin, yMax;

    protected ChartData(List<T> sets) {
        this.sets = sets;
        b();
    }

    public DataSet<?> set(int i) {
        return (DataSet<?>) sets.get(i);
    }

    public int entryCount() {
        int n = 0;
        for (int i = 0; i < sets.size(); i++) n += set(i).values.size();
        return n;
    }

    /** [getDataSetCount] */
    public int d() {
        return sets.size();
    }

    /** [getDataSetByIndex] */
    public T a(int index) {
        return sets.get(index);
    }

    /** [notifyDataChanged] recomputes the x and y ranges */
    public void b() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : set(i).values) {
                xMin = Math.min(xMin, e.x);
                xMax = Math.max(xMax, e.x);
                yMin = Math.min(yMin, e.y);
                yMax = Math.max(yMax, e.y);
            }
        }
    }

    /** [setValueTextSize, dp] */
    public void b(float size) {
        // Stores the size as given, whereas the library's data sets convert this dp value to
        // pixels.
        for (int i = 0; i < sets.size(); i++) set(i).valueTextSize = size;
    }

    /** [setValueTypeface] */
    public void a(Typeface typeface) {
        for (int i = 0; i < sets.size(); i++) set(i).valueTypeface = typeface;
    }

    /** [setDrawValues] */
    public void a(boolean draw) {
        for (int i = 0; i < sets.size(); i++) set(i).drawValues = draw;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        // Kept on this object only, whereas the library passes the formatter to each data set.
        valueFormatter = formatter;
    }
}
