// Stands in for the camera SDK's device of the global device list
package com.videogo.openapi.bean;

public class GlobalDeviceInfo {
}
