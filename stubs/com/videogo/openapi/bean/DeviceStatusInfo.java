// Stands in for the camera SDK's device status
package com.videogo.openapi.bean;

import com.videogo.openapi.annotation.Alias;

public class DeviceStatusInfo {
    @Alias("status") public int status;
    @Alias("diskStatus") public String diskStatus;
}
