/*
 * Sets the activity_setting layout and a title bar whose back button finishes the activity. The
 * title reads 设备管理 (device management), and the left text button and right image button are
 * hidden.
 */
package cn.com.garsatec.electricity.activity;

import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;

import com.king.base.BaseActivity;

public class SettingActivity extends BaseActivity {

	@Override
	public void e() {
		setContentView(R.layout.activity_setting);
		initTitleBar();
	}

	@Override
	public void f() {

	}

	@Override
	public void g() {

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
		titleView.setText("设备管理");

		a(R.id.tv_leftButton).setVisibility(View.GONE);
		a(R.id.iv_rightButton).setVisibility(View.GONE);
	}
}
