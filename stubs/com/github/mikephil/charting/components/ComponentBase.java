// Stand-in for MPAndroidChart's ComponentBase: enabled flag and text style of a chart part.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {
    public boolean enabled = true;
    public Typeface typeface;
    public float textSize = 10f;
    public int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** [setEnabled] */
    public void c(boolean enabled) {
        this.enabled = enabled;
    }

    /** [setTypeface] */
    public void a(Typeface typeface) {
        this.typeface = typeface;
    }

    /** [setTextSize, dp] */
    public void f(float size) {
        textSize = size;
    }

    /** [setTextColor] */
    public void d(int color) {
        textColor = color;
    }
}
