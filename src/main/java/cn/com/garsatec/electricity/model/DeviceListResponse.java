/*
 * Device list response: content wraps listData, a list of DeviceItem records with ids, a name and
 * a type marker.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>设备列表数据</p>
 * 根据网关id获取设备列表信息响应
 */

public class DeviceListResponse extends BaseResponse implements Serializable {

    public static class DeviceListContent implements Serializable {
        public List<DeviceItem> listData;
    }

    public static class DeviceItem implements Serializable {

        // 为灯/空调/插座...的标识
        public String attr1;

        /**
         * companyId and roomId are ints here, whereas AreaResponse and TransformerListResponse
         * hold companyId as a String.
         */
        public int companyId;

        public String deviceName;

        public String eletricityTransformerId;
        public int id;
        public int roomId;
    }

    public DeviceListContent content;
}
