/*
 * Response model listing gateways in content, each with its code, name, status and model, and an
 * optional UdpDeviceData. Body is an empty type.
 */
package cn.com.garsatec.electricity.model;

import cn.com.garsatec.electricity.protocol.UdpDeviceData;

import java.io.Serializable;
import java.util.List;

public class GatewayResponse extends BaseResponse implements Serializable {

    public List<GatewayItem> content;
    public GatewayBody body;

    public static class GatewayBody {


    }

    public static class GatewayItem implements Serializable {

        // 网关编号
        public String gatewayCode;
        // 网关名称
        public String gatewayName;
        // 网关状态
        public String status;
        // 网关型号
        public String gatewayType;
        //udp的数据
        public UdpDeviceData udpData;

        /**
         * Starts as false; this class does not tie the flag to udpData, which is set separately.
         */
        public boolean isUdpData = false;
    }
}
