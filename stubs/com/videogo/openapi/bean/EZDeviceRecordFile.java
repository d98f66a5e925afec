// Stands in for the camera SDK's record file kept on the device
package com.videogo.openapi.bean;

import com.videogo.openapi.annotation.Alias;
import com.videogo.util.StreamUtils;

import java.util.Calendar;

public class EZDeviceRecordFile {
    @Alias("startTime") private String startTime;
    @Alias("endTime") private String endTime;

    /** Times come as "yyyy-MM-dd HH:mm:ss". */
    public Calendar getStartTime() { return StreamUtils.parseTime(startTime); }
    public Calendar getEndTime() { return StreamUtils.parseTime(endTime); }
}
