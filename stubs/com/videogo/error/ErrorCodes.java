// Stands in for the camera SDK's error table: codes of every module (1 server, 2 inner, 33 CAS) pass through, descriptions come from the server
package com.videogo.error;

public class ErrorCodes {
    public static ErrorInfo getErrorInfo(int module, int code) {
        return new ErrorInfo(code);
    }
}
