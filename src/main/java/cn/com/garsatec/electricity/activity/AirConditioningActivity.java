/*
 * Shows the central air-conditioning layout only; f() and g() are empty, so no data is loaded and
 * no taps are handled.
 */
package cn.com.garsatec.electricity.activity;

import cn.com.garsatec.electricity.R;

import com.king.base.BaseActivity;

/**
 * 中央空调
 */
public class AirConditioningActivity extends BaseActivity {
    @Override
    public void e() {
        setContentView(R.layout.activity_central_air_conditioning);
    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }
}
