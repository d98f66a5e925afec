// Stands in for the camera SDK's device cache, filled from the cloud's device info
package com.videogo.device;

import com.videogo.camera.CameraInfoManager;
import com.videogo.error.ErrorCodes;
import com.videogo.exception.InnerException;
import com.videogo.exception.VideoException;
import com.videogo.openapi.ApiUrls;
import com.videogo.openapi.bean.DeviceDetailInfo;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoManager {
    private static final DeviceInfoManager instance = new DeviceInfoManager();
    private final Map<String, DeviceInfoEx> devices = new HashMap<>();

    public static DeviceInfoManager getInstance() {
        return instance;
    }

    public synchronized DeviceInfoEx getDeviceInfoEx(String serial) throws InnerException {
        if (serial == null) {
            throw new InnerException("device serial is null", ErrorCodes.getErrorInfo(2, InnerException.INNER_PARAM_NULL));
        }
        return devices.get(serial);
    }

    /** Reloads the device from the cloud into the caches. */
    public void updateDeviceInfo(String serial, int channelNo) throws VideoException {
        parseDeviceInfo(ApiUrls.getInstance().getDeviceInfo(serial));
    }

    /** The device a linked device streams through, loaded when not cached; the device itself when it has none. */
    public DeviceInfoEx getLinkedDeviceInfo(DeviceInfoEx device) throws VideoException {
        DeviceInfoEx linked = getDeviceInfoEx(device.getLinkedSerial());
        if (linked == null) {
            linked = parseDeviceInfo(ApiUrls.getInstance().getDeviceInfo(device.getLinkedSerial()));
        }
        return linked != null ? linked : device;
    }

    /** Caches the device, its camera and the device it belongs to; returns the device. */
    public synchronized DeviceInfoEx parseDeviceInfo(DeviceDetailInfo info) {
        if (info == null || info.device.getDeviceSerial() == null) {
            return null;
        }
        devices.put(info.device.getDeviceSerial(), info.device);
        if (info.belongDevice.getDeviceSerial() != null) {
            devices.put(info.belongDevice.getDeviceSerial(), info.belongDevice);
        }
        CameraInfoManager.getInstance().put(info.camera);
        return info.device;
    }

    /** Drops one device (or all for null) so the next lookup reloads it. */
    public synchronized void clearCache(String serial) {
        if (serial == null) devices.clear(); else devices.remove(serial);
        CameraInfoManager.getInstance().clearCache(serial);
    }
}
