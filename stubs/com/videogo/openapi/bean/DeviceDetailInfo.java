// Stands in for the camera SDK's device detail: the device, its camera and the device it belongs to
package com.videogo.openapi.bean;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

public class DeviceDetailInfo {
    public final DeviceInfoEx device = new DeviceInfoEx(), belongDevice = new DeviceInfoEx();
    public final CameraInfoEx camera = new CameraInfoEx();
}
