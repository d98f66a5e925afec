// Stands in for the camera SDK's constants and callback types
package com.videogo.openapi;

public class SdkConstants {
    public enum PlatformType { EZPlatformTypeOPENSDK }

    /** Result of a call answered through a callback, e.g. sharing a device. */
    public enum CallbackEvent { SUCCESS, FAILED }

    public enum BindOption {}

    public enum AddDeviceOption {}

    public enum PlaybackParam {}

    public enum PlaybackOption {}

    public interface DeviceCallback {}

    public interface AlarmListener {}
}
