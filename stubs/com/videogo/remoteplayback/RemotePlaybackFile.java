// Stands in for the camera SDK's remote playback file
package com.videogo.remoteplayback;

import com.videogo.openapi.annotation.Alias;

public class RemotePlaybackFile {
    @Alias("fileId") private String fileId;
    @Alias("serverAddress") private String serverAddress;
    @Alias("coverPath") private String coverPath;
    @Alias("verifyCode") private String verifyCode;
    @Alias("beginTime") private String beginTime;
    @Alias("endTime") private String endTime;

    public String getFileId() { return fileId; }
    public String getServerAddress() { return serverAddress; }
    public String getCoverPath() { return coverPath; }
    public String getVerifyCode() { return verifyCode; }
    public String getBeginTime() { return beginTime; }
    public String getEndTime() { return endTime; }
}
