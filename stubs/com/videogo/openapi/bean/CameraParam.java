// Stands in for the camera SDK's camera parameters of a record playback
package com.videogo.openapi.bean;

public class CameraParam {
    private String deviceSerial, serverAddress;
    private int channelNo, recordType;

    public CameraParam(String deviceSerial, int channelNo, int recordType, String serverAddress) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        this.recordType = recordType;
        this.serverAddress = serverAddress;
    }

    public String getDeviceSerial() { return deviceSerial; }
    public int getChannelNo() { return channelNo; }
    public int getRecordType() { return recordType; }
    public String getServerAddress() { return serverAddress; }
}
