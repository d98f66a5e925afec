/*
 * Lists three placeholder EmptyResponse rows through DeviceManagerAdapter, and a tap on any row
 * passes DeviceDetailActivity.class to b, whatever the position. loadDevices runs in f and sets
 * the adapter on listView, which e assigns, so e has to run before f.
 */
package cn.com.garsatec.electricity.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.DeviceManagerAdapter;
import cn.com.garsatec.electricity.model.EmptyResponse;

import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerActivity extends BaseActivity {


	private ListView listView;
	private DeviceManagerAdapter adapter;
	private List<EmptyResponse> devices;


	@Override
	public void e() {
		setContentView(R.layout.activity_device_manager);
		setupTitleBar();
		listView = a(R.id.lv_device_manager);

	}

	@Override
	public void f() {
		loadDevices();
	}

	@Override
	public void g() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				b(DeviceDetailActivity.class);
			}
		});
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

		a(R.id.tv_leftButton).setVisibility(View.GONE);
		a(R.id.iv_rightButton).setVisibility(View.GONE);


	}

	private void loadDevices() {
		devices = new ArrayList<>();
		// No request is made: the list is always three fresh EmptyResponse objects, so it always
		// shows three rows.
		for (int i = 0; i < 3; i++) {
			EmptyResponse e = new EmptyResponse();
			devices.add(e);
		}

		// Built with the application context instead of this activity.
		adapter = new DeviceManagerAdapter(getApplicationContext(), devices);
		listView.setAdapter(adapter);
	}
}
