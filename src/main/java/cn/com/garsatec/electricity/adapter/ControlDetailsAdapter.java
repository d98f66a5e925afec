/*
 * Binds each device status to a list row showing its name, an icon chosen by eleType, and either
 * an on/off box or a sensor reading, and turns box clicks into control commands. convert picks
 * what the row shows from isThreeSwitch, eleType and the first reported parameter, may write
 * display and a default parameter back into the row's DeviceStatusInfo, then calls bindIcon and
 * sets a new click listener. A click checks eleRole, builds a "deviceFunction" ParameterMessage
 * from AppState's user to its gateway, has fillCommandParameters add the payload for the box's new
 * state, and posts the send through the handler to sender.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2.DeviceStatusInfo;
import cn.com.garsatec.electricity.protocol.ParameterMessage;
import cn.com.garsatec.electricity.protocol.ParameterMessage.ParameterItem;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.protocol2.MessageBuilder;
import com.common.adapter.BaseListAdapter;
import com.common.adapter.ListViewHolder;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.StringUtils;
import soldatra.com.common_lib.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ControlDetailsAdapter extends BaseListAdapter<DeviceStatusInfo>{
	
	/**
	 * Receives every built command through elecControl.
	 */
	private ElectricityApi sender;
	private Handler handler;
	/**
	 * Kept for the permission toast shown from the click listener.
	 */
	private Context context; 
	
	public ControlDetailsAdapter(Context context, List<DeviceStatusInfo> datas, ElectricityApi sender, Handler handler) {
		super(context, R.layout.control_details_list_item, datas);
		this.sender = sender;
		this.handler = handler;
		this.context = context;
	}
	
	@Override
	public void convert(final ListViewHolder helper, final DeviceStatusInfo info, final int position) {
		LogUtils.debug("---------position----", position);
		helper.setText(R.id.tv_control_details_list_item, info.eleName);
		// With no parameter list, only the 30/31/33 checks, the display rule, the icon and the
		// listener below apply.
		if(info.parameterList != null){
			if(info.isThreeSwitch) {//三开
				helper.setVisibility(R.id.cb_list, View.VISIBLE);
            	helper.setVisibility(R.id.tv_list, View.GONE);
                // A three-switch row with nothing reported gets one default item, off, named by
                // its 1-based position: switchPosition 2 gives name "3". Because it is added to
                // info.parameterList, later binds and restoreCheckState see value "0".
                if(info.parameterList.size() < 1) {
                    ParameterItem item = new ParameterItem();
                    item.name = "" + (info.switchPosition + 1);
                    item.value = "0";
                    info.parameterList.add(item);
                }
                // Only "0" and "1" set the box; any other value leaves the check state the reused
                // view had, and a null value throws NullPointerException in a String switch.
                switch (info.parameterList.get(0).value) {
					case "0":
						helper.setChecked(R.id.cb_list, false);
						break;

					case "1":
						helper.setChecked(R.id.cb_list, true);
						break;
				}
           	}else if(info.eleType.equals("12") || info.eleType.equals("14")){
				info.display = "0";
                helper.setVisibility(R.id.cb_list, View.GONE);
                helper.setVisibility(R.id.tv_list, View.GONE);
            }else if(info.eleType.equals("5")){
				info.display = "0";
				helper.setVisibility(R.id.cb_list, View.GONE);
				helper.setVisibility(R.id.tv_list, View.GONE);
            }else if(info.eleType.equals("26")){
				info.display = "0";
				helper.setVisibility(R.id.cb_list, View.GONE);
				helper.setVisibility(R.id.tv_list, View.GONE);
            }else if(info.eleType.equals("28")){
				info.display = "0";
				helper.setVisibility(R.id.cb_list, View.GONE);
				helper.setVisibility(R.id.tv_list, View.GONE);
            }else if(info.eleType.equals("27")){
				info.display = "0";
				helper.setVisibility(R.id.cb_list, View.GONE);
				helper.setVisibility(R.id.tv_list, View.GONE);
            }else if(info.eleType.equals("25")){
				info.display = "0";
				helper.setVisibility(R.id.cb_list, View.GONE);
				helper.setVisibility(R.id.tv_list, View.GONE);
            }else if(info.eleType.equals("6")){//显示传感器数值
                helper.setVisibility(R.id.cb_list, View.GONE);
                helper.setVisibility(R.id.tv_list, View.VISIBLE);
				// An empty list returns at once, so the 30/31/33 checks, the display rule,
				// bindIcon and the new click listener are all skipped for this row.
				if(info.parameterList.size() < 1) return;
				// Only the first item is shown, picked by its name; e.g. name "humidity" with
				// value "40" gives "湿度为: 40". peopleSensor shows 有人 for "1" and 无人 for anything
				// else; an unknown name leaves tv_list's old text.
				switch(info.parameterList.get(0).name) {
					case "temperature" :
						helper.setText(R.id.tv_list, "温度为: " + info.parameterList.get(0).value);
						break;
					case "humidity" :
						helper.setText(R.id.tv_list, "湿度为: " + info.parameterList.get(0).value);
						break;
					case "peopleSensor" :
						if("1".equals(info.parameterList.get(0).value))
							helper.setText(R.id.tv_list, "有人");
						else helper.setText(R.id.tv_list, "无人");
						break;
					case "lightValue" :
						helper.setText(R.id.tv_list, "亮度为: " + info.parameterList.get(0).value);
						break;
				}
			}else {
                helper.setVisibility(R.id.cb_list, View.VISIBLE);
                helper.setVisibility(R.id.tv_list, View.GONE);
                // An empty list or an empty first value shows the box unchecked before the switch
                // is reached.
                if(info.parameterList.size() < 1 || StringUtils.isEmpty(info.parameterList.get(0).value)){
					helper.setChecked(R.id.cb_list, false);
				}else{
	                switch (info.parameterList.get(0).value) {
						case "0":
							helper.setChecked(R.id.cb_list, false);
							break;
	
						case "1":
							helper.setChecked(R.id.cb_list, true);
							break;
					}
				}
            } 
			
			LogUtils.d("---------elec name----", info.eleName);
		}
		// These checks run whether or not parameterList exists, so types 30, 31 and 33 always end
		// with the box hidden.
		if(info.eleType.equals("30")){
			info.display = "0";
			helper.setVisibility(R.id.cb_list, View.GONE);
			helper.setVisibility(R.id.tv_list, View.GONE);
		}else if(info.eleType.equals("31")){
			info.display = "0";
			helper.setVisibility(R.id.cb_list, View.GONE);
			helper.setVisibility(R.id.tv_list, View.GONE);
	    }else if(info.eleType.equals("33")){
			info.display = "0";
			helper.setVisibility(R.id.cb_list, View.GONE);
			helper.setVisibility(R.id.tv_list, View.GONE);
	    }

		//display为"0"时不显示开关
		if("0".equals(info.display)) helper.setVisibility(R.id.cb_list, View.GONE);
		else helper.setVisibility(R.id.cb_list, View.VISIBLE);
		// Set on each bind that gets this far, so a reused row does not keep the previous device's
		// icon.
		bindIcon(helper, info);
		final CheckBox checkBox = (CheckBox) helper.getView(R.id.cb_list);
	    // Each bind replaces the reused view's listener with one tied to this row's info. CheckBox
	    // toggles itself before onClick runs, so isChecked inside it is the state the user asked
	    // for.
	    checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					LogUtils.log("gataCode" + AppState.gatewayId);
					LogUtils.log("gateStatus" + AppState.gatewayStatus);
					// Role "0" or "-1" blocks control: the self-toggled box is put back to the
					// reported state and nothing is sent.
					if("0".equals(info.eleRole) || "-1".equals(info.eleRole)) {
						ToastUtils.show(context, "没有此设备权限");
						restoreCheckState();
						return;
					}
					// cmdID is the click time in milliseconds as text, e.g. 123456789 becomes
					// "123456789".
					long time = System.currentTimeMillis();
					final ParameterMessage message = new ParameterMessage();
					message.toID = AppState.gatewayId;
					// The user id fills both fromID and userId, while toID is the gateway held in
					// AppState.
					message.fromID = AppState.userId;
					message.userId = AppState.userId;
					message.cmd = "deviceFunction";
					message.cmdID = String.valueOf(time);
					message.eleID = info.eleID;
					message.eleType = info.eleType;
					// item is filled and added only for three-switch rows; other types get their
					// items from MessageBuilder or reuse info's list.
					ParameterItem item = new ParameterItem(); 
					message.parameterList = new ArrayList<>();
					// Reads the box after its toggle, so a click that turns it on sends the "1"
					// form.
					fillCommandParameters(message, item, info, ((CheckBox) helper.getView(R.id.cb_list)).isChecked());
					
					// The send is posted, so elecControl runs after this click returns rather than
					// inside it.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							sender.elecControl(message);
						}
					});
				}

				// Only "0" and "1" change the box. With no reported item the box is shown unchecked.
				private void restoreCheckState() {
					if(info.parameterList == null || info.parameterList.isEmpty()) { checkBox.setChecked(false); return; }
					switch (info.parameterList.get(0).value) {
						case "0":
							checkBox.setChecked(false);
							break;

						case "1":
							checkBox.setChecked(true);
							break;
					}
				}
			});		
	}

	/**
	 * Unlisted types clear the image the reused view had. Types 0 to 3 share elec_1, 24
	 * uses the socket image and 28 reuses elec_5.
	 */
	private void bindIcon(ListViewHolder helper, DeviceStatusInfo info){
		
      switch(info.eleType) {
      	
      	case "0":
      	case "1":
      	case "2":
      	case "3":
      		helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_1);
      		break;
      	case "4":
      		helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_4);
		    break;
	    case "5":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_5);
	    	break;
	    case "6":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_6);
	    	break;
	    case "7":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_7);
	    	break;
	    case "8":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_8);
	    	break;
	    case "9":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_9);
	    	break;
	    case "10":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_10);
	    	break;
	    case "11":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_11);
	    	break;
	    case "12":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_12);
	    	break;
	    case "13":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_13);
	    	break;
	    case "14":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_14);
	    	break;
	    case "15":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_15);
	    	break;
	    case "16":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_16);
	    	break;
	    case "17":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_17);
	    	break;
	    case "18":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_18);
	    	break;
	    case "19":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_19);
	    	break;
	    case "20":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_20);
	    	break;
	    case "21":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_21);
	    	break;
	    case "22":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_22);
	    	break;
	    case "23":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_23);
	    	break;
	    case "24":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.control_details_socket);
	    	break;
	    case "25":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_25);
	    	break;
	    case "26":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_26);
	    	break;
	    case "27":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_27);
	    	break;
	    case "28":
	    	helper.setImageResource(R.id.iv_control_details_list_item, R.drawable.elec_5);
	    	break;
	    default:
	    	// Resource id 0 is what clears the image here.
	    	helper.setImageResource(R.id.iv_control_details_list_item, 0);
	    	break;
      }
	}
	
	/**
	 * Adds the payload for the new box state to command.parameterList, or replaces that list
	 * outright for types 6, 5 and 4. Three-switch rows use item, named by 1-based position:
	 * switchPosition 0 when checked gives name "1", value "1".
	 */
	private void fillCommandParameters(ParameterMessage command, ParameterItem item, DeviceStatusInfo info, boolean isChecked) {
		if(info.isThreeSwitch) {
			item.name= String.valueOf(info.switchPosition + 1);
			if(isChecked) item.value = "1";
			else item.value = "0";
			command.parameterList.add(item);
		} else {
			switch(info.eleType) {
				// Type 12 sends "1" for on and "2", not "0", for off.
				case "12" :
					if(isChecked) command.parameterList.add(MessageBuilder.windowsParam("1"));
					else command.parameterList.add(MessageBuilder.windowsParam("2"));
					break;
				// Type 13 adds both values lightParams returns: ("1", "100") for on, ("0", "0")
				// for off.
				case "13" :
					if(isChecked) command.parameterList.addAll(MessageBuilder.lightParams("1", "100"));
					else command.parameterList.addAll(MessageBuilder.lightParams("0", "0"));
					break;
				case "15" :
					if(isChecked) command.parameterList.add(MessageBuilder.doorSensorParam("1"));
					else command.parameterList.add(MessageBuilder.doorSensorParam("0"));
					break;
				case "10" :
					if(isChecked) command.parameterList.add(MessageBuilder.peopleSensorParam("1"));
					else command.parameterList.add(MessageBuilder.peopleSensorParam("0"));
					break;
				case "8" :
					if(isChecked) command.parameterList.add(MessageBuilder.lightValueParam("1"));
					else command.parameterList.add(MessageBuilder.lightValueParam("0"));
					break;
				case "6" :
					// Needs at least two reported items, passing item 1's value before item 0's; a
					// shorter list throws IndexOutOfBoundsException.
					if(isChecked) command.parameterList = MessageBuilder.temperatureParams("1", info.parameterList.get(1).value, info.parameterList.get(0).value);
					else command.parameterList = MessageBuilder.temperatureParams("0", info.parameterList.get(1).value, info.parameterList.get(0).value);
					break;
				case "5" :
					if(isChecked) {
						// The command takes info's own list, not a copy, so setting item 0's value
						// also changes the row's reported state; the list must be non-empty.
						command.parameterList = info.parameterList;
						command.parameterList.get(0).value = "1";
					} else {
						command.parameterList = info.parameterList;
						command.parameterList.get(0).value = "0";
					}
					break;
				case "4" :
					// Only the on/off value is given; the other seven arguments are null.
					if(isChecked) command.parameterList = MessageBuilder.voltageParams("1", null, null, null, null, null, null, null);
					else command.parameterList = MessageBuilder.voltageParams("0", null, null, null, null, null, null, null);
					break;
                // Any other type sends a single idParam with "1" or "0".
                default:
					if(isChecked) command.parameterList.add(MessageBuilder.idParam("1"));
					else command.parameterList.add(MessageBuilder.idParam("0"));
					break;	
			}
			
		}
		
	}
	
}
