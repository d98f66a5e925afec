// Stands in for the camera SDK's camera record, mapped from the cloud's device info
package com.videogo.camera;

import com.videogo.openapi.annotation.Alias;

public class CameraInfoEx {
    @Alias("deviceSerial") private String deviceSerial;
    @Alias("channelNo") private int channelNo = 1;
    @Alias("bizType") private int bizType;
    /** One bit per PTZ permission type; bit 0 is the default. */
    @Alias("ptzPermission") private int ptzPermission;
    private String adUrl;

    public String getDeviceSerial() { return deviceSerial; }
    public int getChannelNo() { return channelNo; }
    public void setChannelNo(int channelNo) { this.channelNo = channelNo; }
    public int getBizType() { return bizType; }
    public int getPtzPermission(int type) { return (ptzPermission >> type) & 1; }
    public int getDefaultPtzPermission() { return getPtzPermission(0); }
    public void setAdUrl(String adUrl) { this.adUrl = adUrl; }
}
