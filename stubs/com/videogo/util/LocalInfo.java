// Stands in for the camera SDK's local info: the sign sent with the cloud's web page request
package com.videogo.util;

import com.videogo.openapi.ApiUrls;

public class LocalInfo {
    private static final LocalInfo instance = new LocalInfo();

    public static LocalInfo getInstance() {
        return instance;
    }

    /** MD5 of the app key and this device's code. */
    public String getSign() {
        return PasswordHashUtil.hash(ApiUrls.getInstance().getAppKey() + AppConfig.getInstance().getHardwareCode());
    }
}
