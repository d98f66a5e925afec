/*
 * Response listing ItemEntry name-and-two-value entries; ItemEntry is non-static, so constructing
 * one needs an enclosing ItemListResponse.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>功率列表</p>
 * 常用功率响应
 *
 */

public class ItemListResponse extends BaseResponse implements Serializable {

    public class ItemEntry {
        public String name;
        public String first;
        public String second;
    }

    public List<ItemEntry> content;
}
