/*
 * Receives devices found or lost by discovery, and errors with a code.
 */
package com.hikvision.wifi.discovery;

public interface DiscoveryCallback {
	public void onDeviceFound(DeviceInfo deviceInfo);
	public void onDeviceLost(DeviceInfo deviceInfo);
	public void onError(String desc, int error);
}
