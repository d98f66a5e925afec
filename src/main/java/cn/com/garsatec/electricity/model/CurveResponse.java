/*
 * Curve response whose content holds x and y value lists as strings; callers parse them to get
 * numbers.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>能耗统计曲线数据</p>
 * 能耗曲线响应
 */

public class CurveResponse extends BaseResponse implements Serializable {

    public static class CurveData implements Serializable {
        public List<String> xlist;
        public List<String> ylist;
    }

    public CurveData content;
}
