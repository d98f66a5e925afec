/*
 * Response whose content is one plain string with no nested structure.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

/**
 * <p>String型数据响应</p>
 *
 */

public class StringResponse extends BaseResponse implements Serializable {
    public String content;
}
