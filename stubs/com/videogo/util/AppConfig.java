// Stands in for the camera SDK's runtime settings: app context, user, device code, session and platform address
package com.videogo.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.videogo.openapi.ApiUrls;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private Context context;
    private String userName;

    public static AppConfig getInstance() {
        return instance;
    }

    /** Set by ApiUrls.init. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHardwareCode() {
        return PasswordHashUtil.hash(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.MODEL);
    }

    /** 0: software decoding (the stand-in decoder has no hardware path). */
    public int getHardwareDecode() {
        return 0;
    }

    public String getSessionId() {
        return ApiUrls.getInstance().getAccessToken();
    }

    public String getPlatformAddress() {
        return ApiUrls.getInstance().getBaseUrl();
    }
}
