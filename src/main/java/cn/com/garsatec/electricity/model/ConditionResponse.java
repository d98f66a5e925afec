/*
 * Response model listing trigger conditions in content, each naming its gateway and the scene
 * devices under it, while body holds a separate untyped result list.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

public class ConditionResponse extends BaseResponse implements Serializable {

    public List<ConditionItem> content;

    public ConditionBody body;

    public static class ConditionBody implements Serializable {

        public List<Object> result;
    }

    public static class ConditionItem implements Serializable {

        //触发器名称
        public String conditionType;
        //所属网关
        public String gatewayCode;
        //所属网关下的模块
        public List<SceneResponse.SceneDevice> eleList;
    }
}
