/*
 * Request bean that adds an alarm ID to the common ApiRequest fields; AlarmRequest reads it to
 * build the alarmId parameter.
 */
package com.videogo.openapi.request;

import com.videogo.openapi.bean.ApiRequest;

/**
 * 报警参数实体类
 */
public class AlarmBean  extends ApiRequest{
    private String alarmId;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }
}
