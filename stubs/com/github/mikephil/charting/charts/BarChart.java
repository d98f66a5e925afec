// Stand-in for MPAndroidChart's BarChart: one bar per entry, bars of several sets can be grouped.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean draw) {
        drawBarShadow = draw;
    }

    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
    }

    /** Widens the x range by half a bar on each side so the outer bars show whole. */
    public void setFitBars(boolean fit) {
        fitBars = fit;
    }

    /** [groupBars] places the i-th bars of all sets side by side, group after group from fromX. */
    public void a(float fromX, float groupSpace, float barSpace) {
        int sets = data.d(), most = 0;
        for (int s = 0; s < sets; s++) most = Math.max(most, data.set(s).values.size());
        float width = data.barWidth, group = sets * (width + barSpace) + groupSpace;
        for (int i = 0; i < most; i++) {
            for (int s = 0; s < sets; s++) {
                DataSet<?> set = data.set(s);
                if (i < set.values.size()) {
                    set.values.get(i).x = fromX + i * group + groupSpace / 2 + s * (width + barSpace) + barSpace / 2 + width / 2;
                }
            }
        }
        h();
    }

    @Override
    protected void calcRanges() {
        float pad = fitBars ? data.barWidth / 2 : 0;
        xAxis.calculate(data.xMin - pad, data.xMax + pad);
        // Bars stand on zero, so zero is kept in the y range.
        leftAxis.calculate(Math.min(0, data.yMin), Math.max(0, data.yMax));
        rightAxis.calculate(Math.min(0, data.yMin), Math.max(0, data.yMax));
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < data.d(); s++) {
            DataSet<?> set = data.set(s);
            YAxis axis = axisOf(s);
            for (int i = 0; i < set.values.size(); i++) {
                Entry e = set.values.get(i);
                float left = px(e.x - data.barWidth / 2), right = px(e.x + data.barWidth / 2);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                paint.setColor(set.color(i));
                canvas.drawRect(left, py(Math.max(e.y, 0) * phaseY, axis), right, py(Math.min(e.y, 0) * phaseY, axis), paint);
            }
            drawValues(canvas, s, drawValueAboveBar ? dp(4) : -dp(set.valueTextSize + 2));
        }
    }
}
