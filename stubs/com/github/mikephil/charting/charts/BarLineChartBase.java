// Stand-in for MPAndroidChart's BarLineChartBase: x axis, two y axes, grid and limit lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final XAxis xAxis = new XAxis();
    protected final YAxis leftAxis = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis rightAxis = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean drawGridBackground, drawBorders;
    protected int maxVisibleValueCount = 100;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return leftAxis;
    }

    public YAxis getAxisRight() {
        return rightAxis;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    public void setDrawBorders(boolean draw) {
        drawBorders = draw;
    }

    // This stand-in has no dragging or zooming, which is what the callers ask for.
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * The flag is ignored here, unlike MPAndroidChart, where it turns scaling of the axes by
     * gesture on or off.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Ignored as well; in MPAndroidChart it makes a pinch scale both axes together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /** Values are written on the points only while the chart has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Sets the axis ranges from the data. */
    protected void calcRanges() {
        xAxis.calculate(data.xMin, data.xMax);
        // Both y axes take the range of every data set, unlike MPAndroidChart, which sizes each
        // axis only from the sets that depend on it.
        leftAxis.calculate(data.yMin, data.yMax);
        rightAxis.calculate(data.yMin, data.yMax);
    }

    protected YAxis axisOf(int setIndex) {
        return data.set(setIndex).axisDependency == YAxis.AxisDependency.LEFT ? leftAxis : rightAxis;
    }

    protected float px(float x) {
        return content.left + (x - xAxis.min) / (xAxis.max - xAxis.min) * content.width();
    }

    protected float py(float y, YAxis axis) {
        return content.bottom - (y - axis.min) / (axis.max - axis.min) * content.height();
    }

    @Override
    protected float[] position(int setIndex, Entry e) {
        return new float[]{px(e.x), py(e.y * phaseY, axisOf(setIndex))};
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void drawChart(Canvas canvas) {
        calcRanges();
        paint.setTextSize(dp(leftAxis.textSize));
        float textHeight = dp(xAxis.textSize) + dp(4);
        if (leftAxis.enabled) content.left += labelWidth(leftAxis);
        if (rightAxis.enabled) content.right -= labelWidth(rightAxis);
        if (xAxis.enabled && xAxis.position == XAxis.XAxisPosition.BOTTOM) content.bottom -= textHeight;
        if (xAxis.enabled && xAxis.position == XAxis.XAxisPosition.TOP) content.top += textHeight;
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        paint.setStrokeWidth(dp(1));
        for (YAxis axis : new YAxis[]{leftAxis, rightAxis}) {
            if (!axis.enabled) continue;
            boolean left = axis == leftAxis;
            setText(axis, left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (float v : axis.labels()) {
                float y = py(v, axis);
                if (axis.drawGrid) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
                paint.setColor(axis.textColor);
                canvas.drawText(axis.label(v), left ? content.left - dp(4) : content.right + dp(4), y + dp(3), paint);
            }
            paint.setColor(Color.GRAY);
            float x = left ? content.left : content.right;
            if (axis.drawAxisLine) canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (xAxis.enabled) {
            boolean bottom = xAxis.position == XAxis.XAxisPosition.BOTTOM;
            setText(xAxis, Paint.Align.CENTER);
            for (float v : xAxis.labels()) {
                float x = px(v);
                if (xAxis.drawGrid) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
                paint.setColor(xAxis.textColor);
                canvas.drawText(xAxis.label(v), x, bottom ? content.bottom + textHeight - dp(2) : content.top - dp(4), paint);
            }
            paint.setColor(Color.GRAY);
            float y = bottom ? content.bottom : content.top;
            if (xAxis.drawAxisLine) canvas.drawLine(content.left, y, content.right, y, paint);
        }
        // Limit lines are drawn before the data, so the data covers them, unlike MPAndroidChart,
        // which by default draws them over the data.
        for (YAxis axis : new YAxis[]{leftAxis, rightAxis}) {
            for (LimitLine line : axis.limitLines) {
                if (!line.enabled) continue;
                float y = py(line.limit, axis);
                paint.setColor(line.lineColor);
                paint.setStrokeWidth(dp(line.lineWidth));
                canvas.drawLine(content.left, y, content.right, y, paint);
                setText(line, Paint.Align.RIGHT);
                paint.setColor(line.textColor);
                canvas.drawText(line.label, content.right - dp(4), y - dp(4), paint);
            }
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(dp(1));
            canvas.drawRect(content, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.save();
        canvas.clipRect(content.left, content.top - dp(20), content.right, content.bottom);
        drawData(canvas);
        canvas.restore();
    }

    private float labelWidth(AxisBase axis) {
        float w = 0;
        for (float v : axis.labels()) w = Math.max(w, paint.measureText(axis.label(v)));
        return w + dp(6);
    }

    private void setText(com.github.mikephil.charting.components.ComponentBase c, Paint.Align align) {
        paint.setTextSize(dp(c.textSize));
        paint.setTypeface(c.typeface);
        paint.setTextAlign(align);
    }

    /** Writes the values of a data set above its points, if enabled and not too many. */
    protected void drawValues(Canvas canvas, int setIndex, float lift) {
        DataSet<?> set = data.set(setIndex);
        if (!set.drawValues || data.entryCount() >= maxVisibleValueCount) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(set.valueTextSize));
        paint.setTypeface(set.valueTypeface);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(set.valueTextColor);
        for (Entry e : set.values) {
            float[] p = position(setIndex, e);
            canvas.drawText(valueText(set, setIndex, e), p[0], p[1] - lift, paint);
        }
    }

    @Override
    protected Highlight pick(float x, float y) {
        if (data == null) return null;
        calcRanges();
        Highlight best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int s = 0; s < data.d(); s++) {
            for (Entry e : data.set(s).values) {
                float[] p = position(s, e);
                // Any tap selects the nearest point, with no limit on distance, unlike
                // MPAndroidChart, which ignores touches farther than its maximum highlight
                // distance.
                double d = Math.hypot(p[0] - x, p[1] - y);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.x, e.y, s);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry entry(Highlight h) {
        if (h.dataSetIndex >= data.d()) return null;
        for (Entry e : data.set(h.dataSetIndex).values) {
            if (e.x == h.x && e.y == h.y) return e;
        }
        return null;
    }
}
