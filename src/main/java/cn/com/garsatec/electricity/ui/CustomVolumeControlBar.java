/*
 * Draws a circular percentage dial around the view centre: tick arcs, an inner ring, a round knob
 * and the value followed by %. Centre and radius are recomputed on every draw, and both touch
 * handling and setCurrentPosition place the knob from them. Touches in a band around the inner
 * ring call moveKnob, which turns the direction clockwise from the bottom into a value. Lifting
 * the finger sends that number to the listener with its % removed. With the defaults, scale 1 and
 * minValue 0, one full turn spans 0 to 100. setTempScope changes that range and must run before
 * setCurrentPosition to affect it.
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

public class CustomVolumeControlBar extends View implements View.OnTouchListener {
   //  view的中心点
    private int centerX, centerY;
    private int arcColor, strokeWidth, segmentCount, segmentGap;
    private int arcCount = 54;//刻度整体弧的条数
    /**
     * Number of tick pitches the first tick is moved back, counter-clockwise, from drawArc's 3
     * o'clock start.
     */
    private int startOffset =10;    //开始偏移量
    private int radius;//圆的半径
    private float knobRadius = 40F;//旋钮半径
    private final Paint arcPaint = new Paint();//刻度画笔
    /**
     * Shown in the middle and reported on finger-up. moveKnob and setCurrentPosition set it to a
     * whole number followed by %.
     */
    private String text = "Loading";
    private int labelSize;
    private int textColor;
    private Paint textPaint;
    private Paint unitPaint;
    /**
     * Percent of a full turn per unit of value. With 1 and minValue 0, the value is angle / 3.6,
     * so the bottom reads 0% and the left side, 90° clockwise, reads 25%.
     */
    private double scale = 1;
    private int minValue =0;
    private double step = 5;
    /**
     * Set by the first onDraw; before it, centre and radius are still 0.
     */
    private boolean initialized;
    /**
     * Lets the first onDraw replay a position given before the view had a size.
     */
    private boolean hasPosition = false;
    private int currentPosition;
    private OnValueChangeListener listener;
    private Paint knobPaint = new Paint();

    private PointF knobPosition;//指示旋钮中心位置

    private Paint ringPaint;//内圆环画笔
    //角度
    private float angle;

    public CustomVolumeControlBar(Context context) {
        this(context, null);
    }

    public CustomVolumeControlBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVolumeControlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcColor = Color.parseColor("#fcea1c");
        strokeWidth = 5;
        segmentCount = 54;//刻度条数
        segmentGap = 5;//两个刻度之间的间隔
        knobPaint.setAntiAlias(true);//指示角画笔
        // getWidth() is 0 during construction, so the knob starts at (0, 40) until the first draw
        // moves it.
        knobPosition = new PointF(getWidth(), knobRadius);
        ringPaint = new Paint();//内圆环画笔
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(5);
        setOnTouchListener(this);
        TypedArray mTypeArray = context.getTheme().obtainStyledAttributes(attrs,
                StyleableAttrs.CustomTempControlBar, defStyleAttr, 0);
        // This reads the CustomTempControlBar styleable, so its indices mean the same here. Without
        // index 5 the default text is kept, since onDraw draws text directly.
        String attrText = mTypeArray.getString(5);
        if (attrText != null) {
            text = attrText;
        }
        labelSize = mTypeArray.getDimensionPixelSize(7, 20);
        textColor = mTypeArray.getColor(6, Color.YELLOW);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // Text sizes are fixed pixel values; only their colour comes from the attributes.
        textPaint.setTextSize(120F);
        textPaint.setColor(textColor);
        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setStyle(Paint.Style.FILL);
        unitPaint.setTextSize(80F);
        unitPaint.setColor(textColor);

        // Only attributes that have a value are listed here. An unset one keeps the constructor
        // default (5, 54, #fcea1c, 5) rather than the fallback passed to the getter.
        for (int i = 0; i < mTypeArray.getIndexCount(); i++) {
            int attr = mTypeArray.getIndex(i);
            switch (attr) {
                case 1:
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
        // The radius depends on the width only. For example, a 720 px wide view with stroke 5 gets
        // 360 - 2 - 50 = 308.
        radius =  centerX - strokeWidth / 2-50;

        // The oval is centred at (centerX, centerY), the same centre as the ring and knob.
        drawScale(canvas, centerX, radius);
        //  设置指示角画笔
        knobPaint.setColor(Color.parseColor("#fcea1c"));
        knobPaint.setStyle(Paint.Style.FILL);

        // Runs on the first draw only. An earlier setCurrentPosition is reapplied here, and a
        // listener added afterwards never gets "init".
        if (!initialized) {
            initialized = true;
            knobPosition.x = centerX;
            knobPosition.y = centerY * 2 - 2 * knobRadius + knobRadius / 2;
            if (hasPosition) {
                setCurrentPosition(currentPosition);
            }
            // 初始调用回调传递值
            if (null != listener) {
                listener.onValueChanged("init");
            }
        }
        // knobPosition is the knob's centre and lies on the tick circle once moveKnob or
        // setCurrentPosition has run.
        canvas.drawCircle(knobPosition.x, knobPosition.y, knobRadius, knobPaint);

        //画内圆环
        ringPaint.setColor(Color.parseColor("#fcea1c"));
        ringPaint.setStyle(Paint.Style.STROKE);
        // radius - 120 is also the inner edge of the touch band in onTouch.
        canvas.drawCircle(centerX, centerY, radius - 120, ringPaint);


        //画中间文字
        canvas.drawText(text, (float) centerX - 120, (float) centerY+40, textPaint); //画数值文字

    }

    private double arcAngle;

    /**
     * 画刻度弧
     */
    private void drawScale(Canvas canvas, int center, int radius) {
        // Defaults give 126 / 54 ≈ 2.33° per tick plus a 5° gap. Ticks run from -73.3° to 315.3°,
        // and exactly segmentCount of them are drawn.
        float scaleAngle = (396f - segmentCount * segmentGap) / segmentCount;
        Log.w("CustomVolumControlBar", "1.1f396.0");
        // 以center为圆心的外接矩形
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // The center argument is used only here; the oval uses the centerX and centerY fields.
        Log.w("CustomVolumControlBar", "drawOval: center" + center);
        arcPaint.setColor(arcColor);

         //更新角度
        for (int i = 0; i < segmentCount; i++) {
            // The pitch scaleAngle + segmentGap always equals 396 / segmentCount, so segmentGap
            // shortens or lengthens the ticks without moving their starts.
            arcAngle = (i - startOffset) * (scaleAngle + segmentGap);
            // With startOffset 10, every tick is drawn for up to 121 ticks. From 122 on, the last
            // start angle passes 360 and that tick is dropped.
            if (arcAngle <= 360) {
                canvas.drawArc(oval, (i - startOffset) * (scaleAngle + segmentGap), scaleAngle, false, arcPaint);
            }
        }
    }

    /**
     * Consumes every event: down and move inside the band drag the knob, up reports the value, and
     * each event triggers a redraw.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float touchX, touchY;
        switch (event.getAction()) {
            //觸碰初始設定
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                // Distance must lie strictly between the inner ring and 100 px past the tick
                // circle. With radius 308, that means between 188 and 408 px from the centre.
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
            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touchY = event.getY();
                Log.w("CustomVolumControlBar", "onTouch: width" + touchX);
                Log.w("CustomVolumControlBar", "onTouch: height" + touchY);
                if (null != listener) {
                    // Cutting at the first % sends a bare number such as "62". Text without a %,
                    // like the initial one, is sent whole.
                    listener.onValueChanged(text.split("%")[0]);
                }
                break;
            default:
                break;
        }
        postInvalidate();
        return true;
    }

    /**
     * Moves the knob onto the tick circle in the direction of (x, y) and, off the axes, sets text
     * from that direction. Each branch measures from the top or bottom half-axis on the touch's
     * side, then converts to degrees clockwise from the bottom.
     */
    private void moveKnob(float x, float y) {
        // Exact hits on a line through the centre move the knob but leave text unchanged; the
        // float coordinate must match the integer centre exactly.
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
            // Upper right, measured from the top, so the clockwise angle is angle + 180. For
            // example, at 45° with the defaults, 225 / 3.6 = 62.5, shown as 62%.
            text=(int)((angle+180)/3.6/scale+minValue)+"%";
        }else if(x>centerX&&y>centerY){
            // 第四象限
            angle = (float) ((float) Math.atan((x-centerX) /(y-centerY)) * 180 / Math.PI);
            knobPosition.x = centerX + (float) Math.sin(angle / 180 * Math.PI) * radius;
            knobPosition.y = centerY + (float) Math.cos(angle / 180 * Math.PI) * radius;
            // Lower right, measured counter-clockwise from the bottom, so the clockwise angle is
            // 360 - angle.
            text=(int)((360-angle)/3.6/scale+minValue)+"%";
        }else if(x<centerX&&y>centerY){
            //第三象限
            angle = (float) ((Math.atan((centerX-x) /(y-centerY)))* 180 / Math.PI);
            knobPosition.x = centerX -(float) (Math.sin((angle / 180) * Math.PI) * radius);
            knobPosition.y = centerY + (float) (Math.cos((angle / 180) * Math.PI) * radius);
            LogUtils.log("----------mCenterPoint.x---------"+knobPosition.x);
            LogUtils.log("----------mCenterPoint.y---------"+knobPosition.y);
            // Lower left: the angle from the bottom toward the left is already clockwise.
            text=(int)(angle/3.6/scale+minValue)+"%";
            LogUtils.log("----------mText---------"+text);
            LogUtils.log("----------radius---------"+radius);
            LogUtils.log("----------center---------"+centerX);
            LogUtils.log("----------centerHeight---------"+centerY);

        }else if(x<centerX&&y<centerY){
            angle = (float) (Math.atan((centerX -x ) /(centerY-y)) * 180 / Math.PI);
            knobPosition.x = centerX - (float) (Math.sin(angle / 180 * Math.PI) * radius);
            knobPosition.y = centerY - (float) (Math.cos(angle / 180 * Math.PI) * radius);
            // Upper left: the angle from the top toward the left becomes 180 - angle clockwise
            // from the bottom.
            text=(int)((180-angle)/3.6/scale+minValue)+"%";

        }

    }

    /**
     * 定义回调接口
     */
    public interface OnValueChangeListener {
        /**
         * Receives "init" once on the first draw if already registered, and the number without %
         * on each finger-up.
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
        // Fits minVal..maxRal into just under one turn. For (0, 100): 100 / 100.5 ≈ 0.995, so 100
        // lands at about 358.2°.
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
        // Stored even when below minValue, so the first onDraw can replay it.
        hasPosition = true;
        currentPosition = position;
        // With the defaults, position 50 gives 50 * 1 * 3.6 = 180°, which puts the knob at the top
        // of the dial.
        float angle = (float) ((position - minValue) * scale * 3.6);
        // Positions below minValue leave the knob and text as they were, though the view is still
        // redrawn.
        if (minValue <= position) {
            // Every position: the angle is already measured clockwise from the bottom.
            knobPosition.x = centerX - (float) (Math.sin(angle / 180 * Math.PI) * radius);
            knobPosition.y = centerY + (float) (Math.cos(angle / 180 * Math.PI) * radius);
            // Adding 0.5 before truncating absorbs float error, so 180 / 3.6 / 1 + 0 + 0.5 gives
            // back 50 and the text reads 50%.
            text=(int)(angle/3.6/scale+minValue+0.5)+"%";

            LogUtils.log("----------center---------"+centerX);
            LogUtils.log("----------centerHeight---------"+centerY);
        }
        postInvalidate();
    }
    //  传递监听值
    public void setOnListener(OnValueChangeListener listener) {
        // Replaces any earlier listener; null stops the callbacks.
        this.listener = listener;
    }

}
