/*
 * Adds nothing to ViewPager but the constructor that XML inflation needs, so it behaves as a plain
 * ViewPager.
 */
package cn.com.garsatec.electricity.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager holding PhotoViews (feedback photo details).
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
