// Stand-in for BottomNavigationViewEx: design BottomNavigationView with switches and view pager sync.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.view.Menu;

public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** [enableAnimation] false: the selected label keeps the size of the others */
    public void a(boolean enable) {
        if (enable) return;
        int style = getItemTextAppearanceInactive() != 0 ? getItemTextAppearanceInactive() : R.style.TextAppearance_AppCompat_Caption;
        // A text appearance brings its own colour; the item colours (same default as the icons) go back on.
        ColorStateList colors = getItemTextColor() != null ? getItemTextColor() : getItemIconTintList();
        setItemTextAppearanceInactive(style);
        setItemTextAppearanceActive(style);
        setItemTextColor(colors);
    }

    /** [enableShiftingMode] false: every item shows its label */
    public void b(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /** [enableItemShiftingMode] false: items stay in place when selected */
    public void c(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** Selects the item at index, as a tap would. */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    /** Item i goes with page i: a tap shows the page, a page change selects the item. */
    public void setupWithViewPager(ViewPager pager) {
        setOnNavigationItemSelectedListener(item -> {
            Menu menu = getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) == item && pager.getCurrentItem() != i) pager.setCurrentItem(i, false);
            }
            return true;
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < getMenu().size() && getSelectedItemId() != getMenu().getItem(position).getItemId()) {
                    setCurrentItem(position);
                }
            }
        });
    }
}
