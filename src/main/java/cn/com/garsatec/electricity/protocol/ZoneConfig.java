/*
 * Zone layout config with a code, name, type and remark, holding zones that each list devices by
 * id, name and type. ZoneDevice is nested inside ZoneGroup, so it is referred to as
 * ZoneConfig.ZoneGroup.ZoneDevice.
 */
package cn.com.garsatec.electricity.protocol;

import java.util.List;

public class ZoneConfig {
    public String code;
    public String name;
    public String type;
    public String remark;
    public List<ZoneGroup> zones;

    public static class ZoneGroup {
        public String zoneName;
        public List<ZoneDevice> devices;

        public static class ZoneDevice {
            public String deviceId;
            public String deviceName;
            public String deviceType;
        }
    }
}
