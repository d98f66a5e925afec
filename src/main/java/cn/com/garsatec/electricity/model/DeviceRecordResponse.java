/*
 * Paged response of device communication records: content is a DeviceRecordPage whose list holds
 * one page of DeviceRecord entries, next to counters and flags for the page position. Nothing here
 * computes or cross-checks those counters; they hold whatever values were received.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>配电设备端通信记录</p>
 */

public class DeviceRecordResponse extends BaseResponse implements Serializable {

    public DeviceRecordPage content;

    public static class DeviceRecordPage implements Serializable {
        public int endRow;
        public boolean hasNextPage;
        public boolean hasPreviousPage;


        /**
         * 第一页
         */
        public boolean isFirstPage;

        /**
         * 最后一页
         */
        public boolean isLastPage;

        public List<DeviceRecord> list;
        public int navigatePages;
        public int nextPage;
        public int pageNum;
        public int pageSize;
        public int pages;
        public int prePage;
        public int size;
        public int startRow;
        public int total;
    }

    public static class DeviceRecord implements Serializable {
        public String areaCode;
        public String areaName;
        public String dateTime;
        public String dealFlag;
        public String delFlag;
        /**
         * deviceCode, gatewayCod and areaCode are all strings; a record links to its device and
         * area only through these codes, not through object references.
         */
        public String deviceCode;
        public String deviceName;
        /**
         * 电器类型包括：空调、智能开关和五键开关等电器设备。
         */
        public String eleType;
        /**
         * 网关编码
         */
        public String gatewayCod;
        public String id;
    }


}
