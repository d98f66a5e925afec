/*
 * Builds device verification-code parameters: the common ones, then deviceId and code from
 * DeviceCodeParams. A bean of another type fails the cast.
 */
package com.videogo.openapi.request.api;

import com.videogo.openapi.bean.ApiRequest;
import com.videogo.openapi.bean.params.DeviceCodeParams;
import com.videogo.openapi.request.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 设备校验码请求
 */
public class DeviceCodeRequest extends BaseRequest{

    private DeviceCodeParams params2;

    public List<NameValuePair> buildParams(ApiRequest reqBean) {
        super.addCommonParams(reqBean);
        params2 = (DeviceCodeParams)reqBean;
        params.add(new BasicNameValuePair("deviceId", params2.getDeviceId()));
        params.add(new BasicNameValuePair("code", params2.getCode()));
        return params;
    }

}
