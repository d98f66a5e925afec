// Stand-in for MPAndroidChart's PieData under its shortened name.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class p extends ChartData<q> {
    public p(q set) {
        super(new ArrayList<q>());
        sets.add(set);
        b();
    }
}
