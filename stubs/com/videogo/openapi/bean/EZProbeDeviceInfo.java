// Stands in for the camera SDK's result of probing a device before adding it
package com.videogo.openapi.bean;

public class EZProbeDeviceInfo {
}
