// Stand-in for MPAndroidChart's Highlight (plain name of d.d_2); the charts create these.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.d.d_2;

public class Highlight extends d_2 {
    public Highlight(float x, float y, int dataSetIndex) {
        super(x, y, dataSetIndex);
    }
}
