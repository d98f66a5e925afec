// Stand-in for MPAndroidChart's MarkerView: a layout drawn by the chart over the selected value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.d.d_2;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.h.e_2;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {
    public MarkerView(Context context, int layoutResource) {
        super(context);
        if (layoutResource != 0) LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** [refreshContent] subclasses fill their views first; this sizes the marker to its content. */
    public void a(Entry e, d_2 highlight) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void refreshContent(Entry e, Highlight highlight) {
        a(e, highlight);
    }

    /** Where the marker's top left corner sits relative to the value's point. */
    public e_2 getOffset() {
        return new e_2(0, 0);
    }
}
