/*
 * Response holding one SixFieldItem of six string fields; SixFieldItem is a non-static inner
 * class, so constructing it needs an enclosing SixFieldResponse. Each value stays a single string,
 * and splitting its label from its number is left to callers.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

/**
 * <p>告警信息</p>
 * 获取时间段信息响应
 */
public class SixFieldResponse extends BaseResponse implements Serializable {

    public class SixFieldItem implements Serializable {

        /*
            格式：**月**日, 电费七至九点 ,**.**
            */
        public String updateTime;
        /*
            格式：电费九点至八点 ,**.**
             */
        public String activePower;
        /*
            格式：电费八点至十一点 ,**.**
             */
        public String powerFactor;
        /*
            格式：电费十一点至十四点 ,**.**
             */
        public String energy;
        /*
            格式：电费十四点至十八点 ,**.**
             */
        public String voltage;
        /*
            格式：电费十八点至二十三点 ,**.**
             */
        public String current;
    }

    public SixFieldItem content;
}
