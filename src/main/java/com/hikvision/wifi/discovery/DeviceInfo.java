/*
 * Plain holder for one discovered device, filled in by BonjourServiceParser. Strings and state
 * stay null and port stays 0 until a parser sets them.
 */
package com.hikvision.wifi.discovery;

public class DeviceInfo {

	/**
	 * Parsed from the fourth "&" part of a service name by parseLinkState.
	 */
	public enum  LinkState{
		NOTH,
		WIFI,
		PLAT,
		REPORT
	}
	private String name;
	private String ip;
	private int port;
	private String serial;
	private LinkState state;
	private String model;


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public LinkState getState() {
		return state;
	}

	public void setState(LinkState state) {
		this.state = state;
	}

	@Override
	public String toString() {
		// Model is not included in this text.
		return "['+name: '" + getName()+"' ip: '"+getIp()+"' port: '"+getPort()+"' serial: '"+getSerial()+"' state: '"+getState()+"']";
	}

	public void setModel(String model) {
		this.model = model;
	}
}
