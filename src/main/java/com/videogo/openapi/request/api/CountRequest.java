/*
 * Builds statistics-report parameters: the common ones, then the count and a token from the
 * ApiUrls singleton.
 */
package com.videogo.openapi.request.api;

import com.videogo.openapi.ApiUrls;
import com.videogo.openapi.bean.ApiRequest;
import com.videogo.openapi.bean.params.CountParams;
import com.videogo.openapi.request.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 统计上报请求
 */
public class CountRequest extends BaseRequest {

    private CountParams params3;

    public List<NameValuePair> buildParams(ApiRequest reqBean) {
        super.addCommonParams(reqBean);
        params3 = (CountParams)reqBean;
        // The int count is sent as its decimal string, so 5 becomes "5".
        params.add(new BasicNameValuePair("count", Integer.toString(params3.getCount())));
        // The token is taken from the ApiUrls singleton at build time, not from the request bean.
        params.add(new BasicNameValuePair("thridToken", ApiUrls.getInstance().getThirdToken()));
        return params;
    }

}
