// Stand-in for MPAndroidChart's YAxis: a value axis with head room above and below the data.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }
    public enum AxisDependency { LEFT, RIGHT }

    public final AxisDependency side;
    public float spaceTop = 10f, spaceBottom = 10f;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    /** Labels are always drawn outside the chart, the only position. */
    public void setPosition(YAxisLabelPosition position) {
    }

    /** [setSpaceBottom, percent of the range] */
    public void g(float percent) {
        spaceBottom = percent;
    }

    /** [setSpaceTop, percent of the range] */
    public void h(float percent) {
        spaceTop = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.max(dataMax - dataMin, 1f);
        super.calculate(dataMin - range * spaceBottom / 100f, dataMax + range * spaceTop / 100f);
    }
}
