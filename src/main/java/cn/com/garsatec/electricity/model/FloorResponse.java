/*
 * Response carrying one floor's details in content: floor and gateway identifiers and names plus
 * air-conditioner, light, socket and energy values, all as strings that callers must parse to get
 * numbers.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

/**
 * <p>楼层详情响应</p>
 *
 */

public class FloorResponse extends BaseResponse implements Serializable {
    public FloorInfo content;

    public static class FloorInfo implements Serializable {

        // 空调
        public String airCondition;
        // 楼层id
        public String floorId;
        // 楼层名称
        public String floorName;
        // 网关code
        public String gatewayCode;
        // 网关名称
        public String gatewayName;
        // 灯
        public String light;

        // 插座
        public String plus;
        // 楼层能耗
        public String realEnery;
    }

}
