/*
 * Draws one dot per adapter page of the attached ViewPager, with the current page white and the
 * others gray. It registers itself as a page-change listener on the pager. It tracks the selected
 * page in current and passes each callback on to one optional outside listener.
 */
package cn.com.garsatec.electricity.ui.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the pager, the current page filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * The index of the filled dot, kept in step by onPageSelected and a().
     */
    private int current;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // Reads the pager's current item at once, so the right dot is filled before any page
        // change arrives.
        a();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        // One listener at most; each of the three callbacks is forwarded to it after the
        // indicator's own handling.
        listener = pageChangeListener;
    }

    /** Redraws after the pager's adapter changed. */
    public void a() {
        // With no pager, dot 0 is marked.
        current = viewPager == null ? 0 : viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or adapter, count is 0 and nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Each dot is half the view's height across, and centres are 4 radii apart, so the gap
        // equals one dot. The row spans (2·count−1)·2r, and left is the first centre after
        // centring that span. Example: width 200, height 20, 3 pages gives r=5, span 50, left 80
        // and centres 80, 100, 120.
        float radius = getHeight() / 4f;
        float left = (getWidth() - (count * 2 - 1) * radius * 2) / 2 + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(left + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Updated before the outside listener runs, so a redraw it triggers already shows the new
        // page.
        current = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
