// Stands in for the camera SDK's error record: a code and its description
package com.videogo.error;

public class ErrorInfo {
    public int errorCode;
    public String errorDesc = "";

    public ErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }
}
