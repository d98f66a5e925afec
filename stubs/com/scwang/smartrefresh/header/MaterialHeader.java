// Stand-in for SmartRefreshLayout's MaterialHeader: a turning arc on a round background.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.a.e_2;

public class MaterialHeader extends View implements e_2 {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int arcColor = Color.rgb(33, 150, 243);
    private int discColor = Color.WHITE;

    public MaterialHeader(Context context) {
        super(context);
    }

    /** First colour: the arc; second: the disc behind it. */
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) arcColor = colors[0];
        if (colors.length > 1) discColor = colors[1];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 3f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(discColor);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 5);
        paint.setColor(arcColor);
        float start = SystemClock.uptimeMillis() % 1000 * 0.36f;
        canvas.drawArc(cx - r / 2, cy - r / 2, cx + r / 2, cy + r / 2, start, 270, false, paint);
        // Keeps turning while any of it shows inside the layout.
        if (getBottom() > 0) postInvalidateDelayed(16);
    }
}
