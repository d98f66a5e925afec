/*
 * Control request that pairs the acting user's id with an entity addressed from a source to a
 * target gateway module. The entity carries what to apply: device status entries, timing rules and
 * a delay.
 */
package cn.com.garsatec.electricity.protocol;

import cn.com.garsatec.electricity.model.DeviceStatusResponse2.DeviceStatusInfo;

import java.io.Serializable;
import java.util.List;

public class ControlRequest implements Serializable {

    public ControlUser user;

    public ControlEntity entity;

    public static class ControlUser implements Serializable {
        public String userId;
    }

    public static class ControlEntity implements Serializable {

        /**
         * Reuses DeviceStatusInfo from DeviceStatusResponse2, so each entry holds every status
         * field, including its own parameterList, checked flags and display text.
         */
        public List<DeviceStatusInfo> parameterList;

        /**
         * 来源类型
         */
        public String fromType;

        /**
         * 来源ID(用户ID)
         */
        public String fromID;

        /**
         * 目标类型
         */
        public String toType;

        /**
         * 目标ID(网关ID)
         */
        public String toID;

        /**
         * 命令码
         */
        public String cmd;

        /**
         * 模块编号
         */
        public String modID;

        /**
         * 模块名
         */
        public String modName;

        /**
         * 模块图片
         */
        public String photo;

        /**
         * 定时
         */
        public List<TimingRule> timing;

        /**
         * 延时
         */
        public String delayTime;
    }

    /**
     * Both frequency and times are free-form Strings; no format is fixed here.
     */
    public static class TimingRule implements Serializable {

        public String frequency;

        public String times;
    }
}
