// Stands in for the camera SDK's device of the device list
package com.videogo.openapi.bean;

import com.videogo.openapi.annotation.Alias;

public class EZDeviceInfo {
    @Alias("deviceSerial") private String deviceSerial;
    @Alias("name") private String name;
    @Alias("status") private int status;

    public String getDeviceSerial() { return deviceSerial; }
    public String getName() { return name; }
    public int getStatus() { return status; }
}
