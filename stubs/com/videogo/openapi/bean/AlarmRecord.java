// Stands in for the camera SDK's record of the alarm history
package com.videogo.openapi.bean;

import com.videogo.openapi.annotation.Alias;

public class AlarmRecord {
    @Alias("alarmId") public String alarmId;
    @Alias("alarmType") public int alarmType;
    @Alias("alarmTime") public String alarmTime;
}
