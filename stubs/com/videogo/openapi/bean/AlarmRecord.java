// Stands in for the camera SDK's record of the alarm history
package com.videogo.openapi.bean;

public class AlarmRecord {
}
