/*
 * Drives a two-section expandable list for editing a linkage rule. Section 0 lists SceneDevice
 * conditions under the title 如果 ("if"), and section 1 lists DeviceState targets under 就 ("then").
 * Both sections inflate the same row layouts, so every bind sets each view's visibility again.
 * Actions are not handled here: each tap posts a Message to the supplied Handler, where what names
 * the action and arg1/arg2 carry the child and group positions. Binding also writes defaults and
 * an isTrige flag back into the SceneDevice models.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.DeviceState;
import cn.com.garsatec.electricity.model.SceneResponse;
import cn.com.garsatec.electricity.helper.StatusIconSetter;

import java.util.List;

public class JointControlAdapter extends BaseExpandableListAdapter {
	/**
	 * Section 0 data. Each entry is read through parameterList.get(0), so it needs at least one
	 * parameter when bound.
	 */
	private List<SceneResponse.SceneDevice> groups;
	/**
	 * Section 1 data. Each entry's status is switched on, so it must be non-null.
	 */
	private List<DeviceState> children;
	private Context context ;
	/**
	 * Receives every row and header action as a Message, so it must be non-null before any tap or
	 * radio change.
	 */
	private Handler handler;

	public JointControlAdapter(Context context, List<SceneResponse.SceneDevice> groups, List<DeviceState> children, Handler handler) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.handler = handler;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty section still reports one child, the add placeholder drawn in getChildView. For
		// example, 0 devices give 1 row and 3 devices give 3 rows. Group positions other than 0
		// and 1 also give 1.
		int count = 0;
		switch (groupPosition) {
			case 0:
				count = groups.size();
				break;
			case 1:
				count = children.size();
				break;
		}
		return count==0?1:count;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Always returns null. Rows are built from the lists directly, so asking the list for a
		// child object yields nothing.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids equal childPosition and group ids equal groupPosition, so an id is unique only
		// within its group.
		return childPosition;
	}


	@Override
	public Object getGroup(int groupPosition) {
		// Returns the whole list behind a section, not one element, and null for positions other
		// than 0 and 1.
		Object obj = null;
		switch (groupPosition) {
			case 0:
				obj = groups;
				break;
			case 1:
				obj = children;
				break;
		}
		return obj;
	}

	@Override
	public int getGroupCount() {
		// The count is fixed at two sections, whatever the lists contain.
		return 2;
	}

	@Override
	public int getGroupType(int groupPosition) {
		return super.getGroupType(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final GroupViewHolder groupViewHolder;
		// Views are looked up once when inflated and cached in the tag, so recycled headers skip
		// findViewById.
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = View.inflate(context, R.layout.add_ganged_expandable_group_item_if, null);
			groupViewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_taste);
			groupViewHolder.addView = (ImageView)convertView.findViewById(R.id.iv_add);
			groupViewHolder.firstRadio = (RadioButton) convertView.findViewById(R.id.cb_one);
			groupViewHolder.allRadio = (RadioButton) convertView.findViewById(R.id.cb_all);
			groupViewHolder.radioGroup = (RadioGroup) convertView.findViewById(R.id.rg_auot);
			convertView.setTag(groupViewHolder);
		}else {
			groupViewHolder = (GroupViewHolder)convertView.getTag();
		}
		switch (groupPosition) {
			case 0:
				// Only the condition section shows the one/all radio group. Section 1 hides it
				// because a recycled header may come from section 0.
				groupViewHolder.radioGroup.setVisibility(View.VISIBLE);
				groupViewHolder.titleView.setText("如果");
				// The header's add icon is hidden when the section is empty, since the placeholder
				// child row already offers the add action.
				if (groups.size()==0){
					groupViewHolder.addView.setVisibility(View.GONE);
				}else{
					groupViewHolder.addView.setVisibility(View.VISIBLE);
				}
				// The listener is replaced on every bind. A change posts what=10 with arg1 0 when
				// cb_one is checked, and 1 for any other id such as cb_all.
				groupViewHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						Message message = handler.obtainMessage();
						if (groupViewHolder.firstRadio.getId()==checkedId){
							message.arg1 = 0;//单件
						}else{
							message.arg1 = 1;//所有
						}
						message.what = 10;
						handler.sendMessage(message);
					}
				});
				break;
			case 1:
				groupViewHolder.radioGroup.setVisibility(View.GONE);
				groupViewHolder.titleView.setText("就");
				if (children.size()==0) //添加
					groupViewHolder.addView.setVisibility(View.GONE);
				else
					groupViewHolder.addView.setVisibility(View.VISIBLE);
				break;
		}
		
		return convertView;
	}

	/**
	 * @param groupPosition
	 *            父类id
	 * @param childPosition
	 *            子类id
	 * @param convertView 缓存view
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		// Uses the same holder caching as the headers; one row layout serves both sections and the
		// placeholder.
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			 convertView = View.inflate(context, R.layout.joint_control_child_item_if_copy, null);
			childViewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_joint_control_child_neme);
			childViewHolder.floorView = (TextView) convertView.findViewById(R.id.tv_joint_control_child_floor);
			childViewHolder.actionView = (TextView) convertView.findViewById(R.id.tv_joint_control_child_action);
			childViewHolder.peopleView = (TextView) convertView.findViewById(R.id.tv_joint_control_child_action_people);
			childViewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_joint_control_child_icor);
			childViewHolder.addIconView = (TextView) convertView.findViewById(R.id.iv_joint_control_child_add_icon);
			convertView.setTag(childViewHolder);
		}else {
			childViewHolder = (ChildViewHolder)convertView.getTag();
		}
		switch (groupPosition) {
			case 0:
				// An empty section shows only addIconView, and this is the single placeholder
				// child counted by getChildrenCount.
				if (groups.size()==0){ //添加
					childViewHolder.addIconView.setVisibility(View.VISIBLE);
					childViewHolder.nameView.setVisibility(View.GONE);
					childViewHolder.floorView.setVisibility(View.GONE);
					childViewHolder.actionView.setVisibility(View.GONE);
					childViewHolder.peopleView.setVisibility(View.GONE);
					childViewHolder.iconView.setVisibility(View.GONE);
				}else{
					// Every view is made visible again here, because a recycled row may have been
					// a placeholder or a non-device row.
					childViewHolder.addIconView.setVisibility(View.GONE);
					childViewHolder.nameView.setVisibility(View.VISIBLE);
					childViewHolder.floorView.setVisibility(View.VISIBLE);
					childViewHolder.actionView.setVisibility(View.VISIBLE);
					childViewHolder.peopleView.setVisibility(View.VISIBLE);
					childViewHolder.iconView.setVisibility(View.VISIBLE);
					childViewHolder.nameView.setText(groups.get(childPosition).eleName);
					childViewHolder.floorView.setText(groups.get(childPosition).roomName);
					StatusIconSetter.setStatusIcon(childViewHolder.iconView, groups.get(childPosition).eleType);//设置图标
					SceneResponse.SceneDevice sceneDevice = groups.get(childPosition);
					// Only the first parameter is displayed, and an empty parameterList throws
					// IndexOutOfBoundsException here.
					SceneResponse.SceneCondition sceneCondition = groups.get(childPosition).parameterList.get(0);
					// eleType must be a numeric string, or Integer.valueOf throws
					// NumberFormatException. Its value chooses which texts are shown below.
					switch (Integer.valueOf(sceneDevice.eleType)) {
						case 6:
							// For type 6 the parameter name picks the texts. A name other than the
							// four handled sets neither actionView nor peopleView.
							if ("temperature".equals(sceneCondition.name)){//温度
								// The comparison word comes from the device's condition code, and
								// the value gets a Celsius suffix. For example, condition "2" with
								// value "26" shows 大于 ("greater than") and 26℃.
								setConditionText(childPosition, childViewHolder);
								childViewHolder.peopleView.setText(sceneCondition.value+"℃");
							} else if ("humidity".equals(sceneCondition.name)){ //湿度
								childViewHolder.actionView.setText("变为");
								// A missing compare becomes <, and a null or "0" value becomes 40.
								// Both are stored back into the model, so the saved condition then
								// matches the 干燥 ("dry") label.
								if (sceneCondition.compare==null) sceneCondition.compare="<";
								if (sceneCondition.value==null || sceneCondition.value.equals("0")) sceneCondition.value="40";

								// Only the three preset levels have labels: 70 is 潮湿 ("humid"), 40
								// is 干燥 ("dry") and 55 is 舒适 ("comfortable"). Any other value sets
								// no text.
								switch (sceneCondition.value) { //湿度专用
									case "70":
										childViewHolder.peopleView.setText("潮湿");
										break;
									case "40":
										childViewHolder.peopleView.setText("干燥");
										break;
									case "55":
										childViewHolder.peopleView.setText("舒适");
										break;
								}
							}else if ("peopleSensor".equals(sceneCondition.name)){ //人体传感器
								childViewHolder.actionView.setText("变为");
								// value must be non-null, because a switch on a null String throws
								// NullPointerException. 0 means no one is present and 1 means
								// someone is.
								switch (sceneCondition.value) {
									case "0":
										childViewHolder.peopleView.setText("无人");
										break;
									case "1":
										childViewHolder.peopleView.setText("有人");
										break;
								}
							}else if ("lightValue".equals(sceneCondition.name)){ //光照强度
								childViewHolder.actionView.setText("变为");
								// A missing compare defaults to <= and is stored back. > reads as
								// 明亮 ("bright") and <= as 灰暗 ("dim"); any other operator sets no
								// text.
								if (sceneCondition.compare==null) sceneCondition.compare ="<=";
								switch (sceneCondition.compare) {
									case ">"://明亮
										childViewHolder.peopleView.setText("明亮");
										break;
									case "<=": //灰暗
										childViewHolder.peopleView.setText("灰暗");
										break;
								}
							}
							break;
						case 15:
							childViewHolder.actionView.setText("变为");
							// This binding marks types 15, 16, 17 and 19 as triggers on the model
							// every time the row is drawn. Type 15 then shows 关闭 ("off") or 打开
							// ("on") from its first parameter value.
							sceneDevice.isTrige = true;
							switch (sceneDevice.parameterList.get(0).value) {
								case "0":
									childViewHolder.peopleView.setText("关闭");
									break;
								case "1":
									childViewHolder.peopleView.setText("打开");
									break;
							}
							break;
						case 16://燃气探测器
							// Detector types show 触发 ("triggered") with a fixed detector name
							// instead of a parameter value.
							sceneDevice.isTrige = true;
							childViewHolder.actionView.setText("触发");
							childViewHolder.peopleView.setText("燃气探测器");
							break;
						case 17: //烟雾探测器
							sceneDevice.isTrige = true;
							childViewHolder.actionView.setText("触发");
							childViewHolder.peopleView.setText("烟雾探测器");
							break;
						case 19: //溢水探测器
							sceneDevice.isTrige = true;
							childViewHolder.actionView.setText("触发");
							childViewHolder.peopleView.setText("溢水探测器");
							
							break;
						default:
							childViewHolder.actionView.setText("变为");
							// Other types use the device status: 1 shows 打开 ("on") and 0 shows 关闭
							// ("off"). status must be non-null because equals is called on it.
							if (groups.get(childPosition).status.equals("1")) {
								childViewHolder.peopleView.setText("打开");
							}else if (groups.get(childPosition).status.equals("0")) {
								childViewHolder.peopleView.setText("关闭");
							}
							break;
					}

					// Posts what=3 with arg1 set to childPosition, and unlike the value view it
					// carries no group position.
					childViewHolder.actionView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Message message = handler.obtainMessage();
							message.arg1 = childPosition;
							message.what = 3;
							handler.sendMessage(message);
						}
					});

					// Posts what=1 with the child in arg1 and the group in arg2, which is always 0
					// in this section.
					childViewHolder.peopleView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Message message = handler.obtainMessage();
							message.arg1 = childPosition;
							message.arg2 = groupPosition;
							message.what = 1;
							handler.sendMessage(message);
						}
					});
				}
				break;
			case 1:
				if (children.size()==0){ //添加
					childViewHolder.addIconView.setVisibility(View.VISIBLE);
					childViewHolder.nameView.setVisibility(View.GONE);
					childViewHolder.floorView.setVisibility(View.GONE);
					childViewHolder.actionView.setVisibility(View.GONE);
					childViewHolder.peopleView.setVisibility(View.GONE);
					childViewHolder.iconView.setVisibility(View.GONE);
				}else{
					childViewHolder.addIconView.setVisibility(View.GONE);
					childViewHolder.nameView.setVisibility(View.VISIBLE);
					childViewHolder.floorView.setVisibility(View.VISIBLE);
					childViewHolder.actionView.setVisibility(View.VISIBLE);
					childViewHolder.peopleView.setVisibility(View.VISIBLE);
					childViewHolder.iconView.setVisibility(View.VISIBLE);

					childViewHolder.nameView.setText(children.get(childPosition).name);
					childViewHolder.floorView.setText(children.get(childPosition).roomName);
					// Non-device entries keep only their name and room. Their action, value and
					// icon views are hidden, yet the status text below is still set.
					if (children.get(childPosition).isDevice){
						StatusIconSetter.setStatusIcon(childViewHolder.iconView, children.get(childPosition).eleType);//设置图标
					} else {
						childViewHolder.actionView.setVisibility(View.GONE);
						childViewHolder.peopleView.setVisibility(View.GONE);
						childViewHolder.iconView.setVisibility(View.GONE);
					}

					// status must be non-null. 0 shows 关闭 ("off") and 1 shows 打开 ("on"); other
					// values set no text.
					switch (children.get(childPosition).status) {
						case "0":
							childViewHolder.peopleView.setText("关闭");
							break;
						case "1":
							childViewHolder.peopleView.setText("打开");
							break;
					}

					// Both tappable views of a section-1 row post the same what=6 message, so the
					// receiver cannot tell which one was tapped.
					childViewHolder.actionView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Message message = handler.obtainMessage();
							message.arg1 = childPosition;
							message.arg2 = groupPosition;
							message.what = 6;
							handler.sendMessage(message);
						}
					});

					childViewHolder.peopleView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Message message = handler.obtainMessage();
							message.arg1 = childPosition;
							message.arg2 = groupPosition;
							message.what = 6;
							handler.sendMessage(message);
						}
					});
				}
				break;
		}

		return convertView;
	}

	/**
	 * 按条件设置比较文字
	 */
	private void setConditionText(int childPosition, ChildViewHolder childViewHolder) {
		// Maps condition codes 0 to 3 to ≥, ≤, > and <. Codes 4, 5 and unknown codes leave
		// actionView unchanged, and a null condition throws NullPointerException.
		switch (groups.get(childPosition).condition) {
			case "0":
				childViewHolder.actionView.setText("大于等于");
				break;
			case "1":
				childViewHolder.actionView.setText("小于等于");
				break;
			case "2":
				childViewHolder.actionView.setText("大于");
				break;
			case "3":
				childViewHolder.actionView.setText("小于");
				break;
			case "4":
				break;
			case "5":
				break;
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, including the add placeholder rows.
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	
	/**
	 * Cached child-row views. addIconView is the placeholder shown when a section is empty.
	 */
	class ChildViewHolder{
		 public TextView nameView;
		 public TextView floorView;
		 public TextView actionView;
		 public TextView peopleView;
		 public ImageView iconView;
		 public TextView addIconView;
	}
	
	/**
	 * Cached header views. firstRadio's id is compared with the checked id to choose arg1 for the
	 * what=10 message.
	 */
	class GroupViewHolder{
		 public TextView titleView;
		 public ImageView addView;
		 public RadioGroup radioGroup;
		 public RadioButton firstRadio;
		 public RadioButton allRadio;
	}
}
