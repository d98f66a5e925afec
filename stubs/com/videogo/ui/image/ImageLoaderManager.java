// Stands in for the camera SDK's image key store: the decrypt key of a device's pictures is its verify code
package com.videogo.ui.image;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceInfoManager;
import com.videogo.exception.InnerException;

public class ImageLoaderManager {
    private static final ImageLoaderManager instance = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return instance;
    }

    public String getKey(String deviceSerial) {
        try {
            DeviceInfoEx device = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceSerial);
            return device != null ? device.getVerifyCode() : null;
        } catch (InnerException e) {
            return null;
        }
    }
}
