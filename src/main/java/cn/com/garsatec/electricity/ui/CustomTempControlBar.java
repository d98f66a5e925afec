/*
 * Draws a circular dial around the view centre: a ring of tick arcs, an inner ring, a round knob
 * and the current value followed by ℃. Centre and radius are recomputed on every draw, and both
 * the touch handler and setCurrentPosition place the knob from them. A touch inside a band around
 * the inner ring calls moveKnob. moveKnob turns the touch direction into an angle measured
 * clockwise from the bottom, and turns that angle into a value using minValue and scale. Lifting
 * the finger reports the text to the listener. setTempScope sets minValue and scale, so it has to
 * run before setCurrentPosition for the knob to use that range.
 */
package cn.com.garsatec.electricity.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.com.garsatec.electricity.ResourceIds.StyleableAttrs;
import soldatra.com.common_lib.common.utils.LogUtils;

public class CustomTempControlBar extends View implements View.OnTouchListener {
    /**
     * Centre of this view. Each onDraw overwrites it, and touch handling and setCurrentPosition
     * read whatever this view drew last.
     */
    private int centerX, centerY;
    private int arcColor, strokeWidth, segmentCount, segmentGap;
    private int arcCount = 54;//刻度整体弧的条数
    /**
     * Number of tick pitches the first tick is moved back, counter-clockwise, from the 3 o'clock
     * direction where drawArc angles start.
     */
    private int startOffset = 10;    //开始偏移量
    private int radius;//圆的半径
    private float knobRadius = 40F;//旋钮半径
    private final Paint arcPaint = new Paint();//刻度画笔
    /**
     * Value drawn in the middle and passed to the listener on finger-up. moveKnob and
     * setCurrentPosition replace it with a whole number, so until one of them runs, the default or
     * attribute text is what is shown and reported.
     */
    private String text = "Loading";
    private int labelSize;
    private int textColor;
    private Paint textPaint;
    private Paint unitPaint;
    /**
     * Percent of a full turn per unit of value: the knob angle is (value - minValue) * scale * 3.6
     * degrees. With the defaults, 4.76 and minValue 10, a value of 30 sits at 20 * 4.76 * 3.6 ≈
     * 342.7°.
     */
    private double scale = 4.76;
    private int minValue = 10;
    private double step = 5;
    /**
     * Set by the first onDraw; until then centerX, centerY and radius are all 0.
     */
    private boolean initialized;
    /**
     * Records that setCurrentPosition has run, so the first onDraw can replay currentPosition.
     */
    private boolean hasPosition = false;
    private int currentPosition;
    private OnValueChangeListener listener;
    private Paint knobPaint = new Paint();

    private PointF knobPosition;//旋钮中心位置

    private Paint ringPaint;//内圆环画笔
    //角度
    private float angle;

    public CustomTempControlBar(Context context) {
        this(context, null);
    }

    public CustomTempControlBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTempControlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcColor = Color.parseColor("#fcea1c");
        strokeWidth = 5;
        segmentCount = 54;//刻度条数
        segmentGap = 5;//两个刻度之间的间隔
        knobPaint.setAntiAlias(true);//指示角画笔
        // getWidth() is still 0 during construction, so the knob starts at (0, 40) until the first
        // draw moves it.
        knobPosition = new PointF(getWidth(), knobRadius);
        ringPaint = new Paint();//内圆环画笔
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(5);
        setOnTouchListener(this);
        TypedArray mTypeArray = context.getTheme().obtainStyledAttributes(attrs,
                StyleableAttrs.CustomTempControlBar, defStyleAttr, 0);
        // The indices are positions in StyleableAttrs.CustomTempControlBar and must stay in step
        // with that array. Without index 5 the default text is kept, because onDraw hands text
        // straight to drawText.
        String attrText = mTypeArray.getString(5);
        if (attrText != null) {
            text = attrText;
        }
        labelSize = mTypeArray.getDimensionPixelSize(7, 20);
        textColor = mTypeArray.getColor(6, Color.YELLOW);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // Text sizes are fixed pixel values; only the colour comes from the attributes.
        textPaint.setTextSize(120F);
        textPaint.setColor(textColor);
        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setStyle(Paint.Style.FILL);
        unitPaint.setTextSize(80F);
        unitPaint.setColor(textColor);

