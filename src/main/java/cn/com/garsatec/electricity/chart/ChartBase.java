package cn.com.garsatec.electricity.chart;

import android.graphics.Typeface;

import com.king.base.BaseActivity;

/**
 * Base of the chart screens: KingBase's plain-name set-up (initView/initData/initListeners) and
 * the typeface the charts draw their labels with.
 */
public abstract class ChartBase extends BaseActivity {
    protected Typeface chartTypeface = Typeface.DEFAULT;
}
