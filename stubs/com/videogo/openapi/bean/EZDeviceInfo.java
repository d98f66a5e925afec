// Stands in for the camera SDK's device of the device list
package com.videogo.openapi.bean;

import com.videogo.openapi.annotation.Alias;

public class EZDeviceInfo {
    @Alias("deviceSerial") public String deviceSerial;
    @Alias("deviceName") public String deviceName;
    @Alias("status") public int status;
    @Alias("cameraNum") public int cameraNum;
}
