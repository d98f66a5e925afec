// Stand-in for MPAndroidChart's Chart base: data, no-data text, legend, description, marker, touch and animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.h.e_2;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected Description description = new Description();
    protected final Legend legend = new Legend();
    protected String noDataText = "No chart data available.";
    protected MarkerView marker;
    protected com.github.mikephil.charting.f.d_2 selectionListener;
    protected Highlight highlight;
    protected float phaseX = 1f, phaseY = 1f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ViewPortHandler viewPort = new ViewPortHandler();
    protected final RectF content = viewPort.content;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        h();
    }

    public T getData() {
        return data;
    }

    /** [notifyDataSetChanged] */
    public void h() {
        if (data != null) data.b();
        invalidate();
    }

    /** [clear] back to the no-data text */
    public void u() {
        data = null;
        highlight = null;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setOnChartValueSelectedListener(com.github.mikephil.charting.f.d_2 listener) {
        selectionListener = listener;
    }

    /** [animateX] */
    public void a(int millis, Easing.EasingOption easing) {
        animatePhase(millis, true);
    }

    /** [animateY] */
    public void b(int millis, Easing.EasingOption easing) {
        animatePhase(millis, false);
    }

    /** [animateY] */
    public void a(int millis) {
        animatePhase(millis, false);
    }

    /** [animateXY] */
    public void a(int millisX, int millisY) {
        animatePhase(millisX, true);
        animatePhase(millisY, false);
    }

    /**
     * Every phase animation here runs linearly from 0 to 1, so the easing passed to the
     * two-argument callers above has no effect, unlike MPAndroidChart, which applies the given
     * easing.
     */
    private void animatePhase(int millis, final boolean x) {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(millis);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(a -> {
            if (x) phaseX = (Float) a.getAnimatedValue();
            else phaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        anim.start();
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    protected String valueText(DataSet<?> set, int setIndex, Entry e) {
        return data.valueFormatter != null
                ? data.valueFormatter.getFormattedValue(e.y, e, setIndex, viewPort)
                : new DecimalFormat("0.#").format(e.y);
    }

    /** Draws axes and data inside content. */
    protected abstract void drawChart(Canvas canvas);

    /** Screen point of an entry of data set setIndex. */
    protected abstract float[] position(int setIndex, Entry e);

    /** The value under a touch point, or null. */
    protected abstract Highlight pick(float x, float y);

    /** The entry a highlight names. */
    protected abstract Entry entry(Highlight h);

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.entryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float legendHeight = legend.enabled && !legend.drawInside ? dp(Math.max(legend.formSize, legend.textSize) + 8) : 0;
        content.set(getPaddingLeft() + dp(8), getPaddingTop() + dp(8),
                getWidth() - getPaddingRight() - dp(8), getHeight() - getPaddingBottom() - dp(4) - legendHeight);
        drawChart(canvas);
        if (legend.enabled) drawLegend(canvas, getHeight() - getPaddingBottom() - dp(6));
        if (description != null && description.enabled && description.text != null) {
            paint.setColor(description.textColor);
            paint.setTypeface(description.typeface);
            paint.setTextSize(dp(description.textSize));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.text, content.right - dp(4), content.bottom - dp(4), paint);
        }
        if (marker != null && highlight != null) {
            Entry e = entry(highlight);
            if (e == null) return;
            marker.refreshContent(e, highlight);
            float[] at = position(highlight.dataSetIndex, e);
            e_2 offset = marker.getOffset();
            float mx = Math.max(0, Math.min(at[0] + offset.x, getWidth() - marker.getWidth()));
            float my = Math.max(0, Math.min(at[1] + offset.y, getHeight() - marker.getHeight()));
            canvas.save();
            canvas.translate(mx, my);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    private void drawLegend(Canvas canvas, float baseline) {
        paint.setTextSize(dp(legend.textSize));
        paint.setTypeface(legend.typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        float x = content.left;
        for (int i = 0; i < data.d(); i++) {
            DataSet<?> set = data.set(i);
            if (set.label == null || set.label.isEmpty()) continue;
            float form = dp(Float.isNaN(set.formSize) ? legend.formSize : set.formSize);
            paint.setColor(set.color(0));
            canvas.drawRect(x, baseline - form, x + form, baseline, paint);
            x += form + dp(3);
            paint.setColor(legend.textColor);
            canvas.drawText(set.label, x, baseline, paint);
            x += paint.measureText(set.label) + dp(legend.xEntrySpace);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight h = pick(event.getX(), event.getY());
            // A second tap on the selected value clears the selection, as does a tap on nothing.
            if (h == null || (highlight != null && entry(h) == entry(highlight))) {
                highlight = null;
                if (selectionListener != null) selectionListener.a_();
            } else {
                highlight = h;
                if (selectionListener != null) selectionListener.a(entry(h), h);
            }
            invalidate();
        }
        return true;
    }
}
