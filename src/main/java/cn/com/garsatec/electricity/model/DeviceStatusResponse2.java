/*
 * Response model nesting a user's gateways, each gateway's zones and each zone's device statuses,
 * reached as content, then gatewayList, then zoneList, then deviceList. Each device entry combines
 * routing fields (from/to type and ID, command), error fields and display state, plus a parameter
 * list that uses ParameterMessage's item type.
 */
package cn.com.garsatec.electricity.model;

import cn.com.garsatec.electricity.protocol.ParameterMessage;

import java.io.Serializable;
import java.util.List;

public class DeviceStatusResponse2 extends BaseResponse implements Serializable {

	public UserGatewayList content;

	public static class UserGatewayList implements Serializable {

		public List<GatewayZones> gatewayList;
		public String userId;
	}

	public static class GatewayZones implements Serializable {

		// 网关编号
		public String gatewayCode;
		// 网关名
		public String gatewayName;
		//用户角色
		public String role;
		//网关状态
		public String status;
		public List<ZoneDevices> zoneList;
	}

	public static class ZoneDevices implements Serializable {
		// 区域名
		public String zoneName;
		// 区域编号
		public String zoneID;
		// 区域图片
		public String zonePhoto;

		/**
		 * Each device entry repeats its own gatewayCode and roomName, so it can be read without
		 * its parent zone.
		 */
		public List<DeviceStatusInfo> deviceList;


		public boolean checked;
	}

	/**
	 * ControlRequest reuses this same entry type for its parameterList, so any field added here
	 * also travels in control requests.
	 */
	public static class DeviceStatusInfo implements Serializable {

		// 来源类型
		public String fromType;
		// 来源ID
		public String fromID;
		// 目标类型
		public String toType;
		// 目标ID
		public String toID;
		// 命令码
		public String cmd;
		// 错误码
		public String errNo;
		// 错误信息
		public String errMsg;
		// 设备状态
		public String status;
		// 设备时间戳
		public String time;
		//模块编号
		public String eleID;
		//模块名
		public String eleName;
		//所属网关
		public String gatewayCode;
		//所属区域
		public String roomName;
		//设备图片地址
		public String elePhoto;
		//模块类型
		public String eleRole;
		//电器类型标识
		public String electricType;
		//显示或者隐藏
		public String display;
		//电器类型
		public String eleType;
		//设备状态文字，默认为"打开"
		public String deviceStatus="打开";
		public boolean isDevice;
		//是否选中
		public boolean checked;
		public boolean isChecked;

		 public boolean isThreeSwitch;
		 //开关档位
		 public int switchPosition;
		 //是否是取暖加湿器
		 public boolean isHeatedHumidifier;
		//参数数组
		public List<ParameterMessage.ParameterItem> parameterList;
	}
}
