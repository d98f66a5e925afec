// Stand-in for MPAndroidChart's OnChartValueSelectedListener under its shortened name.
package com.github.mikephil.charting.f;

import com.github.mikephil.charting.data.Entry;

public interface d_2 {
    /** [onValueSelected] */
    void a(Entry e, com.github.mikephil.charting.d.d_2 highlight);

    /** [onNothingSelected] */
    void a_();
}
