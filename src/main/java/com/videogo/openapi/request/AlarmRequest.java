/*
 * Builds alarm request parameters: the common parameters first, then alarmId taken from an
 * AlarmBean.
 */
package com.videogo.openapi.request;

import com.videogo.openapi.bean.ApiRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 报警请求
 */
public class AlarmRequest extends BaseRequest {
    private AlarmBean alarmBean;

    public List<NameValuePair> buildParams(ApiRequest reqBean) {
        super.addCommonParams(reqBean);
        // The common parameters are already appended when this check fails, so params keeps them
        // even though null is returned.
        if (!(reqBean instanceof AlarmBean)) {
            return null;
        }
        alarmBean = (AlarmBean) reqBean;
        params.add(new BasicNameValuePair("alarmId", alarmBean.getAlarmId()));
        return params;
    }
}
