// Stands in for the camera SDK's account settings
package com.videogo.openapi.bean;

public class AccountSetting {
}
