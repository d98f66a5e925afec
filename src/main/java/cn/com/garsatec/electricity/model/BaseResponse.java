/*
 * Status, success flag, code and message shared by the response subclasses.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

/**
 * 接口请求响应基类
 */

public class BaseResponse implements Serializable {
    public int status;
    public boolean success;

    public String code;
    public String message;
}
