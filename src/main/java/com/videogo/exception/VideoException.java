package com.videogo.exception;

/**
 * 异常的封装类，所有异常的父类 <br>
 * 所有的异常都对应一个错误码着，可以通过{@link #getErrorCode()}方法获取.<br>
 * 如果需要进一步的确定详情，可以使用{@link #getData()} 方法，详情参见对应的子类
 * 
 * */
public class VideoException extends Exception {

    /**
     * 子错误码
     */
    private int subCode = 1;
    private int mErrorCode;
    private Object data;

    /**
     * 构造方法
     * 
     * @param msg 异常描述
     * @param eCode 异常错误码
     * @param data 异常的数据， 不同异常数据不同，具体参见对应的子类
     * @param subCode 子错误码
     * */
    public VideoException(String msg, int eCode, int subCode, Object data) {
        super(msg);
        mErrorCode = eCode;
        // The initial 1 is always overwritten. The shorter constructors pass 0.
        this.subCode = subCode;
        this.data = data;
    }

    public VideoException(String msg, Object data) {
        // The error code is 0 when none is given.
        this(msg, 0, 0, data);
    }

    public VideoException(String msg, int eCode, Object data) {
        this(msg, eCode, 0, data);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 获取异常的详细数据 不同异常数据不同，详情参考子类
     */
    public Object getData() {
        return data;
    }

}
