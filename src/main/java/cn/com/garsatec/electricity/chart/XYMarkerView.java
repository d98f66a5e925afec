/*
 * Chart marker that fills a text label from the highlighted entry and reports a drawing offset
 * computed from its own size.
 */
package cn.com.garsatec.electricity.chart;

import android.widget.TextView;

import com.github.mikephil.charting.c.d_2;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.h.e_2;

import java.text.DecimalFormat;

public class XYMarkerView extends MarkerView {

	private TextView tvContent;
	private d_2 xFormatter;
	private DecimalFormat yFormatter;

	protected XYMarkerView() {
		super(null, 0);
	}

	// updates the label with the entry's x and y values
	@Override
	public void a(Entry e, com.github.mikephil.charting.d.d_2 highlight) {
		tvContent.setText("x: " + xFormatter.a(e.i(), null) + ", y: " + yFormatter.format(e.b()));
		super.a(e, highlight);
	}

	@Override
	public e_2 getOffset() {
		// Integer division halves the width before both values are negated, so a 201×80 marker
		// yields offsets of -100 and -80.
		return new e_2(-(getWidth() / 2), -getHeight());
	}
}
