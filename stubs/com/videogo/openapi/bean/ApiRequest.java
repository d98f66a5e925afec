// Stands in for the camera SDK's request bean: the common fields, filled from the running SDK
package com.videogo.openapi.bean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.videogo.openapi.ApiUrls;
import com.videogo.util.AppConfig;

public class ApiRequest {
    private String accessToken, clientType = "13", featureCode, osVersion = Build.VERSION.RELEASE, netType = "",
            appKey, appName, appId;

    public ApiRequest() {
        ApiUrls api = ApiUrls.getInstance();
        Context context = AppConfig.getInstance().getContext();
        if (api != null) {
            accessToken = api.getAccessToken();
            appKey = api.getAppKey();
        }
        if (context != null) {
            featureCode = AppConfig.getInstance().getHardwareCode();
            appId = context.getPackageName();
            appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            netType = net != null ? net.getTypeName() : "";
        }
    }

    public String getAccessToken() { return accessToken; }
    public String getClientType() { return clientType; }
    public String getFeatureCode() { return featureCode; }
    public String getOsVersion() { return osVersion; }
    public String getNetType() { return netType; }
    public String getAppKey() { return appKey; }
    public String getAppName() { return appName; }
    public String getAppId() { return appId; }
}
