/*
 * Requests the electricity types for the eleType intent extra with getElectricType, lists them,
 * and returns the tapped row to the caller. The reply handler a(String, String) stores the parsed
 * ResultResponse under "airType" in UoozApp.commonHelper, appends its items to elecTypes and posts
 * message 0. The handler then publishes elecTypes to AppState.resultList and sets the adapter. A
 * row tap sets result code n_2 with the "electricType" extra and finishes.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.adapter.ElecListAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.model.ResultResponse;
import cn.com.garsatec.electricity.protocol.UdpDeviceData;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class ElecAddActivity extends BaseActivity implements  com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

	private List<ResultResponse.ResultItem> elecTypes;
	private ListView listView;
	private ElecListAdapter adapter;
	private ElectricityApi controller;
	private UdpDeviceData gatewayLogin;
	private String areaNameId;
	private String areaName;
	private String eleType;
	private LoginResponse loginData;


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// AppState.resultList gets the same list the rows show, so a returned position
					// indexes into it. For example, position 2 is the third ResultItem.
					AppState.resultList = elecTypes;
					adapter = new ElecListAdapter(UoozApp.appContext, elecTypes);
					listView.setAdapter(adapter);
					break;
			}
		}
	};

	@Override
	public void e() {
		setContentView(R.layout.activity_elec_add);
		setupTitleBar();
		listView = a(R.id.lv_elec);
	}


	@Override
	public void f() {
		elecTypes = new ArrayList<>();
		controller = new ElectricityApi(this, this);
		loginData = (LoginResponse) UoozApp.commonHelper.getData("loginData");
		gatewayLogin = (UdpDeviceData) UoozApp.commonHelper.getData("gatewayLoginData");
		areaNameId = getIntent().getStringExtra("areaNameId");
		areaName = getIntent().getStringExtra("areaName");
		eleType = getIntent().getStringExtra("eleType");
		requestElecTypes();
	}

	@Override
	public void g() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Intent intent = new Intent();
				// The position is 0-based in elecTypes, so a tap on the first row returns 0.
				intent.putExtra("electricType", position);
				setResult(n_2, intent);
				finish();
			}
		});
	}

	private void requestElecTypes() {
		controller.getElectricType(eleType);
	}

	private void setupTitleBar() {
		TextView button = a(R.id.iv_leftButton);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The image back button is hidden, and the text left button, labelled R.string.cancel,
		// takes its place and also finishes the screen.
		button.setVisibility(View.GONE);
		TextView leftButton = a(R.id.tv_leftButton);
		leftButton.setText(R.string.cancel);
		leftButton.setVisibility(View.VISIBLE);

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		button.setVisibility(View.GONE);


		TextView tv_title = a(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("用电类型");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending message 0 so the adapter is not set on a destroyed screen.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for j_2 changes nothing; a RESULT_OK for k_2 finishes this screen as well.
		if (requestCode == j_2) {
			if (resultCode == RESULT_OK) {}

		} else if (requestCode == k_2) {
			if (resultCode == RESULT_OK)
				finish();

		}
	}


	@Override
	public void a(String result, String method) {
		LogUtils.logWithTag("-----------", result);
		BaseResponse response = JsonUtils.fromJson(result, BaseResponse.class);
		// A failed response stops here and passes its message to a, so elecTypes stays empty and
		// no message is posted.
		if (!response.success) {
			a(response.message);
			return;
		}
		switch (method) {
			case "getElectricType": {
				ResultResponse elecs = JsonUtils.fromJson(result, ResultResponse.class);
				UoozApp.commonHelper.putData("airType", elecs);
				// Items are appended, so a repeated reply would list each type twice.
				for (ResultResponse.ResultItem item : elecs.content.result) {
					elecTypes.add(item);
				}
				handler.sendEmptyMessage(0);
				break;
			}


		}
	}

	@Override
	public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
		a(e.getMessage());
	}
}
