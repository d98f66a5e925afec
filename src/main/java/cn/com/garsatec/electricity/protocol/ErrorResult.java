/*
 * Error code and message pair, both Strings, which UdpDeviceData inherits.
 */
package cn.com.garsatec.electricity.protocol;

import java.io.Serializable;

public class ErrorResult implements Serializable {

    /**
     * 错误码
     */
    public String errorNo;

    /**
     * 错误信息
     */
    public String errorMsg;

}
