// Stand-in for MPAndroidChart's Legend: one square and label per named data set, bottom left.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment { BOTTOM }
    public enum LegendHorizontalAlignment { LEFT }
    public enum LegendOrientation { HORIZONTAL }
    public enum LegendForm { SQUARE }

    public boolean drawInside;
    public float formSize = 8f;
    public float xEntrySpace = 6f;

    // The legend is always laid out bottom left, horizontally, with square forms: the only values.
    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setForm(LegendForm form) {
    }

    /** [setDrawInside] over the data instead of below it */
    public void a(boolean inside) {
        drawInside = inside;
    }

    /** [setFormSize, dp] */
    public void a(float size) {
        formSize = size;
    }

    /** [setXEntrySpace, dp] */
    public void b(float space) {
        xEntrySpace = space;
    }
}
