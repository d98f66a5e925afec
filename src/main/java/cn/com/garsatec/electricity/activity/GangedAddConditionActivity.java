/*
 * Lets the user pick the trigger and condition devices of a linkage from an expandable list, with
 * triggers in group 0 and conditions in group 1. f() requests the candidates with getAutoCondition
 * and reads the devices already chosen from the "iflists" extra. The reply fills triggerList and
 * conditionList and posts message 0, whose handler marks the preselected devices before building
 * the adapter. Child clicks toggle a device, seed default parameter values and keep selectedList
 * in step, and the confirm button returns selectedList as "ifDatas" with result code n_2.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.JointControlExpandableAdapter2;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.helper.DeviceSwitchSplitter;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.ConditionResponse;
import cn.com.garsatec.electricity.model.ConditionResponse.ConditionItem;
import cn.com.garsatec.electricity.model.SceneResponse.SceneCondition;
import cn.com.garsatec.electricity.model.SceneResponse.SceneDevice;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class GangedAddConditionActivity extends BaseActivity implements View.OnClickListener,
		com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
	private ExpandableListView expandableList;
	private JointControlExpandableAdapter2 adapter;
	private List<SceneDevice> triggerList = new ArrayList<>();// 触发
	private List<SceneDevice> conditionList = new ArrayList<>();// 条件
	private List<SceneDevice> selectedList = new ArrayList<>();// 用来存放选中之后的数据
	private ElectricityApi api;
	private List<SceneDevice> ifLists;// 通过intent传进来的list

	@Override
	public void e() {
		setContentView(R.layout.activity_ganged_add_condition);
		initTitleBar();
		initListView();
	}

	@Override
	public void f() {
		api = new ElectricityApi(this, this);
		api.getAutoCondition(AppState.serverId);
		ifLists = (List<SceneDevice>) this.getIntent().getSerializableExtra("iflists");
	}

	@Override
	public void g() {

		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
										long id) {
				switch (groupPosition) {
					case 0:
						// Checking a trigger sets each of its parameters to "1" with "=" and marks
						// it as a trigger before adding it; unchecking removes it through
						// List.remove, which matches by equals.
						triggerList.get(childPosition).checked = !triggerList.get(childPosition).checked;
						if (triggerList.get(childPosition).checked) {
							// 初始化默认条件
							List<SceneCondition> ls = triggerList.get(childPosition).parameterList;
							for (SceneCondition param : ls) {
								param.value = "1"; // 触发开关
								param.compare = "=";
							}
							triggerList.get(childPosition).isTrige = true;
							selectedList.add(triggerList.get(childPosition));
						} else {
							selectedList.remove(triggerList.get(childPosition));
						}
						break;
					case 1:
						// Defaults depend on the parameter name; for example humidity becomes "=
						// 55" and lightValue "> 50". Temperature only gets ">=" plus the device
						// condition "0", keeping its current value, and other names are left
						// untouched.
						conditionList.get(childPosition).checked = !conditionList.get(childPosition).checked;
						if (conditionList.get(childPosition).checked) {
							// 初始化默认条件
							List<SceneCondition> ls = conditionList.get(childPosition).parameterList;
							for (SceneCondition param : ls) {
								if ("temperature".equals(param.name)) {
									param.compare = ">=";
									conditionList.get(childPosition).condition = "0";// 默认是大于等于
								} else if ("humidity".equals(param.name)) {
									param.compare = "=";
									param.value = "55";
								} else if ("peopleSensor".equals(param.name)) {
									param.compare = "=";
									param.value = "1";
								} else if ("lightValue".equals(param.name)) {
									param.compare = ">";
									param.value = "50";
								}
							}
							conditionList.get(childPosition).isTrige = false;
							selectedList.add(conditionList.get(childPosition));
						} else {
							selectedList.remove(conditionList.get(childPosition));
						}
						break;
				}
				adapter.notifyDataSetChanged();
				return true;
			}
		});

		// Returning true after toggling by hand stops ExpandableListView from also applying its
		// own expand or collapse, which would undo the toggle.
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				if (expandableList.isGroupExpanded(groupPosition)) {
					expandableList.collapseGroup(groupPosition);
				} else {
					expandableList.expandGroup(groupPosition);
				}
				return true;
			}
		});
	}

	/**
	 * Matches each incoming device against the loaded rows by both eleID and eleName, searching
	 * only triggerList for triggers and only conditionList for the rest. A match marks both the
	 * row and the incoming object as checked, but selectedList receives the incoming object, so
	 * its earlier parameter values are what confirm returns. A device matching several rows is
	 * added once per match, and one matching none is not added.
	 */
	private void markPreselected() {
		if (ifLists == null || ifLists.size() <= 0)
			return;
		for (SceneDevice ifData : ifLists) {
			if (ifData.isTrige) {
				for (SceneDevice data : triggerList) {
					if (ifData.eleID.equals(data.eleID) && ifData.eleName.equals(data.eleName)) {
						data.checked = true;
						data.isTrige = true;
						ifData.checked = true;
						ifData.isTrige = true;
						selectedList.add(ifData);
					}
				}
			} else {
				for (SceneDevice data : conditionList) {
					if (ifData.eleID.equals(data.eleID) && ifData.eleName.equals(data.eleName)) {
						data.checked = true;
						data.isTrige = false;
						ifData.checked = true;
						ifData.isTrige = false;
						selectedList.add(ifData);
					}
				}
			}
		}
	}

	private void initListView() {
		expandableList = a(R.id.el_joint_control);
		// Null removes the default expand arrow from the group rows.
		expandableList.setGroupIndicator(null);
	}

	private void initTitleBar() {
		TextView back = a(R.id.iv_leftButton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GangedAddConditionActivity.this.finish();
			}
		});
		back.setVisibility(View.GONE);
		TextView cancel = a(R.id.tv_leftButton);
		cancel.setText(R.string.cancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GangedAddConditionActivity.this.finish();
			}
		});
		back.setVisibility(View.GONE);

		TextView title = a(R.id.tv_title);
		title.setVisibility(View.VISIBLE);
		title.setText("联动设备列表");
		a(R.id.iv_rightButton).setVisibility(View.GONE);

		TextView ok = a(R.id.tv_rightButton);
		ok.setVisibility(View.VISIBLE);
		ok.setText(R.string.sure);
		ok.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// Rows must be marked before the adapter is built over them; both groups are
					// then opened at once.
					markPreselected();
					adapter = new JointControlExpandableAdapter2(getApplicationContext(), triggerList, conditionList);
					expandableList.setAdapter(adapter);
					expandableList.expandGroup(0);
					expandableList.expandGroup(1);
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_rightButton:
				Intent intent = new Intent();
				intent.putExtra("ifDatas", (Serializable) selectedList);
				setResult(n_2, intent);
				this.finish();
				break;
		}
	}

	@Override
	public void a(String resulte, String method) {
		LogUtils.d("-----------", resulte);
		// Only getAutoCondition is handled; replies for other methods are ignored after the
		// success check.
		BaseResponse br = JsonUtils.fromJson(resulte, BaseResponse.class);
		if (!br.success) {
			a(br.message);
			return;
		} else {
			switch (method) {
				case "getAutoCondition":
					ConditionResponse cr = JsonUtils.fromJson(resulte, ConditionResponse.class);
					if (cr != null && cr.content != null && cr.content.size() > 0) {
						for (ConditionItem ci : cr.content) {
							// conditionType "0" is a trigger, anything else a condition
							if ("0".equals(ci.conditionType)) {
								for (SceneDevice data : ci.eleList) {

									if (data.parameterList == null) {
										// A trigger device with no parameters is dropped unless
										// its eleType is "19", "16" or "17"; those get one
										// synthetic parameter named "1" with value "0" so they can
										// still be listed.
										if(!data.eleType.equals("19")&&!data.eleType.equals("16")&&!data.eleType.equals("17"))
											continue;
										data.parameterList = new ArrayList<>();
										SceneCondition sc = new SceneCondition();
										sc.name = "1";
										sc.value = "0";
										data.parameterList.add(sc);
									}
									if (data.parameterList != null) {
										for (SceneCondition param : data.parameterList) {
											param.conditionType = "0";
										}
										data.isTrige = true;
										triggerList.add(data);
									}
								}
								// The accumulated list is replaced by what DeviceSwitchSplitter
								// returns, once per trigger group in the reply, and each entry
								// that has parameters is then tagged "0" at device level too.
								triggerList = DeviceSwitchSplitter.splitCompositeRoomDevices(triggerList);
								for (SceneDevice data : triggerList) {
									if (data.parameterList != null) {
										data.conditionType = "0";
									}
								}
								continue;
							} else {
								for (SceneDevice data : ci.eleList) {
									// Condition devices without parameters are dropped; the rest
									// get "1" on each parameter and, after splitting, on the
									// device.
									if (data.parameterList == null)
										continue;
									for (SceneCondition param : data.parameterList) {
										param.conditionType = "1";
									}
									conditionList.add(data);
								}
								conditionList = DeviceSwitchSplitter.splitCompositeRoomDevices(conditionList);
								for (SceneDevice data : conditionList) {
									if (data.parameterList != null) {
										data.conditionType = "1";
									}
								}
								continue;
							}
						}
						// Posted only for a non-empty reply, so a null or empty content list
						// leaves the view with no adapter.
						handler.sendEmptyMessage(0);
					}
					return;
			}
		}

	}

	@Override
	public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
		a(e.getMessage());
	}

}
