/*
 * Demo screen that fills two line charts with random data through LineChartHelper. The first chart
 * shows one series with a red limit line at 70, and the second shows three series together. All of
 * this work happens in e(); f() and g() are empty.
 */
package cn.com.garsatec.electricity.activity;

import android.graphics.Color;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.ui2.LineChartHelper;

import com.github.mikephil.charting.charts.LineChart;
import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {

    @Override
    public void e() {
        setContentView(R.layout.activity_test);


        LineChart lineChart1 = (LineChart) findViewById(R.id.line_chart1);
        LineChart lineChart2 = (LineChart) findViewById(R.id.line_chart2);

        LineChartHelper helper1 = new LineChartHelper(lineChart1);
        LineChartHelper helper2 = new LineChartHelper(lineChart2);

        ArrayList<Float> labels = new ArrayList<>();
        // Eleven x labels, 0 through 10, one for each data point.
        for (int i = 0; i <= 10; i++) {
            labels.add((float) i);
        }


        //返回三条折线，每条折线中有十一个数据
        List<List<Float>> data = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            List<Float> list = new ArrayList<>();
            for (int j = 0; j <= 10; j++) {
                // Each value is drawn from [0, 80), so some points can rise above the 70 limit
                // line set below.
                list.add((float) (Math.random() * 80));
            }
            data.add(list);
        }
        List<Integer> colorList = new ArrayList<>();
        colorList.add(Color.GREEN);
        colorList.add(Color.BLUE);
        colorList.add(Color.RED);
        colorList.add(Color.CYAN);
        List<String> nameList = new ArrayList<>();
        nameList.add("尖");
        nameList.add("峰");
        nameList.add("谷");
        nameList.add("折线四");

        // Uses series 0 with name index 1 ("峰") and color index 2, which is red.
        helper1.setSingleLine(labels, data.get(0), nameList.get(1), colorList.get(2));
        helper1.setDescription("温度");
        helper1.setAxisRange(100, 0, 11);
        helper1.addLimitLine(70f, "高温报警",Color.RED);

        // Receives all three series but four names and four colors; the fourth name and color have
        // no series.
        helper2.setMultiLine(labels, data, nameList, colorList);
        helper2.setAxisRange(100, 0, 11);
        helper2.setDescription("温度");
    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }
}
