/*
 * Fills a charting-library LineChart with line data and styles it. Each data setter first
 * reapplies the shared chart and axis settings through configureChart, turns the input lists into
 * Entry points, and styles every LineDataSet with applyLineStyle and then per-series colors. It
 * then hands one LineData to the chart. setSingleLine and setMultiLine take X positions from the
 * caller, while the labeled variants put point j at X = j and install a formatter that turns X
 * back into a label string. setAxisRange, addLimitLine and setDescription change an already loaded
 * chart and request a redraw.
 */
package cn.com.garsatec.electricity.ui2;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChartHelper {

    private LineChart chart;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private XAxis xAxis;

    /**
     * Caches the chart's left, right and X axes once; later methods change these axis objects in
     * place rather than fetching them again.
     */
    public LineChartHelper(LineChart chart) {
        this.chart = chart;
        leftAxis = chart.getAxisLeft();
        rightAxis = chart.getAxisRight();
        xAxis = chart.getXAxis();
    }

    /**
     * Runs at the start of every data setter, so the shared chart, legend and axis settings are
     * reapplied before each new data load.
     */
    private void configureChart() {
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);

        chart.b(1000, Easing.EasingOption.Linear);
        chart.a(1000, Easing.EasingOption.Linear);
        chart.getXAxis().a(0);

        chart.getLegend().c(false);

        // X-axis labels go under the plot.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.b(0f);
        xAxis.a(1f);

        leftAxis.g(10f);
        leftAxis.b(0f);

        rightAxis.c(false);
    }

    /**
     * A null mode falls back to CUBIC_BEZIER, though every caller here passes CUBIC_BEZIER itself.
     * The multi-line callers pass -1 as color and then call h, and some also b, with
     * colors.get(i). setMultiLine and setLabeledLinesWithValues skip b, so the -1 given to b and g
     * stays.
     */
    private void applyLineStyle(LineDataSet dataSet, int color, LineDataSet.Mode mode) {
        dataSet.b(color);
        dataSet.g(color);
        dataSet.f(1f);
        dataSet.e(3f);
        dataSet.c(false);
        dataSet.a(false);
        dataSet.d(false);
        dataSet.a(10f);
        dataSet.e(true);
        dataSet.c(1f);
        dataSet.b(15f);
        if (mode == null) {
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            dataSet.setMode(mode);
        }
    }

    /** 单线折线图 */
    public void setSingleLine(List<Float> xValues, List<Float> yValues, String label, int color) {
        configureChart();

        ArrayList<Entry> entries = new ArrayList<Entry>();
        // xValues and yValues are paired by index and xValues sets the length: xValues [0,1,2]
        // with yValues [5,7,9] give points (0,5),(1,7),(2,9). A shorter yValues throws
        // IndexOutOfBoundsException, and extra y values are dropped.
        for (int i = 0; i < xValues.size(); i++) {
            entries.add(new Entry(xValues.get(i), yValues.get(i)));
        }

        LineDataSet dataSet = new LineDataSet(entries, label);
        applyLineStyle(dataSet, color, LineDataSet.Mode.CUBIC_BEZIER);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(dataSet);
        LineData lineData = new LineData(dataSets);

        // Forces one X label per point, so a three-point line shows exactly three labels.
        xAxis.setLabelCount(xValues.size(), true);
        chart.setData(lineData);
    }

    /** 多线折线图 */
    public void setMultiLine(List<Float> xValues, List<List<Float>> yValuesList,
                             List<String> labels, List<Integer> colors) {
        configureChart();

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        // One data set per series; labels and colors are read at the same index i, so each must be
        // at least as long as yValuesList.
        for (int i = 0; i < yValuesList.size(); i++) {
            ArrayList<Entry> entries = new ArrayList<Entry>();
            for (int j = 0; j < yValuesList.get(i).size(); j++) {
                // A series longer than xValues is cut at xValues.size(): with four X values a
                // six-value series plots its first four points, while a shorter series just ends
                // early.
                if (j >= xValues.size()) {
                    break;
                }
                entries.add(new Entry(xValues.get(j), yValuesList.get(i).get(j)));
            }

            LineDataSet dataSet = new LineDataSet(entries, labels.get(i));
            applyLineStyle(dataSet, -1, LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.h(colors.get(i));
            dataSet.i(255);
            dataSet.a(false);
            dataSet.c(false);
            dataSets.add(dataSet);
        }

        LineData lineData = new LineData(dataSets);
        // Asks for six X labels without forcing the count, unlike setSingleLine.
        xAxis.setLabelCount(6, false);
        chart.setData(lineData);
    }

    /** 带自定义X轴标签的多线折线图，有标签时才设置标签格式化器，无数据时清空图表 */
    public void setMultiLineWithLabels(List<String> labels, List<List<Float>> valuesList,
                                       List<String> labelNames, List<Integer> colors, boolean fill) {
        configureChart();

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        for (int i = 0; i < valuesList.size(); i++) {
            ArrayList<Entry> entries = new ArrayList<Entry>();
            // Here a point's X is its index j, not a caller value, and each series is cut to
            // labels.size() points.
            for (int j = 0; j < valuesList.get(i).size(); j++) {
                if (j >= labels.size()) {
                    break;
                }
                entries.add(new Entry(j, valuesList.get(i).get(j)));
            }

            LineDataSet dataSet = new LineDataSet(entries, labelNames.get(i));
            applyLineStyle(dataSet, -1, LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.a(false);
            dataSet.c(false);
            dataSet.b(colors.get(i));
            dataSet.f(1f);
            dataSet.e(fill);
            dataSet.h(colors.get(i));
            dataSet.i(255);
            dataSets.add(dataSet);
        }

        LineData lineData = new LineData(dataSets);
        xAxis.setLabelCount(6, true);
        xAxis.b(false);

        // The formatter is only installed for a non-empty label list, since the modulo below would
        // divide by zero; with no labels the axis keeps whatever formatter it had.
        if (labels.size() > 0) {
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Maps an axis value back to a label by truncating and wrapping: with labels
                    // [a,b,c], 2.7 gives index 2 ("c") and 4.0 gives 4 % 3 = 1 ("b").
                    return labels.get((int)value % labels.size());
                }
            });
        }

        // 以最后一组数据是否为空为准
        boolean hasData = false;
        for (List<Float> values : valuesList) {
            hasData = values.size() > 0;
        }
        // Data is cleared only when labels is empty and the last series is empty. With labels
        // empty and valuesList [[3]] the else branch runs, but the loop above broke at j = 0, so
        // the chart gets data sets with no points.
        if (labels.size() == 0 && !hasData) {
            chart.setData(null);
        } else {
            chart.setData(lineData);
        }
        chart.h();
        // invalidate asks the view to redraw with the new or cleared data.
        chart.invalidate();
    }

    /** 带自定义X轴标签的多线折线图，有标签时设置标签格式化器，无数据时清空图表 */
    public void setLabeledLines(List<String> labels, List<List<Float>> valuesList,
                                List<String> labelNames, List<Integer> colors, boolean fill) {
        // Same steps and result as setMultiLineWithLabels; only the position of the fill call
        // among the per-set setters differs.
        configureChart();

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        for (int i = 0; i < valuesList.size(); i++) {
            ArrayList<Entry> entries = new ArrayList<Entry>();
            for (int j = 0; j < valuesList.get(i).size(); j++) {
                if (j >= labels.size()) {
                    break;
                }
                entries.add(new Entry(j, valuesList.get(i).get(j)));
            }

            LineDataSet dataSet = new LineDataSet(entries, labelNames.get(i));
            applyLineStyle(dataSet, -1, LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.a(false);
            dataSet.c(false);
            dataSet.b(colors.get(i));
            dataSet.f(1f);
            dataSet.h(colors.get(i));
            dataSet.i(255);
            dataSet.e(fill);
            dataSets.add(dataSet);
        }

        LineData lineData = new LineData(dataSets);
        xAxis.setLabelCount(6, true);
        xAxis.b(false);
        if (labels.size() > 0) {
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return labels.get((int)value % labels.size());
                }
            });
        }

        // 以最后一组数据是否为空为准
        boolean hasData = false;
        for (List<Float> values : valuesList) {
            hasData = values.size() > 0;
        }
        if (labels.size() == 0 && !hasData) {
            chart.setData(null);
        } else {
            chart.setData(lineData);
        }
        chart.h();
        chart.invalidate();
    }

    /** 带自定义X轴标签的多线折线图，设置线条颜色 */
    public void setLabeledLinesFormatted(List<String> labels, List<List<Float>> valuesList,
                                         List<String> labelNames, List<Integer> colors, boolean fill) {
        configureChart();

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        for (int i = 0; i < valuesList.size(); i++) {
            ArrayList<Entry> entries = new ArrayList<Entry>();
            for (int j = 0; j < valuesList.get(i).size(); j++) {
                if (j >= labels.size()) {
                    break;
                }
                entries.add(new Entry(j, valuesList.get(i).get(j)));
            }

            LineDataSet dataSet = new LineDataSet(entries, labelNames.get(i));
            applyLineStyle(dataSet, -1, LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.a(false);
            dataSet.c(false);
            dataSet.b(colors.get(i));
            dataSet.f(1f);
            dataSet.h(colors.get(i));
            dataSet.i(255);
            dataSet.e(fill);
            dataSets.add(dataSet);
        }

        LineData lineData = new LineData(dataSets);
        xAxis.setLabelCount(6, true);
        xAxis.b(false);
        if (labels.size() > 0) {
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return labels.get((int)value % labels.size());
                }
            });
        }

        // Unlike the two methods above, there is no clearing branch and no invalidate call: the
        // data is set even when every series is empty.
        chart.setData(lineData);
    }

    /** 带自定义X轴标签的多线折线图，保留默认线条颜色 */
    public void setLabeledLinesWithValues(List<String> labels, List<List<Float>> valuesList,
                                          List<String> labelNames, List<Integer> colors, boolean fill) {
        configureChart();

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        for (int i = 0; i < valuesList.size(); i++) {
            ArrayList<Entry> entries = new ArrayList<Entry>();
            for (int j = 0; j < valuesList.get(i).size(); j++) {
                if (j >= labels.size()) {
                    break;
                }
                entries.add(new Entry(j, valuesList.get(i).get(j)));
            }

            LineDataSet dataSet = new LineDataSet(entries, labelNames.get(i));
            applyLineStyle(dataSet, -1, LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.a(false);
            dataSet.c(false);
            // Only h and i get colors.get(i) here, so unlike setLabeledLinesFormatted the -1
            // passed to b and g in applyLineStyle is left as is.
            dataSet.h(colors.get(i));
            dataSet.i(255);
            dataSet.e(fill);
            dataSets.add(dataSet);
        }

        LineData lineData = new LineData(dataSets);
        xAxis.setLabelCount(6, true);
        xAxis.b(false);
        if (labels.size() > 0) {
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return labels.get((int)value % labels.size());
                }
            });
        }

        chart.setData(lineData);
    }

    /** 设置Y轴范围 */
    public void setAxisRange(float maxValue, float minValue, int granularity) {
        // A reversed range is ignored with no change; equal bounds pass. For (100, 0, 5) both axes
        // receive 100, 0 and a label count of 5, not forced.
        if (maxValue < minValue) {
            return;
        }
        leftAxis.c(maxValue);
        leftAxis.b(minValue);
        leftAxis.setLabelCount(granularity, false);

        rightAxis.c(maxValue);
        rightAxis.b(minValue);
        rightAxis.setLabelCount(granularity, false);

        chart.invalidate();
    }

    /** 添加限制线 */
    public void addLimitLine(float value, String label, int color) {
        // A null label falls back to the built-in text "高限制线"; the line is attached through the
        // left axis only.
        String lineLabel = (label == null) ? "高限制线" : label;
        LimitLine limitLine = new LimitLine(value, lineLabel);
        limitLine.a(2f);
        limitLine.f(10f);
        limitLine.a(color);
        limitLine.d(color);

        leftAxis.a(limitLine);
        chart.invalidate();
    }

    /** 设置图表描述文字 */
    public void setDescription(String description) {
        // A fresh Description replaces the chart's current one on each call, and then the chart is
        // redrawn.
        Description desc = new Description();
        desc.setText(description);
        chart.setDescription(desc);
        chart.invalidate();
    }
}
