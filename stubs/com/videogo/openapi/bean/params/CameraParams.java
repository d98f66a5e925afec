// Stands in for the camera SDK's request bean of one camera
package com.videogo.openapi.bean.params;

import com.videogo.openapi.bean.ApiRequest;

public class CameraParams extends ApiRequest {
    private String cameraId;

    public CameraParams(String cameraId) { this.cameraId = cameraId; }

    public String getCameraId() { return cameraId; }
}