        // getIndex yields only attributes that were given a value. An unset attribute therefore
        // keeps the constructor default above (5, 54, #fcea1c, 5), not the fallback passed to the
        // getter below.
        for (int i = 0; i < mTypeArray.getIndexCount(); i++) {
            int attr = mTypeArray.getIndex(i);
            switch (attr) {
                case 1:
                    // COMPLEX_UNIT_PX leaves 10 unchanged, so this fallback is 10 px.
                    strokeWidth = mTypeArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                                    10F, getResources().getDisplayMetrics()));
                    break;
                case 2:
                    segmentCount = mTypeArray.getInt(attr, 54);
                    break;
                case 3:
                    arcColor = mTypeArray.getColor(attr, Color.RED);
                    break;
                case 4:
                    segmentGap = mTypeArray.getInt(attr, 20);
                    break;
                default:
                    break;
            }
        }
        mTypeArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);


        //获取视图的中心点
        centerX =  getWidth() / 2;
        centerY =getHeight() / 2;
        // The radius comes from the width alone, and the height only moves centerY. For example, a
        // 600 px wide view with stroke 5 gets 300 - 2 - 50 = 248.
        radius =  centerX - strokeWidth / 2-50;

        // The tick oval is centred at (centerX, centerY), the same centre as the ring and knob.
        drawScale(canvas, centerX, radius);

        knobPaint.setColor(Color.parseColor("#fcea1c"));
        knobPaint.setStyle(Paint.Style.FILL);

        // First draw only: park the knob just above the bottom edge and send "init" once. A height
        // of 600 gives y = 600 - 80 + 20 = 540. A listener set later misses "init", and a
        // setCurrentPosition made before this draw is applied again now that the centre is known.
        if (!initialized) {
            initialized = true;
            knobPosition.x = centerX;
            knobPosition.y = centerY * 2 - 2 * knobRadius + knobRadius / 2;
            if (hasPosition) {
                setCurrentPosition(currentPosition);
            }

            if (null != listener) {
                listener.onValueChanged("init");
            }
        }
        // knobPosition is the knob's centre. moveKnob and setCurrentPosition put it on the tick
        // circle itself.
        canvas.drawCircle(knobPosition.x, knobPosition.y, knobRadius, knobPaint);


        //画内圆环
        ringPaint.setColor(Color.parseColor("#fcea1c"));
        ringPaint.setStyle(Paint.Style.STROKE);
        // The inner ring, at radius - 120, is also the inner edge of the touch band in onTouch.
        canvas.drawCircle(centerX, centerY, radius - 120, ringPaint);

        //画文字
        canvas.drawText(text, (float) centerX - 100, (float) centerY+40, textPaint); //画数值文字
        // Both strings start at fixed pixel offsets from the centre, not at measured text widths.
        canvas.drawText("℃", (float) centerX+30, (float) centerY+40, unitPaint); //画单位文字


    }

    private double arcAngle;

    /**
     * Draws segmentCount short arcs on the circle of the given radius around (centerX, centerY);
     * the center argument appears only in the log line.
     */
    private void drawScale(Canvas canvas, int center, int radius) {
        // Defaults give (396 - 54 * 5) / 54 ≈ 2.33° per tick, or 7.33° with the gap. Starting 10
        // steps back puts the first tick at -73.3° and the last at 315.3°; segmentCount ticks are
        // drawn.
        float scaleAngle = (396f - segmentCount * segmentGap) / segmentCount;
        Log.w("CustomVolumControlBar", "1.1f396.0");
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        Log.w("CustomVolumControlBar", "drawOval: center" + center);
        arcPaint.setColor(arcColor);
        // Each tick advances by scaleAngle + segmentGap, which always works out to 396 /
        // segmentCount. segmentGap therefore changes only how long each tick is, not where it
        // starts.
        for (int i = 0; i < segmentCount; i++) {
            arcAngle = (i - startOffset) * (scaleAngle + segmentGap);
            // With startOffset 10, the last start angle is (segmentCount - 11) * 396 /
            // segmentCount. That stays at or under 360 up to 121 ticks; at 122 it is about 360.3,
            // and that tick is skipped.
            if (arcAngle <= 360) {
                canvas.drawArc(oval, (i - startOffset) * (scaleAngle + segmentGap), scaleAngle, false, arcPaint);
            }
        }
    }

    /**
     * Handles every event itself. Down and move inside the band drag the knob, up reports the
     * value, and every event ends with a redraw.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float touchX, touchY;
        switch (event.getAction()) {
            //觸碰初始設定
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                // The band runs strictly from the inner ring out to 100 px past the tick circle.
                // With radius 248, a touch between 128 and 348 px from the centre moves the knob;
                // anything else leaves it in place.
                if (Math.sqrt((touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY)) > radius - 120 && Math.sqrt((touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY)) < radius + 100) {
                    moveKnob(touchX, touchY);
                }


                Log.w("CustomVolumControlBar", "onTouch: width" + touchX);
                Log.w("CustomVolumControlBar", "onTouch: height" + touchY);
                break;
            //觸碰移動
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                Log.w("CustomVolumControlBar", "onTouch: width" + touchX);
                Log.w("CustomVolumControlBar", "onTouch: height" + touchY);
                if (Math.sqrt((touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY)) > radius - 120 && Math.sqrt((touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY)) < radius + 100) {
                    moveKnob(touchX, touchY);
                }
                break;
            // Up reports text wherever the finger lifts, even if no touch in the gesture fell
            // inside the band. The listener gets whatever moveKnob or setCurrentPosition set last.
            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touchY = event.getY();
                Log.w("CustomVolumControlBar", "onTouch: width" + touchX);
                Log.w("CustomVolumControlBar", "onTouch: height" + touchY);
                if (null != listener) {
                    listener.onValueChanged(text);
                }
                break;
            default:
                break;
        }
        postInvalidate();
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Puts the knob on the tick circle in the direction of (x, y) and, except on the axes,
     * rewrites text as the value for that direction. Each branch measures the angle from the top
     * or bottom half-axis on the touch's side, then converts it to degrees clockwise from the
     * bottom before dividing by 3.6 * scale.
     */
    private void moveKnob(float x, float y) {
        // A touch exactly on a horizontal or vertical line through the centre only moves the knob,
        // and text keeps its previous value. These tests need the float touch coordinate to equal
        // the integer centre exactly.
        if (x==centerX&&y<centerY){
            knobPosition.x=x;
            knobPosition.y=centerY-radius;
        }else if(centerY==y&&x>centerX){
            knobPosition.x=centerX+radius;
            knobPosition.y=y;
        }else if(x==centerX&&y>centerY){
            knobPosition.x=x;
            knobPosition.y=centerY+radius;
        }else if(y==centerY&&x<centerX){
            knobPosition.x=centerX-radius;
            knobPosition.y=centerY;

        }else if(x>centerX&&y<centerY){
            //第一象限
            angle = (float) ((float) Math.atan((x-centerX) /(centerY-y)) * 180 / Math.PI);
            //tan=正对边/邻边,第一象限的
            knobPosition.x = centerX + (float) Math.sin((angle / 180) * Math.PI) * radius;
            knobPosition.y = centerY - (float) Math.cos((angle / 180) * Math.PI) * radius;
            // Upper right: the angle is measured from the top, so the bottom-based angle is angle
            // + 180. For example, at 45° with the defaults, 225 / 3.6 / 4.76 + 10 ≈ 23.13, which
            // is shown as 23.
            text=(int)((angle+180)/3.6/scale+minValue)+"";
        }else if(x>centerX&&y>centerY){
            // 第四象限
            angle = (float) ((float) Math.atan((x-centerX) /(y-centerY)) * 180 / Math.PI);
            knobPosition.x = centerX + (float) Math.sin(angle / 180 * Math.PI) * radius;
            knobPosition.y = centerY + (float) Math.cos(angle / 180 * Math.PI) * radius;
            // Lower right: the angle runs from the bottom toward the right, which is
            // counter-clockwise, so the clockwise angle is 360 - angle.
            text=(int)((360-angle)/3.6/scale+minValue)+"";
        }else if(x<centerX&&y>centerY){
            //第三象限
            angle = (float) ((Math.atan((centerX-x) /(y-centerY)))* 180 / Math.PI);
            knobPosition.x = centerX -(float) (Math.sin((angle / 180) * Math.PI) * radius);
            knobPosition.y = centerY + (float) (Math.cos((angle / 180) * Math.PI) * radius);
            LogUtils.log("----------mCenterPoint.x---------"+knobPosition.x);
            LogUtils.log("----------mCenterPoint.y---------"+knobPosition.y);
            // Lower left: the angle from the bottom toward the left is already clockwise.
            text=(int)(angle/3.6/scale+minValue)+"";
            LogUtils.log("----------mText---------"+text);
            LogUtils.log("----------radius---------"+radius);
            LogUtils.log("----------center---------"+centerX);
            LogUtils.log("----------centerHeight---------"+centerY);

        }else if(x<centerX&&y<centerY){
            angle = (float) (Math.atan((centerX -x ) /(centerY-y)) * 180 / Math.PI);
            knobPosition.x = centerX - (float) (Math.sin(angle / 180 * Math.PI) * radius);
            knobPosition.y = centerY - (float) (Math.cos(angle / 180 * Math.PI) * radius);
            // Upper left: the angle from the top toward the left gives 180 - angle clockwise from
            // the bottom.
            text=(int)((180-angle)/3.6/scale+minValue)+"";

        }

    }

    /**
     * 定义回调接口
     */
    public interface OnValueChangeListener {
        /**
         * Receives "init" once on the first draw if a listener is already set, and the value text
         * on every finger-up.
         */
        void onValueChanged(String position);
    }

    /**
     * 传入数据最小值，最大值
     *
     * @param minVal 数据最小值
     * @param maxRal 数据最大值
     */
    public void setTempScope(int minVal, int maxRal) {
        // scale makes the range minVal..maxRal fill just under a full turn. For (16, 30): 100 /
        // 14.5 ≈ 6.897, so 30 lands at 14 * 6.897 * 3.6 ≈ 347.6°.
        scale = 100d / (maxRal + 0.5 - minVal);
        minValue = minVal;
        step = (maxRal - minValue) / 4;
    }

    /**
     * 设置当前位置，正数
     *
     * @param position 当前位置
     */
    public void setCurrentPosition(int position) {
        // The value is stored even when it is below minValue, so onDraw can replay it later.
        hasPosition = true;
        currentPosition = position;
        // With range (16, 30), position 23 gives 7 * 6.897 * 3.6 ≈ 173.8°, which puts the knob
        // just left of the top.
        float angle = (float) ((position - minValue) * scale * 3.6);
        // Below minValue, the knob and text stay as they were, though the view is still redrawn.
        if (minValue <= position) {
            // Every position: the angle is already measured clockwise from the bottom.
            knobPosition.x = centerX - (float) (Math.sin(angle / 180 * Math.PI) * radius);
            knobPosition.y = centerY + (float) (Math.cos(angle / 180 * Math.PI) * radius);
            // The quotient gives back position - minValue up to float error. Adding 0.5 keeps
            // truncation from dropping the result to one less: 7 + 16 + 0.5 becomes 23.
            text=(int)(angle/3.6/scale+minValue+0.5)+"";

            LogUtils.log("----------center---------"+centerX);
            LogUtils.log("----------centerHeight---------"+centerY);
        }
        postInvalidate();
    }

    /**
     * Replaces any earlier listener; null turns the callbacks off.
     */
    public void setOnListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
