// Stands in for the camera SDK's result of probing a device before adding it
package com.videogo.openapi.bean;

import com.videogo.openapi.annotation.Alias;

public class EZProbeDeviceInfo {
    @Alias("model") public String model;
    @Alias("status") public int status;
}
