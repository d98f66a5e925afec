/*
 * Data holders for an area summary: content holds an AreaSummaryContent with an areaRoomList of
 * AreaSummary rooms, each with a transformerList of TransformerSummary, plus the current and
 * previous peak power as floats. No logic is present, so unfilled lists remain null and the peak
 * fields default to 0.0.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>区域网关下的房间列表</p>
 * 根据配电房id获取区域网关以及区域网关下的房间列表信息响应
 */

public class AreaSummaryResponse extends BaseResponse implements Serializable {

    public AreaSummaryContent content;

    public static class AreaSummaryContent extends ElectricityData implements Serializable {
        public List<AreaSummary> areaRoomList;

        /**
         * 当前峰值功率
         */
        public float peakRate;

        /**
         * 上一次峰值功率
         */
        public float peakRateLast;
    }

    public static class AreaSummary extends ElectricityData implements Serializable {
        public String address;
        public int city;

        /**
         * 配电房编号
         */
        public String code;
        public String companyId;
        public String contact;
        /**
         * currentKw and designKw are both int here, so a reading with a fraction cannot be held
         * exactly, unlike AreaResponse.AreaInfo where currentKw is a double.
         */
        public int currentKw;
        public int designKw;
        public int dist;
        public String factor;
        public int id;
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
         * 变压器列表
         */
        public List<TransformerSummary> transformerList;
    }

    public static class TransformerSummary extends ElectricityData implements Serializable {
        public String companyId;
        public int currentKw;
        public int designKw;
        /**
         * deviceList is typed as List<Object>, so callers must cast or inspect each element to use
         * it.
         */
        public List<Object> deviceList;
        public int id;
        public String monthFactor;
        public String name;
        public String roomId;
        public String sampleTime;
        public String summary;
        public String type;
    }


}
