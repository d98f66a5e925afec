// Stand-in for MPAndroidChart's IAxisValueFormatter (plain name of c.d_2).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.c.d_2;
import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter extends d_2 {
    String getFormattedValue(float value, AxisBase axis);

    @Override
    default String a(float value, AxisBase axis) {
        return getFormattedValue(value, axis);
    }
}
