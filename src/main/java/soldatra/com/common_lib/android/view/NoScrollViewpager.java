/*
 * Passes touch events to ViewPager unless noScroll is set. When it is set, both overrides return
 * false, so a swipe neither starts nor moves a page.
 */
package soldatra.com.common_lib.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe can be switched off; pages then change only through setCurrentItem.
 */
public class NoScrollViewpager extends ViewPager {
    private boolean noScroll;

    public NoScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both the intercept and the touch handler must be blocked: blocking only one would still
        // let a drag start or continue.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
