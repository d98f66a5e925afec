/*
 * Holds the request fields shared by the request types below, each tagged with @FieldName to give
 * the key it is sent under, such as "AppId" for appId. Values can only be set through the setters
 * shown, and the class has no getters.
 */
package com.videogo.net.params;

import com.videogo.openapi.annotation.FieldName;

public class BaseRequest {

	@FieldName(value = "ExterVer")
	private String exterVer;
	
	@FieldName(value = "PlatAddr")
	private String platAddr;
	
	@FieldName(value = "MacId")
	private String macId;
	
	@FieldName(value = "Ver")
	private String ver;
	
	@FieldName(value = "AppId")
	private String appId;
	
	@FieldName(value = "StartTime")
	private String startTime;
	
	/**
	 * Because cltType is an int and not a String, it stays 0 rather than null when its setter is
	 * never called.
	 */
	@FieldName(value = "CltType")
	private int cltType;
	
	@FieldName(value = "systemName")
	private String systemName;



	public void setAppId(String appId) {
		this.appId = appId;
	}


	public void setMacId(String macId) {
		this.macId = macId;
	}


	public void setVer(String ver) {
		this.ver = ver;
	}


	public void setPlatAddr(String platAddr) {
		this.platAddr = platAddr;
	}


	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}


	public void setExterVer(String exterVer) {
		this.exterVer = exterVer;
	}


	public void setCltType(int cltType) {
		this.cltType = cltType;
	}


	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	
	
	
	
}
