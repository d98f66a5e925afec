/*
 * Adds the phone's operating system, phone type and carrier field to the common request fields,
 * each under its own @FieldName key.
 */
package com.videogo.net.params;

import com.videogo.openapi.annotation.FieldName;

public class PhoneRequest extends BaseRequest {

	/**
	 * Starts at -1, and no setter for ispTp is shown, so it keeps -1 within this class.
	 */
	@FieldName(value = "IspTp")
	private int ispTp = -1;
	
	@FieldName(value = "OS")
	private String os;
	
	@FieldName(value = "PhoneType")
	private String phoneType;

	

	

	public void setOs(String os) {
		this.os = os;
	}


	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	
	
	
	
}
