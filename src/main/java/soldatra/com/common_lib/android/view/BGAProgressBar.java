/*
 * Draws progress as a ring: a full thin circle in the unreached color, then an arc in the reached
 * color, clockwise from twelve o'clock, covering progress/max of the turn. A truncated percentage
 * is drawn in the centre unless hidden. Built-in defaults are set first, XML attributes then
 * override them, and the thicker of the two strokes is kept so the ring fits the view. onMeasure
 * forces a square and derives the radius and arc rectangle that drawProgress uses.
 */
package soldatra.com.common_lib.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import soldatra.com.common_lib.R;

/**
 * BGA 百分比圆环
 */

public class BGAProgressBar extends ProgressBar {
    private Paint paint;

    private int textColor;

    private int textSize;
    private int reachedColor;
    private int unReachedColor;
    private int textMargin;
    private int reachedHeight;
    private int unReachedHeight;
    private int radius;

    private boolean isCapRounded;
    private boolean isHiddenText;
    private int textHeight;
    private int textWidth;
    /**
     * 进度值
     */
    private float progress;
    /**
     * 用来绘制中间的进度圆弧
     */
    private RectF arcRect;
    private int maxBarHeight;
    private Rect textBounds = new Rect();
    private String text;

    public BGAProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults must come first. applyAttribute uses the current field values as fallbacks and
        // sets the cap on the paint that is created here.
        initialize(context);
        readAttributes(context, attrs);
        // Computed after the attributes are read, so a thicker stroke set in XML is counted.
        maxBarHeight = Math.max(reachedHeight, unReachedHeight);
    }

    public BGAProgressBar(Context context) {
        this(context, null);
    }

    public BGAProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the field changes. The new color shows on the next draw.
     */
    public void setmReachedColor(int mReachedColor) {
        this.reachedColor = mReachedColor;
    }

    public void setmUnReachedColor(int mUnReachedColor) {
        this.unReachedColor = mUnReachedColor;
    }

    private void initialize(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);

        textColor = Color.parseColor("#70A800");
        textSize = spToPx(context, 10);
        textMargin = dpToPx(context, 4);
        reachedColor = Color.parseColor("#70A800");
        reachedHeight = dpToPx(context, 2);
        unReachedColor = Color.parseColor("#CCCCCC");
        unReachedHeight = dpToPx(context, 1);

        isCapRounded = false;
        isHiddenText = false;
        radius = dpToPx(context, 16);

    }

    /**
     * Each call to applyAttribute rereads every styleable entry, with the current value as
     * fallback, so several indices still end on the same values.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BGAProgressBar);
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            applyAttribute(attr, ta);
        }
        ta.recycle();
    }

    protected void applyAttribute(int attr, TypedArray ta) {
        textColor = ta.getColor(
                R.styleable.BGAProgressBar_bga_pb_textColor,
                textColor);
        textSize = ta.getDimensionPixelOffset(
                R.styleable.BGAProgressBar_bga_pb_textSize,
                textSize);
        textMargin = ta.getDimensionPixelOffset(
                R.styleable.BGAProgressBar_bga_pb_textMargin,
                textMargin);

        reachedColor = ta.getColor(
                R.styleable.BGAProgressBar_bga_pb_reachedColor,
                reachedColor);
        reachedHeight = ta.getDimensionPixelOffset(
                R.styleable.BGAProgressBar_bga_pb_reachedHeight,
                reachedHeight);
        unReachedColor = ta.getColor(
                R.styleable.BGAProgressBar_bga_pb_unReachedColor,
                unReachedColor);
        unReachedHeight = ta.getDimensionPixelOffset(
                R.styleable.BGAProgressBar_bga_pb_unReachedHeight,
                unReachedHeight);

        isCapRounded = ta.getBoolean(R.styleable.BGAProgressBar_bga_pb_isCapRounded, isCapRounded);
        if (isCapRounded) {
            // The round cap is set only here and affects only the arc, because the full circle has
            // no ends.
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        isHiddenText = ta.getBoolean(R.styleable.BGAProgressBar_bga_pb_isHiddenText, isHiddenText);
        radius = ta.getDimensionPixelOffset(R.styleable.BGAProgressBar_bga_pb_radius, radius);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        // Example: radius 32 px, strokes 4 and 2 px, no padding gives a desired size of 32*2 + 4 =
        // 68 px for both sides.
        int desiredWH = 2 * radius + maxBarHeight + getPaddingLeft()
                + getPaddingRight();
        int realWidth = resolveSize(desiredWH, widthMeasureSpec);
        int realHeight = resolveSize(desiredWH, heightMeasureSpec);

        // The smaller side wins so the view is square.
        int realWH = Math.min(realWidth, realHeight);

        // Example: a 100x80 exact spec gives realWH 80, so the radius becomes (80 - 4) / 2 = 38.
        // The XML radius is only a size request. Only left and right padding are subtracted.
        radius = (realWH - getPaddingLeft() - getPaddingRight() - maxBarHeight) / 2;
        if (arcRect == null) {
            arcRect = new RectF();
        }
        // The arc rectangle is in the translated coordinates used by drawProgress, so it starts at
        // 0,0 and matches the circle centred at (radius, radius).
        arcRect.set(0, 0, radius * 2, radius * 2);

        setMeasuredDimension(realWH, realWH);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        canvas.save();
        // Shifting by half the widest stroke keeps the stroke, which is centred on the circle's
        // edge, inside the view.
        canvas.translate(getPaddingLeft() + maxBarHeight / 2, getPaddingTop()
                + maxBarHeight / 2);
        progress = getProgress();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(unReachedColor);
        paint.setStrokeWidth(unReachedHeight);
        canvas.drawCircle(radius, radius, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(reachedColor);
        paint.setStrokeWidth(reachedHeight);
        // Example: progress 25 of max 100 gives 90 degrees. The start angle of -90 puts the arc's
        // start at the top.
        float sweepAngle = progress * 1.0f / getMax() * 360;
        canvas.drawArc(arcRect, -90, sweepAngle, false, paint);

        if (!isHiddenText) {
            updateText();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline is pushed down by half the text's measured height so the digits sit
            // roughly centred on the ring's centre.
            canvas.drawText(text, radius, radius + textHeight / 2, paint);
        }

        canvas.restore();
    }

    private void updateText() {
        // Integer cast truncates. For example, progress 37 of max 200 shows 18%.
        int percent = (int) (progress * 1.0f / getMax() * 100);
        text = String.format("%d", percent) + "%";
        // Size and style are set before measuring so the bounds match the text as it is drawn.
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        textWidth = textBounds.width();
        textHeight = textBounds.height();
    }

    /**
     * The result is truncated toward zero. For example, 1 dp at density 1.5 gives 1 px.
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
