/*
 * Draws a horizontal bar with the given text just right of the reached part. The text width plus
 * textOffset is kept out of the bar's length, so the text still fits at full progress.
 */
package soldatra.com.common_lib.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Horizontal progress bar whose label is a text given by setTextContent instead of the percentage.
 */
public class HorProgressWithNum extends CustomHorizontalProgresWithNum {
    /**
     * Never null, so measureText and drawText always get a string.
     */
    private String textContent = "";

    public HorProgressWithNum(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextContent(String text) {
        textContent = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the vertical centre; the bars then span ±textSize/4 around it.
        canvas.translate(0, getHeight() / 2);
        // Bar length left after padding, text width and offset.
        int width = getWidth() - getPaddingLeft() - getPaddingRight() - (int) paint.measureText(textContent) - textOffset;
        // Share of that length that is filled; progress 30 of 100 over 200 px gives 60 px.
        float reached = getProgress() * 1.0f / getMax() * width;
        paint.setColor(unReachColor);
        canvas.drawRect(getPaddingLeft() + reached, -textSize / 4, getPaddingLeft() + width, textSize / 4, paint);
        paint.setColor(reachColor);
        canvas.drawRect(getPaddingLeft(), -textSize / 4, getPaddingLeft() + reached, textSize / 4, paint);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Subtracting the mean of ascent and descent puts the text's visual centre on the bar's
        // centre line.
        canvas.drawText(textContent, getPaddingLeft() + reached + textOffset, -(paint.descent() + paint.ascent()) / 2, paint);
        canvas.restore();
    }
}
