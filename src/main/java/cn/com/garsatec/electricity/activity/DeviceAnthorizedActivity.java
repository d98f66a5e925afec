/*
 * Lets the current user choose devices to grant to another user and submits the grant. f reads the
 * target user from the "permissonList" extra and requests the device hierarchy with
 * getAuthDeviceList. a(String, String) appends that hierarchy to deviceList and posts message 0,
 * and the handler then builds the expandable adapter. The right title button runs
 * submitPermission, which turns deviceList into ZoneConfig JSON for createDeviceAuth; a successful
 * reply finishes the screen. g registers a listener on rightButton, which setupTitleBar assigns
 * during e, so e must run first.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.DeviceExpandableAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.HierarchyResponse;
import cn.com.garsatec.electricity.model.UserAuthResponse;
import cn.com.garsatec.electricity.protocol.ZoneConfig;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class DeviceAnthorizedActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupExpandListener, DeviceExpandableAdapter.ChildClickListener, com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
	private ExpandableListView listView;
	private DeviceExpandableAdapter adapter;
	private List<HierarchyResponse.HierarchyLevel> deviceList;
	private TextView rightButton;
	/**
	 * f reads permission.userId without a null check, so the extra has to be present.
	 */
	UserAuthResponse.AuthUserItem permission;
	ElectricityApi controller;

	@Override
	public void e() {
		setContentView(R.layout.activity_device_anthorized);
		listView = a(R.id.expand_listview);
		setupTitleBar();
	}

	@Override
	public void f() {
		deviceList = new ArrayList<>();
		permission = (UserAuthResponse.AuthUserItem) getIntent().getSerializableExtra("permissonList");
		controller = new ElectricityApi(this, this);
		controller.getAuthDeviceList(AppState.userId, permission.userId);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 builds the adapter; any other value is ignored.
			if (msg.what == 0)
				initAdapter();
		}
	};

	@Override
	public void g() {
		listView.setOnGroupExpandListener(this);
		rightButton.setOnClickListener(this);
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
		tv_title.setText("授权设备");

		rightButton = a(R.id.tv_rightButton);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("确定");


	}

	private void initAdapter() {
		// Each call makes a new adapter over the same deviceList instance.
		adapter = new DeviceExpandableAdapter(this, deviceList);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		adapter.setChildClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_rightButton:
				submitPermission();
				break;
		}
	}

	private void submitPermission() {
		// Field mapping: code gets the target's phone, type gets the current AppState.userId, name
		// gets the target userId, and remark gets the target userName.
		ZoneConfig config = new ZoneConfig();
		config.code = permission.phone;
		config.type = AppState.userId;
		config.name = permission.userId;
		config.remark = permission.userName;
		config.zones = new ArrayList<>();
		// Makes one ZoneGroup per top-level entry and adds one ZoneDevice for every item of every
		// group under it. For example, groups with 3 and 1 items give 4 devices. A null groups
		// list yields a ZoneGroup with no devices.
		for (int i = 0; i < deviceList.size(); i++) {
			ZoneConfig.ZoneGroup group = new ZoneConfig.ZoneGroup();
			group.zoneName = deviceList.get(i).name;
			group.devices = new ArrayList<>();
			for (int j = 0; deviceList.get(i).groups != null && j < deviceList.get(i).groups.size(); j++) {
				for (int k = 0; k < deviceList.get(i).groups.get(j).items.size(); k++) {
					ZoneConfig.ZoneGroup.ZoneDevice zone = new ZoneConfig.ZoneGroup.ZoneDevice();
					zone.deviceId = deviceList.get(i).groups.get(j).items.get(k).id;
					zone.deviceType = deviceList.get(i).groups.get(j).items.get(k).code;
					// deviceName takes the top-level entry's name, not the item's own name.
					zone.deviceName = deviceList.get(i).name;
					group.devices.add(zone);
				}
			}
			config.zones.add(group);
		}
		String json = JsonUtils.toJson(config);
		controller.createDeviceAuth(json);
		Log.w("DeviceAnthorizedActivit", "sendElePermisson: " + json);
	}


	@Override
	public void a(String result, String method) {
		Log.w("DeviceAnthorizedActivit", "onNext: resutlt-->method" + method + "---result-->" + result);
		LogUtils.log("method-->" + method + "-----result---->" + result);
		BaseResponse response = JsonUtils.fromJson(result, BaseResponse.class);
		if (!response.success) {
			a(response.message);
			return;
		}
		switch (method) {
			case "getAuthDeviceList":
				HierarchyResponse hierarchyResponse = JsonUtils.fromJson(result, HierarchyResponse.class);
				// Entries are appended to the existing list, so a second getAuthDeviceList reply
				// would repeat them.
				for (HierarchyResponse.HierarchyLevel level : hierarchyResponse.content) {
					deviceList.add(level);
				}
				handler.sendEmptyMessage(0);
				break;

			case "createDeviceAuth":
				a(response.message);
				finish();
				break;
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		int len = deviceList.size();
		for (int i = 0; i < len; i++) {
			if (i != groupPosition) {
				listView.collapseGroup(i);
			}
		}
	}

	@Override
	public void onChildSelected(int groupPostion, int childPosition, int itemPostion) {
		deviceList.get(groupPostion).groups.get(childPosition).items.get(itemPostion).code.toString();
	}

	@Override
	public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
		a(e.getMessage());
	}
}
