// Stand-in for MPAndroidChart's PieChart: slices of the first data set around an optional hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.p;
import com.github.mikephil.charting.data.q;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<p> {
    private float holeRadius = 50f;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private String centerText = "";
    private float rotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** In percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawCenterText(boolean draw) {
        drawCenterText = draw;
    }

    public void setDrawHoleEnabled(boolean draw) {
        drawHole = draw;
    }

    /** Angle in degrees, clockwise from 3 o'clock, where the first slice starts. */
    public void setRotationAngle(float degrees) {
        rotationAngle = degrees;
    }

    // This stand-in does not turn the pie by touch, which is what the caller asks for.
    public void setRotationEnabled(boolean enabled) {
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    private float total(q set) {
        float sum = 0;
        for (Entry e : set.values) sum += e.y;
        return sum;
    }

    private float radius(q set) {
        return Math.min(content.width(), content.height()) / 2 - dp(set.selectionShift);
    }

    private float hole(q set) {
        return drawHole ? radius(set) * holeRadius / 100f : 0;
    }

    /** Start angle and sweep of slice i. */
    private float[] slice(q set, int i) {
        float total = total(set), start = rotationAngle;
        for (int j = 0; j < i; j++) start += set.values.get(j).y / total * 360f * phaseY;
        return new float[]{start, set.values.get(i).y / total * 360f * phaseY};
    }

    @Override
    protected void drawChart(Canvas canvas) {
        q set = data.a(0);
        if (total(set) <= 0) return;
        float cx = content.centerX(), cy = content.centerY(), r = radius(set);
        float gap = (float) Math.toDegrees(dp(set.sliceSpace) / r);
        Entry selected = highlight == null ? null : entry(highlight);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.values.size(); i++) {
            float[] a = slice(set, i);
            float rr = set.values.get(i) == selected ? r + dp(set.selectionShift) : r;
            paint.setColor(set.color(i));
            canvas.drawArc(new RectF(cx - rr, cy - rr, cx + rr, cy + rr), a[0] + gap / 2, Math.max(a[1] - gap, 0), true, paint);
        }
        // Only the opaque white hole is drawn; the library also draws a translucent circle around
        // the hole by default.
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, hole(set), paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        if (set.drawValues) {
            paint.setColor(set.valueTextColor);
            paint.setTextSize(dp(set.valueTextSize));
            paint.setTypeface(set.valueTypeface);
            for (int i = 0; i < set.values.size(); i++) {
                float[] p = position(0, set.values.get(i));
                canvas.drawText(valueText(set, 0, set.values.get(i)), p[0], p[1], paint);
            }
        }
        if (drawCenterText && centerText != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(12));
            paint.setTypeface(null);
            canvas.drawText(centerText, cx, cy + dp(4), paint);
        }
    }

    @Override
    protected float[] position(int setIndex, Entry e) {
        q set = data.a(0);
        float[] a = slice(set, set.values.indexOf(e));
        double mid = Math.toRadians(a[0] + a[1] / 2);
        float r = (radius(set) + hole(set)) / 2;
        return new float[]{content.centerX() + (float) (r * Math.cos(mid)), content.centerY() + (float) (r * Math.sin(mid))};
    }

    @Override
    protected Highlight pick(float x, float y) {
        q set = data.a(0);
        float dx = x - content.centerX(), dy = y - content.centerY();
        double d = Math.hypot(dx, dy);
        if (total(set) <= 0 || d < hole(set) || d > radius(set) + dp(set.selectionShift)) return null;
        double angle = ((Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle) % 360 + 360) % 360;
        for (int i = 0; i < set.values.size(); i++) {
            float[] a = slice(set, i);
            if (angle < a[0] - rotationAngle + a[1]) return new Highlight(i, set.values.get(i).y, 0);
        }
        return null;
    }

    @Override
    protected Entry entry(Highlight h) {
        q set = data.a(0);
        int i = (int) h.x;
        return i < set.values.size() ? set.values.get(i) : null;
    }
}
