// Stands in for the camera SDK's camera of a device
package com.videogo.openapi.bean;

public class CameraInfo {
}
