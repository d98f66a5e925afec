/*
 * Response model whose body lists zones, each with an id, a name and electric devices that carry a
 * type, safety level, value and checked flag. Unlike the other responses here, the data sits under
 * body rather than content.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

public class ZoneListResponse extends BaseResponse implements Serializable {

    public ZoneListBody body;

    public static class ZoneListBody {
        public List<ZoneEntry> zones;
    }

    public static class ZoneEntry {
        public String zoneId;
        public String zoneName;
        public List<ElectricDevice> devices;
    }

    public static class ElectricDevice implements Serializable {
        public String eleID;
        public String roomName;
        public String eleName;
        public String eleType;

        public String safeLevel;

        public String value;

        public boolean checked;
    }
}
