/*
 * Shows the readings of one electrical appliance. The appliance arrives as the Serializable extra
 * "elecData"; its room name, name and id fill the header views, and its eleID is used to request
 * socket data through ElectricityApi. The reply comes back through a(String, String), which checks
 * the success flag and then parses a SixFieldResponse. Its update time, active power, power
 * factor, energy, voltage and current are written into their views. The set-alarm button hands the
 * same elecData on to AirSwitchAlermActivity.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2.DeviceStatusInfo;
import cn.com.garsatec.electricity.model.SixFieldResponse;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * 电器数据界面
 */
public class SocketActivity extends BaseActivity implements View.OnClickListener,
		com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

	private TextView socketTimeView;
	private TextView activePowerView;
	private TextView powerFactorView;
	private TextView energyView;
	private TextView voltageView;
	private TextView currentView;
	private TextView areaView;
	private TextView socketNameView;
	private TextView elecMacView;

	private SixFieldResponse socketData;
	private ElectricityApi presenter;
	/**
	 * Null when the intent has no "elecData" extra. In that case no request is sent, the header
	 * views keep their layout text, and the set-alarm button forwards null.
	 */
	private DeviceStatusInfo elecData;

	@Override
	public void e() {
		setContentView(R.layout.activity_socket);
		initTitleBar();
		socketTimeView = a(R.id.tv_socket_time);
		activePowerView = a(R.id.tv_active_power);
		powerFactorView = a(R.id.tv_power_factor);
		energyView = a(R.id.tv_energy);
		voltageView = a(R.id.tv_voltage);
		currentView = a(R.id.tv_current);
		areaView = a(R.id.tv_area);
		socketNameView = a(R.id.tv_socket_elec_name);
		elecMacView = a(R.id.tv_elec_mac);
	}

	@Override
	public void f() {
		// The presenter is created with this activity as its reply listener, so the getSocketData
		// reply reaches a(String, String).
		presenter = new ElectricityApi(this, this);
		elecData = (DeviceStatusInfo) getIntent().getSerializableExtra("elecData");
		if(elecData != null){
			areaView.setText(elecData.roomName);
			socketNameView.setText(elecData.eleName);
			elecMacView.setText(elecData.eleID);
			presenter.getSocketData(elecData.eleID);
		}
	}

	@Override
	public void g() {
		a(R.id.tv_set_alerm, this);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
	};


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
		titleView.setText("电器数据");

		a(R.id.tv_leftButton).setVisibility(View.GONE);
		a(R.id.iv_rightButton).setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_air_switch_on:
				break;
			case R.id.tv_set_alerm:
				Intent intent = new Intent(getApplicationContext(), AirSwitchAlermActivity.class);
				// Forwards the appliance under the same key "elecData" that this screen read it
				// from.
				Bundle bundle = new Bundle();
				bundle.putSerializable("elecData", elecData);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void a(String json, String apiName) {
		LogUtils.d("-----------", json);
		BaseResponse response = JsonUtils.fromJson(json, BaseResponse.class);
		// The reply is parsed twice: once as BaseResponse for the success flag, then as
		// SixFieldResponse for the readings.
		if(response.success){
			switch (apiName){
				case "getSocketData":
					socketData = JsonUtils.fromJson(json, SixFieldResponse.class);
					// Both the parsed reply and its content must be non-null; otherwise the
					// reading views keep their previous text.
					if(null != socketData && null != socketData.content){
						socketTimeView.setText(socketData.content.updateTime);
						activePowerView.setText(socketData.content.activePower);
						powerFactorView.setText(socketData.content.powerFactor);
						energyView.setText(socketData.content.energy);

						voltageView.setText(socketData.content.voltage);
						currentView.setText(socketData.content.current);
					}
					break;
			}
		}else{
			// Failure replies leave every reading view unchanged and pass response.message to a.
			a(response.message);
		}
	}

	@Override
	public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String apiName) {
		a(e.getMessage());
	}
}
