/*
 * Holds five strings, set once in the constructor and exposed by no getter. They therefore reach
 * the request only when the object is serialized by field name.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

/**
 * 启动工单流程请求体（字段名即 JSON 键，与 api/repair/order/add 的参数同名）
 */
public class SubmitOrderRequest implements Serializable {
    private String defId;
    private String nodeType;
    private String nextUserIds;
    private String actKey;
    private String businessId;

    public SubmitOrderRequest(String defId, String nodeType, String nextUserIds, String actKey, String businessId) {
        this.defId = defId;
        this.nodeType = nodeType;
        this.nextUserIds = nextUserIds;
        this.actKey = actKey;
        this.businessId = businessId;
    }
}
