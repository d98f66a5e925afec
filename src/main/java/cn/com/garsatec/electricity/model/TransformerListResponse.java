/*
 * Data holders for the distribution-room list: content is a TransformerAreaContent whose
 * areaRoomList holds TransformerItem rooms, each with a transformerList of TransformerRoom, each
 * with a deviceList of TransformerDevice. The shape follows AreaResponse, but TransformerRoom has
 * no monthMaxLoad, TransformerDevice has no companyId, and currentKw is an int at both levels.
 * Lists stay null until filled.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>配电信息列表</p>
 * 根据配电房id获取区域网关以及区域网关下的房间列表信息响应
 */

public class TransformerListResponse extends BaseResponse implements Serializable {

    public static class TransformerItem extends ElectricityData implements Serializable {

        public String address; // 配电房地址

        public int city;

        // 配电房编号
        public String code;

        public String companyId;

        public String contact;

        // 当前用电量
        public int currentKw;

        /**
         * currentKw and designKw are both ints here, so converting from AreaResponse.AreaInfo,
         * whose currentKw is a double, truncates, e.g. 37.8 becomes 37.
         */
        public int designKw;

        public int dist;

        public String factor;

        public int id;

        public String level;

        // 配电房名称
        public String name;

        public int province;

        public String status;

        public String summary;

        public String tel;

        public String type;

        // 纬度
        public double lat;

        // 经度
        public double lon;

        public List<TransformerRoom> transformerList;

    }

    public static class TransformerRoom extends ElectricityData implements Serializable {
        public String companyId;
        public int currentKw;
        public int designKw;

        public List<TransformerDevice> deviceList;

        public int id;

        public String monthFactor;

        public String name;

        public String roomId;

        public String summary;

        public String sampleTime;

        public String type;
    }

    public static class TransformerDevice extends ElectricityData implements Serializable {
        public String attr1;
        public String attr2;
        public String attr3;
        public String attr4;
        public String code;

        public String gatewayCode; // 网关编码
        public int id;
        public String name; // 设备名称
        public String model; // 包含型号、品牌、相数、相线

        public String stationId;

        public String templete;
        public String transformerId;
        public String verderId;

    }

    /**
     * areaRoomList is the only field; reaching a device means walking areaRoomList,
     * transformerList and deviceList, null-checking each.
     */
    public static class TransformerAreaContent extends ElectricityData implements Serializable {
        public List<TransformerItem> areaRoomList;
    }

    public TransformerAreaContent content;
}
