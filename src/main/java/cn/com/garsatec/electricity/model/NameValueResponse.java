/*
 * Response holding a single name and value string pair in content.
 */
package cn.com.garsatec.electricity.model;

/**
 * 获取网关名称列表接口响应
 */

public class NameValueResponse extends BaseResponse {
    public NameValuePair2 content;

    public static class NameValuePair2 {
        public String name;
        public String value;
    }
}
