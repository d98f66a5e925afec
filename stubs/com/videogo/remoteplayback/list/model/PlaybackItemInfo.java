// Stands in for the camera SDK's info on a clicked record of the cloud-record list
package com.videogo.remoteplayback.list.model;

public class PlaybackItemInfo {
    public final int index, incompleteFlag, position;
    public final String startTime, endTime;
    public int fileType;

    public PlaybackItemInfo(int index, int incompleteFlag, String startTime, String endTime, int position) {
        this.index = index;
        this.incompleteFlag = incompleteFlag;
        this.startTime = startTime;
        this.endTime = endTime;
        this.position = position;
    }

    public void setFileType(int fileType) { this.fileType = fileType; }
}
