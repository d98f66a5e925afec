// Stands in for the camera SDK's Application base: b() gives the running app, whose c() brings the SDK up
package com.videogo;

import android.app.Application;

import com.videogo.openapi.OpenSdk;

public class EzvizApplication extends Application {
    private static EzvizApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static EzvizApplication b() {
        return app;
    }

    /** Starts the open SDK with this app's context; the app key is the setting videogo.appKey. */
    public void c() {
        OpenSdk.initLib(this, System.getProperty("videogo.appKey", "YOUR_VIDEO_APP_KEY"), null);
    }
}
