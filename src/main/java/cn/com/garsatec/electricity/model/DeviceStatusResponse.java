/*
 * Meter reading response: content lists DeviceStatus entries, each holding a device id and type
 * and the readings v0, v1 and v2 as strings that callers parse.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

/**
 * 获取电表读数接口响应
 */

public class DeviceStatusResponse extends BaseResponse implements Serializable {

    public static class DeviceStatus implements Serializable {

        public String deviceid;
        public String devicetype;

        /**
         * 电表读数
         */
        public String v0;

        /**
         * 电表读数
         */
        public String v1;

        /**
         * 电表读数
         */
        public String v2;
    }

    public List<DeviceStatus> content;
}
