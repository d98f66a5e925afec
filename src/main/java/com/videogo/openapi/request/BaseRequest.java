/*
 * Base for request builders that share one params list. Subclasses call addCommonParams first,
 * which appends the common fields taken from the ApiRequest plus a fixed SDK version, then append
 * their own pairs and return the list. The list is an instance field, so every call on the same
 * object appends to it.
 */
package com.videogo.openapi.request;

import com.videogo.openapi.bean.ApiRequest;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 接口请求参数构建类
 */
public abstract class BaseRequest {
	
	/**
	 * Public and mutable; subclasses add to it directly and return this same list.
	 */
	public List<NameValuePair> params = new ArrayList<NameValuePair>();
	
	/**
	 * Logs only whether the token is present, printing "***" or "null", then appends nine pairs in
	 * a fixed order.
	 */
	public void addCommonParams(ApiRequest req){
	    // accessToken不写入日志
	    LogUtil.info("BaseRequset", "ACCESSTOKEN:" + (req.getAccessToken() == null ? "null" : "***"));
        params.add(new BasicNameValuePair("accessToken", req.getAccessToken()));// accessToken
        params.add(new BasicNameValuePair("clientType", req.getClientType()));// 客户端类型
        params.add(new BasicNameValuePair("featureCode", req.getFeatureCode())); // 设备唯一标识码
        params.add(new BasicNameValuePair("osVersion", req.getOsVersion())); // 手机操作系统版本
        // The SDK version is a constant literal, not read from the request.
        params.add(new BasicNameValuePair("sdkVersion", "v4.5.1.20170721")); // sdk版本
        params.add(new BasicNameValuePair("netType", req.getNetType())); // 网络类型
        params.add(new BasicNameValuePair("appKey", req.getAppKey())); // 第三方APP的appKey
        params.add(new BasicNameValuePair("appName", req.getAppName())); // 第三方APP的应用名称
        params.add(new BasicNameValuePair("appID",req.getAppId())); // 应用包名
	}
}
