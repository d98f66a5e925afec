// Stands in for the camera SDK's CAS client exception
package com.videogo.exception;

import com.videogo.error.ErrorInfo;

public class CasClientException extends VideoException {
    public CasClientException(String msg, ErrorInfo errorInfo) {
        super(msg, errorInfo != null ? errorInfo.errorCode : 0, errorInfo);
    }
}
