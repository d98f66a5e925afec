/*
 * Only public mutable fields, filled by the caller before sending. An unset userType is 0, while
 * unset strings stay null.
 */
package cn.com.garsatec.electricity.protocol;

/**
 * 网关绑定请求 (bindEnergyGateways 的 JSON 正文)
 */
public class GatewayEditRequest {
    public String companyCode;
    public String companyName;
    public String buildId;
    public String buildName;
    public String floorId;
    public String floorName;
    public String gatewayId;
    public String gatewayName;
    public String userName;
    public int userType;
    public String userId;
    public String token;
}
