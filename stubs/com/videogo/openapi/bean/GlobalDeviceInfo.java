// Stands in for the camera SDK's device of the global device list
package com.videogo.openapi.bean;

import com.videogo.openapi.annotation.Alias;

public class GlobalDeviceInfo {
    @Alias("deviceSerial") public String deviceSerial;
    @Alias("deviceName") public String deviceName;
    @Alias("areaDomain") public String areaDomain;
}
