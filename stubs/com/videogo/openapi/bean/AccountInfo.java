// Stands in for the camera SDK's account info
package com.videogo.openapi.bean;

public class AccountInfo {
    public final String userName;

    public AccountInfo(String userName) { this.userName = userName; }
}
