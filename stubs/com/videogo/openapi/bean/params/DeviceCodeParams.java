// Stands in for the camera SDK's request bean of a device and its verify code
package com.videogo.openapi.bean.params;

import com.videogo.openapi.bean.ApiRequest;

public class DeviceCodeParams extends ApiRequest {
    private String deviceId, code;

    public DeviceCodeParams(String deviceId, String code) { this.deviceId = deviceId; this.code = code; }

    public String getDeviceId() { return deviceId; }
    public String getCode() { return code; }
}
