/*
 * Builds device-detail request parameters: the common ones followed by deviceId taken from
 * DeviceParams; any other bean type fails the cast.
 */
package com.videogo.openapi.request.api;

import com.videogo.openapi.bean.ApiRequest;
import com.videogo.openapi.bean.params.DeviceParams;
import com.videogo.openapi.request.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 获取设备详情请求
 */
public class DeviceRequest extends BaseRequest{

    private DeviceParams params5;

    public List<NameValuePair> buildParams(ApiRequest reqBean) {
        super.addCommonParams(reqBean);
        params5 = (DeviceParams)reqBean;
        params.add(new BasicNameValuePair("deviceId", params5.getDeviceId()));
        return params;
    }

}
