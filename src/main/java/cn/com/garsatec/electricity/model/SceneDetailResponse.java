package cn.com.garsatec.electricity.model;

import cn.com.garsatec.electricity.protocol2.AppState;
import java.io.Serializable;
import java.util.List;

/**
 * 获取场景响应
 */
public class SceneDetailResponse extends BaseResponse implements Serializable {




    /**
     * Same values as SceneResponse's constants and as newsType below: 0, 1 and 2.
     */
    public static final int TYPE_SINGLE_PICTURE = 0;
    public static final int TYPE_MULTIPLE_PICTURE = 1;
    public static final int TYPE_NONE_PICTURE = 2;

    public static class TimingItem implements Serializable {
        public String frequency; //每天、仅周对应的索引
        public String times; //小时:分钟  例如：13:30 默认值 12:00
    }

    //场景的条件或者是操作信息
    public static class SceneEntry implements Serializable {

        /**
         * photo starts as "sceneicon_0" on each new entry, while SceneAction leaves it null.
         */
        public boolean checked;//用户选中状态

        public String cmdID; //命令号
        public String cmd; // 参数 // 这个与当前选中了几个场景动作相关（0：无、1：开）

        //设备模块的状态值
        public List<DeviceStatusResponse2.DeviceStatusInfo> parameterList;

        public String toID;
        public String modID; //标记是开关默认传0 、 温度传1
        public String modName;

        public String fromType;//条件时有
        public String toType;
        public String fromID;


        public List<TimingItem> timing;

        // 非接口字段
        public String photo = "sceneicon_0";
        public boolean isDevice;
        public String delayTime;// 延迟时间 // 当定时的时候是用， 其它默认传0
    }

    /**
     * body wraps actions inside result, while content holds the entries directly.
     */
    public static class SceneActionResult implements Serializable{
        //场景动作
        public List<SceneAction> result;
    }

    //场景动作
    public static class SceneAction implements Serializable {

        public boolean checked;//用户选中状态
        public String cmdID; //命令号
        public String cmd; // 参数 // 这个与当前选中了几个场景动作相关（0：无、1：开）

        /**
         * All three strings start as "true" on every new action.
         */
        public String phone = "true";
        public String mobileLogin = "true";
        public String __ajax = "true";



        //设备模块的状态值
        public List<DeviceStatusResponse2.DeviceStatusInfo> parameterList;

        public String toID;
        public String modID; //标记是开关默认传0 、 温度传1
        public String modName;

        public String fromType;//条件时有
        public String toType;
        public String fromID;

        // 定时相关
        public List<TimingItem> timing;

        /**
         * The initializer runs per construction, so it copies AppState.mobile as it stands when
         * the action is created. Later changes do not reach existing actions.
         */
        public String phoneId = AppState.mobile;
        public String photo;

        public boolean isDevice; //为true表示是智能模块 传递下去处理
        public String delayTime;// 延迟时间 // 当定时的时候是用， 其它默认传0
    }

    //获取场景详情响应，包含场景使用的方式，条件，操作
    public SceneActionResult body;

    // 0:大图(S)  1:小图(M)  2:无图
    public int newsType;

    // 场景 | 操作 | 条件
    public List<SceneEntry> content;
}
