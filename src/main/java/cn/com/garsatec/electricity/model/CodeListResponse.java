/*
 * Response whose content is a list of CodeItem entries, each with three string fields.
 */
package cn.com.garsatec.electricity.model;

import java.util.List;

/**
 * <p>告警信息</p>
 * 用电量数据响应
 */

public class CodeListResponse extends BaseResponse {

    public static class CodeItem {
        public String a;
        public String b;
        public String c;
    }

    public List<CodeItem> content;
}
