// Stands in for the camera SDK's camera cache, keyed by serial and channel
package com.videogo.camera;

import java.util.HashMap;
import java.util.Map;

public class CameraInfoManager {
    private static final CameraInfoManager instance = new CameraInfoManager();
    private final Map<String, CameraInfoEx> cameras = new HashMap<>();

    public static CameraInfoManager getInstance() {
        return instance;
    }

    public synchronized CameraInfoEx getCameraInfoEx(String serial, int channelNo) {
        return cameras.get(serial + "_" + channelNo);
    }

    public synchronized void put(CameraInfoEx camera) {
        if (camera.getDeviceSerial() != null) cameras.put(camera.getDeviceSerial() + "_" + camera.getChannelNo(), camera);
    }

    public synchronized void clearCache(String serial) {
        cameras.keySet().removeIf(key -> serial == null || key.startsWith(serial + "_"));
    }
}
