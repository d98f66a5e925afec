/*
 * Plain data holders for a response that nests area rooms, transformers and devices: content holds
 * an AreaRoomContent whose areaRoomList holds AreaInfo entries, each AreaInfo has a
 * transformerList of TransformerInfo, and each TransformerInfo has a deviceList of DeviceInfo. No
 * class here has logic, so every list stays null until something fills it, and callers must
 * null-check each level while walking down.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>分区列表</p>
 * 根据配电房id获取区域网关以及区域网关下的房间列表信息响应
 */

public class AreaResponse extends BaseResponse implements Serializable {

    public AreaRoomContent content;

    public static class AreaRoomContent extends ElectricityData implements Serializable {
        public List<AreaInfo> areaRoomList;
    }

    public static class AreaInfo extends ElectricityData implements Serializable {
        public String address;
        public int city;

        /**
         * 配电房编号
         */
        public String code;
        public String companyId;
        public String contact;
        /**
         * currentKw is a double here but an int in AreaSummaryResponse and
         * TransformerListResponse, so a value moved into those models needs an explicit conversion
         * that drops the fraction, e.g. 37.8 becomes 37.
         */
        public double currentKw;
        public int designKw;
        public int dist;
        public String factor;
        public int id;
        /**
         * lat and lon are held as doubles, unlike SignInResponse, which carries coordinates as
         * strings.
         */
        public double lat;
        public String level;
        public double lon;

        /**
         * 配电房名称
         */
        public String name;
        public int province;
        public String status;
        public String summary;
        public String tel;

        /**
         * 类型
         */
        public String type;

        /**
         * 变压器列表 -- 区域敞开房
         */
        public List<TransformerInfo> transformerList;
    }

    public static class TransformerInfo extends ElectricityData implements Serializable {
        public String companyId;
        public double currentKw;
        public int designKw;

        /**
         * 变压器列表 -- 房间
         */
        public List<DeviceInfo> deviceList;

        public int id;
        public String monthFactor;
        public String monthMaxLoad;
        public String name;
        public String roomId;
        public String sampleTime;
        public String summary;
        public String type;
    }

    /**
     * 设备信息
     */
    public static class DeviceInfo extends ElectricityData implements Serializable {
        public String attr1;
        public String attr2;
        public String attr3;
        public String attr4;
        public String code;
        public String companyId;
        public String gatewayCode; // 网关编码
        public int id;
        public String model; // 包含型号、品牌、相数、相线
        public String name; // 设备名称
        public String stationId;
        public String templete;
        public String transformerId;
        public String verderId;


    }


}
