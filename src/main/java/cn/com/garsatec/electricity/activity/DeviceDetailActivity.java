/*
 * Shows an activity_device_detail screen with the "设备管理" title and a left button that finishes it;
 * f and g are empty, so it loads and reacts to nothing else.
 */
package cn.com.garsatec.electricity.activity;

import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;

import com.king.base.BaseActivity;

public class DeviceDetailActivity extends BaseActivity {


	@Override
	public void e() {
		setContentView(R.layout.activity_device_detail);
		setupTitleBar();
	}

	private void setupTitleBar() {
		TextView button = a(R.id.iv_leftButton);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		TextView tv_title = a(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("设备管理");

		// Only the image left button and the title stay visible; the text left button and image
		// right button are hidden.
		a(R.id.tv_leftButton).setVisibility(View.GONE);
		a(R.id.iv_rightButton).setVisibility(View.GONE);


	}

	@Override
	public void f() {

	}

	@Override
	public void g() {

	}
}
