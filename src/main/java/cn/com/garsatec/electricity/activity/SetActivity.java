/*
 * Settings menu screen with a title bar labelled 设置 (settings) and a back button that finishes the
 * activity. Five text views are passed to a(...) together with this activity. onClick maps four of
 * their ids to ScenarioDetailActivity, DeviceManagerActivity, GangedActivity and
 * PermissonManagerActivity, each passed to b(...).
 */
package cn.com.garsatec.electricity.activity;

import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;

import com.king.base.BaseActivity;

public class SetActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void e() {
		setContentView(R.layout.activity_set);
		initTitleBar();
	}

	@Override
	public void f() {

	}

	@Override
	public void g() {
		a(R.id.tv_scenario, SetActivity.this);
		a(R.id.tv_device_manager, SetActivity.this);
		a(R.id.tv_joint_control, SetActivity.this);
		a(R.id.tv_backup_copy, SetActivity.this);
		a(R.id.tv_permission_manager, SetActivity.this);
	}

	/**
	 * 初始化标题
	 */
	private void initTitleBar() {
		TextView backView = a(R.id.iv_leftButton);
		//左边点击事件
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleView = a(R.id.tv_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("设置");
		a(R.id.tv_leftButton).setVisibility(View.GONE);
		a(R.id.iv_rightButton).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Ids without a case, including tv_backup_copy, fall through the switch and do nothing.
		switch (v.getId()){
			case R.id.tv_scenario:
				b(ScenarioDetailActivity.class);
				break;
			case R.id.tv_device_manager:
				b(DeviceManagerActivity.class);
				break;
			case R.id.tv_joint_control:
				b(GangedActivity.class);
				break;
			case R.id.tv_permission_manager:
				b(PermissonManagerActivity.class);
				break;
		}
	}
}
