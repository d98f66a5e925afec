package cn.com.garsatec.electricity.model;

/**
 * 温度告警阈值响应; the field names are the JSON keys.
 */
public class TemperatureDataResponse extends BaseResponse {

    public TemperatureSettingRequest content;

    /**
     * The thresholds of channels A, B and C; sent as is to save them.
     */
    public static class TemperatureSettingRequest {
        public String id;
        public String deviceId;
        public String warnTemA;
        public String alarmTemA;
        public String warnTemB;
        public String alarmTemB;
        public String warnTemC;
        public String alarmTemC;
    }
}
