// Stands in for the camera SDK's device parameters of a player
package com.videogo.openapi.bean;

public class DeviceParam {
    public String deviceSerial;
    public int channelNo = 1;
    public int ptzPermissionType;
}
