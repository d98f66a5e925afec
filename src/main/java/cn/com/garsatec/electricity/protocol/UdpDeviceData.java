/*
 * Device data with IP, port, type, name and ids, plus errorNo and errorMsg inherited from
 * ErrorResult.
 */
package cn.com.garsatec.electricity.protocol;

import java.io.Serializable;

public class UdpDeviceData extends ErrorResult implements Serializable {

	public String cmd;

	public String ip;
	public String port;
	public String deviceTypeID;
	public String name;
	public String deviceID;
	public String userID;

	public String gatewayType;
}
