/*
 * Response holding one ItemPair of two strings; ItemPair is non-static, so constructing it needs
 * an enclosing ItemResponse.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

/**
 * <p>告警信息</p>
 * 获取告警信息响应
 */

public class ItemResponse extends BaseResponse implements Serializable {

    public class ItemPair {
        public String first;
        public String second;
    }

    public ItemPair content;
}
