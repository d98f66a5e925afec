// Stand-in for MPAndroidChart's OnChartValueSelectedListener (plain name of f.d_2).
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.f.d_2;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener extends d_2 {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();

    // The charts only hand out Highlight objects.
    @Override
    default void a(Entry e, com.github.mikephil.charting.d.d_2 highlight) {
        onValueSelected(e, (Highlight) highlight);
    }

    @Override
    default void a_() {
        onNothingSelected();
    }
}
