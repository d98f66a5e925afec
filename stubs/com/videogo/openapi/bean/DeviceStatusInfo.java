// Stands in for the camera SDK's device status
package com.videogo.openapi.bean;

public class DeviceStatusInfo {
}
