/*
 * Shows a curtain control screen with open, pause and close buttons and a seek bar, and sends each
 * command through MessageBuilder.buildDeviceFunction with eleId, eleType, handler and controller.
 * The starting button state comes from the "ele" intent extra, parsed from JSON. Later state comes
 * from results passed to the listener registered with CallbackRegistry, which onDestroy removes
 * again. f selects buttons that e looks up, so e has to run before f.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.callback.CallbackRegistry;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.protocol.ParameterMessage;
import cn.com.garsatec.electricity.protocol2.MessageBuilder;

import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class CurtainActivity extends BaseActivity implements View.OnClickListener, com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
	/**
	 * Kept in a field so onDestroy can unregister the exact instance that was passed to
	 * CallbackRegistry.setListener.
	 */
	private CallbackRegistry.ResultListener callbackListener;

	private ElectricityApi controller;
	private String eleId;
	private String eleType;
	private boolean curtainStatus;
	private ImageView openButton;
	private ImageView closeButton;
	private ImageView pauseButton;
	private ImageView statusImage;
	private SeekBar seekBar;

	/**
	 * Has no handleMessage override; it is passed to every buildDeviceFunction call, and its
	 * pending messages are cleared in onDestroy.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
	};

	@Override
	public void e() {
		setContentView(R.layout.activity_curtain);
		setupTitleBar();
		openButton = a(R.id.iv_curtain_open);
		pauseButton = a(R.id.iv_curtain_pause);
		closeButton = a(R.id.iv_curtain_close);
		statusImage = a(R.id.iv_curtain_status);
		seekBar = a(R.id.seekBar);
	}

	@Override
	public void f() {
		controller = new ElectricityApi(this, this);
		eleId = getIntent().getStringExtra("eleID");
		eleType = getIntent().getStringExtra("eleType");
		curtainStatus = getIntent().getBooleanExtra("isCurtainStatus", true);
		// A null parse result, or a missing or empty parameterList, leaves all three buttons
		// unselected.
		DeviceStatusResponse2.DeviceStatusInfo statusInfo = JsonUtils.fromJson(getIntent()
				.getStringExtra("ele"), DeviceStatusResponse2.DeviceStatusInfo.class);
		if (statusInfo != null) {
			if (statusInfo.parameterList != null && statusInfo.parameterList.size() > 0) {
				for (ParameterMessage.ParameterItem item : statusInfo.parameterList) {
					// Only the "windows" parameter matters: "1" selects open with the open icon
					// and "2" selects close with the closed icon. Any other value, including "0",
					// which onClick sends for pause, changes nothing here.
					if (item.name.equals("windows")) {
						if (item.value.equals("1")) {//open
							openButton.setSelected(true);
							statusImage.setImageResource(R.drawable.curtain_icon);
						} else if (item.value.equals("2")) {
							closeButton.setSelected(true);
							statusImage.setImageResource(R.drawable.curtain_icon_close);
						}
					}
				}
			}
		}
		registerCallback();
	}

	/**
	 * 回调监听
	 */
	private void registerCallback() {
		// Assigning inside the call keeps the field and the registered listener the same object.
		CallbackRegistry.setListener(callbackListener = new CallbackRegistry.ResultListener() {
			@Override
			public void onResult(int type, String result) {

				LogUtils.log("----CurtainActivity-----callback--type--" + type);
				LogUtils.log("----CurtainActivity-----callback----" + result);
				// Type 10 is the reply to a control command and drives the buttons; type 11 is
				// only logged; other types are ignored.
				switch (type) {
					case 10://控制电器返回
						DeviceStatusResponse2.DeviceStatusInfo statusInfo2 = JsonUtils.fromJson(result, DeviceStatusResponse2.DeviceStatusInfo.class);


						// A null errNo skips all handling, and codes not listed below fall through
						// the switch with no effect.
						if (statusInfo2.errNo != null) {
							switch (statusInfo2.errNo) {
								case "0":
									// Replies whose eleID differs from this screen's eleId are
									// ignored, so they never move these buttons.
									if (statusInfo2.eleID.equals(eleId)) {
										if (statusInfo2.parameterList != null && statusInfo2.parameterList.size() > 0) {
											for (ParameterMessage.ParameterItem item : statusInfo2.parameterList) {
												if (item.name.equals("windows")) {
													// Unlike the initial load, all three buttons are set
													// here, so the earlier selection, including pause,
													// is cleared.
													if (item.value.equals("1")) {//open
														openButton.setSelected(true);
														closeButton.setSelected(false);
														pauseButton.setSelected(false);
														statusImage.setImageResource(R.drawable.curtain_icon);
													} else if (item.value.equals("2")) {
														openButton.setSelected(false);
														closeButton.setSelected(true);
														pauseButton.setSelected(false);
														statusImage.setImageResource(R.drawable.curtain_icon_close);
													}
												}
											}


											// The success text is passed to a whenever
											// parameterList is non-empty, even if it has no
											// "windows" entry.
											a("控制成功");
										}
									}


									break;
								case "10000":
									a("超时");

									break;
								case "10001":
									a("参数错误");

									break;
								case "10002":
									a("设备不存在");
									break;
								case "10003":
									a("设备已存在，重复");
									break;
							}
						}
						break;
					case 11://接收到状态信息
						LogUtils.logWithTag("-----------control\u00a0elec\u00a0receive status------", result);

						break;
				}
			}
		});
	}

	@Override
	public void g() {
		closeButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		openButton.setOnClickListener(this);


		// Only releasing the thumb sends a command, so a drag produces one request and not one per
		// progress step.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				List<ParameterMessage.ParameterItem> list = new ArrayList<>();
				LogUtils.logWithTag("---------", "onProgressChanged: po" + seekBar.getProgress());
				// The progress is turned into text, so releasing at 50 sends "50", and it is
				// paired with "4" by nameValueParam.
				list.add(MessageBuilder.nameValueParam("4", "" + seekBar.getProgress()));
				MessageBuilder.buildDeviceFunction(list, eleId, eleType, handler, controller);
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
		tv_title.setText(R.string.curtain_switch_text);

		a(R.id.tv_leftButton).setVisibility(View.GONE);
		a(R.id.iv_rightButton).setVisibility(View.GONE);


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops callbacks from touching this screen's views once it is destroyed.
		CallbackRegistry.removeListener(callbackListener);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		// Selection changes before the device answers; the type 10 callback later confirms open or
		// close. The values "1", "2" and "0" go out for open, close and pause.
		List<ParameterMessage.ParameterItem> list = new ArrayList<>();
		switch (v.getId()) {
			case R.id.iv_curtain_open:
				openButton.setSelected(true);
				closeButton.setSelected(false);
				pauseButton.setSelected(false);
				list.add(MessageBuilder.windowsParam("1"));
				MessageBuilder.buildDeviceFunction(list, eleId, eleType, handler, controller);
				break;
			case R.id.iv_curtain_close:
				openButton.setSelected(false);
				closeButton.setSelected(true);
				pauseButton.setSelected(false);
				list.add(MessageBuilder.windowsParam("2"));
				MessageBuilder.buildDeviceFunction(list, eleId, eleType, handler, controller);

				break;
			case R.id.iv_curtain_pause:
				openButton.setSelected(false);
				closeButton.setSelected(false);
				pauseButton.setSelected(true);
				list.add(MessageBuilder.windowsParam("0"));
				MessageBuilder.buildDeviceFunction(list, eleId, eleType, handler, controller);

				break;
		}
	}


	@Override
	public void a(String result, String method) {

		LogUtils.logWithTag("-----------", result);
		BaseResponse response = JsonUtils.fromJson(result, BaseResponse.class);
		// A failed response stops here and its message goes to a. A successful "elecControl" reply
		// needs no action, because button state comes from the callback.
		if (!response.success) {
			a(response.message);
			return;
		}
		switch (method) {
			case "elecControl": {

				break;
			}

		}
	}

	@Override
	public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
		a(e.getMessage());
	}
}
