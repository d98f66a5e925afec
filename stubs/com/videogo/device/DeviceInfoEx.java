// Stands in for the camera SDK's device record: cloud fields mapped by @Alias, local passwords and CAS codes
package com.videogo.device;

import com.videogo.openapi.annotation.Alias;

public class DeviceInfoEx {
    @Alias("deviceSerial") private String deviceSerial;
    @Alias("name") private String name;
    private String displayName;
    @Alias("status") private int status;
    @Alias("cameraType") private int cameraType;
    @Alias("safeMode") private int safeMode;
    @Alias("supportP2p") private boolean supportP2p;
    @Alias("casIp") private String casIp;
    @Alias("casPort") private int casPort;
    @Alias("linkType") private int linkType;
    @Alias("linkedSerial") private String linkedSerial;
    @Alias("linkedChannelNo") private int linkedChannelNo;
    @Alias("localIp") private String localIp;
    @Alias("localCmdPort") private int localCmdPort;
    @Alias("localStreamPort") private int localStreamPort;
    @Alias("localRtspPort") private int localRtspPort;
    @Alias("netIp") private String netIp;
    @Alias("netPort") private int netPort;
    @Alias("serverIp") private String serverIp;
    @Alias("serverPort") private int serverPort;
    @Alias("vtmIp") private String vtmIp;
    @Alias("vtmPort") private int vtmPort;
    @Alias("p2pServerIp") private String p2pServerIp;
    @Alias("p2pServerPort") private int p2pServerPort;
    @Alias("diskStatus") private String diskStatus;
    private String verifyCode, password, operationCode, encryptKey;
    private int encryptType;

    public String getDeviceSerial() { return deviceSerial; }
    public String getName() { return name; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public int getStatus() { return status; }
    public int getCameraType() { return cameraType; }
    public int getSafeMode() { return safeMode; }
    public boolean isSupportP2p() { return supportP2p; }
    public String getCasIp() { return casIp; }
    public int getCasPort() { return casPort; }
    public int getLinkType() { return linkType; }
    public String getLinkedSerial() { return linkedSerial; }
    public int getLinkedChannelNo() { return linkedChannelNo; }
    public String getLocalIp() { return localIp; }
    public int getLocalCmdPort() { return localCmdPort; }
    public int getLocalStreamPort() { return localStreamPort; }
    public int getLocalRtspPort() { return localRtspPort; }
    public String getNetIp() { return netIp; }
    public int getNetPort() { return netPort; }
    public String getServerIp() { return serverIp; }
    public int getServerPort() { return serverPort; }
    public String getVtmIp() { return vtmIp; }
    public int getVtmPort() { return vtmPort; }
    public String getP2pServerIp() { return p2pServerIp; }
    public int getP2pServerPort() { return p2pServerPort; }
    public void setDiskStatus(String diskStatus) { this.diskStatus = diskStatus; }
    public String getVerifyCode() { return verifyCode; }
    public void setVerifyCode(String verifyCode) { this.verifyCode = verifyCode; }
    public void setPassword(String password) { this.password = password; }
    public String getOperationCode() { return operationCode; }
    public void setOperationCode(String operationCode) { this.operationCode = operationCode; }
    public String getEncryptKey() { return encryptKey; }
    public void setEncryptKey(String encryptKey) { this.encryptKey = encryptKey; }
    public int getEncryptType() { return encryptType; }
    public void setEncryptType(int encryptType) { this.encryptType = encryptType; }
}
