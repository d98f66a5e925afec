/*
 * Shrinks the view's font after each draw until its current text fits on one line within the
 * view's width. onDraw passes the text and width to fitTextToWidth, which measures with a copy of
 * the paint and writes the size back in pixels. setAutoSize(false) stops this.
 */
package soldatra.com.common_lib.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * AutoSize TextView can auto fit text to width
 */
public class AutoSizeTextView extends AppCompatTextView {

    private boolean autoSize = true;

    public AutoSizeTextView(Context context) {
        super(context);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重新设计字体大小
     */
    private void fitTextToWidth(String text, int textViewWidth) {
        // The extra 10 px is a fixed margin beyond the padding. For a 300 px view with 10 px
        // padding on each side, the text must fit in 270 px.
        int desiredWidth = textViewWidth - this.getPaddingLeft()
                - this.getPaddingRight() - 10;
        if (desiredWidth <= 0) {
            return;
        }

        // A copy is measured so that the view's own paint keeps its size until the single
        // setTextSize call at the end.
        TextPaint testPaint = new TextPaint(this.getPaint());
        // start from the current text size and shrink until the text fits
        float hi = testPaint.getTextSize();
        // The size only goes down, one pixel per step. Text that already fits keeps its size, and
        // empty text measures zero, so the loop is skipped.
        while (testPaint.measureText(text) > desiredWidth) {
            hi -= 1;
            testPaint.setTextSize(hi);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, hi);
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isAutoSize()) {
            if (getText() != null) {
                fitTextToWidth(getText().toString(), getWidth());
            }
        }
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }
}
