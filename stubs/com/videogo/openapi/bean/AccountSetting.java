// Stands in for the camera SDK's account settings
package com.videogo.openapi.bean;

import com.videogo.openapi.annotation.Alias;

public class AccountSetting {
    @Alias("alarmEnabled") public boolean alarmEnabled;
    @Alias("phone") public String phone;
}
