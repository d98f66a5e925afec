/*
 * Carries the figures for one play attempt on top of the common request fields: channel, play
 * type, device serial, elapsed cost, error code, preparation count and time, each under an
 * @FieldName key. Only some fields have setters.
 */
package com.videogo.net.params;

import com.videogo.openapi.annotation.FieldName;

public class PlayReport extends BaseRequest {

	@FieldName(value = "Channel")
	private int channel;
	
	@FieldName(value = "PlTp")
	private int plTp;
	
	@FieldName(value = "Serial")
	private String serial;
	
	@FieldName(value = "Cost")
	private int cost;
	
	/**
	 * errCd starts at 0, so a report whose setter is never called carries 0.
	 */
	@FieldName(value = "ErrCd")
	private int errCd = 0;
	
	@FieldName(value = "PrepCt")
	private int prepCt;
	
	@FieldName(value = "Time")
	private String time;
	
	
	/**
	 * fcSType and sync start at 0 and have no setter here, so they keep 0 within this class.
	 */
	@FieldName(value = "FcSType")
	private int fcSType = 0;         
	
	
	@FieldName(value = "Sync")
	private int sync = 0; 


	public void setSerial(String serial) {
		this.serial = serial;
	}


	public void setChannel(int channel) {
		this.channel = channel;
	}


	public void setPlTp(int plTp) {
		this.plTp = plTp;
	}


	public void setErrCd(int errCd) {
		this.errCd = errCd;
	}


	public void setPrepCt(int prepCt) {
		this.prepCt = prepCt;
	}


	public void setTime(String time) {
		this.time = time;
	}


	public void setCost(int cost) {
		this.cost = cost;
	}
	
	
	
	
	
}
