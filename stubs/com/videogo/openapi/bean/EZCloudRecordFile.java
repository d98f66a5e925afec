// Stands in for the camera SDK's cloud record file
package com.videogo.openapi.bean;

import com.videogo.openapi.annotation.Alias;

import java.util.Calendar;

public class EZCloudRecordFile {
    @Alias("fileId") private String fileId;
    @Alias("serverAddress") private String serverAddress;
    @Alias("coverPath") private String coverPath;
    @Alias("verifyCode") private String verifyCode;
    @Alias("encryption") private String encryption = "";
    private Calendar startTime;
    private Calendar stopTime;

    public String getFileId() { return fileId; }
    public void setFileId(String fileId) { this.fileId = fileId; }
    public String getServerAddress() { return serverAddress; }
    public void setServerAddress(String serverAddress) { this.serverAddress = serverAddress; }
    public void setCoverPath(String coverPath) { this.coverPath = coverPath; }
    public String getVerifyCode() { return verifyCode; }
    public void setVerifyCode(String verifyCode) { this.verifyCode = verifyCode; }
    public String getEncryption() { return encryption; }
    public void setStartTime(Calendar startTime) { this.startTime = startTime; }
    public void setStopTime(Calendar stopTime) { this.stopTime = stopTime; }
}
