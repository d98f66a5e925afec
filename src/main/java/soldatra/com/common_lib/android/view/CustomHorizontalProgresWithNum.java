/*
 * Draws a horizontal progress bar with a label that rides just after the filled part, and the
 * unfilled track resumes after the label. Attributes set the colors, bar heights, text size and
 * gap. The constructor loads them into the shared paint before measuring, because the default
 * height depends on the text metrics. onDraw works in coordinates shifted to the vertical middle
 * of the view.
 */
package soldatra.com.common_lib.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import soldatra.com.common_lib.R;

public class CustomHorizontalProgresWithNum extends ProgressBar {
    protected Paint paint = new Paint();
    protected int unReachColor;
    private int unReachHeight;
    protected int reachColor;
    private int reachHeight;
    protected int textColor;
    protected int textSize;
    protected int textOffset;

    public CustomHorizontalProgresWithNum(Context context) {
        this(context, null);
    }

    public CustomHorizontalProgresWithNum(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalProgresWithNum(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        // The text size must be on the paint before measureHeight reads its ascent and descent.
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    protected void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.CustomHorizontalProgresStyle);
        unReachColor = typedArray.getColor(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresUnReachColor, 0xFFD3D6DA);
        reachColor = typedArray.getColor(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresReachColor, 0xFFFC00D1);
        reachHeight = (int) typedArray.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresReachHeight, dpToPx(getContext(), 10));
        unReachHeight = (int) typedArray.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresUnReachHeight, dpToPx(getContext(), 10));
        textColor = typedArray.getColor(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresTextColor, 0xFFD3D6DA);
        textSize = (int) typedArray.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresTextSize, spToPx(getContext(), 10));
        // Unlike the other dimensions, this default is 10 raw pixels, not converted from dp.
        textOffset = (int) typedArray.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresTextOffset, 10);
        typedArray.recycle();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's result is replaced by the sizes computed below.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }


    protected int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = val;
        } else {
            // Without an exact size the width is 200 dp, capped by the parent's limit under
            // AT_MOST.
            result = dpToPx(getContext(), 200);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, val);
            }

        }
        return result;
    }

    protected int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = val;
        } else {
            // The height is the larger of the text's line height and the thicker bar, plus
            // vertical padding.
            result = (int) (paint.descent() - paint.ascent());
            result = Math.max(result, Math.max(reachHeight, unReachHeight));
            result += getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, val);
            }
        }
        return result;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // After this shift, y = 0 is the vertical middle, so rectangles from -h/2 to h/2 straddle
        // it.
        canvas.translate(0, getHeight() / 2);
        boolean noNeedUnReach = false;
        float radio = getProgress() * 1.0f / getMax();
        // The label is the raw progress value with a percent sign, so it equals the percentage
        // only when max is 100.
        String text = getProgress() + "%";
        int textWidth = (int) paint.measureText(text);
        // Label width and gap are reserved. Example: width 400, no padding, label 30 px, gap 10,
        // half progress gives 0.5 * (400 - 30 - 10) = 180.
        float drawWidth = radio * (getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - textOffset);
        // Following that example, the unfilled track runs from 220 to 400. At full progress 360 +
        // 10 + 30 reaches 400, so the track is skipped.
        if (drawWidth + textOffset + textWidth >= getWidth() - getPaddingLeft() - getPaddingRight()) {
            noNeedUnReach = true;
        }
        if (!noNeedUnReach) {
            paint.setColor(unReachColor);
            paint.setStrokeWidth(unReachHeight);
            // The track starts after the label and gap. Its top also subtracts the top padding's
            // offset, so the track is centred only when the top padding is zero.
            RectF rect = new RectF(drawWidth + textOffset + textWidth, getPaddingTop() - unReachHeight / 2, getWidth() - getPaddingRight(), unReachHeight / 2);
            canvas.drawRoundRect(rect, 8, 8, paint);
        }

        paint.setColor(reachColor);
        paint.setStrokeWidth(reachHeight);
        RectF rect = new RectF(getPaddingLeft(), getPaddingTop() - reachHeight / 2, (int) drawWidth, reachHeight / 2);
        // The corner radius of 8 is in pixels for both bars.
        canvas.drawRoundRect(rect, 8, 8, paint);


        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Half the sum of descent and ascent, negated, moves the baseline so the glyphs are
        // centred on the middle line.
        int y = (int) -((paint.descent() + paint.ascent()) / 2);

        // The label is drawn inside the reserved gap with a further fixed 10 px shift.
        canvas.drawText(getProgress() + "%", drawWidth + textOffset / 2 + 10, getPaddingTop() + y + 2, paint);
        canvas.restore();
    }

    /**
     * The result is truncated toward zero. For example, 10 dp at density 1.5 gives 15 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
