// Stand-in for MPAndroidChart's IAxisValueFormatter under its shortened name.
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.components.AxisBase;

public interface d_2 {
    /** [getFormattedValue] text for an axis value */
    String a(float value, AxisBase axis);
}
