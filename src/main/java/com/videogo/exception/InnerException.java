/*
 * Exception for null or wrong method arguments and other internal failures. It holds the code
 * constants that StorageManager passes to ErrorCodes.getErrorInfo.
 */
package com.videogo.exception;

import com.videogo.error.ErrorInfo;

public class InnerException extends VideoException {
    private static final long serialVersionUID = 1L;

    public static final int INNER_NO_ERROR = 400000;
    /**
     * 内部的错误代码，方法参数为null
     */
    public static final int INNER_PARAM_NULL = 400001;
    /**
     * 内部的错误代码，方法参数错误
     */
    public static final int INNER_PARAM_ERROR = 400002;
    public static final int INNER_DEVICE_NOT_EXIST = 400003;
    public static final int INNER_NETWORK_CONNECT_FAIL = 400022;

    /**
     * 构造方法
     * 
     * @param msg 异常描述
     * @param errorInfo 异常错误信息
     *            
     * */
    public InnerException(String msg, ErrorInfo errorInfo) {
        // The error code is copied from errorInfo, or is 0 when errorInfo is null, and errorInfo
        // itself becomes the exception's data.
        super(msg, (errorInfo != null) ? errorInfo.errorCode : 0, errorInfo);
    }
}
