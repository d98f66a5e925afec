// Stand-in for MPAndroidChart's LineChart: draws each data set as a (curved) line with optional fill.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < data.d(); s++) {
            LineDataSet set = (LineDataSet) data.set(s);
            if (set.values.isEmpty()) continue;
            // The x animation reveals the points from left to right.
            int count = (int) Math.ceil(phaseX * (set.values.size() - 1)) + 1;
            Path path = new Path();
            float[] first = position(s, set.values.get(0)), prev = first;
            path.moveTo(first[0], first[1]);
            for (int i = 1; i < count; i++) {
                float[] p = position(s, set.values.get(i));
                if (set.mode == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Both control points sit at the horizontal midpoint between neighbouring
                    // points, whereas the library's cubic mode derives them from the surrounding
                    // points and a cubic intensity.
                    float mid = (prev[0] + p[0]) / 2;
                    path.cubicTo(mid, prev[1], mid, p[1], p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
                prev = p;
            }
            if (set.drawFilled) {
                Path fill = new Path(path);
                fill.lineTo(prev[0], content.bottom);
                fill.lineTo(first[0], content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.fillColor);
                paint.setAlpha(set.fillAlpha);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color(0));
            paint.setStrokeWidth(dp(set.lineWidth));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; set.drawCircles && i < count; i++) {
                float[] p = position(s, set.values.get(i));
                paint.setColor(set.circleColor);
                canvas.drawCircle(p[0], p[1], dp(set.circleRadius), paint);
                if (set.drawCircleHole) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(p[0], p[1], dp(set.circleRadius) / 2, paint);
                }
            }
            drawValues(canvas, s, dp(set.circleRadius) + dp(3));
        }
    }
}
