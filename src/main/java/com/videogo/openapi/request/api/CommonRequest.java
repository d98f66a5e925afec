/*
 * General request builder that sends only the common parameters from addCommonParams.
 */
package com.videogo.openapi.request.api;

import com.videogo.openapi.bean.ApiRequest;
import com.videogo.openapi.request.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
 * 一般请求
 */
public class CommonRequest extends BaseRequest{

    public List<NameValuePair> buildParams(ApiRequest reqBean) {
        super.addCommonParams(reqBean);
        return params;
    }

}
