// Stands in for the camera SDK's cloud record of the record list
package com.videogo.openapi.bean.resp;

import com.videogo.openapi.annotation.Alias;
import com.videogo.util.StreamUtils;

import java.util.Calendar;

public class CloudRecord {
    @Alias("recordId") private String recordId;
    @Alias("startTime") private String startTime;
    @Alias("endTime") private String endTime;
    @Alias("coverPicUrl") private String coverPicUrl;
    @Alias("coverPicKey") private String coverPicKey;
    @Alias("fileType") private int fileType;
    @Alias("index") private int index;
    @Alias("complete") private boolean complete;

    public String getRecordId() { return recordId; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
    public String getCoverPicUrl() { return coverPicUrl; }
    public String getCoverPicKey() { return coverPicKey; }
    public int getFileType() { return fileType; }
    public int getIndex() { return index; }
    public boolean isComplete() { return complete; }

    /** The record's start. */
    public Calendar getRecordTime() { return StreamUtils.parseTime(startTime); }
}
