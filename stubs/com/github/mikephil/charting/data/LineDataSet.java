// Stand-in for MPAndroidChart's LineDataSet: line, circle and fill styling of one series.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, CUBIC_BEZIER }

    public Mode mode = Mode.LINEAR;
    public int circleColor = Color.rgb(140, 234, 255);
    public float lineWidth = 1f;
    public float circleRadius = 4f;
    public boolean drawCircles = true;
    public boolean drawCircleHole = true;
    public boolean drawFilled;
    public int fillColor = Color.rgb(140, 234, 255);
    public int fillAlpha = 85;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** [setCircleColor] */
    public void g(int color) {
        circleColor = color;
    }

    /** [setLineWidth, dp] */
    public void f(float width) {
        lineWidth = width;
    }

    /** [setCircleRadius, dp] */
    public void e(float radius) {
        circleRadius = radius;
    }

    /** [setDrawCircles] */
    public void c(boolean draw) {
        drawCircles = draw;
    }

    /** [setDrawCircleHole] */
    public void d(boolean draw) {
        drawCircleHole = draw;
    }

    /** [setDrawFilled] */
    public void e(boolean filled) {
        drawFilled = filled;
    }

    /** [setFormLineWidth]: only line-shaped legend forms use it, and the legend here draws squares */
    public void c(float width) {
    }

    /** [setFormSize, dp] legend square size */
    public void b(float size) {
        formSize = size;
    }

    /** [setFillColor] */
    public void h(int color) {
        fillColor = color;
    }

    /** [setFillAlpha] */
    public void i(int alpha) {
        fillAlpha = alpha;
    }
}
