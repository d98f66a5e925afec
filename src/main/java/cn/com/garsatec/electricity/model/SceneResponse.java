package cn.com.garsatec.electricity.model;

import cn.com.garsatec.electricity.protocol.BaseMessage;
import java.io.Serializable;
import java.util.List;

/**
 * <p>应用场景</p>
 * 应用场景 > 设置的场景列表
 * 获取场景响应
 */
public class SceneResponse extends BaseResponse implements Serializable {

    /**
     * These match newsType: 0 single, 1 multiple, 2 none. SceneDetailResponse declares the same
     * three values, so change both together.
     */
    public static final int TYPE_SINGLE_PICTURE = 0;
    public static final int TYPE_MULTIPLE_PICTURE = 1;
    public static final int TYPE_NONE_PICTURE = 2;


    // 场景列表
    public List<SceneData> content;
    // 区分大小场景的类型(0: 1个动作(S)、1: 2个动作(M)、2: 没有动作)
    public int newsType;

    public static class SceneData extends BaseMessage implements Serializable {
        // 条件的模块信息数组
        public List<ModuleInfo> modParameter;
        //  场景的操作指令
        public List<DeviceStatusResponse2.DeviceStatusInfo> eleParameter;
        // 场景的条件指令
        public List<SceneDevice> conditionParameter;
        // 场景的定时任务
        public List<SceneDetailResponse.TimingItem> timing;

        public String autoID;
        public String delayTime;
        public String conditionMod;
        public String autoName;
        public String cmdID;

    }

    public static class ModuleInfo implements Serializable {
        public String modID;
    }

    public static class SceneUser implements Serializable {
        public String userId; // 用户id
    }

    // 场景及其所属用户
    public static class SceneRequest implements Serializable {
        public SceneData entity;
        public SceneUser user;
    }

    /**
     * On every instance built in code, condition and status start as "0". The lists start as null
     * and the flags as false.
     */
    public static class SceneDevice  implements Serializable {

        //默认值为0
        public String condition = "0"; // 条件值
        // 应用场景 默认值为0
        public String status = "0";

        // 图片类型。（0:开/关按钮; 1:开/关.1/关闭.1 五状态; 2:温度; 3:开启/关闭）
        public String conditionType; // 设备条件类型
        public String roomName; // 房间名称
        // 以下有内容
        public String eleID; // 电器编码
        // 设备/场景名称
        public String eleName; // 名称
        // 以下有内容
        public String eleType; // 电器类型

        // 条件数组name值 STU_CO2：CO2 ; STU_HUM：湿度 ;
        // STU_TMP：温度 ;STU_LUX：光照度 ; STU_PM25：pm25; STU_*: pm2...等;
        public List<SceneCondition> parameterList;

        /**
         * Defaults to 1000, outside the 0–2 positions documented on DeviceState.switchPosition, so
         * an untouched value matches none of them.
         */
        public int switchPosition = 1000;

        // 是三态开关
        public boolean isThreeSwitch;
        // 是加湿器，需要回传接口
        public boolean isHeatedHumidifier;


        // 自己添加的字段
        public boolean isTrige;// 是否是传感器
        //默认是没有选过的条件
        public boolean checked;
    }

    /**
     * value, name and compare are all strings. name takes the STU_ keys listed on
     * SceneDevice.parameterList.
     */
    public static class SceneCondition implements Serializable {
        public String value;
        public String name;
        public String compare;
        // 条件类型(0:开/关按钮; 1:开/关.1/关闭.1 五状态; 2:温度; 3:开启/关闭.所有传感器都是3)
        public String conditionType;
    }

}
