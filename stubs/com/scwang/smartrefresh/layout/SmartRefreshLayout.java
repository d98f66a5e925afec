// Stand-in for SmartRefreshLayout: wraps one content view; pull down refreshes, pull up at the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.b_2;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.c_2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static b_2 headerCreator;
    private static com.scwang.smartrefresh.layout.a.a_2 footerCreator;

    private View header, footer;
    private com.scwang.smartrefresh.layout.c.c_2 refreshListener;
    private com.scwang.smartrefresh.layout.c.a_2 loadListener;
    private boolean refreshing, loading, noMoreData, loadEnabled = true, loadWhenNotFull, dragging;
    /** How far the content is pulled: down (header shows) above 0, up (footer shows) below 0. */
    private int offset;
    private float downY;
    private final int touchSlop, barHeight;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);
        if (headerCreator != null) addView(header = (View) headerCreator.a(context, this));
        if (footerCreator != null) addView(footer = (View) footerCreator.a(context, this));
        showFooterState();
    }

    /** [setDefaultRefreshHeaderCreater] for layouts made afterwards */
    public static void setDefaultRefreshHeaderCreater(b_2 creator) {
        headerCreator = creator;
    }

    /** [setDefaultRefreshFooterCreater] for layouts made afterwards */
    public static void setDefaultRefreshFooterCreater(com.scwang.smartrefresh.layout.a.a_2 creator) {
        footerCreator = creator;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    // ---- listeners

    /** [setOnRefreshListener] */
    public SmartRefreshLayout a(com.scwang.smartrefresh.layout.c.c_2 listener) {
        refreshListener = listener;
        return this;
    }

    /** [setOnLoadmoreListener] */
    public SmartRefreshLayout a(com.scwang.smartrefresh.layout.c.a_2 listener) {
        loadListener = listener;
        return this;
    }

    @Override
    public void b(com.scwang.smartrefresh.layout.c.c_2 listener) {
        refreshListener = listener;
    }

    @Override
    public void b(com.scwang.smartrefresh.layout.c.a_2 listener) {
        loadListener = listener;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---- state

    /** [finishRefresh] */
    public void m() {
        refreshing = false;
        // The content snaps back at once in this stub, while SmartRefreshLayout's finishRefresh
        // animates the header closed.
        move(0);
    }

    /** [finishLoadmore] */
    public void n() {
        loading = false;
        showFooterState();
        // Load-more also ends at once here with no closing animation, unlike the library's
        // finishLoadmore.
        move(0);
    }

    /** [setLoadmoreFinished] */
    public void e(boolean finished) {
        noMoreData = finished;
        showFooterState();
    }

    @Override
    public void y() {
        m();
    }

    @Override
    public void x() {
        n();
    }

    @Override
    public void g(boolean finished) {
        e(finished);
    }

    @Override
    public void f(boolean enabled) {
        loadWhenNotFull = enabled;
    }

    @Override
    public void i(boolean enabled) {
        loadEnabled = enabled;
    }

    /** Starts a refresh as a pull down would; false while busy. */
    public boolean autoRefresh() {
        if (refreshing || loading) return false;
        refreshing = true;
        // This stub jumps straight to the open header and calls the listener on the same call,
        // while the library's autoRefresh scrolls the header open with an animation before it
        // reports the refresh.
        move(barHeight);
        if (refreshListener != null) refreshListener.a_(this);
        return true;
    }

    /** Starts a load-more as a pull up would; false while busy, disabled or out of data. */
    public boolean autoLoadmore() {
        if (refreshing || loading || !loadEnabled || noMoreData) return false;
        loading = true;
        showFooterState();
        move(-barHeight);
        if (loadListener != null) {
            loadListener.a((h) this);
            loadListener.a((RefreshLayout) this);
        }
        return true;
    }

    private void showFooterState() {
        if (footer instanceof TextView) {
            ((TextView) footer).setText(noMoreData ? "没有更多数据了" : loading ? "正在加载..." : "上拉加载更多");
        }
    }

    private void move(int to) {
        offset = to;
        requestLayout();
        invalidate();
    }

    // ---- layout

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        View content = content();
        if (content != null) measureChild(content, widthSpec, heightSpec);
        int w = resolveSize(content == null ? 0 : content.getMeasuredWidth(), widthSpec);
        int h = resolveSize(content == null ? 0 : content.getMeasuredHeight(), heightSpec);
        setMeasuredDimension(w, h);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        int bar = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        if (header != null) header.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), bar);
        if (footer != null) footer.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), bar);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        View content = content();
        if (content != null) content.layout(0, offset, w, h + offset);
        if (header != null) header.layout(0, offset - barHeight, w, offset);
        if (footer != null) {
            boolean scale = footer instanceof ClassicsFooter && ((ClassicsFooter) footer).spinnerStyle == c_2.Scale;
            footer.layout(0, h + offset, w, h + offset + (scale ? Math.max(-offset, 0) : barHeight));
        }
    }

    // ---- touch

    private boolean canPull(float dy) {
        View content = content();
        if (content == null || refreshing || loading) return false;
        if (dy > 0) return !content.canScrollVertically(-1);
        return loadEnabled && !noMoreData && !content.canScrollVertically(1)
                && (loadWhenNotFull || content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            dragging = Math.abs(dy) > touchSlop && canPull(dy);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragging || (dragging = Math.abs(dy) > touchSlop && canPull(dy))) {
                    // The content follows at half the finger's speed, up to twice the bar height.
                    move((int) Math.max(-2 * barHeight, Math.min(2 * barHeight, dy / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (!(offset >= barHeight && autoRefresh()) && !(offset <= -barHeight && autoLoadmore())) move(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
