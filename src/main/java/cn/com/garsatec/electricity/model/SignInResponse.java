/*
 * Sign-in response holding one SignInRecord: the repair person, order, station, address, time and
 * status of a sign-in, with latitude, longitude and distance kept as strings that callers must
 * parse.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;

/**
 * <p>签到响应</p>
 */
public class SignInResponse extends BaseResponse implements Serializable {

    public SignInRecord content;

    public static class SignInRecord implements Serializable {
        public String signInfoID;
        public String repairPersonId;
        public String latitude;
        public String longitude;
        public String createDate;
        public String orderstatus;
        public String urls;
        public String signinAddr;
        public String repairPersonName;
        public String repairOrderNo;
        public String stationId;
        public String distance;
    }
}
