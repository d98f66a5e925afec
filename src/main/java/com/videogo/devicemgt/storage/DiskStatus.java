/*
 * Holds one disk's state as filled in by StorageManager.getStorageStatus. Serial, code, path and
 * channel have only setters, while status and type also have getters, and type is set only when
 * the status character is '3'.
 */
package com.videogo.devicemgt.storage;

/**
 * 设备硬盘状态
 * 
 * */
public class DiskStatus {
	
	/**
	 * 硬盘序列号
	 * */
	String serial;
	/**
	 * 硬盘的验证码
	 * */
	String code;
	
	/**
	 * 路径
	 * */
	String path;
	/**
	 * 通道
	 * */
	int channel;
	
	/**
	 * 硬盘状态
	 * */
	char status;	
	
	/**
	 * 硬盘类型，仅在状态为'3'时设置
	 * */
	int type;
	
	
	
	public void setSerial(String serial) {
		this.serial = serial;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setChannel(int channel) {
		this.channel = channel;
	}

	
	public void setPath(String path) {
		this.path = path;
	}
	
	

	
	public char getStatus() {
		return status;
	}

	public void setStatus(char status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	
}
