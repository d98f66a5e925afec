/*
 * Builds the query string for a web token request, starting with "?". It fixes response_type,
 * redirect_uri, scope and state, and adds the client ID from ApiUrls, a version tag from
 * AppConfig, the sign from LocalInfo and a fixed cname. The full string is force-logged before it
 * is returned.
 */
package com.videogo.openapi.request.api;

import com.videogo.config.AppConfig;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.openapi.ApiUrls;

/**
 * Web请求
 */
public class WebRequest {

    public static String getReqData() {
        StringBuilder reqData = new StringBuilder();
        // v is "mobile" when AppConfig.isMobileVersion is true, otherwise "mobilezx".
        String version = AppConfig.isMobileVersion ? "mobile" : "mobilezx";
        reqData.append("?response_type=token&client_id=" + ApiUrls.getInstance().getClientId());
        reqData.append("&redirect_uri=default&scope=xx&state=xxx");
        reqData.append("&v=");
        reqData.append(version);
        reqData.append("&sign=" + LocalInfo.getInstance().getSign());
        reqData.append("&cname=UEMtUEFOTE9ORw==");
        LogUtil.forceInfo("Web","getReqData: " + reqData.toString());
        return reqData.toString();
    }
}
