package com.videogo;

import com.videogo.openapi.OpenSdk;

import org.junit.After;
import org.junit.Before;

import hosts.Camera;
import hosts.VideoCloud;

/** The stand-in cloud and camera on 127.0.0.1 with one account; sdk() brings the SDK up as the app does. */
public abstract class SdkHosts {
    protected static final String TOKEN = "at.alice";
    protected VideoCloud cloud;
    protected Camera camera;

    @Before
    public void startHosts() throws Exception {
        camera = new Camera().start();
        cloud = new VideoCloud().start();
        cloud.accounts.put(TOKEN, "alice");
    }

    @After
    public void stopHosts() throws Exception {
        cloud.stop();
        camera.stop();
    }

    protected OpenSdk sdk() {
        EzvizApplication.b().c();
        OpenSdk.getInstance().setAccessToken(TOKEN);
        OpenSdk.getInstance().refreshDevices();
        return OpenSdk.getInstance();
    }
}
