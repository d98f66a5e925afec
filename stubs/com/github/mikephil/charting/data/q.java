// Stand-in for MPAndroidChart's PieDataSet under its shortened name.
package com.github.mikephil.charting.data;

import java.util.List;

public class q extends DataSet<PieEntry> {
    public float sliceSpace;
    public float selectionShift = 18f;

    public q(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** [setSliceSpace, dp] */
    public void e(float space) {
        sliceSpace = space;
    }

    /** [setSelectionShift, dp] */
    public void f(float shift) {
        selectionShift = shift;
    }
}
