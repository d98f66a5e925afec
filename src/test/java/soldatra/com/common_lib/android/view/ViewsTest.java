/*
 * Builds the common library's views from attribute sets, renders each into a bitmap of a fixed
 * size, and checks colours at known coordinates. attrs turns alternating attribute ids and strings
 * into an AttributeSetBuilder. draw measures and lays out a view at exactly w by h and draws it
 * into a fresh ARGB bitmap. near looks for an exact colour in a small box, because anti-aliased
 * edges mean a single pixel may not match. The text tests also check auto-shrinking, the font, and
 * how ElectricUnitTextView rewrites the text of the view it follows.
 */
package soldatra.com.common_lib.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.annotation.GraphicsMode;

import cn.com.garsatec.electricity.R;

/** The common library's views, drawn into bitmaps from the attributes they are given. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static AttributeSetBuilder attrs(Object... kv) {
        AttributeSetBuilder b = Robolectric.buildAttributeSet();
        // kv must alternate an Integer attribute id with a String value. An odd length throws
        // ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
        for (int i = 0; i < kv.length; i += 2) b.addAttribute((Integer) kv[i], (String) kv[i + 1]);
        return b;
    }

    private static Bitmap draw(View v, int w, int h) {
        // EXACTLY specs force the view to w by h, so the pixel coordinates in the tests refer to a
        // known layout.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        // A new ARGB_8888 bitmap is fully transparent, so pixels the view never draws read as
        // Color.TRANSPARENT.
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bm));
        return bm;
    }

    /** Whether any pixel of the box around (x, y) has this colour. */
    private static boolean near(Bitmap bm, int x, int y, int r, int color) {
        // The box is clamped to the bitmap and is 2r+1 pixels on a side. For example, r = 1 checks
        // the 3 by 3 pixels around (x, y).
        for (int i = Math.max(0, x - r); i <= Math.min(bm.getWidth() - 1, x + r); i++)
            for (int j = Math.max(0, y - r); j <= Math.min(bm.getHeight() - 1, y + r); j++)
                if (bm.getPixel(i, j) == color) return true;
        return false;
    }

    @Test
    public void ringDrawsReachedArcUnreachedCircleAndPercent() {
        BGAProgressBar ring = new BGAProgressBar(activity, attrs(R.attr.bga_pb_reachedColor, "#FF0000",
                R.attr.bga_pb_unReachedColor, "#0000FF", R.attr.bga_pb_textColor, "#00FF00", R.attr.bga_pb_textSize, "20px",
                R.attr.bga_pb_reachedHeight, "6px", R.attr.bga_pb_unReachedHeight, "6px", R.attr.bga_pb_radius, "40px").build());
        ring.setProgress(25);
        // side 86, stroke 6: a circle of radius 40 around (43, 43); 25% sweeps the top right quarter
        Bitmap bm = draw(ring, 86, 86);
        // (71, 15) is 28 right of and 28 above the centre (43, 43), about 39.6 from it, so it lies
        // on the circle inside the swept quarter. (15, 71) is the mirror point in the unswept
        // bottom-left quarter.
        assertTrue(near(bm, 71, 15, 1, Color.RED));
        assertTrue(near(bm, 15, 71, 1, Color.BLUE));
        assertTrue(near(bm, 43, 40, 12, Color.GREEN));
        // (43, 8) is 35 above the centre, inside the inner edge of the 6 px stroke (40 - 3 = 37),
        // so nothing is drawn there.
        assertEquals(Color.TRANSPARENT, bm.getPixel(43, 8));
    }

    @Test
    public void barDrawsReachedPartThenLabelThenTrack() {
        CustomHorizontalProgresWithNum bar = new CustomHorizontalProgresWithNum(activity, attrs(
                R.attr.HorizontalProgresReachColor, "#FF0000", R.attr.HorizontalProgresUnReachColor, "#0000FF",
                R.attr.HorizontalProgresTextColor, "#00FF00", R.attr.HorizontalProgresTextSize, "20px",
                R.attr.HorizontalProgresReachHeight, "10px", R.attr.HorizontalProgresUnReachHeight, "10px",
                R.attr.HorizontalProgresTextOffset, "10px").build());
        bar.setProgress(50);
        Bitmap bm = draw(bar, 500, 40);
        // y = 20 is the middle of the 40 px height. At 50% of 500 the label sits near x = 250, so
        // x = 100 falls on the reached part and x = 400 on the track.
        assertEquals(Color.RED, bm.getPixel(100, 20));
        assertEquals(Color.BLUE, bm.getPixel(400, 20));
        assertTrue(near(bm, 255, 20, 15, Color.GREEN));
    }

    @Test
    public void textViewsSizeFontAndUnit() {
        AutoSizeTextView auto = new AutoSizeTextView(activity, attrs(android.R.attr.textSize, "40px").build());
        auto.setText("1234567890123456789");
        draw(auto, 200, 60);
        // 19 characters at 40 px do not fit in 200 px, so drawing has to shrink the text size. The
        // next check allows at most 190 of the 200 px.
        assertTrue(auto.getTextSize() < 40);
        assertTrue(auto.getPaint().measureText("1234567890123456789") <= 190);

        // the shipped iconfont.ttf is a monospaced font: every glyph is as wide as the next
        FontTextView font = new FontTextView(activity);
        TextView plain = new TextView(activity);
        assertNotEquals(Typeface.DEFAULT, font.getTypeface());
        // Equal widths for W and i within 0.01, with unequal widths for a plain TextView, show
        // that a different typeface is in use.
        assertEquals(font.getPaint().measureText("W"), font.getPaint().measureText("i"), 0.01f);
        assertNotEquals(plain.getPaint().measureText("W"), plain.getPaint().measureText("i"), 0.01f);
        font.setText("W");
        font.setTextColor(Color.BLACK);
        // The box is 61 by 61 around (30, 30), so any black pixel of the glyph in the 60 by 60
        // view counts.
        assertTrue(near(draw(font, 60, 60), 30, 30, 30, Color.BLACK));

        LinearLayout root = new LinearLayout(activity);
        TextView value = new TextView(activity);
        value.setId(R.id.empty_value);
        // electricViewId names empty_value, the id given to value, so the unit view follows that
        // TextView once both are attached by setContentView.
        ElectricUnitTextView unit = new ElectricUnitTextView(activity, attrs(R.attr.electricViewId, "@id/empty_value").build());
        root.addView(value);
        root.addView(unit);
        activity.setContentView(root);
        value.setText("2500000");
        // The unit view rewrites its source's text: 2500000 becomes 2500 and the unit becomes MWh.
        // 12 is left as it is, with kWh.
        assertEquals("2500", value.getText().toString());
        assertEquals("MWh", unit.getText().toString());
        value.setText("12");
        assertEquals("kWh", unit.getText().toString());

        // a source view handed in through the setter before attach is followed the same way
        TextView given = new TextView(activity);
        ElectricUnitTextView setUnit = new ElectricUnitTextView(activity);
        setUnit.setElectricTextView(given);
        // setUnit is attached only here, after the setter, and the later setText on given still
        // updates it.
        root.addView(setUnit);
        given.setText("3000000");
        assertEquals("MWh", setUnit.getText().toString());
    }

    @Test
    public void emptyViewShowsItsValue() {
        EmptyView empty = new EmptyView(activity);
        TextView text = empty.findViewById(R.id.empty_value);
        assertEquals("暂无数据", text.getText().toString());
        // An empty value leaves the default text in place.
        empty.setEmptyValue("");
        assertEquals("暂无数据", text.getText().toString());
        empty.setEmptyValue("ABC");
        // The colour is set to black so that near can find the drawn text in the 41 by 41 box
        // around (100, 15).
        text.setTextColor(Color.BLACK);
        assertEquals("ABC", text.getText().toString());
        assertTrue(near(draw(empty, 200, 60), 100, 15, 20, Color.BLACK));
    }
}
