/*
 * Response model holding one device's detail record, with every field as a String, and an empty
 * body type.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

public class DeviceDetailResponse extends BaseResponse implements Serializable {

	public DeviceDetail content;

	public DetailBody body;

	/**
	 * Unlike DetailBody, DeviceDetail is an inner (non-static) class, so creating one needs an
	 * enclosing DeviceDetailResponse instance.
	 */
	public class DeviceDetail implements Serializable {
		public String topic;
		//设备名
		public String name;
		//所属网关
		public String gatewayCod;
		//终端mac
		public String terminalMac;
		//设备编码
		public String deviceType;
		//所在的分区（所在房间id）
		public String roomareaId;
		//物理参数：品牌型号
		public String plugProduct;
		//状态
		public String status;
		//创建人
		public String createBy;
		//创建时间
		public String createDate;
		//更新人
		public String updateBy;
		//更新时间
		public String updateDate;
		public String delFlag;
		//保险层级
		public String safeLevel;
		//设备id
		public String id;
	}
	public static class DetailBody {


	}
}
