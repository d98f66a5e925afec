// Stands in for the camera SDK's alarm of the alarm list
package com.videogo.openapi.bean;

public class EZAlarmInfo {
}
