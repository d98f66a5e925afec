/*
 * Device command request whose fields start from preset values, sending command "DeviceFunction"
 * from server to server, with a list of name/value parameters that each default to "0".
 */
package cn.com.garsatec.electricity.model;

import java.util.ArrayList;
import java.util.List;

public class DeviceRequest {
    //请求时间戳
    public String timestamp = "1498325228333";

    public String macAddress = "AA5A555A5F13";

    public String fromType = "server";

    public String toType = "server";

    public String eleID="601000004077";

    public String eleType = "device";

    public String cmd = "DeviceFunction";

    /**
     * The list starts empty rather than null, so entries can be added to it right away.
     */
    public List<DeviceParameter> parameterList = new ArrayList<>();
   public static class DeviceParameter{

        public String name = "0";

        public String value = "0";


    }
}
