/*
 * Builds camera-info request parameters: the common parameters followed by cameraId.
 */
package com.videogo.openapi.request.api;

import com.videogo.openapi.bean.ApiRequest;
import com.videogo.openapi.bean.params.CameraParams;
import com.videogo.openapi.request.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 获取摄像头信息请求
 */
public class CameraRequest extends BaseRequest{

    private CameraParams params4;

    public List<NameValuePair> buildParams(ApiRequest reqBean) {
        super.addCommonParams(reqBean);
        // The cast throws ClassCastException for any bean other than CameraParams; this happens
        // after the common parameters are added.
        params4 = (CameraParams)reqBean;
        params.add(new BasicNameValuePair("cameraId", params4.getCameraId()));
        return params;
    }

}
