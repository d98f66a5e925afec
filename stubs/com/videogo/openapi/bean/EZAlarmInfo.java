// Stands in for the camera SDK's alarm of the alarm list
package com.videogo.openapi.bean;

import com.videogo.openapi.annotation.Alias;

public class EZAlarmInfo {
    @Alias("alarmId") public String alarmId;
    @Alias("alarmName") public String alarmName;
    @Alias("alarmTime") public String alarmTime;
}
