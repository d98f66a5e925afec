/*
 * Detail response for one repair order: content is a RepairOrder whose raw string fields are
 * mostly read through getters, and three getters turn numeric code strings into Chinese display
 * labels. The people involved are held as RepairListResponse.RepairUser objects next to their id
 * strings. Nothing links applicantid to applicant or the other id and user pairs; each holds
 * whatever value was received.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

/**
 * <p>抢修订单详细信息响应类</p>
 */
public class RepairOrderListResponse extends BaseResponse implements Serializable {

    public RepairOrder content;

    /**
     * RepairOrder is a non-static inner class, so creating one in code needs an enclosing
     * RepairOrderListResponse.
     */
    public class RepairOrder implements Serializable {
        private String id;
        private String repairorderno;
        private String stationaddr;
        private String stationid;
        private String companyid;
        private String companyname;
        private String groupid;
        private String tel;
        private String faultydevicetype;
        private String voltagelevel;//电压等级
        /**
         * emergencylevel is the only public field, so it can be written directly, and
         * getEmergencyLevelText reads whatever was stored.
         */
        public String emergencylevel;
        private String repairtype;
        private String repairdesc;
        private String orderstatus;
        private String createdate;
        private String urls;
        private String remark;
        private String applicantid;
        private String auditorid;
        private String dispatcherid;
        private String repairpersonid;
        private RepairListResponse.RepairUser applicant;
        private RepairListResponse.RepairUser auditor;
        private RepairListResponse.RepairUser dispatcher;
        private RepairListResponse.RepairUser repairPerson;
        private String code;
        private String status;

        public String getId() {
            return id;
        }

        public String getRepairOrderNo() {
            return repairorderno;
        }

        public String getStationId() {
            return stationid;
        }

        public String getFaultyDeviceTypeText() {
            // Integer.valueOf parses the string and the result is unboxed for the switch, so a
            // null or non-numeric value throws NumberFormatException; "2" maps to the oil-immersed
            // transformer label and "01" parses to 1.
            switch (Integer.valueOf(faultydevicetype)) {
                case 1:
                    return "干式变压器";
                case 2:
                    return "油浸式变压器";
                case 3:
                    return "低压开关";
                case 4:
                    return "其他";
            }
            // Parsed values outside 1 to 4, such as "7", fall out of the switch and yield an empty
            // string.
            return "";
        }

        //电压等级00低压，01高压
        public String getVoltageLevel() {
            // Returns the raw code rather than a label, unlike the three text getters, so the
            // caller interprets the code string itself.
            return voltagelevel;
        }

        public String getEmergencyLevelText() {
            // Same parse as the device type: "3" yields the urgent label, while null or text such
            // as "high" throws NumberFormatException.
            switch (Integer.valueOf(emergencylevel)) {
                case 1:
                    return "一般";
                case 2:
                    return "严重";
                case 3:
                    return "紧急";
            }
            // Values other than 1, 2 or 3 return an empty string.
            return "";
        }

        public String getRepairDesc() {
            return repairdesc;
        }

        public String getOrderStatus() {
            return orderstatus;
        }

        public String getOrderStatusText() {
            // Maps status codes 1 to 10 to their labels, e.g. "7" gives the under-repair label;
            // other numbers return an empty string and unparseable text throws
            // NumberFormatException.
            switch (Integer.valueOf(orderstatus)) {
                case 1:
                    return "待审核";
                case 2:
                    return "待派单";
                case 3:
                    return "审核失败";
                case 4:
                    return "待接受";
                case 5:
                    return "待签到";
                case 6:
                    return "转单";
                case 7:
                    return "维修中";
                case 8:
                    return "维修完成";
                case 9:
                    return "待确认";
                case 10:
                    return "已结束";
            }
            return "";
        }

        /**
         * Apart from the public emergencylevel, this is the only way to change a field after
         * construction; getOrderStatusText reflects the new value on its next call.
         */
        public void setOrderStatus(String orderstatus) {
            this.orderstatus = orderstatus;
        }

        public String getCreateDate() {
            return createdate;
        }

        public RepairListResponse.RepairUser getApplicant() {
            return applicant;
        }

        public RepairListResponse.RepairUser getAuditor() {
            return auditor;
        }

        public RepairListResponse.RepairUser getDispatcher() {
            return dispatcher;
        }

        public RepairListResponse.RepairUser getRepairPerson() {
            return repairPerson;
        }

        @Override
        public String toString() {
            // Labels the output ListData and nests each RepairUser through its own toString,
            // writing a null user as null without quotes.
            return "ListData{" +
                    "id='" + id + '\'' +
                    ", repairorderno='" + repairorderno + '\'' +
                    ", stationaddr='" + stationaddr + '\'' +
                    ", stationid='" + stationid + '\'' +
                    ", companyid='" + companyid + '\'' +
                    ", companyname='" + companyname + '\'' +
                    ", groupid='" + groupid + '\'' +
                    ", tel='" + tel + '\'' +
                    ", faultydevicetype='" + faultydevicetype + '\'' +
                    ", voltagelevel='" + voltagelevel + '\'' +
                    ", emergencylevel='" + emergencylevel + '\'' +
                    ", repairtype='" + repairtype + '\'' +
                    ", repairdesc='" + repairdesc + '\'' +
                    ", orderstatus='" + orderstatus + '\'' +
                    ", createdate='" + createdate + '\'' +
                    ", urls='" + urls + '\'' +
                    ", remark='" + remark + '\'' +
                    ", applicantid='" + applicantid + '\'' +
                    ", auditorid='" + auditorid + '\'' +
                    ", dispatcherid='" + dispatcherid + '\'' +
                    ", repairpersonid='" + repairpersonid + '\'' +
                    ", applicant=" + applicant +
                    ", auditor=" + auditor +
                    ", dispatcher=" + dispatcher +
                    ", repairperson=" + repairPerson +
                    ", code='" + code + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
