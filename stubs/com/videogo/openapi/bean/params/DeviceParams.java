// Stands in for the camera SDK's request bean of one device
package com.videogo.openapi.bean.params;

import com.videogo.openapi.bean.ApiRequest;

public class DeviceParams extends ApiRequest {
    private String deviceId;

    public DeviceParams(String deviceId) { this.deviceId = deviceId; }

    public String getDeviceId() { return deviceId; }
}
