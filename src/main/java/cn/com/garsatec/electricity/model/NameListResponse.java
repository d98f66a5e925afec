/*
 * Response whose content lists NameItem entries, each holding three strings named first, second
 * and third.
 */
package cn.com.garsatec.electricity.model;

import java.util.List;

/**
 * <p>告警信息</p>
 * 获取网关信息响应
 */

public class NameListResponse extends BaseResponse {

    public static class NameItem {
        public String first;
        public String second;
        public String third;
    }

    public List<NameItem> content;
}
