/*
 * Gateway configuration message holding the gateway's code, name, type and status, plus a list of
 * key/value entries.
 */
package cn.com.garsatec.electricity.protocol;

import java.util.List;

public class ConfigMessage {
    public String gatewayCode;
    public String gatewayName;
    public String type;
    public String status;
    public List<ConfigItem> entries;

    public static class ConfigItem {
        public String key;
        public String value;
    }
}
