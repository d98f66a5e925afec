/*
 * Response carrying one RepairOrderInfo in content: order number, exchange unit, fault point,
 * repair detail, power status, creation date, status and result, all held as strings that callers
 * parse as needed.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

public class RepairOrderResponse extends BaseResponse implements Serializable {
    public RepairOrderInfo content;

    public static class RepairOrderInfo implements Serializable {
        public String repairOrderNo;
        public String exchangeUnit;
        public String faultPoint;
        public String repairDetail;
        public String powerStatus;
        public String createDate;

        /**
         * 维修流程：99是已经到达维修或抢单的现场
         */
        public String orderstatus;

        /**
         * 处理结果包括，通电，未通电，已完成等
         */
        public String result;
    }
}
