/*
 * Copies a remote playback file's id, server address, cover path and verify code into a cloud
 * record file, and turns its begin and end times into start and stop times with
 * StreamUtils.parseTime, so the result can be passed to buildPlaybackParam.
 */
package com.videogo.util;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.remoteplayback.RemotePlaybackFile;

public class RecordFileUtil {
    /**
     * 把远程回放文件的信息复制到云录像文件
     * @param target
     * @param source
     */
    public static void copyRecordFile(EZCloudRecordFile target, RemotePlaybackFile source)
    {
        target.setFileId(source.getFileId());
        target.setServerAddress(source.getServerAddress());
        target.setCoverPath(source.getCoverPath());
        target.setVerifyCode(source.getVerifyCode());
        target.setStartTime(StreamUtils.parseTime(source.getBeginTime()));
        target.setStopTime(StreamUtils.parseTime(source.getEndTime()));
    }
}
