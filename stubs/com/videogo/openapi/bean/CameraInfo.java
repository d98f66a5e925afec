// Stands in for the camera SDK's camera of a device
package com.videogo.openapi.bean;

import com.videogo.openapi.annotation.Alias;

public class CameraInfo {
    @Alias("deviceSerial") public String deviceSerial;
    @Alias("channelNo") public int channelNo;
    @Alias("cameraName") public String cameraName;
}
