// Stands in for the camera SDK's device of the device list
package com.videogo.openapi.bean;

public class EZDeviceInfo {
}
