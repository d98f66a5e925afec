/*
 * Sets the activity_scenario layout and does nothing else; its other two overrides are empty.
 */
package cn.com.garsatec.electricity.activity;

import cn.com.garsatec.electricity.R;

import com.king.base.BaseActivity;

public class ScenarioActivity extends BaseActivity{

	@Override
	public void e() {
		setContentView(R.layout.activity_scenario);
	}

	@Override
	public void f() {

	}

	@Override
	public void g() {

	}
}
