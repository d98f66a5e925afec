/*
 * Edits one linkage rule: condition rows in list group 0 and action rows in group 1, both shown
 * through an adapter that also receives the handler. Handler messages carry the child index in
 * arg1 and the group index in arg2. The handler stores them in groupPosition and childPosition,
 * then opens a picker. Picker callbacks write compare and value strings into the chosen row,
 * either directly or through applyStatus and applyCondition. Sub-screens return whole condition,
 * action or time lists through onActivityResult. The save button builds a SceneData into the
 * SceneRequest, serializes it and sends an add or modify call; a successful reply finishes the
 * screen.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.adapter.JointControlAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.DeviceState;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.model.SceneDetailResponse;
import cn.com.garsatec.electricity.model.SceneResponse;
import cn.com.garsatec.electricity.protocol.ParameterMessage;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.protocol2.MessageBuilder;

import com.king.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * Serves as the click listener for the time field and the save button, and as the callback whose
 * two a methods receive either the reply text or an error, each with the request tag.
 */
public class JointControlActivity extends BaseActivity implements View.OnClickListener,
		com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
	private ExpandableListView expandableList;
	private JointControlAdapter adapter;
	private TextView timeText;
	private EditText nameEdit;
	private EditText delayEdit;
	/**
	 * In edit mode this field is replaced by the entity's own list, so edits here also change that
	 * entity.
	 */
	private List<SceneResponse.SceneDevice> conditions = new ArrayList<>();
	/**
	 * Action rows, built with scene rows (isDevice false, keyed by modID) first and device rows
	 * (isDevice true, keyed by eleID) after.
	 */
	private List<DeviceState> actions = new ArrayList<>();
	/**
	 * Times returned by the time screen. Each one is appended, and the list is sent as the timing
	 * list.
	 */
	private List<SceneDetailResponse.TimingItem> timings = new ArrayList<>();
	private List<SceneDetailResponse.SceneEntry> sceneMods = new ArrayList<>();
	/**
	 * Device entries whose parameter values applyStatus rewrites; they are sent as eleParameter.
	 */
	private List<DeviceStatusResponse2.DeviceStatusInfo> deviceItems = new ArrayList<>();
	/**
	 * Picker column data, filled once in f(). showOptionPicker pairs a first column (compare,
	 * become or trigger) with a second column chosen by device type, and the callback reads the
	 * picked indices back against these lists.
	 */
	private List<String> switchOptions = new ArrayList<>();
	private List<String> temperatureOptions = new ArrayList<>();
	private List<String> humidityOptions = new ArrayList<>();
	private List<String> peopleOptions = new ArrayList<>();
	private List<String> lightOptions = new ArrayList<>();
	private List<String> gasOptions = new ArrayList<>();
	private List<String> smokeOptions = new ArrayList<>();
	private List<String> waterOptions = new ArrayList<>();
	private List<String> compareOptions = new ArrayList<>();
	private List<String> triggerOptions = new ArrayList<>();
	private List<String> becomeOptions = new ArrayList<>();
	/**
	 * Starts with the entity from the intent. In add mode, save replaces it with a fresh request,
	 * and the assembled data then replaces its entity.
	 */
	private SceneResponse.SceneRequest request;
	private Dialog pickerDialog;
	/**
	 * Index picked in an on/off column: 0 writes status "1"; any other value writes "0", or "2"
	 * for a parameter named windows.
	 */
	private int actionValue;
	/**
	 * First-column index from the generic picker. In applyCondition, 0, 1 and 2 choose "=", ">"
	 * and "<"; any other value changes nothing.
	 */
	private int conditionIndex;
	private com.bigkoo.pickerview.a_2 pickerView;
	/**
	 * Group of the row the last handler message pointed at: 1 selects actions and any other value
	 * selects conditions. It must be set before applyStatus or applyCondition runs.
	 */
	private int groupPosition;
	private boolean actionsChanged;
	private String autoId;
	private boolean isEditMode;
	/**
	 * Sent as conditionMod. Message 10 sets "0" when arg1 is 0 and "1" otherwise.
	 */
	private String conditionMode = "0";
	private ElectricityApi presenter;
	/**
	 * Index into conditions or actions for the row being edited; the pickers and both apply
	 * methods call get on it.
	 */
	private int childPosition;
	/**
	 * Set when the picker opens and read when a choice arrives, so it decides how the callback
	 * writes the row.
	 */
	private int pickerType;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 6:
					// The log prints the positions before they are updated from the message.
					LogUtils.a("mhandler case 6 --->>> groupPosition: " + groupPosition + " childPosition: " + childPosition);
					groupPosition = msg.arg2;
					childPosition = msg.arg1;
					// The on/off dialog posts message 0 once a choice is made.
					showSwitchDialog();
					return;
				case 0:
					// Sent by the on/off dialog after actionValue is stored.
					applyStatus();
					return;
				case 10:
					if ((Integer) msg.arg1 == 0) {
						conditionMode = "0";
					} else {
						conditionMode = "1";
					}
					break;
				case 4:
					applyCondition();
					return;
				case 3:
					LogUtils.a("mhandler case 3 --->>> groupPosition: " + groupPosition + " childPosition: " + childPosition);
					groupPosition = msg.arg2;
					childPosition = msg.arg1;
					// Cases 3 and 1 both open the option picker and differ only in when they log.
					showOptionPicker();
					return;
				case 1:
					groupPosition = msg.arg2;
					childPosition = msg.arg1;
					LogUtils.a("mhandler case 1 --->>> groupPosition: " + groupPosition + " childPosition: " + childPosition);
					showOptionPicker();
					return;
				case 5:
					LogUtils.a("mhandler case 5 --->>> groupPosition: " + groupPosition + " childPosition: " + childPosition);
					// Sent by the generic picker. The on/off column is applied first, then the
					// compare column, both to the same row.
					applyStatus();
					applyCondition();
					return;
				case 11:
					// Sent after a typed picker has already written into the condition, so only
					// the refresh is needed.
					break;
				default:
					return;
			}
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Sets the current condition's code to conditionIndex as text. It also sets conditionType "0"
	 * and the compare sign on each parameter literally named "1" in the conditions matched by
	 * eleID. Example: conditionIndex 1 gives condition "1" and compare ">".
	 */
	private void applyCondition() {
		if (conditionIndex == 0) {
			conditions.get(childPosition).condition = "0";
			for (SceneResponse.SceneDevice mCondition : conditions) {
				if (mCondition.eleID.equals(conditions.get(childPosition).eleID)) {
					for (SceneResponse.SceneCondition mTearm : mCondition.parameterList) {
						if("1".equals(mTearm.name)) {
							mCondition.conditionType = "0";
							mTearm.compare = "=";
						}
					}
				}
			}
		} else if (1 == conditionIndex) {
			conditions.get(childPosition).condition = "1";
			for (SceneResponse.SceneDevice mCondition : conditions) {
				if (mCondition.eleID.equals(conditions.get(childPosition).eleID)) {
					for (SceneResponse.SceneCondition mTearm : mCondition.parameterList) {
						if("1".equals(mTearm.name)) {
							mCondition.conditionType = "0";
							mTearm.compare = ">";
						}
					}
				}
			}
		} else if (2 == conditionIndex) {
			conditions.get(childPosition).condition = "2";
			for (SceneResponse.SceneDevice mCondition : conditions) {
				if (mCondition.eleID.equals(actions.get(childPosition).eleID)) {
					for (SceneResponse.SceneCondition mTearm : mCondition.parameterList) {
						if("1".equals(mTearm.name)) {
							mCondition.conditionType = "0";
							mTearm.compare = "<";
						}
					}
				}
			}
		}
		// The rows are redrawn even when conditionIndex matches no branch.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Group 1 updates the action row and, for a device action, every parameter of each deviceItems
	 * entry with the same eleID. Any other group updates the condition row and every parameter of
	 * the conditions sharing its eleID, each with conditionType "0". Example: actionValue 1 on a
	 * device action sets status "0", a windows parameter to "2" and the rest to "0".
	 */
	private void applyStatus() {
		if(actionValue == 0) {
			if(1 == groupPosition) {
				actions.get(childPosition).status = "1";
				// A scene action has no device entry, so only its status changes.
				if(actions.get(childPosition).isDevice) {
					for (DeviceStatusResponse2.DeviceStatusInfo mDeviceItem : deviceItems) {
						if (mDeviceItem.eleID.equals(actions.get(childPosition).eleID)) {
							for (ParameterMessage.ParameterItem mParameterItem : mDeviceItem.parameterList) {
								mParameterItem.value = "1";
							}
						}
					}
				}
			} else {
				conditions.get(childPosition).status = "1";
				for (SceneResponse.SceneDevice mCondition : conditions) {
					if (mCondition.eleID.equals(conditions.get(childPosition).eleID)) {
						for (SceneResponse.SceneCondition mTearm : mCondition.parameterList) {
							mTearm.conditionType = "0";
							mTearm.value = "1";
						}
					}
				}
			}
		} else {
			if(1 == groupPosition) {
				actions.get(childPosition).status = "0";
				if(actions.get(childPosition).isDevice) {
					for (DeviceStatusResponse2.DeviceStatusInfo mDeviceItem : deviceItems) {
						if (mDeviceItem.eleID.equals(actions.get(childPosition).eleID)) {
							for (ParameterMessage.ParameterItem mParameterItem : mDeviceItem.parameterList) {
								if ("windows".equals(mParameterItem.name)) {
									mParameterItem.value = "2";
								} else {
									mParameterItem.value = "0";
								}
							}
						}
					}
				}
			} else {
				conditions.get(childPosition).status = "0";
				for (SceneResponse.SceneDevice mCondition : conditions) {
					if (mCondition.eleID.equals(conditions.get(childPosition).eleID)) {
						for (SceneResponse.SceneCondition mTearm : mCondition.parameterList) {
							if ("windows".equals(mTearm.name)) {
								mTearm.conditionType = "0";
								mTearm.value = "2";
							} else {
								mTearm.conditionType = "0";
								mTearm.value = "0";
							}
						}
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Binds the views that f() and g() use, so it has to run before them.
	 */
	@Override
	public void e() {
		setContentView(R.layout.activity_joint_control);
		initTitleBar();
		expandableList = a(R.id.el_joint_control);
		// A null indicator removes the default expand arrow from group headers.
		expandableList.setGroupIndicator(null);
		timeText = a(R.id.et_ganged_time);
		nameEdit = a(R.id.et_gateway_name);
		delayEdit = a(R.id.et_ganged_delay_time);
	}

	@Override
	public void f() {
		presenter = new ElectricityApi(this, this);
		switchOptions.add("打开");
		switchOptions.add("关闭");
		initTemperatureOptions();
		initHumidityOptions();
		initPeopleOptions();
		initLightOptions();
		initGasOptions();
		initSmokeOptions();
		initWaterOptions();
		compareOptions.add("大于等于");
		compareOptions.add("小于等于");
		compareOptions.add("大于");
		compareOptions.add("小于");

		becomeOptions.add("变为");

		triggerOptions.add("触发");

		//点击联动进行数据初始化
		SceneResponse.SceneData mGangedData = (SceneResponse.SceneData) getIntent().getSerializableExtra("gangedData");
		// This request keeps the loaded entity, and save reads request.entity to choose which
		// module ids to send.
		request= new SceneResponse.SceneRequest();
		request.entity = mGangedData;
		if(request.entity == null) {
			setupAdapter();
		} else {
			isEditMode = true;
			autoId = mGangedData.autoID;
			nameEdit.setText(request.entity.autoName);
			delayEdit.setText(request.entity.delayTime);
			// Requires the stored rule to hold at least one timing entry.
			timeText.setText(request.entity.timing.get(0).times);
			// Assigning the lists directly means timings and conditions are the entity's own
			// lists.
			timings = request.entity.timing;
			conditions = request.entity.conditionParameter;
			for (SceneResponse.SceneDevice mCondition : conditions) {
				// conditionType starts as the stored condition code and status as the first
				// parameter's value; the inner loop stops after one element. A condition with no
				// parameters keeps its status.
				mCondition.conditionType = mCondition.condition;
				for (SceneResponse.SceneCondition mTearm : mCondition.parameterList) {
					mCondition.status = mTearm.value;
					break;
				}
			}
			//数据处理
			List<SceneDetailResponse.SceneEntry> mSceneEntries = (List<SceneDetailResponse.SceneEntry>) UoozApp.commonHelper.c("scene");
			// The empty statement leaves a null or empty modParameter with no scene rows.
			if(request.entity.modParameter == null || request.entity.modParameter.size() <= 0);
			else {
				for (SceneResponse.ModuleInfo mModuleInfo : request.entity.modParameter) {
					for (SceneDetailResponse.SceneEntry mSceneEntry : mSceneEntries) {
						if (!TextUtils.isEmpty(mSceneEntry.modID) && mSceneEntry.modID.equals(mModuleInfo.modID)) {
							DeviceState mDeviceState = new DeviceState();
							mDeviceState.roomName = "情景";
							mDeviceState.name = mSceneEntry.modName;
							mDeviceState.photo = mSceneEntry.photo;
							mDeviceState.modID = mSceneEntry.modID;
							mDeviceState.isDevice = false;

							actions.add(mDeviceState);
							sceneMods.add(mSceneEntry);
						}
					}
				}
			}

			if (request.entity.eleParameter != null) {
				// Shares the entity's device list so that applyStatus writes into it.
				deviceItems = request.entity.eleParameter;
			}
			if(request.entity.eleParameter == null || request.entity.eleParameter.size() <= 0);
			else {
				for (DeviceStatusResponse2.DeviceStatusInfo mDeviceItem : request.entity.eleParameter) {
					DeviceState mDeviceState = new DeviceState();
					mDeviceState.roomName = mDeviceItem.roomName;
					mDeviceState.name = mDeviceItem.eleName;
					mDeviceState.photo = mDeviceItem.elePhoto;
					mDeviceState.eleID = mDeviceItem.eleID;
					mDeviceState.isDevice = true;
					mDeviceState.eleType = mDeviceItem.eleType;
					mDeviceState.switchPosition = mDeviceItem.switchPosition;
					// Only the first parameter's value becomes the row's status.
					for (ParameterMessage.ParameterItem mParameterItem : mDeviceItem.parameterList) {
						mDeviceState.status = mParameterItem.value;
						break;
					}
					actions.add(mDeviceState);
				}
			}

			setupAdapter();
		}
	}

	private void initLightOptions() {
		lightOptions.add("明亮");
		lightOptions.add("昏暗");
	}

	private void initPeopleOptions() {
		peopleOptions.add("有人");
		peopleOptions.add("无人");
	}

	private void initHumidityOptions() {
		humidityOptions.add("干燥");
		humidityOptions.add("潮湿");
		humidityOptions.add("舒适");
	}

	private void initTemperatureOptions() {
		// Builds 80 labels from -20 to 59 degrees, so index n stands for n - 20 degrees; for
		// example, index 45 is "25℃".
		for (int i = -20; i < 60; i++) {
			temperatureOptions.add(i + "℃");
		}
	}

	private void initGasOptions() {
		gasOptions.add("燃气探测器");
	}

	private void initSmokeOptions() {
		smokeOptions.add("烟雾探测器");
	}

	private void initWaterOptions() {
		waterOptions.add("溢水探测器");
	}

	/**
	 * Builds a fresh adapter over whatever list objects the fields hold now and expands both
	 * groups. Callers use it after replacing or removing rows, because an old adapter would still
	 * point at lists that were reassigned.
	 */
	private void setupAdapter() {
		adapter = new JointControlAdapter(getApplicationContext(), conditions, actions, handler);
		expandableList.setAdapter(adapter);
		expandableList.expandGroup(0);
		expandableList.expandGroup(1);
	}

	@Override
	public void g() {
		// When a group's list is empty, a click opens its add screen with no data passed.
		// Otherwise the click asks whether to delete the row that was clicked.
		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
				switch (groupPosition) {
					case 0:
						if (conditions.size() == 0) {
							Intent intent = new Intent(g_3, GangedAddConditionActivity.class);
							startActivityForResult(intent, j_2);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(JointControlActivity.this);
							builder.setMessage("删除");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The removed index is the final childPosition captured when
									// the row was clicked, not the handler's field.
									conditions.remove(childPosition);
									setupAdapter();
									dialog.dismiss();
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						}
						break;
					case 1:
						if (actions.size() == 0) {
							Intent intent = new Intent(g_3, AddGangedActionActivity.class);
							startActivityForResult(intent, k_2);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(JointControlActivity.this);
							builder.setMessage("删除");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									actions.remove(childPosition);
									setupAdapter();
									dialog.dismiss();
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						}
						break;
				}
				return true;
			}
		});
		// Returning true consumes the click, so groups stay expanded. Each click sets the add
		// icon's listener inside the clicked header.
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
				ImageView addImage = (ImageView) v.findViewById(R.id.iv_add);
				addImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (groupPosition) {
							case 0:
								Intent intent = new Intent(g_3, GangedAddConditionActivity.class);
								if (conditions != null && conditions.size() > 0) {
									// The current conditions are passed along; the list that comes
									// back replaces them completely in onActivityResult.
									intent.putExtra("iflists", (Serializable) conditions);
								}
								startActivityForResult(intent, j_2);
								break;
							case 1:
								Intent mIntent = new Intent(g_3, AddGangedActionActivity.class);
								if (actions != null && actions.size() > 0) {
									// The current action rows are passed along; on return,
									// actions, sceneMods and deviceItems are all rebuilt.
									mIntent.putExtra("willLists", (Serializable) actions);
									LogUtils.b("willLists-->size----" + actions.size());
								}
								startActivityForResult(mIntent, k_2);
								break;
						}
					}
				});
				return true;
			}
		});
		timeText.setOnClickListener(this);
	}

	/**
	 * Hides both icon buttons and shows the text buttons: the left one finishes the screen and the
	 * right one goes to onClick as the save action.
	 */
	private void initTitleBar() {
		TextView leftIcon = a(R.id.iv_leftButton);
		leftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JointControlActivity.this.finish();
			}
		});
		// The icon stays hidden; only the text cancel button is shown.
		leftIcon.setVisibility(View.GONE);

		TextView cancelButton = a(R.id.tv_leftButton);
		cancelButton.setText(R.string.cancel);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JointControlActivity.this.finish();
			}
		});

		leftIcon.setVisibility(View.GONE);

		TextView titleView = a(R.id.tv_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("添加联动");

		View rightIcon = a(R.id.iv_rightButton);
		rightIcon.setVisibility(View.GONE);

		TextView sureButton = a(R.id.tv_rightButton);
		sureButton.setVisibility(View.VISIBLE);
		sureButton.setText(R.string.sure);
		sureButton.setOnClickListener(this);
	}

	/**
	 * The dialog is built once and reused. Its choice callback stores the index and posts message
	 * 0 rather than calling applyStatus directly, so the handler applies it.
	 */
	private void showSwitchDialog() {
		if(pickerDialog == null) {
			com.example.liangmutian.mypicker.a_2.a_3 mBuilder = new com.example.liangmutian.mypicker.a_2.a_3(this);
			mBuilder.a(switchOptions);
			pickerDialog = mBuilder.a(new com.example.liangmutian.mypicker.a_2.b_2() {
				@Override
				public void a(String result, int pos) {
					actionValue = pos;
					handler.sendEmptyMessage(0);
				}

				@Override
				public void a() {
					pickerDialog.dismiss();
				}
			}).a();
		}
		pickerDialog.show();
	}

	/**
	 * Creates a new two-column picker on each call, then chooses pickerType and columns from the
	 * row's eleType; for type 6 the first parameter's name decides as well. The callback reads
	 * pickerType only when a choice is made.
	 */
	private void showOptionPicker() {
		pickerView = new com.bigkoo.pickerview.a_2.a_3(this, new com.bigkoo.pickerview.a_2.b_2() {
			@Override
			public void a(int options1, int option2, int options3, View v) {
				// The typed pickers edit only the row's first parameter.
				SceneResponse.SceneCondition mParameterItem = conditions.get(childPosition).parameterList.get(0);
				switch (pickerType) {
					case 0:
						// The generic picker keeps both indices and lets the handler apply them
						// through message 5.
						conditionIndex = options1;
						actionValue = option2;
						handler.sendEmptyMessage(5);
						break;
					case 1:
						switch (options1) {
							case 0:
								// The compare column maps indices 0 to 3 onto ">=", "<=", ">" and
								// "<".
								mParameterItem.compare = ">=";
								break;
							case 1:
								mParameterItem.compare = "<=";
								break;
							case 2:
								mParameterItem.compare = ">";
								break;
							case 3:
								mParameterItem.compare = "<";
								break;
						}
						// Strips the trailing degree sign, so "25℃" becomes "25".
						mParameterItem.value =  temperatureOptions.get(option2).substring(0, temperatureOptions.get(option2).length() - 1);
						// The condition code stores the first-column index as text, for example
						// "2" when the ">" entry is picked.
						conditions.get(childPosition).condition = String.valueOf(options1);
						handler.sendEmptyMessage(11);
						break;
					case 2:
						// Humidity choices map to fixed thresholds: index 0 is < 40, index 1 is >
						// 70 and index 2 is = 55.
						switch (option2) {
							case 0:
								mParameterItem.compare = "<";
								mParameterItem.value = "40";
								break;
							case 1:
								mParameterItem.compare = ">";
								mParameterItem.value = "70";
								break;
							case 2:
								mParameterItem.compare = "=";
								mParameterItem.value = "55";
								break;
						}
						conditions.get(childPosition).condition = String.valueOf(options1);
						handler.sendEmptyMessage(11);
						break;
					case 3:
						// Presence uses no compare sign. Index 0 stores "1" and index 1 stores
						// "0".
						switch (option2) {
							case 0:
								mParameterItem.compare = "";
								mParameterItem.value = "1";
								break;
							case 1:
								mParameterItem.compare = "";
								mParameterItem.value = "0";
								break;
						}
						conditions.get(childPosition).condition = String.valueOf(options1);
						handler.sendEmptyMessage(11);
						break;
					case 4:
						// Light uses 50 as the boundary: index 0 is > 50 and index 1 is <= 50.
						switch (option2) {
							case 0:
								mParameterItem.compare = ">";
								mParameterItem.value = "50";
								break;
							case 1:
								mParameterItem.compare = "<=";
								mParameterItem.value = "50";
								break;
						}
						conditions.get(childPosition).condition = String.valueOf(options1);
						handler.sendEmptyMessage(11);
						break;
					case 5:
						// A switch-type condition stores "1" for index 0 and "0" for index 1, and
						// leaves compare unchanged.
						switch (option2) {
							case 0:
								mParameterItem.value = "1";
								break;
							case 1:
								mParameterItem.value = "0";
								break;
						}
						conditions.get(childPosition).condition = String.valueOf(options1);
						handler.sendEmptyMessage(11);
						break;
					case 6:
						// Types 16, 17 and 19 have one-entry lists, so each of these cases stores
						// the value "1".
						mParameterItem.value = "1";
						conditions.get(childPosition).condition = String.valueOf(options1);
						handler.sendEmptyMessage(11);
						break;
					case 7:
						mParameterItem.value =

								"1";
						conditions.get(childPosition).condition = String.valueOf(options1);
						handler.sendEmptyMessage(11);
						break;
					case 8:
						mParameterItem.value =

								"1";
						conditions.get(childPosition).condition = String.valueOf(options1);
						handler.sendEmptyMessage(11);
						break;
				}
			}
		}).a();
		// eleType must parse as an integer. Type 6 is resolved further by parameter name; 15, 16,
		// 17 and 19 get fixed columns, and any other type uses the generic on/off picker with
		// pickerType 0.
		Integer type = Integer.valueOf(conditions.get(childPosition).eleType);
		SceneResponse.SceneCondition mTearm = conditions.get(childPosition).parameterList.get(0);
		switch (type) {
			case 6:
				if("temperature".equals(mTearm.name)) {
					pickerType = 1;
					pickerView.a(compareOptions, temperatureOptions, null);
				} else if("humidity".equals(mTearm.name)) {
					pickerType = 2;
					pickerView.a(becomeOptions, humidityOptions, null);
				} else if("peopleSensor".equals(mTearm.name)) {
					pickerType = 3;
					pickerView.a(becomeOptions, peopleOptions, null);
				} else if("lightValue".equals(mTearm.name)) {
					pickerType = 4;
					pickerView.a(becomeOptions, lightOptions, null);
				}
				break;
			case 15:
				pickerType = 5;
				pickerView.a(becomeOptions, switchOptions, null);
				break;
			case 16:
				pickerType = 6;
				pickerView.a(triggerOptions, gasOptions, null);
				break;
			case 17:
				pickerType = 7;
				pickerView.a(triggerOptions, smokeOptions, null);
				break;
			case 19:
				pickerType = 8;
				pickerView.a(triggerOptions, waterOptions, null);
				break;
			default:
				pickerType = 0;
				pickerView.a(becomeOptions, switchOptions, null);
				break;
		}
		// Shows the picker built above.
		pickerView.e();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == j_2 && resultCode == n_2) {
			List<SceneResponse.SceneDevice> mSceneConditions = (List<SceneResponse.SceneDevice>) data.getSerializableExtra("ifDatas");
			if (mSceneConditions != null) {
				for (SceneResponse.SceneDevice mCondition : mSceneConditions) {
					mCondition.conditionType = mCondition.condition;
					for (SceneResponse.SceneCondition mTearm : mCondition.parameterList) {
						mCondition.status = mTearm.value;
						break;
					}
				}
				// Clears and refills in place rather than reassigning, so the list object shared
				// with the entity is kept.
				conditions.clear();
				conditions.addAll(mSceneConditions);
				setupAdapter();
			}
		} else if(requestCode == k_2 && resultCode == n_2) {
			// Marks the actions as replaced, so a save with no scenes sends an empty modParameter
			// instead of the loaded one.
			actionsChanged = true;
			sceneMods.clear();
			deviceItems.clear();
			List<SceneDetailResponse.SceneEntry> data1 = (List<SceneDetailResponse.SceneEntry>) data.getSerializableExtra("willSceneDatas");
			// Both extras are expected whenever the result is n_2.
			sceneMods.addAll(data1);
			List<DeviceStatusResponse2.DeviceStatusInfo> data2 = (List<DeviceStatusResponse2.DeviceStatusInfo>) data.getSerializableExtra("willdeviceDatas");
			deviceItems.addAll(data2);
			// Rows are rebuilt with scenes first and then devices, the same order that f() uses.
			actions.clear();
			if(sceneMods != null) {
				for (SceneDetailResponse.SceneEntry mSceneEntry : sceneMods) {
					DeviceState mDeviceState = new DeviceState();
					mDeviceState.photo = mSceneEntry.photo;
					mDeviceState.name = mSceneEntry.modName;
					mDeviceState.roomName = "情景";
					mDeviceState.isDevice = false;
					mDeviceState.modID = mSceneEntry.modID;
					actions.add(mDeviceState);
				}
			}
			if(deviceItems != null) {
				for (DeviceStatusResponse2.DeviceStatusInfo mDevice : deviceItems) {
					DeviceState mDeviceState = new DeviceState();
					mDeviceState.photo = mDevice.elePhoto;
					mDeviceState.name = mDevice.eleName;
					mDeviceState.roomName = mDevice.roomName;
					mDeviceState.eleType = mDevice.eleType;
					mDeviceState.isDevice = true;
					mDeviceState.switchPosition = mDevice.switchPosition;
					mDeviceState.eleID = mDevice.eleID;
					for (ParameterMessage.ParameterItem mParameterItem : mDevice.parameterList) {
						mDeviceState.status = mParameterItem.value;
						break;
					}
					actions.add(mDeviceState);
				}
			}
			setupAdapter();
		} else if(requestCode == l_2 && resultCode == n_2) {
			String weekTime = data.getStringExtra("weekTime");
			String dateTime = data.getStringExtra("dateTime");
			timeText.setText(dateTime);
			SceneDetailResponse.TimingItem time = new SceneDetailResponse.TimingItem();
			time.frequency = weekTime;
			time.times = dateTime;
			// Each accepted time is appended, and the label shows only the latest one.
			timings.add(time);
			LogUtils.c("-------weekTime------" + weekTime);
			LogUtils.c("-------dateTime------" + dateTime);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.et_ganged_time:
				Intent intent = new Intent(this, AddTimesGangedActivity.class);
				intent.putExtra("timeType", "0");
				startActivityForResult(intent, l_2);
				break;
			case R.id.tv_rightButton:
				SceneResponse.SceneData villageRequest = new SceneResponse.SceneData();
				String name = nameEdit.getText().toString().trim();
				// Stops with a message if the name is empty or only spaces.
				if (TextUtils.isEmpty(name)) {
					a("联动名称不能为空");
					return;
				} else {
					villageRequest.autoName = name;
				}
				if (!isEditMode) {
					// In add mode a fresh request replaces the one made in f().
					request = new SceneResponse.SceneRequest();
					villageRequest.cmd = "addAuto";
				} else {
					villageRequest.cmd = "modifyAuto";
				}
				String delay = delayEdit.getText().toString().trim();
				// The delay must be from 1 to 180, inclusive; for example, "0" and "181" are both
				// refused.
				if ("".equals(delay)|| Integer.parseInt(delay)<1||Integer.parseInt(delay) > 180) {
					a("延时时间不合法");
					return;
				}
				if (TextUtils.isEmpty(delay)) {
					villageRequest.delayTime = "1";
				} else {
					villageRequest.delayTime = delay;
				}

				if (timings != null && timings.size() > 0) {
					villageRequest.timing = timings;
				} else {
					// When no time was picked, a blank TimingItem is sent; timings stays empty, so a
					// time picked after a refused save is sent alone.
					villageRequest.timing = new ArrayList<>();
					villageRequest.timing.add(new SceneDetailResponse.TimingItem());
				}
				villageRequest.conditionMod = conditionMode;

				// At least one condition is required.
				if (conditions!=null&&conditions.size() > 0 ) {
					villageRequest.conditionParameter = conditions;
				} else {
					a("请添加如果数据");
					return;
				}

				//情景数据
				if(sceneMods != null && sceneMods.size() > 0) {
					villageRequest.modParameter = new ArrayList<>();
					for (SceneDetailResponse.SceneEntry mSceneEntry : sceneMods) {
						SceneResponse.ModuleInfo mModuleInfo = new SceneResponse.ModuleInfo();
						mModuleInfo.modID = mSceneEntry.modID;
						villageRequest.modParameter.add(mModuleInfo);
					}
				} else if(actionsChanged || request.entity == null) {
					villageRequest.modParameter = new ArrayList<>();
				} else if(request.entity.modParameter == null || request.entity.modParameter.size() == 0) {
					villageRequest.modParameter = new ArrayList<>();
				} else {
					villageRequest.modParameter = new ArrayList<>();
					for (int i = 0; i < request.entity.modParameter.size(); i++) {
						SceneResponse.ModuleInfo mModuleInfo = new SceneResponse.ModuleInfo();
						mModuleInfo.modID = request.entity.modParameter.get(i).modID;
						villageRequest.modParameter.add(mModuleInfo);
					}
				}
				// eleParameter is set only when there are device entries.
				if(deviceItems!=null&& deviceItems.size()>0){
					villageRequest.eleParameter = deviceItems;
				}
				// At least one action row or device entry is required.
				if (!(actions.size() >= 1||deviceItems.size()>=1)) {
					a("请添加就数据");
					return;
				}
				villageRequest.toID = AppState.serverId;
				villageRequest.fromID = AppState.userId;
				request.entity = villageRequest;
				SceneResponse.SceneUser user= new SceneResponse.SceneUser();
				user.userId= AppState.userId;
				request.user= user;
				// Edit mode adds the stored autoID and calls the edit API. The reply's tag then
				// selects the matching case in a(String, String).
				if (isEditMode) {
					request.entity.autoID = autoId;
					presenter.gangedEditApi(MessageBuilder.serializeMessage(request));
				} else {
					presenter.gangedSendData(MessageBuilder.serializeMessage(request));
				}

				break;

		}
	}

	@Override
	public void a(String response, String url) {
		LogUtils.d("-----------", response);
		BaseResponse baseResponse = JsonUtils.a(response, BaseResponse.class);
		if (!baseResponse.success) {
			this.a(baseResponse.message);
		} else {
			switch (url) {
				case "gangedSendData":
					setResult(n_2);
					this.finish();
					break;
				case "gangedEditApi":
					setResult(n_2);
					this.finish();
					break;
			}
		}
	}

	@Override
	public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String url) {
		a(e.getMessage());
	}
}
